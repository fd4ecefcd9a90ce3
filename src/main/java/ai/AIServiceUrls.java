package ai;

/**
 * Base URLs of the AI services. The URL is a setting (the system property "ai.base.url"), so a run
 * can point the client at a local server such as the stand-in in stubs/.
 */
public final class AIServiceUrls {
    public static final String BASE_URL_PROPERTY = "ai.base.url";
    public static final String DEFAULT_BASE_URL = "http://127.0.0.1:8080/v1/";

    private AIServiceUrls() {
    }

    public static String getBaseUrl(AIServiceType type) {
        // The property is read on every call, so a value set after start-up takes effect on the
        // next lookup.
        return System.getProperty(BASE_URL_PROPERTY, DEFAULT_BASE_URL);
    }
}
