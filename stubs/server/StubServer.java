import com.google.gson.*;
import com.sun.net.httpserver.*;

import java.io.*;
import java.net.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.security.*;
import java.time.*;
import java.time.temporal.ChronoUnit;
import java.util.*;
import java.util.concurrent.Executors;
import java.util.function.*;
import java.util.regex.*;
import java.util.stream.Collectors;

import javax.net.ssl.*;

/**
 * Stands in for the app's API and file server, which cannot be had. It serves every path the app
 * calls, whatever the Host, on 127.0.0.1:80 (HTTP) and :443 (HTTPS); keeps users, photos, likes,
 * reports, subscriptions and uploaded files in memory; reads its books, pages, palettes and seed
 * photos from dataDir/data.json and the files they name from dataDir/files.
 * Run: java -cp gson.jar StubServer.java dataDir keystore.p12 storepass
 */
public class StubServer {
  static final String BASE = "http://api.paintbook.example";
  static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
  static final SecureRandom RANDOM = new SecureRandom();
  static final int PAGE_SIZE = 10, MANDALA_BOOK = 37;

  // Model; the fields Gson fills from data.json carry the names used there.
  static class User { int id, subscription; String username, token, createdAt; }
  static class Page { int id, book, volume, index, free, bnew, user, width = 400, height = 400; String url, file, src; JsonObject mandala; }
  static class Photo { int id, user, page, width, height, reports; String image, createdAt; Set<Integer> likes = new LinkedHashSet<>(); }
  static class Upload { int user; String sig, type; byte[] data; }
  static class Blob { byte[] data; String type; Blob(byte[] d, String t) { data = d; type = t; } }
  static class Fail extends RuntimeException { final int code; Fail(int code, String message) { super(message); this.code = code; } }

  /** One request; a parameter is looked up in the query string, then in the JSON body. */
  static class Req {
    String method, path; Map<String, String> query = new HashMap<>(); JsonObject body = new JsonObject(); byte[] raw; HttpExchange ex;
    String p(String key) {
      if (query.containsKey(key)) return query.get(key);
      JsonElement e = body.get(key);
      return e == null || e.isJsonNull() ? null : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }
    int i(String key, int def) { try { return Integer.parseInt(p(key).trim()); } catch (RuntimeException e) { return def; } }
  }

  final Path files;
  final JsonArray books, palettes;
  final Map<Integer, User> users = new TreeMap<>();
  final Map<String, User> tokens = new HashMap<>();
  final Map<Integer, Page> pages = new LinkedHashMap<>();
  final TreeMap<Integer, Photo> photos = new TreeMap<>();
  final Map<String, Upload> uploads = new HashMap<>();
  int nextUser = 100, nextPhoto = 1, nextPage = 10001, nextReport = 1;

  StubServer(Path dataDir) throws IOException {
    files = dataDir.resolve("files");
    JsonObject data = JsonParser.parseString(Files.readString(dataDir.resolve("data.json"))).getAsJsonObject();
    books = data.getAsJsonArray("books");
    palettes = data.getAsJsonArray("palettes");
    for (JsonElement e : data.getAsJsonArray("users")) {
      User u = addUser(GSON.fromJson(e, User.class));
      nextUser = Math.max(nextUser, u.id + 1);
    }
    Map<String, Integer> counters = new HashMap<>();
    for (JsonElement e : data.getAsJsonArray("pages")) {
      Page pg = GSON.fromJson(e, Page.class);
      pg.index = counters.merge(pg.book + "/" + pg.volume, 1, Integer::sum);
      pg.url = BASE + "/files/page_" + pg.id + ".pdf";
      pg.file += ".pdf";
      if (pg.mandala != null) {
        pg.src += ".pdf";
        pg.mandala.addProperty("page_id", pg.id);
        pg.mandala.addProperty("page_url", BASE + "/files/src_" + pg.id + ".pdf");
      }
      pages.put(pg.id, pg);
    }
    for (JsonElement e : data.getAsJsonArray("photos")) {
      Photo ph = GSON.fromJson(e, Photo.class);
      ph.image = BASE + "/files/" + ph.image;
      photos.put(ph.id, ph);
      nextPhoto = Math.max(nextPhoto, ph.id + 1);
    }
  }

  User addUser(User u) {
    u.token = hex(16);
    users.put(u.id, u); tokens.put(u.token, u);
    return u;
  }

