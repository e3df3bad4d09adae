package com.yandex.metrica;

/** Stand-in for AppMetrica's YandexMetricaConfig: only the members ColoryApplication calls. */
public final class YandexMetricaConfig {
    private final String apiKey;

    private YandexMetricaConfig(String apiKey) {
        this.apiKey = apiKey;
    }

    public static Builder newConfigBuilder(String apiKey) {
        return new Builder(apiKey);
    }

    /** Builds a config holding the API key it was made with. */
    public static final class Builder {
        private final String apiKey;

        private Builder(String apiKey) {
            this.apiKey = apiKey;
        }

        public YandexMetricaConfig build() {
            return new YandexMetricaConfig(apiKey);
        }
    }
}
