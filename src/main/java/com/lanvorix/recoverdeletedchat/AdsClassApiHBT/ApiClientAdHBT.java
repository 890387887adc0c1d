/*
 * Builds one shared Retrofit client for the ad-config server. A lenient Gson and an OkHttp builder
 * are made once in the static initializer. getClient creates the Retrofit instance on its first
 * call, with body-level logging and the Gson converter, and returns that same instance afterwards.
 */
package com.lanvorix.recoverdeletedchat.AdsClassApiHBT;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ApiClientAdHBT {
    public static OkHttpClient.Builder httpClient;
    public static Gson gson;

    /**
     * Read from the ads.base.url system property when the class loads, with a built-in fallback.
     * Retrofit requires this value to end in a slash so that relative paths such as api.php
     * resolve under it.
     */
    public static final String BASE_URL = System.getProperty("ads.base.url", "https://adserver.example/admin-app/");
    private static Retrofit retrofit;

    static {
        gson = new GsonBuilder().setLenient().create();
        httpClient = new OkHttpClient.Builder();
    }

    public static Retrofit getClient() {


        HttpLoggingInterceptor loggingInterceptor =new HttpLoggingInterceptor();

        loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);

        httpClient.addInterceptor(loggingInterceptor);

        if (retrofit == null) {

            retrofit = new Retrofit.Builder().baseUrl(BASE_URL).client(httpClient.build())
                    .addConverterFactory(GsonConverterFactory.create(gson)).build();
        }
        return retrofit;
    }
}
