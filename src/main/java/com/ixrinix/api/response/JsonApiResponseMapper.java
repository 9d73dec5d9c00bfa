/*
 * Adds no behaviour to ResponseMapper; it only fixes the callback's type to IxrinixResponse<T>, so
 * callers write the element type once.
 */
package com.ixrinix.api.response;

import com.ixrinix.api.model.IxrinixResponse;
import com.fasterxml.jackson.databind.ObjectMapper;

/**
 * The mapper for calls whose body is a JSON:API document.
 */
public class JsonApiResponseMapper<T> extends ResponseMapper<IxrinixResponse<T>> {

  public JsonApiResponseMapper(ObjectMapper objectMapper,
      ResponseCallback<IxrinixResponse<T>> callback) {
    super(objectMapper, callback);
  }
}