  static String hex(int bytes) { byte[] b = new byte[bytes]; RANDOM.nextBytes(b); return HexFormat.of().formatHex(b); }

  static String now() { return Instant.now().truncatedTo(ChronoUnit.SECONDS).toString(); }
  static long epoch(String iso) { return Instant.parse(iso).getEpochSecond(); }
  /** A JSON object from key, value pairs; values are JSON elements, numbers, strings or booleans. */
  static JsonObject obj(Object... kv) {
    JsonObject o = new JsonObject();
    for (int i = 0; i < kv.length; i += 2) o.add((String) kv[i], kv[i + 1] instanceof JsonElement ? (JsonElement) kv[i + 1] : GSON.toJsonTree(kv[i + 1]));
    return o;
  }
  static JsonObject ok(Object... kv) {
    JsonObject o = obj("status", "ok");
    obj(kv).entrySet().forEach(e -> o.add(e.getKey(), e.getValue()));
    return o;
  }
  static <T> T found(T x, String what) { if (x == null) throw new Fail(404, "no such " + what); return x; }
  static Matcher match(String regex, String path) { Matcher m = Pattern.compile(regex).matcher(path); return m.matches() ? m : null; }
  static void need(Req r, String... methods) {
    if (!Arrays.asList(methods).contains(r.method)) throw new Fail(405, r.method + " not allowed on " + r.path);
  }

  // ---- HTTP plumbing ----

  void handle(HttpExchange ex) throws IOException {
    try (ex) {
      Req r = new Req();
      r.ex = ex; r.method = ex.getRequestMethod(); r.path = ex.getRequestURI().getPath();
      String q = ex.getRequestURI().getRawQuery();
      if (q != null) for (String kv : q.split("&")) {
        int eq = kv.indexOf('=');
        if (eq > 0) r.query.put(URLDecoder.decode(kv.substring(0, eq), StandardCharsets.UTF_8), URLDecoder.decode(kv.substring(eq + 1), StandardCharsets.UTF_8));
      }
      r.raw = ex.getRequestBody().readAllBytes();
      int code = 200; Object out;
      try {
        String text = new String(r.raw, StandardCharsets.UTF_8).trim();
        if (!r.path.startsWith("/uploads/") && text.startsWith("{")) r.body = JsonParser.parseString(text).getAsJsonObject();
        synchronized (this) { out = route(r); }
      } catch (Fail f) {
        code = f.code; out = f;
      } catch (RuntimeException e) {
        e.printStackTrace();
        code = e instanceof JsonParseException ? 400 : 500; out = e;
      }
      if (out instanceof Exception) out = obj("status", "error", "message", String.valueOf(((Exception) out).getMessage()));
      if (Boolean.getBoolean("stub.verbose")) System.err.println(r.method + " " + ex.getRequestURI() + " -> " + code);
      Blob b = out instanceof Blob ? (Blob) out : out == null ? new Blob(new byte[0], "text/plain")
          : new Blob(GSON.toJson((JsonElement) out).getBytes(StandardCharsets.UTF_8), "application/json; charset=utf-8");
      ex.getResponseHeaders().set("Content-Type", b.type);
      ex.getResponseHeaders().set("Cache-Control", "no-cache");
      boolean noBody = b.data.length == 0 || r.method.equals("HEAD");
      ex.sendResponseHeaders(code, noBody ? -1 : b.data.length);
      if (!noBody) ex.getResponseBody().write(b.data);
    }
  }

