/*
 * Retrofit form POST to oauth/token; each argument becomes one form field, and Retrofit leaves out
 * any field whose value is null. The reply is a bare UserAccessToken, not an IxrinixResponse.
 */
package com.ixrinix.api.service;

import com.ixrinix.api.model.auth.UserAccessToken;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface OAuthService {

  @FormUrlEncoded
  @POST("oauth/token")
  Call<UserAccessToken> getAccessToken(@Field("grant_type") String grantType,
      @Field("code") String code, @Field("redirect_uri") String redirectUri,
      @Field("client_id") String clientId, @Field("client_secret") String clientSecret);
}
