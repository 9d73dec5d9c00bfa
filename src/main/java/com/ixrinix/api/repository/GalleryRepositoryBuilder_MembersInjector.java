/*
 * Fills a GalleryRepositoryBuilder's service and objectMapper fields from two stored providers;
 * create and the constructor are interchangeable ways to obtain this injector.
 */
package com.ixrinix.api.repository;

import com.ixrinix.api.service.GalleryService;
import com.fasterxml.jackson.databind.ObjectMapper;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class GalleryRepositoryBuilder_MembersInjector
    implements MembersInjector<GalleryRepositoryBuilder> {
  private final Provider<GalleryService> serviceProvider;

  private final Provider<ObjectMapper> objectMapperProvider;

  public GalleryRepositoryBuilder_MembersInjector(
      Provider<GalleryService> serviceProvider,
      Provider<ObjectMapper> objectMapperProvider) {
    this.serviceProvider = serviceProvider;
    this.objectMapperProvider = objectMapperProvider;
  }

  public static MembersInjector<GalleryRepositoryBuilder> create(
      Provider<GalleryService> serviceProvider,
      Provider<ObjectMapper> objectMapperProvider) {
    return new GalleryRepositoryBuilder_MembersInjector(serviceProvider, objectMapperProvider);
  }

  @Override
  public final void injectMembers(GalleryRepositoryBuilder instance) {
    // Rejects a null builder up front, so no provider runs for it.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Each call asks both providers anew, in field order, and overwrites whatever the fields held,
    // so injecting one builder twice replaces its earlier values.
    instance.service = serviceProvider.get();
    instance.objectMapper = objectMapperProvider.get();
  }
}
