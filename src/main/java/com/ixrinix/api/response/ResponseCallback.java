/*
 * ResponseMapper calls exactly one of these methods for each request it handles, from within
 * Retrofit's callback.
 */
package com.ixrinix.api.response;

import com.ixrinix.api.exception.ErrorResponse;

/**
 * The outcome of one request: the parsed body, the server's error document, or a failure to reach
 * the server at all.
 */
public interface ResponseCallback<T> {

  void onError(String message);

  void onServerError(ErrorResponse errorResponse);

  void onSuccess(T response);
}
