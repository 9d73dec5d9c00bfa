/*
 * Dagger members injector that sets the activityService and objectMapper fields of an
 * ActivityRepositoryBuilder, each from its own provider. An instance is obtained through create or
 * the constructor. injectMembers then fills both fields in one call, and the two static methods
 * each fill one field from a provider supplied by the caller.
 */
package com.ixrinix.api.repository;

import com.ixrinix.api.service.ActivityService;
import com.fasterxml.jackson.databind.ObjectMapper;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ActivityRepositoryBuilder_MembersInjector
    implements MembersInjector<ActivityRepositoryBuilder> {
  private final Provider<ActivityService> activityServiceProvider;

  private final Provider<ObjectMapper> objectMapperProvider;

  public ActivityRepositoryBuilder_MembersInjector(
      Provider<ActivityService> activityServiceProvider,
      Provider<ObjectMapper> objectMapperProvider) {
    // The asserts are checked only with assertions enabled. Without them a null provider is
    // accepted and only surfaces as an exception when injectMembers calls get.
    assert activityServiceProvider != null;
    this.activityServiceProvider = activityServiceProvider;
    assert objectMapperProvider != null;
    this.objectMapperProvider = objectMapperProvider;
  }

  public static MembersInjector<ActivityRepositoryBuilder> create(
      Provider<ActivityService> activityServiceProvider,
      Provider<ObjectMapper> objectMapperProvider) {
    return new ActivityRepositoryBuilder_MembersInjector(
        activityServiceProvider, objectMapperProvider);
  }

  @Override
  public final void injectMembers(ActivityRepositoryBuilder instance) {
    // A null target throws before any provider is consulted.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // get is called on every injection, so repeated injections may or may not receive the same
    // objects, depending on how the providers are scoped.
    instance.activityService = activityServiceProvider.get();
    instance.objectMapper = objectMapperProvider.get();
  }

  /**
   * Writes only activityService and performs no null check, so a null instance throws on the field
   * assignment.
   */
  public static void injectActivityService(
      ActivityRepositoryBuilder instance, Provider<ActivityService> activityServiceProvider) {
    instance.activityService = activityServiceProvider.get();
  }

  public static void injectObjectMapper(
      ActivityRepositoryBuilder instance, Provider<ObjectMapper> objectMapperProvider) {
    instance.objectMapper = objectMapperProvider.get();
  }
}
