package com.yandex.metrica.impl.ob;

import java.util.List;

/** Stand-in for AppMetrica's startup data mr: only the fields ll.java reads. */
public class mr {
    /** Goes to ll.a(List) (ll.b()). */
    public final List<String> e;
    /** Goes to ll.a(String) (ll.a()). */
    public final String m;
    /** Four flags going to ll.a/b/c/d(boolean) (ll.F/G/H/I()). */
    public final a o;

    public mr(List<String> e, String m, a o) {
        this.e = e;
        this.m = m;
        this.o = o;
    }

    /** The four flags of the startup data. */
    public static final class a {
        public final boolean a;
        public final boolean b;
        public final boolean c;
        public final boolean d;

        public a(boolean a, boolean b, boolean c, boolean d) {
            this.a = a;
            this.b = b;
            this.c = c;
            this.d = d;
        }
    }
}
