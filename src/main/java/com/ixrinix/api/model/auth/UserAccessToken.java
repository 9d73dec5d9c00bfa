/*
 * Keeps the granted token string; with a null accessToken the header text becomes Bearer null.
 */
package com.ixrinix.api.model.auth;

/**
 * The OAuth token the server grants for a signed-in user.
 */
public class UserAccessToken {
  private String accessToken;

  /**
   * The value of the Authorization header that a request made for this user carries.
   */
  public String getAuthorizationHeader() {
    return "Bearer " + accessToken;
  }
}
