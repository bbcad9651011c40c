package com.calteto.rajdarbarinfo.api;

import android.os.Handler;
import android.os.Looper;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * One Retrofit for the api interface. The backend's address is a setting: the system property
 * rajdarbar.server, by default the backend stand-in on this machine.
 */
public class RetrofitClient {
    public static final String BASE_URL = System.getProperty("rajdarbar.server", "http://127.0.0.1:8080/");
    private static Retrofit retrofit;

    public static synchronized Retrofit getRetrofit() {
        if (retrofit == null) {
            retrofit = new Retrofit.Builder()
                    .baseUrl(BASE_URL)
                    .addConverterFactory(GsonConverterFactory.create())
                    // Callbacks run on the main looper, as on a phone, also where Retrofit does not
                    // detect Android.
                    .callbackExecutor(command -> new Handler(Looper.getMainLooper()).post(command))
                    .build();
        }
        return retrofit;
    }
}
