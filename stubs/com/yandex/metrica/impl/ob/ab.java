package com.yandex.metrica.impl.ob;

/** Stand-in for AppMetrica's startup config ab: only the members ll.java calls, with the values given. */
public class ab {
    private final String c;
    private final a b;
    private final boolean bigC;
    private final int r;

    public ab(String c, a b, boolean bigC, int r) {
        this.c = c;
        this.b = b;
        this.bigC = bigC;
        this.r = r;
    }

    /** First value handed to the builder's parent. */
    public String c() {
        return c;
    }

    /** Holder of the second value handed to the builder's parent. */
    public a b() {
        return b;
    }

    /** Read into ll's r (ll.J()). */
    public boolean C() {
        return bigC;
    }

    /** Passed to ll.d(int) (ll.S()). */
    public int r() {
        return r;
    }

    /** Holds the second value handed to the builder's parent. */
    public static final class a {
        private final String b;

        public a(String b) {
            this.b = b;
        }

        public String b() {
            return b;
        }
    }
}
