/*
 * Fills an OAuthRepositoryBuilder's three fields from providers, making one get() per field on
 * every injectMembers call. The constructor and create only store the providers, so nothing is
 * fetched until injectMembers runs.
 */
package com.ixrinix.api.repository;

import com.ixrinix.api.Configuration;
import com.ixrinix.api.service.OAuthService;
import com.fasterxml.jackson.databind.ObjectMapper;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class OAuthRepositoryBuilder_MembersInjector
    implements MembersInjector<OAuthRepositoryBuilder> {
  private final Provider<OAuthService> oAuthServiceProvider;

  private final Provider<Configuration> configurationProvider;

  private final Provider<ObjectMapper> objectMapperProvider;

  public OAuthRepositoryBuilder_MembersInjector(
      Provider<OAuthService> oAuthServiceProvider,
      Provider<Configuration> configurationProvider,
      Provider<ObjectMapper> objectMapperProvider) {
    this.oAuthServiceProvider = oAuthServiceProvider;
    this.configurationProvider = configurationProvider;
    this.objectMapperProvider = objectMapperProvider;
  }

  public static MembersInjector<OAuthRepositoryBuilder> create(
      Provider<OAuthService> oAuthServiceProvider,
      Provider<Configuration> configurationProvider,
      Provider<ObjectMapper> objectMapperProvider) {
    return new OAuthRepositoryBuilder_MembersInjector(
        oAuthServiceProvider, configurationProvider, objectMapperProvider);
  }

  @Override
  public final void injectMembers(OAuthRepositoryBuilder instance) {
    // A null target fails at once with a NullPointerException, before any provider is asked for a
    // value.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Direct assignment works because the builder's fields are package-private and this class
    // shares its package; each call sets all three, overwriting earlier values.
    instance.oAuthService = oAuthServiceProvider.get();
    instance.configuration = configurationProvider.get();
    instance.objectMapper = objectMapperProvider.get();
  }
}
