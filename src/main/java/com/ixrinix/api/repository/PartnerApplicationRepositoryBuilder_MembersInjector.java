/*
 * Fills the two dependency fields of a PartnerApplicationRepositoryBuilder from Dagger providers,
 * either both at once through injectMembers or one at a time through the static helpers. The
 * providers are captured at construction, and each injection pulls a value from them with get().
 * The builder's service and objectMapper fields are assigned directly, so they must stay
 * non-private and in this package for these writes to compile.
 */
package com.ixrinix.api.repository;

import com.ixrinix.api.service.PartnerApplicationService;
import com.fasterxml.jackson.databind.ObjectMapper;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PartnerApplicationRepositoryBuilder_MembersInjector
    implements MembersInjector<PartnerApplicationRepositoryBuilder> {
  private final Provider<PartnerApplicationService> serviceProvider;

  private final Provider<ObjectMapper> objectMapperProvider;

  public PartnerApplicationRepositoryBuilder_MembersInjector(
      Provider<PartnerApplicationService> serviceProvider,
      Provider<ObjectMapper> objectMapperProvider) {
    // With assertions enabled, a null provider fails here; without them, it is stored and the
    // failure moves to the first get() as a NullPointerException.
    assert serviceProvider != null;
    this.serviceProvider = serviceProvider;
    assert objectMapperProvider != null;
    this.objectMapperProvider = objectMapperProvider;
  }

  public static MembersInjector<PartnerApplicationRepositoryBuilder> create(
      Provider<PartnerApplicationService> serviceProvider,
      Provider<ObjectMapper> objectMapperProvider) {
    return new PartnerApplicationRepositoryBuilder_MembersInjector(
        serviceProvider, objectMapperProvider);
  }

  @Override
  public final void injectMembers(PartnerApplicationRepositoryBuilder instance) {
    // Rejects null before any provider is touched, so no get() call runs for a null target.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.service = serviceProvider.get();
    instance.objectMapper = objectMapperProvider.get();
  }

  public static void injectService(
      PartnerApplicationRepositoryBuilder instance,
      Provider<PartnerApplicationService> serviceProvider) {
    instance.service = serviceProvider.get();
  }

  public static void injectObjectMapper(
      PartnerApplicationRepositoryBuilder instance, Provider<ObjectMapper> objectMapperProvider) {
    instance.objectMapper = objectMapperProvider.get();
  }
}
