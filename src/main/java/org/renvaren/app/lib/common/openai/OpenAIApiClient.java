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
        // The Retrofit instance is reused while the service's base URL stays the same.
        String baseUrl = AIServiceUrls.getBaseUrl(service);
        if (mRetrofit == null || !mRetrofit.baseUrl().toString().equals(baseUrl)) {
            OkHttpClient client = new OkHttpClient.Builder()
                    .readTimeout(60, TimeUnit.SECONDS)
                    .connectTimeout(60, TimeUnit.SECONDS)
                    .build();
            mRetrofit = new Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .addConverterFactory(GsonConverterFactory.create())
                    .client(client)
                    .build();
        }
        // A new service proxy is created on every call, while the underlying client and timeouts
        // are shared for one base URL.
        return mRetrofit.create(OpenAIService.class);
    }
}
