/*
 * Retrofit GET of one user by id, with the caller's Authorization header; UserRepositoryImpl fills
 * both.
 */
package com.ixrinix.api.service;

import com.ixrinix.api.model.IxrinixResponse;
import com.ixrinix.api.model.user.User;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Path;

public interface UserService {

  @GET("users/{id}")
  Call<IxrinixResponse<User>> getUser(@Header("Authorization") String authorization,
      @Path("id") String userId);
}