  Object route(Req r) throws IOException {
    String p = r.path.startsWith("/api/v2/") ? r.path.substring(7) : r.path;
    Matcher m;
    if (p.startsWith("/files/")) { need(r, "GET", "HEAD"); return file(p.substring(7)); }
    if ((m = match("/uploads/([^/]+)", p)) != null) return upload(r, m.group(1));
    if ((m = match("/users/([^/]+)\\.json", p)) != null) {
      need(r, "GET", "PUT");
      return r.method.equals("PUT") ? purchase(r, own(r, m.group(1))) : userInfo(r, m.group(1));
    }
    if ((m = match("/users/([^/]+)/(subscriptionforandroid|photos|likes)\\.json", p)) != null) {
      boolean read = m.group(2).equals("photos") || m.group(2).equals("likes");
      need(r, read ? "GET" : "POST");
      return read ? userPhotos(r, m.group(1), m.group(2).equals("likes")) : purchase(r, own(r, m.group(1)));
    }
    if ((m = match("/photos/(\\d+)/(like|unlike|report)\\.json", p)) != null) return photoAction(r, Integer.parseInt(m.group(1)), m.group(2));
    if ((m = match("/photos/(\\d+)\\.json", p)) != null) { need(r, "DELETE"); return deletePhoto(r, Integer.parseInt(m.group(1))); }
    Supplier<Object> h = switch (p) {
      case "/registration.json" -> () -> register(r);
      case "/photos.json" -> () -> addPhoto(r);
      case "/createmandalapages.json" -> () -> createMandalaPage(r);
      case "/signput.json" -> () -> signPut(r);
      case "/getbooksex.json" -> () -> books(r);
      case "/getpages.json" -> () -> pagesOfBook(r);
      case "/getpage.json" -> () -> page(r);
      case "/getfreepage.json" -> () -> freePages(r);
      case "/getmandalapages.json" -> () -> { auth(r); return ok("mandalapages", pageArray(seeded(MANDALA_BOOK))); };
      case "/getpalettesv3.json" -> () -> { auth(r); return ok("palettes", palettes); };
      case "/explore.json" -> () -> explore(r, ph -> true);
      case "/exploremandalaphoto.json" -> () -> explore(r, ph -> pages.get(ph.page).book == MANDALA_BOOK);
      case "/explorepopular.json" -> () -> popular(r);
      default -> null;
    };
    if (h == null) throw new Fail(404, "no such path: " + r.method + " " + r.path);
    need(r, p.matches("/(registration|photos|createmandalapages)\\.json") ? "POST" : "GET");
    return h.get();
  }

  // ---- users ----

  User auth(Req r) {
    String token = r.p("auth_token");
    User u = token == null ? null : tokens.get(token);
    if (u == null) throw new Fail(401, token == null ? "auth_token missing" : "auth_token not valid");
    return u;
  }

  User user(String id) { return found(id.matches("\\d{1,9}") ? users.get(Integer.parseInt(id)) : null, "user: " + id); }

  User own(Req r, String id) {
    User u = auth(r);
    if (user(id) != u) throw new Fail(403, "auth_token does not belong to user " + id);
    return u;
  }

  JsonObject register(Req r) {
    JsonElement e = r.body.has("user") ? r.body.get("user") : r.body;
    JsonObject o = e.isJsonObject() ? e.getAsJsonObject() : JsonParser.parseString(e.getAsString()).getAsJsonObject();
    String pass = o.has("password") ? o.get("password").getAsString() : "";
    if (pass.isEmpty() || !o.has("password_confirmation") || !pass.equals(o.get("password_confirmation").getAsString()))
      throw new Fail(422, "password and password_confirmation must be given and match");
    User u = new User();
    u.id = nextUser++; u.username = "user" + u.id; u.createdAt = now();
    addUser(u);
    return ok("id", u.id, "username", u.username, "token", u.token, "created_at", u.createdAt);
  }

  JsonObject userData(User u) {
    long t = epoch(u.createdAt);
    return obj("id", u.id, "username", u.username, "email", "", "created_at", u.createdAt, "updated_at", u.createdAt,
        "created_time", t, "updated_time", t, "facebook_id", 0, "instagramuserid", 0, "coins", 0, "usertype", 0,
        "likes_count", photos.values().stream().filter(ph -> ph.likes.contains(u.id)).count(),
        "photos_count", photos.values().stream().filter(ph -> ph.user == u.id).count(), "subscriptionstatus", u.subscription);
  }

  JsonObject userInfo(Req r, String id) {
    auth(r);
    User u = user(id);
    return ok("pagecount", pages.values().stream().filter(pg -> pg.user == 0).count(), "needverify", false,
        "user_data", userData(u), "downloaded_apps", new JsonArray());
  }

  /** A subscription purchase (purchase_data; purchaseState 0 or none is active). */
  JsonObject purchase(Req r, User u) {
    String data = r.p("purchase_data");
    JsonObject bought = null;
    if (data != null) {
      try { bought = JsonParser.parseString(data).getAsJsonObject(); } catch (RuntimeException e) { throw new Fail(400, "purchase_data is not a JSON object"); }
    }
    if (bought == null) throw new Fail(400, "purchase_data missing");
    boolean active = !bought.has("purchaseState") || bought.get("purchaseState").getAsInt() == 0;
    u.subscription = active ? 1 : 0;
    return ok("user_data", userData(u));
  }

  // ---- books and pages ----

