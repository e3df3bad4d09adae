/*
 * Holds a mutable set of flags, counts, a Location, a string list and two strings, filled in by
 * the nested builder b from a request whose payload is an ll.a. Instances come only from b.a(),
 * which b() hands to the superclass; b.a(lg.c) then copies the ll.a payload through the setters
 * and afterwards applies the request's mr part, so later setter calls replace earlier values. ll.a
 * keeps the payload in final fields, and its equals and hashCode cover the same fields, down to
 * the parts of its Location, so equal payloads hash alike.
 */
package com.yandex.metrica.impl.ob;

import android.location.Location;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.VisibleForTesting;

import java.util.List;

public class ll extends lj {
    /**
     * Fields pair with accessors by code, not by name: a is read by K() and written by e(boolean),
     * b by L() and a(Location), c by M() and f(boolean), f by P() and a(int), g by Q() and b(int),
     * i by R() and c(int), and s by S() and d(int).
     */
    private boolean a;
    private Location b;
    private boolean c;
    private boolean d;
    private boolean e;
    private int f;
    private int g;
    private boolean h;
    private int i;
    private boolean j;
    private String k;
    private boolean l;
    private boolean m;
    private boolean n;
    private boolean o;
    private String p;
    private List<String> q;
    private boolean r;
    private int s;

    /**
     * Private, so instances are created only inside this class, here by b.a().
     */
    private ll() {
    }

    @NonNull
    public String a() {
        return on.b(this.p, "");
    }

    /**
     * The a overloads write different fields (p here, then q, l, b and f), so the static type of
     * the argument decides which field a call such as config.a(x) changes.
     */
    void a(String apiKey) {
        this.p = apiKey;
    }

    /**
     * Stores the reference as given, so later changes to that list show through b() and e().
     */
    public void a(List<String> providers) {
        this.q = providers;
    }

    public List<String> b() {
        return this.q;
    }

    public String E() {
        return this.k;
    }

    public boolean F() {
        return this.l;
    }

    public void a(boolean forceSend) {
        this.l = forceSend;
    }

    public boolean G() {
        return this.m;
    }

    public boolean H() {
        return this.n;
    }

    public boolean I() {
        return this.o;
    }

    public void b(boolean limitedAccess) {
        this.m = limitedAccess;
    }

    public void c(boolean cacheEnabled) {
        this.n = cacheEnabled;
    }

    public void d(boolean rawEnabled) {
        this.o = rawEnabled;
    }

    /**
     * True only when super.e() holds and bv.a returns false for the list from b(), so the list set
     * by a(List) can turn the result to false.
     */
    @Override
    public boolean e() {
        return super.e() && !com.yandex.metrica.impl.bv.a(this.b());
    }

    public boolean J() {
        return this.r;
    }

    public boolean K() {
        return this.a;
    }

    public void e(boolean trackingEnabled) {
        this.a = trackingEnabled;
    }

    public Location L() {
        return this.b;
    }

    public void a(Location location) {
        this.b = location;
    }

    public boolean M() {
        return this.c;
    }

    public void f(boolean wifiEnabled) {
        this.c = wifiEnabled;
    }

    public boolean N() {
        return this.d;
    }

    public void g(boolean cellEnabled) {
        this.d = cellEnabled;
    }

    public boolean O() {
        return this.e;
    }

    public void h(boolean gpsEnabled) {
        this.e = gpsEnabled;
    }

    public int P() {
        return this.f;
    }

    public void a(int intervalSeconds) {
        this.f = intervalSeconds;
    }

    public int Q() {
        return this.g;
    }

    public void b(int distanceMeters) {
        this.g = distanceMeters;
    }

    public void i(boolean lbsEnabled) {
        this.h = lbsEnabled;
    }

    public int R() {
        return this.i;
    }

    public void c(int updateIntervalSeconds) {
        this.i = updateIntervalSeconds;
    }

    public int S() {
        return this.s;
    }

    public void d(int maxPerDay) {
        this.s = maxPerDay;
    }

    public boolean T() {
        return this.j;
    }

    public void j(boolean collectEnabled) {
        this.j = collectEnabled;
    }

