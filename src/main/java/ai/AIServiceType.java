package ai;

/**
 * The kind of AI service a provider talks to; it selects the base URL.
 */
public enum AIServiceType {
    /**
     * The only service kind; AIServiceUrls takes it when looking up the base URL.
     */
    OPENAI
}