  List<Page> seeded(int book) { return pages.values().stream().filter(pg -> pg.book == book && pg.user == 0).collect(Collectors.toList()); }

  JsonObject book(int id) {
    for (JsonElement e : books) if (e.getAsJsonObject().get("id").getAsInt() == id) return e.getAsJsonObject();
    return found(null, "book: " + id);
  }

  /** The free page of the day of a type 2 book: its pages take turns, one per UTC day. */
  int todayFree(int book) {
    List<Page> list = seeded(book);
    return list.isEmpty() ? -1 : list.get((int) (LocalDate.now(ZoneOffset.UTC).toEpochDay() % list.size())).id;
  }

  boolean isFree(Page pg) {
    return pg.free == 1 || (pg.user == 0 && book(pg.book).get("booktype").getAsInt() == 2 && todayFree(pg.book) == pg.id);
  }

  JsonObject pageJson(Page pg) {
    JsonObject o = obj("id", pg.id, "book_id", pg.book, "volume_id", pg.volume, "index", pg.index, "free", isFree(pg) ? 1 : 0,
        "width", pg.width, "height", pg.height, "url", pg.url);
    if (pg.mandala != null) o.add("mandala_data", pg.mandala);
    return o;
  }

  JsonArray pageArray(Collection<Page> list) {
    JsonArray a = new JsonArray();
    for (Page pg : list) a.add(pageJson(pg));
    return a;
  }

  JsonObject books(Req r) {
    auth(r);
    boolean daily = !"0".equals(r.p("dailyfree"));
    long untilMidnight = LocalDate.now(ZoneOffset.UTC).plusDays(1).atStartOfDay(ZoneOffset.UTC).toEpochSecond() - Instant.now().getEpochSecond();
    JsonArray out = new JsonArray();
    for (JsonElement e : books) {
      JsonObject b = e.getAsJsonObject();
      int id = b.get("id").getAsInt(), type = b.get("booktype").getAsInt();
      if (type == 2 && !daily) continue;
      // book 0 holds the new pages of every book, in one volume
      List<Page> list = id == 0 ? pages.values().stream().filter(pg -> pg.bnew == 1 && pg.user == 0).collect(Collectors.toList()) : seeded(id);
      Map<Integer, Long> volumes = id == 0 ? Map.of(1, (long) list.size())
          : new TreeMap<>(list.stream().collect(Collectors.groupingBy(pg -> pg.volume, Collectors.counting())));
      JsonArray vi = new JsonArray();
      volumes.forEach((v, n) -> vi.add(obj("volume_id", v, "count", String.valueOf(n))));
      String cover = BASE + "/files/" + b.get("cover").getAsString();
      JsonObject o = obj("thumb_url", cover, "thumb_url2", cover, "remaintime", type == 2 ? untilMidnight : 0, "volumeinfo", vi,
          "newpageids", list.stream().filter(pg -> pg.bnew == 1).map(pg -> pg.id).collect(Collectors.toList()));
      for (String k : new String[] {"id", "bookname", "author", "description", "booktype", "updated_time"}) o.add(k, b.get(k));
      out.add(o);
    }
    return ok("books", out);
  }

  JsonObject pagesOfBook(Req r) {
    auth(r);
    int bookId = r.i("book_id", -1);
    book(bookId);
    String vols = r.p("volumeids");
    Set<String> wanted = vols == null || vols.isBlank() ? null : Set.of(vols.replace(" ", "").split(","));
    return ok("pages", pageArray(seeded(bookId).stream().filter(pg -> wanted == null || wanted.contains(String.valueOf(pg.volume))).collect(Collectors.toList())));
  }

  JsonObject page(Req r) {
    auth(r);
    return ok("page", pageJson(found(pages.get(r.i("page_id", -1)), "page: " + r.p("page_id"))));
  }

  JsonObject freePages(Req r) {
    auth(r);
    List<Page> list = new ArrayList<>();
    for (JsonElement e : books) {
      int id = e.getAsJsonObject().get("id").getAsInt();
      if (e.getAsJsonObject().get("booktype").getAsInt() == 2 && todayFree(id) > 0) list.add(pages.get(todayFree(id)));
    }
    return ok("freepages", pageArray(list));
  }

  // ---- photos ----

