package com.calroren.core.api;

import android.content.Context;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The one Retrofit of the core APIs: Gson bodies, RxJava2 calls, and the signed-in user's token on
 * every request. The backend is the program's (the "bk.host" system property, else the stand-in on
 * this machine's loopback).
 */
public class RetrofitFactory {
    private static Retrofit retrofit;
    private static String token = "";

    public static void init(Context context) {
        getRetrofit();
    }

    public static synchronized Retrofit getRetrofit() {
        if (retrofit == null) {
            OkHttpClient client = new OkHttpClient.Builder()
                    .addInterceptor(chain -> {
                        Request.Builder builder = chain.request().newBuilder();
                        if (token != null && !token.isEmpty()) builder.header("token", token);
                        return chain.proceed(builder.build());
                    })
                    .connectTimeout(10, TimeUnit.SECONDS)
                    .readTimeout(10, TimeUnit.SECONDS)
                    .writeTimeout(10, TimeUnit.SECONDS)
                    .build();
            retrofit = new Retrofit.Builder()
                    .baseUrl(System.getProperty("bk.host", "http://127.0.0.1:18080/"))
                    .client(client)
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .build();
        }
        return retrofit;
    }

    public static void setToken(String newToken) {
        token = newToken;
    }
}
