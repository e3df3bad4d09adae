/*
 * Test helper that runs the app's API server as a child JVM and talks to it over HTTP. start
 * launches the server at most once per JVM and returns only after it prints its ready line. signIn
 * registers one user on its first call and writes that user's id, token and username into the
 * app's userinfo preferences on every call, since each test gets a fresh application. call sends
 * one request and parses the reply as a JSON object, and waitFor polls a condition while pumping
 * the main looper. The static server and user fields are shared by all tests in the JVM and
 * guarded by the synchronized methods.
 */
package com.games.art.pic.color;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.games.art.pic.color.network.ApiUrls;

import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.Socket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.Callable;

/**
 * The API server stand-in for tests: starts stubs/server once per test JVM (the build's settings
 * point the app's hosts at it) and signs the app in as one user registered for the whole run,
 * since ApiUrls fixes the user's URLs once per class loader.
 */
public final class Backend {
    /** The API the app calls, as the hosts file points it at the stand-in. */
    public static final String API = "http://api.paintbook.example/api/v2/";
    /**
     * The child process, set once per JVM and destroyed by a shutdown hook.
     */
    private static Process server;
    /**
     * The registration reply, kept for the whole run so every test signs in as the same user.
     */
    private static JSONObject user;

    public static synchronized void start() throws Exception {
        // Launching is skipped when this JVM already started the server or when something already
        // accepts connections on the API host's port 80.
        if (server != null || listening()) {
            return;
        }
        String dir = System.getProperty("stub.server.dir");
        // Runs StubServer.java as a single source file with the JVM running the tests, passing the
        // data directory and the keystore; stderr is merged into stdout so one reader sees both.
        server = new ProcessBuilder(System.getProperty("java.home") + "/bin/java",
                "-cp", System.getProperty("stub.gson"), dir + "/StubServer.java", dir + "/data",
                System.getProperty("stub.tls.dir") + "/server.p12", "changeit").redirectErrorStream(true).start();
        final Process started = server;
        // Destroys the child when the test JVM exits, so no server outlives the run.
        Runtime.getRuntime().addShutdownHook(new Thread(new Runnable() {
            @Override
            public void run() {
                started.destroy();
            }
        }));
        // Blocks reading the server's output until the ready line appears.
        final BufferedReader out = new BufferedReader(new InputStreamReader(server.getInputStream()));
        for (String line = out.readLine(); line != null; line = out.readLine()) {
            if (line.contains("StubServer ready")) {
                // Keeps reading what it prints, so that a full pipe never stops it.
                Thread drain = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            while (out.readLine() != null) {
                            }
                        } catch (Exception ignored) {
                        }
                    }
                });
                drain.setDaemon(true);
                drain.start();
                return;
            }
        }
        // Reached when the output ends before the ready line, that is when the server exited
        // early.
        throw new IllegalStateException("the stub server did not start");
    }

    /** Registers the run's user once, and stores its id, token and username as the app does. */
    public static synchronized void signIn(Context context) throws Exception {
        start();
        // Registration happens only once per JVM; later calls reuse the stored reply.
        if (user == null) {
            user = call("POST", API + "registration.json",
                    "{\"user\":{\"password\":\"1\",\"password_confirmation\":\"1\"}}");
        }
        // commit writes synchronously, so the values are in place before any screen reads them.
        context.getSharedPreferences("userinfo", Context.MODE_PRIVATE).edit()
                .putString("id", String.valueOf(user.getInt("id")))
                .putString("token", user.getString("token"))
                .putString("username", user.getString("username")).commit();
        // Fixes ApiUrls' user URLs to this user before any screen reads them.
        ApiUrls.userUrl.length();
    }

    public static String token() throws Exception {
        // Throws NullPointerException if signIn has not run in this JVM.
        return user.getString("token");
    }

    /**
     * With a null body no output stream is opened, so the request is sent without a body.
     */
    public static JSONObject call(String method, String url, String body) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setRequestMethod(method);
        if (body != null) {
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json");
            try (OutputStream os = connection.getOutputStream()) {
                os.write(body.getBytes(StandardCharsets.UTF_8));
            }
        }
        StringBuilder text = new StringBuilder();
        // HttpURLConnection throws an IOException here for error statuses, so a failed request
        // fails the calling test.
        try (BufferedReader in = new BufferedReader(new InputStreamReader(connection.getInputStream(), StandardCharsets.UTF_8))) {
            for (String line = in.readLine(); line != null; line = in.readLine()) {
                text.append(line);
            }
        }
        // Lines are joined without separators, which is harmless for JSON; the reply must be a
        // single object.
        return new JSONObject(text.toString());
    }

    /** Runs the main looper, where the app's answers arrive, until condition holds (10 s at most). */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        // At most 200 passes of 50 ms, about 10 s; each pass runs the tasks queued on the main
        // looper.
        for (int i = 0; i < 200 && !condition.call(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        // The condition is checked once more, so a timeout surfaces as an AssertionError.
        assertTrue(condition.call());
    }

    private static boolean listening() {
        // Any failure to connect, including an unknown host, counts as not listening.
        try (Socket socket = new Socket("api.paintbook.example", 80)) {
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