  JsonObject photoJson(Photo ph, User viewer) {
    return obj("id", ph.id, "user_username", users.get(ph.user).username, "page_id", ph.page, "width", ph.width, "height", ph.height,
        "image_url", ph.image, "likes_count", ph.likes.size(), "is_liked", viewer != null && ph.likes.contains(viewer.id) ? 1 : 0,
        "reports_count", ph.reports);
  }

  /** A list answer: the photos under key, the pages they are made from, and max_id for the next request. */
  JsonObject photoList(String key, List<Photo> list, User viewer) {
    JsonArray a = new JsonArray();
    Map<Integer, Page> used = new LinkedHashMap<>();
    for (Photo ph : list) { a.add(photoJson(ph, viewer)); used.put(ph.page, pages.get(ph.page)); }
    return ok(key, a, "max_id", list.isEmpty() ? 0 : list.get(list.size() - 1).id, "pages", pageArray(used.values()));
  }

  /** Newest first, PAGE_SIZE at a time; a max_id above 0 keeps only the ids below it. */
  List<Photo> newest(Req r, Predicate<Photo> filter) {
    int max = r.i("max_id", 0);
    return photos.descendingMap().values().stream().filter(ph -> max <= 0 || ph.id < max).filter(filter).limit(PAGE_SIZE).collect(Collectors.toList());
  }

  JsonObject explore(Req r, Predicate<Photo> filter) {
    JsonObject o = photoList("explore_feed", newest(r, filter), auth(r));
    o.addProperty("updateddate", photos.values().stream().mapToLong(ph -> epoch(ph.createdAt)).max().orElse(0));
    return o;
  }

  /** Most liked first, PAGE_SIZE at a time; a max_id above 0 starts after that photo in this order. */
  JsonObject popular(Req r) {
    User u = auth(r);
    List<Photo> ranked = photos.values().stream()
        .sorted(Comparator.comparingInt((Photo ph) -> -ph.likes.size()).thenComparingInt(ph -> -ph.id))
        .collect(Collectors.toList());
    int max = r.i("max_id", 0), from = 0;
    for (int i = 0; max > 0 && i < ranked.size(); i++) if (ranked.get(i).id == max) from = i + 1;
    return photoList("explore_popular", ranked.subList(Math.min(from, ranked.size()), Math.min(from + PAGE_SIZE, ranked.size())), u);
  }

  JsonObject userPhotos(Req r, String id, boolean liked) {
    User viewer = auth(r), u = user(id);
    return liked ? photoList("like_photos", newest(r, ph -> ph.likes.contains(u.id)), viewer)
        : photoList("photos", newest(r, ph -> ph.user == u.id), viewer);
  }

  JsonObject photoAction(Req r, int id, String action) {
    if (action.equals("unlike")) need(r, "DELETE", "POST"); else need(r, "POST");
    User u = auth(r);
    Photo ph = found(photos.get(id), "photo: " + id);
    if (action.equals("report")) {
      ph.reports++;
      return ok("report", obj("id", nextReport++, "photo_id", ph.id, "report_value", r.i("report_value", 1),
          "user_id", u.id, "user_username", u.username, "created_at", now()));
    }
    if (action.equals("like")) ph.likes.add(u.id); else ph.likes.remove(u.id);
    return ok("photo_id", ph.id, "photo_likes_count", ph.likes.size());
  }

  JsonObject deletePhoto(Req r, int id) {
    User u = auth(r);
    if (found(photos.get(id), "photo: " + id).user != u.id) throw new Fail(403, "photo " + id + " belongs to another user");
    photos.remove(id);
    return ok();
  }

  /** Checks that name holds data uploaded by u. */
  void ownUpload(User u, String name) {
    Upload up = name == null ? null : uploads.get(name);
    if (up == null || up.data == null) throw new Fail(400, "nothing uploaded as " + name);
    if (up.user != u.id) throw new Fail(403, name + " was uploaded by another user");
  }

  JsonObject addPhoto(Req r) {
    User u = auth(r);
    String name = r.p("imagename");
    ownUpload(u, name);
    Page pg = found(pages.get(r.i("page_id", -1)), "page: " + r.p("page_id"));
    Photo ph = new Photo();
    ph.id = nextPhoto++; ph.user = u.id; ph.page = pg.id; ph.width = r.i("width", 0); ph.height = r.i("height", 0);
    ph.image = BASE + "/uploads/" + name; ph.createdAt = now();
    photos.put(ph.id, ph);
    return ok("photodata", photoJson(ph, u));
  }

