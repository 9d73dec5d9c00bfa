package com.ixrinix.api.repository;

import com.ixrinix.api.model.auth.UserAccessToken;
import com.ixrinix.api.response.ResponseCallback;

/**
 * The OAuth authorization-code sign-in: the page the user grants access on, then the exchange of
 * the code it redirects back with for a token.
 */
public interface OAuthRepository {

  /**
   * The server's authorize page for this client; it redirects to the client callback URL with a
   * code.
   */
  String getOAuthAuthorizeUrl();

  /**
   * Trades the code in the redirect URI the authorize page sent back for a token.
   */
  void authorize(String redirectUri, ResponseCallback<UserAccessToken> callback);
}
