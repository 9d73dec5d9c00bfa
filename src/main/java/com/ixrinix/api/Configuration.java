/*
 * Holds connection settings that cannot change once made, filled in through Builder. build copies
 * the builder's current values, so changing the builder later leaves an existing Configuration as
 * it was. Nothing is checked, so any field left unset stays null.
 */
package com.ixrinix.api;

import android.app.Application;

/**
 * The server's base URL and the OAuth client the app is registered as.
 */
public final class Configuration {
  private final Application application;
  private final String baseUrl;
  private final String clientId;
  private final String clientSecret;
  private final String clientCallbackUrl;

  /**
   * Each field is read from the builder once, here.
   */
  private Configuration(Builder builder) {
    this.application = builder.application;
    this.baseUrl = builder.baseUrl;
    this.clientId = builder.clientId;
    this.clientSecret = builder.clientSecret;
    this.clientCallbackUrl = builder.clientCallbackUrl;
  }

  public String getBaseUrl() {
    return baseUrl;
  }

  public String getClientId() {
    return clientId;
  }

  public String getClientSecret() {
    return clientSecret;
  }

  public String getClientCallbackUrl() {
    return clientCallbackUrl;
  }

  public static class Builder {
    private Application application;
    private String baseUrl;
    private String clientId;
    private String clientSecret;
    private String clientCallbackUrl;

    /**
     * Each setter returns the builder so the calls can be chained; setting a field again replaces
     * its earlier value.
     */
    public Builder application(Application application) {
      this.application = application;
      return this;
    }

    public Builder baseUrl(String baseUrl) {
      this.baseUrl = baseUrl;
      return this;
    }

    public Builder clientId(String clientId) {
      this.clientId = clientId;
      return this;
    }

    public Builder clientSecret(String clientSecret) {
      this.clientSecret = clientSecret;
      return this;
    }

    public Builder clientCallbackUrl(String clientCallbackUrl) {
      this.clientCallbackUrl = clientCallbackUrl;
      return this;
    }

    /**
     * Can be called more than once; each call gives a separate Configuration from the values set
     * so far.
     */
    public Configuration build() {
      return new Configuration(this);
    }
  }
}