  /** A user's mandala page: a PDF uploaded before, made from the mandala page src_page_id. */
  JsonObject createMandalaPage(Req r) {
    User u = auth(r);
    String url = r.p("url");
    String name = url == null ? null : url.replaceAll("\\?.*", "").replaceAll(".*/uploads/", "");
    ownUpload(u, name);
    Page src = found(pages.get(r.i("src_page_id", -1)), "src_page_id: " + r.p("src_page_id"));
    String md = r.p("mandala_data");
    Page pg = new Page();
    pg.id = nextPage++; pg.book = MANDALA_BOOK; pg.volume = src.volume; pg.free = 1; pg.user = u.id;
    pg.width = r.i("width", 400); pg.height = r.i("height", 400);
    pg.url = BASE + "/uploads/" + name;
    pg.mandala = md != null ? JsonParser.parseString(md).getAsJsonObject() : src.mandala;
    pages.put(pg.id, pg);
    return ok("page", pageJson(pg));
  }

  // ---- uploads and files ----

  JsonObject signPut(Req r) {
    User u = auth(r);
    String name = r.p("name");
    if (name == null || !name.matches("[A-Za-z0-9._-]+")) throw new Fail(400, "name missing or not a plain file name");
    Upload up = uploads.get(name);
    if (up != null && up.user != u.id) throw new Fail(403, name + " is taken by another user");
    if (up == null) { up = new Upload(); up.user = u.id; uploads.put(name, up); }
    up.sig = hex(12);
    up.type = r.p("type") != null ? r.p("type") : "application/octet-stream";
    return ok("url", BASE + "/uploads/" + name + "?signature=" + up.sig);
  }

  Object upload(Req r, String name) {
    need(r, "GET", "HEAD", "PUT");
    Upload up = uploads.get(name);
    if (r.method.equals("PUT")) {
      if (up == null || !up.sig.equals(r.query.get("signature"))) throw new Fail(403, "upload of " + name + " not signed");
      up.data = r.raw;
      String type = r.ex.getRequestHeaders().getFirst("Content-Type");
      if (type != null) up.type = type;
      return null;
    }
    if (up == null || up.data == null) throw new Fail(404, "no upload " + name);
    return new Blob(up.data, up.type);
  }

  /** A data file; page_ID.pdf and src_ID.pdf name the page and mandala source files of page ID. */
  Blob file(String name) throws IOException {
    Matcher m = match("(page|src)_(\\d+)\\.pdf", name);
    if (m != null) {
      Page pg = pages.get(Integer.parseInt(m.group(2)));
      name = pg == null ? null : m.group(1).equals("page") ? pg.file : pg.src;
    }
    Path f = name == null || !name.matches("[A-Za-z0-9._-]+") ? null : files.resolve(name);
    if (f == null || !Files.isRegularFile(f)) throw new Fail(404, "no file " + name);
    return new Blob(Files.readAllBytes(f), name.endsWith(".pdf") ? "application/pdf" : name.endsWith(".png") ? "image/png" : "application/octet-stream");
  }

  // ---- start ----

  public static void main(String[] args) throws Exception {
    if (args.length != 3) {
      System.err.println("usage: java -cp gson.jar StubServer.java <dataDir> <keystore.p12> <storepass>");
      System.exit(2);
    }
    StubServer stub = new StubServer(Paths.get(args[0]));
    KeyStore ks = KeyStore.getInstance("PKCS12");
    try (InputStream in = Files.newInputStream(Paths.get(args[1]))) { ks.load(in, args[2].toCharArray()); }
    KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
    kmf.init(ks, args[2].toCharArray());
    SSLContext ssl = SSLContext.getInstance("TLS");
    ssl.init(kmf.getKeyManagers(), null, null);
    HttpsServer https = HttpsServer.create();
    https.setHttpsConfigurator(new HttpsConfigurator(ssl));
    var pool = Executors.newCachedThreadPool();
    for (HttpServer server : List.of(HttpServer.create(), https)) {
      int port = server == https ? 443 : 80;
      try {
        server.bind(new InetSocketAddress("127.0.0.1", port), 50);
      } catch (BindException e) {
        System.err.println("StubServer: cannot listen on 127.0.0.1:" + port + " (" + e.getMessage() + "); is another server on that port, or is root needed?");
        System.exit(1);
      }
      server.createContext("/", stub::handle);
      server.setExecutor(pool);
      server.start();
    }
    System.out.println("StubServer ready");
    System.out.flush();
  }
}