    /**
     * Builds ll instances from requests of type lg.c carrying an ll.a payload, using the ab given
     * at construction for values that do not come from the request.
     */
    public static class b extends lj.a {
        /**
         * Read on every build: C() supplies r and r() supplies the argument of config.d(...).
         */
        @NonNull
        private final ab c;

        /**
         * Routes the untyped request to the typed a(lg.c) overload below.
         */
        @Override
        @NonNull
        public lg a(@NonNull Object request) {
            // The cast throws ClassCastException for anything that is not an lg.c.
            return a((lg.c) request);
        }

        /**
         * Returns a(), so a subclass overriding a() changes the object the superclass starts from.
         */
        @Override
        @NonNull
        protected lg b() {
            return a();
        }

        /**
         * Both b(lg.c) and c(lg.c) funnel into the same a(lg.c), so each entry point builds the ll
         * the same way.
         */
        @Override
        @NonNull
        public lj b(@NonNull lg.c request) {
            return a(request);
        }

        @Override
        @NonNull
        public lg c(@NonNull lg.c request) {
            return a(request);
        }

        /**
         * The superclass gets startupConfig.c() and startupConfig.b().b(); the whole object is
         * also kept for later builds.
         */
        public b(@NonNull ab startupConfig) {
            super(startupConfig.c(), startupConfig.b().b());
            this.c = startupConfig;
        }

        @NonNull
        protected ll a() {
            return new ll();
        }

        /**
         * Runs in a fixed order: super.b builds the base part, the payload in request.b is copied,
         * and a(config, request.a) applies the mr data last through the same a, b, c and d
         * setters, so any field those calls reach ends with the mr value, not the payload one.
         */
        @NonNull
        public ll a(@NonNull lg.c<ll.a> request) {
            // The cast holds as long as super.b builds on b(), which here always yields a new ll.
            ll config = (ll) super.b(request);
            // Written directly because no method of ll sets k; E() reads it back.
            config.k = request.b.a;
            config.r = this.c.C();
            config.d(this.c.r());
            // By the setters' code, payload f goes to field a, e to b, g to c, h to d, i to f, j
            // to i, k to g, l to h, n to e and m to j.
            config.e(request.b.f);
            config.a(request.b.e);
            config.f(request.b.g);
            config.g(request.b.h);
            config.a(request.b.i);
            config.c(request.b.j);
            config.b(request.b.k);
            config.i(request.b.l);
            config.h(request.b.n);
            config.j(request.b.m);
            // Must stay last so that mr values replace payload values written by the same setters.
            this.a(config, request.a);
            return config;
        }

        @VisibleForTesting
        void a(@NonNull ll config, @NonNull mr startupData) {
            this.b(config, startupData);
            this.c(config, startupData);
            config.a(startupData.m);
        }

        void b(ll config, mr startupData) {
            config.a(startupData.e);
        }

        void c(ll config, mr startupData) {
            config.a(startupData.o.a);
            config.b(startupData.o.b);
            config.c(startupData.o.c);
            config.d(startupData.o.d);
        }
    }

    /**
     * Payload for b.a(lg.c): each of its own fields is final and set once in the constructor, on
     * top of the three strings passed to lg.a.
     */
    public static final class a extends lg.a {
        @Nullable
        public final String a;
        public final boolean f;
        @Nullable
        public final Location e;
        public final boolean g;
        public final boolean h;
        public final boolean n;
        public final int i;
        public final int j;
        public final int k;
        public final boolean l;
        public final boolean m;

