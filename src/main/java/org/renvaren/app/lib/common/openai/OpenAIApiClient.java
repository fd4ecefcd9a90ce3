package org.renvaren.app.lib.common.openai;

import ai.AIServiceType;
import ai.AIServiceUrls;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class OpenAIApiClient {
    private static Retrofit mRetrofit = null;

    public static OpenAIService getOpenAIService(AIServiceType service) {
        // The Retrofit instance is built once and reused, so the base URL comes from whichever
        // service type is passed first; later calls with a different type still use that URL.
        if (mRetrofit == null) {
            OkHttpClient client = new OkHttpClient.Builder()
                    .readTimeout(60, TimeUnit.SECONDS)
                    .connectTimeout(60, TimeUnit.SECONDS)
                    .build();
            mRetrofit = new Retrofit.Builder()
                    .baseUrl(AIServiceUrls.getBaseUrl(service))
                    .addConverterFactory(GsonConverterFactory.create())
                    .client(client)
                    .build();
        }
        // A new service proxy is created on every call, while the underlying client and timeouts
        // are shared.
        return mRetrofit.create(OpenAIService.class);
    }
}
