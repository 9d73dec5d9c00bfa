/*
 * Retrofit POST that creates a creation. The caller supplies the full Authorization header value
 * and a one-entry map, which the Retrofit converter serializes as the request body.
 */
package com.ixrinix.api.service;

import com.ixrinix.api.model.IxrinixResponse;
import com.ixrinix.api.model.creation.Creation;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.POST;

public interface CreationService {

  /**
   * The body is the JSON:API document, the creation under "data".
   */
  @POST("creations")
  Call<IxrinixResponse<Creation>> create(@Header("Authorization") String authorization,
      @Body Map<String, Creation> document);
}
