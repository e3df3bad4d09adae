package com.yandex.metrica.impl.ob;

import android.support.annotation.Nullable;

import java.util.Objects;

/** Stand-in for AppMetrica's base config lg and its request types: only the members ll.java calls. */
public class lg {

    protected lg() {
    }

    /** The arguments a request carries; ll.a adds its own. Equal when of the same class with the same strings. */
    public static class a {
        @Nullable
        private final String loginToken;
        @Nullable
        private final String sdkReportingHost;
        @Nullable
        private final String statisticsHost;

        public a(@Nullable String loginToken, @Nullable String sdkReportingHost, @Nullable String statisticsHost) {
            this.loginToken = loginToken;
            this.sdkReportingHost = sdkReportingHost;
            this.statisticsHost = statisticsHost;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (o == null || getClass() != o.getClass()) {
                return false;
            }
            a that = (a) o;
            return Objects.equals(loginToken, that.loginToken)
                    && Objects.equals(sdkReportingHost, that.sdkReportingHost)
                    && Objects.equals(statisticsHost, that.statisticsHost);
        }

        @Override
        public int hashCode() {
            return Objects.hash(loginToken, sdkReportingHost, statisticsHost);
        }
    }

    /** A request: the startup data (a) and the request's arguments (b). */
    public static class c<A extends a> {
        public final mr a;
        public final A b;

        public c(mr startupData, A arguments) {
            this.a = startupData;
            this.b = arguments;
        }
    }
}
