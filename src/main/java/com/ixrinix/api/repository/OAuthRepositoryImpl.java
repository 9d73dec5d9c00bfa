/*
 * Runs the OAuth authorization-code flow. getOAuthAuthorizeUrl builds the page address the user is
 * sent to, and authorize turns the redirect that comes back into a token request. Both read the
 * client id and callback URL from one Configuration, so the two redirect_uri values always agree.
 */
package com.ixrinix.api.repository;

import android.net.Uri;

import com.ixrinix.api.Configuration;
import com.ixrinix.api.model.auth.UserAccessToken;
import com.ixrinix.api.response.ResponseCallback;
import com.ixrinix.api.response.ResponseMapper;
import com.ixrinix.api.service.OAuthService;
import com.fasterxml.jackson.databind.ObjectMapper;

import okhttp3.HttpUrl;

class OAuthRepositoryImpl implements OAuthRepository {
  private final OAuthService oAuthService;
  private final Configuration configuration;
  private final ObjectMapper objectMapper;

  OAuthRepositoryImpl(OAuthService oAuthService, Configuration configuration,
      ObjectMapper objectMapper) {
    this.oAuthService = oAuthService;
    this.configuration = configuration;
    this.objectMapper = objectMapper;
  }

  @Override
  public String getOAuthAuthorizeUrl() {
    // HttpUrl.get throws IllegalArgumentException for a base URL that is not valid http or https;
    // the builder percent-encodes the query values.
    return HttpUrl.get(configuration.getBaseUrl()).newBuilder()
        .addPathSegments("oauth/authorize")
        .addQueryParameter("response_type", "code")
        .addQueryParameter("client_id", configuration.getClientId())
        .addQueryParameter("redirect_uri", configuration.getClientCallbackUrl())
        .build()
        .toString();
  }

  @Override
  public void authorize(String redirectUri, ResponseCallback<UserAccessToken> callback) {
    // The redirect carries either a code or, when the user refused, an error.
    Uri uri = Uri.parse(redirectUri);
    String code = uri.getQueryParameter("code");
    // Without a code no request is sent; onError gets the error parameter, or null when that is
    // absent too.
    if (code == null) {
      callback.onError(uri.getQueryParameter("error"));
      return;
    }
    oAuthService.getAccessToken("authorization_code", code, configuration.getClientCallbackUrl(),
        configuration.getClientId(), configuration.getClientSecret())
        .enqueue(new ResponseMapper<>(objectMapper, callback));
  }
}
