package com.yandex.metrica.impl.ob;

/** Stand-in for AppMetrica's config lj (ll's parent) and its builder: only the members ll.java calls. */
public class lj extends lg {

    protected lj() {
    }

    /** The parent's check that ll.e() adds to; this stand-in has no condition of its own. */
    public boolean e() {
        return true;
    }

    /** Builder base: takes the two values the startup config gives it; subclasses make the config. */
    public abstract static class a {

        protected a(String first, String second) {
        }

        public abstract lg a(Object request);

        /** Makes the empty config the builder fills. */
        protected abstract lg b();

        public abstract lg c(lg.c<?> request);

        /** Makes the config through b(); this stand-in's base config has no fields of its own to fill. */
        public lj b(lg.c<?> request) {
            return (lj) b();
        }
    }
}
