/*
 * Fills the four dependency fields of a CreationRepositoryBuilder from Dagger providers. The
 * constructor only stores the providers. Each call to injectMembers asks every provider for a
 * value and writes it straight into the builder's fields, so those fields must be reachable from
 * this package. The static inject methods each set a single field, and create builds the same
 * injector as the constructor.
 */
package com.ixrinix.api.repository;

import com.ixrinix.api.service.CreationService;
import com.ixrinix.api.service.GalleryService;
import com.ixrinix.api.service.UploadService;
import com.fasterxml.jackson.databind.ObjectMapper;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class CreationRepositoryBuilder_MembersInjector implements MembersInjector<CreationRepositoryBuilder> {
  /**
   * The providers are kept rather than their values, so each injection calls get() again; whether
   * that returns a new or a shared instance depends on the provider.
   */
  private final Provider<CreationService> creationServiceProvider;
  private final Provider<ObjectMapper> objectMapperProvider;
  private final Provider<UploadService> uploadServiceProvider;
  private final Provider<GalleryService> galleryServiceProvider;

  public CreationRepositoryBuilder_MembersInjector(
      Provider<CreationService> creationServiceProvider,
      Provider<ObjectMapper> objectMapperProvider,
      Provider<UploadService> uploadServiceProvider,
      Provider<GalleryService> galleryServiceProvider) {
    // These checks run only when JVM assertions are enabled; otherwise a null provider is stored
    // and fails later, inside injectMembers.
    assert creationServiceProvider != null;
    this.creationServiceProvider = creationServiceProvider;
    assert objectMapperProvider != null;
    this.objectMapperProvider = objectMapperProvider;
    assert uploadServiceProvider != null;
    this.uploadServiceProvider = uploadServiceProvider;
    assert galleryServiceProvider != null;
    this.galleryServiceProvider = galleryServiceProvider;
  }

  @Override
  public final void injectMembers(CreationRepositoryBuilder instance) {
    // A null target is rejected before any provider is asked for a value.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.creationService = creationServiceProvider.get();
    instance.objectMapper = objectMapperProvider.get();
    instance.uploadService = uploadServiceProvider.get();
    instance.galleryService = galleryServiceProvider.get();
  }

  public static MembersInjector<CreationRepositoryBuilder> create(
      Provider<CreationService> creationServiceProvider,
      Provider<ObjectMapper> objectMapperProvider,
      Provider<UploadService> uploadServiceProvider,
      Provider<GalleryService> galleryServiceProvider) {
    return new CreationRepositoryBuilder_MembersInjector(
        creationServiceProvider, objectMapperProvider, uploadServiceProvider, galleryServiceProvider);
  }

  /**
   * Unlike injectMembers, these single-field setters do not check the instance for null.
   */
  public static void injectCreationService(
      CreationRepositoryBuilder instance, Provider<CreationService> creationServiceProvider) {
    instance.creationService = creationServiceProvider.get();
  }

  public static void injectObjectMapper(
      CreationRepositoryBuilder instance, Provider<ObjectMapper> objectMapperProvider) {
    instance.objectMapper = objectMapperProvider.get();
  }

  public static void injectUploadService(
      CreationRepositoryBuilder instance, Provider<UploadService> uploadServiceProvider) {
    instance.uploadService = uploadServiceProvider.get();
  }

  public static void injectGalleryService(
      CreationRepositoryBuilder instance, Provider<GalleryService> galleryServiceProvider) {
    instance.galleryService = galleryServiceProvider.get();
  }
}
