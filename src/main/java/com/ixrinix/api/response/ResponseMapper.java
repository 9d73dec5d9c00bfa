/*
 * Serves as the Retrofit Callback for each enqueued call, so its methods run when the call
 * completes.
 */
package com.ixrinix.api.response;

import com.ixrinix.api.exception.ErrorResponse;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Hands a Retrofit response on to a ResponseCallback: a 2xx body to onSuccess, an error document to
 * onServerError, and a failed call or an unreadable error body to onError.
 */
public class ResponseMapper<T> implements Callback<T> {
  private final ObjectMapper objectMapper;
  private final ResponseCallback<T> callback;

  public ResponseMapper(ObjectMapper objectMapper, ResponseCallback<T> callback) {
    this.objectMapper = objectMapper;
    this.callback = callback;
  }

  @Override
  public void onResponse(Call<T> call, Response<T> response) {
    // isSuccessful means a 2xx status code; the body is passed on without a null check.
    if (response.isSuccessful()) {
      callback.onSuccess(response.body());
      return;
    }
    try {
      // The error body is read as a character stream straight into ErrorResponse; a body that is
      // not JSON of that shape throws IOException.
      callback.onServerError(
          objectMapper.readValue(response.errorBody().charStream(), ErrorResponse.class));
    } catch (IOException e) {
      // The fallback message joins status code and reason phrase, so 500 with Internal Server
      // Error gives "500 Internal Server Error".
      callback.onError(response.code() + " " + response.message());
    }
  }

  @Override
  public void onFailure(Call<T> call, Throwable t) {
    callback.onError(t.getMessage());
  }
}
