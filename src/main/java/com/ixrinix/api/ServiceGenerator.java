/*
 * Builds one Retrofit instance from the configuration's base URL and the given object mapper, and
 * creates service interfaces from it.
 */
package com.ixrinix.api;

import android.os.Handler;
import android.os.Looper;

import com.fasterxml.jackson.databind.ObjectMapper;

import retrofit2.Retrofit;
import retrofit2.converter.jackson.JacksonConverterFactory;

/**
 * Makes the Retrofit services against the configured base URL. Callbacks are posted to the main
 * looper, as the callers show toasts and dialogs from them.
 */
public class ServiceGenerator {
  private final Retrofit retrofit;

  public ServiceGenerator(Configuration configuration, ObjectMapper objectMapper) {
    // Posting each callback to this main-looper handler is what runs it on the main thread.
    Handler mainHandler = new Handler(Looper.getMainLooper());
    retrofit = new Retrofit.Builder()
        .baseUrl(configuration.getBaseUrl())
        .addConverterFactory(JacksonConverterFactory.create(objectMapper))
        .callbackExecutor(mainHandler::post)
        .build();
  }

  public <S> S createService(Class<S> serviceClass) {
    // Each call makes a new service object from the same Retrofit, sharing its URL and converter.
    return retrofit.create(serviceClass);
  }
}
