/*
 * Dagger members injector that fills the service and objectMapper fields of a
 * BubbleRepositoryBuilder. The service field is typed as BubbleService. injectMembers assigns both
 * fields from the stored providers, while injectService and injectObjectMapper assign one each
 * from a given provider.
 */
package com.ixrinix.api.repository;

import com.ixrinix.api.service.BubbleService;
import com.fasterxml.jackson.databind.ObjectMapper;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class BubbleRepositoryBuilder_MembersInjector
    implements MembersInjector<BubbleRepositoryBuilder> {
  private final Provider<BubbleService> serviceProvider;

  private final Provider<ObjectMapper> objectMapperProvider;

  public BubbleRepositoryBuilder_MembersInjector(
      Provider<BubbleService> serviceProvider,
      Provider<ObjectMapper> objectMapperProvider) {
    // The asserts are active only with assertions enabled. Otherwise a null provider passes here
    // and breaks at the first get.
    assert serviceProvider != null;
    this.serviceProvider = serviceProvider;
    assert objectMapperProvider != null;
    this.objectMapperProvider = objectMapperProvider;
  }

  public static MembersInjector<BubbleRepositoryBuilder> create(
      Provider<BubbleService> serviceProvider,
      Provider<ObjectMapper> objectMapperProvider) {
    return new BubbleRepositoryBuilder_MembersInjector(serviceProvider, objectMapperProvider);
  }

  @Override
  public final void injectMembers(BubbleRepositoryBuilder instance) {
    // A null instance is rejected before any provider is called.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Providers are queried on every injection, so whether the same objects are reused is decided
    // by their scope.
    instance.service = serviceProvider.get();
    instance.objectMapper = objectMapperProvider.get();
  }

  /**
   * Assigns only service and has no null guard of its own.
   */
  public static void injectService(
      BubbleRepositoryBuilder instance, Provider<BubbleService> serviceProvider) {
    instance.service = serviceProvider.get();
  }

  public static void injectObjectMapper(
      BubbleRepositoryBuilder instance, Provider<ObjectMapper> objectMapperProvider) {
    instance.objectMapper = objectMapperProvider.get();
  }
}
