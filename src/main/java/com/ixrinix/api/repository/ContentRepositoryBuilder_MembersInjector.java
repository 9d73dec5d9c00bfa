/*
 * Dagger members injector that sets the contentService and objectMapper fields of a
 * ContentRepositoryBuilder from their providers. An instance comes from create or the constructor.
 * injectMembers fills both fields, and the static methods each fill one field from a provider
 * given by the caller.
 */
package com.ixrinix.api.repository;

import com.ixrinix.api.service.ContentService;
import com.fasterxml.jackson.databind.ObjectMapper;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ContentRepositoryBuilder_MembersInjector
    implements MembersInjector<ContentRepositoryBuilder> {
  private final Provider<ContentService> contentServiceProvider;

  private final Provider<ObjectMapper> objectMapperProvider;

  public ContentRepositoryBuilder_MembersInjector(
      Provider<ContentService> contentServiceProvider,
      Provider<ObjectMapper> objectMapperProvider) {
    // The asserts apply only when assertions are enabled. Otherwise null providers are kept and
    // fail at the first get during injection.
    assert contentServiceProvider != null;
    this.contentServiceProvider = contentServiceProvider;
    assert objectMapperProvider != null;
    this.objectMapperProvider = objectMapperProvider;
  }

  public static MembersInjector<ContentRepositoryBuilder> create(
      Provider<ContentService> contentServiceProvider,
      Provider<ObjectMapper> objectMapperProvider) {
    return new ContentRepositoryBuilder_MembersInjector(
        contentServiceProvider, objectMapperProvider);
  }

  @Override
  public final void injectMembers(ContentRepositoryBuilder instance) {
    // A null builder is refused before any provider is asked for a value.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // get runs on every injection, so repeated injections share objects only if the providers are
    // scoped that way.
    instance.contentService = contentServiceProvider.get();
    instance.objectMapper = objectMapperProvider.get();
  }

  /**
   * Sets only contentService, with no null guard, so a null instance throws on the assignment.
   */
  public static void injectContentService(
      ContentRepositoryBuilder instance, Provider<ContentService> contentServiceProvider) {
    instance.contentService = contentServiceProvider.get();
  }

  public static void injectObjectMapper(
      ContentRepositoryBuilder instance, Provider<ObjectMapper> objectMapperProvider) {
    instance.objectMapper = objectMapperProvider.get();
  }
}