        /**
         * Each nullable wrapper goes through on.a with a per-field second argument; i is then
         * clamped by Math.max so it is never below 10, e.g. a result of 5 becomes 10 while 30
         * stays 30.
         */
        public a(@Nullable String loginToken, @Nullable String sdkReportingHost, @Nullable String statisticsHost, @Nullable String apiKey, @Nullable Boolean wifiEnabled, @Nullable Location lastLocation, @Nullable Boolean cellEnabled, @Nullable Boolean lbsEnabled, @Nullable Boolean forceSend, @Nullable Integer intervalSeconds, @Nullable Integer distanceMeters, @Nullable Integer maxPerDay, @Nullable Boolean collectEnabled, @Nullable Boolean permissionGranted) {
            super(loginToken, sdkReportingHost, statisticsHost);
            this.a = apiKey;
            this.f = on.a(wifiEnabled, true);
            this.e = lastLocation;
            this.g = on.a(cellEnabled, false);
            this.h = on.a(lbsEnabled, false);
            this.n = on.a(forceSend, false);
            this.i = Math.max(10, on.a(intervalSeconds, 10));
            this.j = on.a(distanceMeters, 7);
            this.k = on.a(maxPerDay, 90);
            this.l = on.a(collectEnabled, false);
            this.m = on.a(permissionGranted, true);
        }

