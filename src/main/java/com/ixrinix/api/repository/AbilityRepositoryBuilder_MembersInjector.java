/*
 * Dagger members injector that fills the abilityService and objectMapper fields of an
 * AbilityRepositoryBuilder from two providers. An injector is obtained through create or the
 * constructor, and injectMembers then sets both fields at once. The static inject methods set a
 * single field from a provider the caller passes in.
 */
package com.ixrinix.api.repository;

import com.ixrinix.api.service.AbilityService;
import com.fasterxml.jackson.databind.ObjectMapper;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AbilityRepositoryBuilder_MembersInjector
    implements MembersInjector<AbilityRepositoryBuilder> {
  private final Provider<AbilityService> abilityServiceProvider;

  private final Provider<ObjectMapper> objectMapperProvider;

  public AbilityRepositoryBuilder_MembersInjector(
      Provider<AbilityService> abilityServiceProvider,
      Provider<ObjectMapper> objectMapperProvider) {
    // These asserts run only when the JVM has assertions enabled. Otherwise a null provider is
    // stored here and fails later, when injectMembers calls get on it.
    assert abilityServiceProvider != null;
    this.abilityServiceProvider = abilityServiceProvider;
    assert objectMapperProvider != null;
    this.objectMapperProvider = objectMapperProvider;
  }

  public static MembersInjector<AbilityRepositoryBuilder> create(
      Provider<AbilityService> abilityServiceProvider,
      Provider<ObjectMapper> objectMapperProvider) {
    return new AbilityRepositoryBuilder_MembersInjector(
        abilityServiceProvider, objectMapperProvider);
  }

  @Override
  public final void injectMembers(AbilityRepositoryBuilder instance) {
    // A null instance is rejected before either provider is asked for a value, so no provider work
    // happens for a bad call.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Each injection calls get on both providers again, so whether builders share one service or
    // mapper depends on the providers' scope.
    instance.abilityService = abilityServiceProvider.get();
    instance.objectMapper = objectMapperProvider.get();
  }

  /**
   * Sets only abilityService and has no null check of its own, so a null instance fails with a
   * plain NullPointerException on the field write.
   */
  public static void injectAbilityService(
      AbilityRepositoryBuilder instance, Provider<AbilityService> abilityServiceProvider) {
    instance.abilityService = abilityServiceProvider.get();
  }

  public static void injectObjectMapper(
      AbilityRepositoryBuilder instance, Provider<ObjectMapper> objectMapperProvider) {
    instance.objectMapper = objectMapperProvider.get();
  }
}
