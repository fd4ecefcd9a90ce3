package ai;

/**
 * One AI provider account: the service it uses, its API key and the model for text requests.
 */
public class AIProvider {
    private final AIServiceType mServiceType;
    private final String mApiKey;
    private final String mTextModel;

    /**
     * All three values are stored as given; none is checked for null or empty.
     */
    public AIProvider(AIServiceType serviceType, String apiKey, String textModel) {
        mServiceType = serviceType;
        mApiKey = apiKey;
        mTextModel = textModel;
    }

    public AIServiceType getServiceType() {
        return mServiceType;
    }

    public String getApiKey() {
        return mApiKey;
    }

    public String getTextModel() {
        return mTextModel;
    }
}