        /**
         * Requires the exact same class, then super.equals, then the nine primitive fields, then a
         * compared null-safely, then the Location part by part; the first mismatch returns false.
         */
        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            } else if (o != null && this.getClass() == o.getClass()) {
                if (!super.equals(o)) {
                    return false;
                } else {
                    ll.a that = (ll.a) o;
                    if (this.f != that.f) {
                        return false;
                    } else if (this.g != that.g) {
                        return false;
                    } else if (this.h != that.h) {
                        return false;
                    } else if (this.i != that.i) {
                        return false;
                    } else if (this.j != that.j) {
                        return false;
                    } else if (this.k != that.k) {
                        return false;
                    } else if (this.l != that.l) {
                        return false;
                    } else if (this.m != that.m) {
                        return false;
                    } else if (this.n != that.n) {
                        return false;
                    } else {
                        if (this.a != null) {
                            if (!this.a.equals(that.a)) {
                                return false;
                            }
                        } else if (that.a != null) {
                            return false;
                        }

                        // The same reference, including both null, counts as equal; exactly one
                        // null falls to the final else and is unequal.
                        if (this.e == that.e) {
                            return true;
                        } else if (this.e != null && that.e != null) {
                            // Double.compare and Float.compare are used instead of ==, so NaN
                            // equals NaN while 0.0 and -0.0 differ.
                            if (this.e.getTime() != that.e.getTime()) {
                                return false;
                            } else if (com.yandex.metrica.impl.bv.a(17) && this.e.getElapsedRealtimeNanos() != that.e.getElapsedRealtimeNanos()) {
                                return false;
                            } else if (Double.compare(that.e.getLatitude(), this.e.getLatitude()) != 0) {
                                return false;
                            } else if (Double.compare(that.e.getLongitude(), this.e.getLongitude()) != 0) {
                                return false;
                            } else if (Double.compare(that.e.getAltitude(), this.e.getAltitude()) != 0) {
                                return false;
                            } else if (Float.compare(that.e.getSpeed(), this.e.getSpeed()) != 0) {
                                return false;
                            } else if (Float.compare(that.e.getBearing(), this.e.getBearing()) != 0) {
                                return false;
                            } else if (Float.compare(that.e.getAccuracy(), this.e.getAccuracy()) != 0) {
                                return false;
                            } else {
                                if (com.yandex.metrica.impl.bv.a(26)) {
                                    if (Float.compare(that.e.getVerticalAccuracyMeters(), this.e.getVerticalAccuracyMeters()) != 0) {
                                        return false;
                                    }

                                    if (Float.compare(that.e.getSpeedAccuracyMetersPerSecond(), this.e.getSpeedAccuracyMetersPerSecond()) != 0) {
                                        return false;
                                    }

                                    if (Float.compare(that.e.getBearingAccuracyDegrees(), this.e.getBearingAccuracyDegrees()) != 0) {
                                        return false;
                                    }
                                }

                                // Provider is compared null-safely: both null is equal, only one
                                // null is not.
                                if (this.e.getProvider() != null) {
                                    if (!this.e.getProvider().equals(that.e.getProvider())) {
                                        return false;
                                    }
                                } else if (that.e.getProvider() != null) {
                                    return false;
                                }

                                // Extras decide the result: Bundle.equals when this side has
                                // extras, otherwise equal only if the other side has none.
                                if (this.e.getExtras() != null) {
                                    return this.e.getExtras().equals(that.e.getExtras());
                                } else return that.e.getExtras() == null;
                            }
                        } else {
                            return false;
                        }
                    }
                }
            } else {
                return false;
            }
        }

        /**
         * A 31-multiplier chain over the same fields that equals compares, so objects equal under
         * equals produce the same value.
         */
        @Override
        public int hashCode() {
            int result = super.hashCode();
            result = 31 * result + (this.a != null ? this.a.hashCode() : 0);
            // the location part is hashed on its own and then added as one term
            int locationHash = 0;
            if (this.e != null) {
                // Starts from the provider hash (0 when null), then mixes in time, the gated
                // elapsed nanos, coordinates, motion values, the gated accuracy values and extras.
                locationHash = this.e.getProvider() != null ? this.e.getProvider().hashCode() : 0;
                // (int)(t ^ t >>> 32) folds a long into an int using both halves; for t =
                // 0x1_0000_0002 the xor gives 0x1_0000_0003, whose int value is 3.
                locationHash = 31 * locationHash + (int) (this.e.getTime() ^ this.e.getTime() >>> 32);
                if (com.yandex.metrica.impl.bv.a(17)) {
                    locationHash = 31 * locationHash + (int) (this.e.getElapsedRealtimeNanos() ^ this.e.getElapsedRealtimeNanos() >>> 32);
                }

                // Doubles are hashed through their bit pattern, folded the same way as the time
                // above.
                long temp = Double.doubleToLongBits(this.e.getLatitude());
                locationHash = 31 * locationHash + (int) (temp ^ temp >>> 32);
                temp = Double.doubleToLongBits(this.e.getLongitude());
                locationHash = 31 * locationHash + (int) (temp ^ temp >>> 32);
                temp = Double.doubleToLongBits(this.e.getAltitude());
                locationHash = 31 * locationHash + (int) (temp ^ temp >>> 32);
                // Zero maps to 0 instead of its bits; since -0.0F != 0.0F is false, both zeros
                // hash to 0, which still agrees with equals because equal values always share a
                // hash.
                locationHash = 31 * locationHash + (this.e.getSpeed() != 0.0F ? Float.floatToIntBits(this.e.getSpeed()) : 0);
                locationHash = 31 * locationHash + (this.e.getBearing() != 0.0F ? Float.floatToIntBits(this.e.getBearing()) : 0);
                locationHash = 31 * locationHash + (this.e.getAccuracy() != 0.0F ? Float.floatToIntBits(this.e.getAccuracy()) : 0);
                if (com.yandex.metrica.impl.bv.a(26)) {
                    locationHash = 31 * locationHash + (this.e.getVerticalAccuracyMeters() != 0.0F ? Float.floatToIntBits(this.e.getVerticalAccuracyMeters()) : 0);
                    locationHash = 31 * locationHash + (this.e.getSpeedAccuracyMetersPerSecond() != 0.0F ? Float.floatToIntBits(this.e.getSpeedAccuracyMetersPerSecond()) : 0);
                    locationHash = 31 * locationHash + (this.e.getBearingAccuracyDegrees() != 0.0F ? Float.floatToIntBits(this.e.getBearingAccuracyDegrees()) : 0);
                }

                locationHash = 31 * locationHash + (this.e.getExtras() != null ? this.e.getExtras().hashCode() : 0);
            }

            // The whole location adds one term, which is 0 when there is no location.
            result = 31 * result + locationHash;
            // Booleans add 1 or 0 and ints add their value; the order here need not match equals,
            // only the set of fields must.
            result = 31 * result + (this.f ? 1 : 0);
            result = 31 * result + (this.g ? 1 : 0);
            result = 31 * result + (this.h ? 1 : 0);
            result = 31 * result + this.i;
            result = 31 * result + this.j;
            result = 31 * result + this.k;
            result = 31 * result + (this.l ? 1 : 0);
            result = 31 * result + (this.m ? 1 : 0);
            result = 31 * result + (this.n ? 1 : 0);
            return result;
        }
    }
}
