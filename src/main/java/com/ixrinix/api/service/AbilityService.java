/*
 * Retrofit GET for one ability, with the id filling the path; it sends no Authorization header.
 */
package com.ixrinix.api.service;

import com.ixrinix.api.model.Ability;
import com.ixrinix.api.model.IxrinixResponse;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;

public interface AbilityService {

  @GET("abilities/{id}")
  Call<IxrinixResponse<Ability>> getSpecific(@Path("id") String id);
}
