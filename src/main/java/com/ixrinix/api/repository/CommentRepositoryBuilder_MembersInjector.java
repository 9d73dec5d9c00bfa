/*
 * Dagger members injector that fills the commentService and objectMapper fields of a
 * CommentRepositoryBuilder from two providers. create wraps the constructor, and injectMembers
 * sets both fields. The two static methods each set a single field from a provider the caller
 * passes in.
 */
package com.ixrinix.api.repository;

import com.ixrinix.api.service.CommentService;
import com.fasterxml.jackson.databind.ObjectMapper;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class CommentRepositoryBuilder_MembersInjector
    implements MembersInjector<CommentRepositoryBuilder> {
  private final Provider<CommentService> commentServiceProvider;

  private final Provider<ObjectMapper> objectMapperProvider;

  public CommentRepositoryBuilder_MembersInjector(
      Provider<CommentService> commentServiceProvider,
      Provider<ObjectMapper> objectMapperProvider) {
    // These asserts do nothing unless assertions are enabled. A null provider then slips through
    // and only fails when get is called during injection.
    assert commentServiceProvider != null;
    this.commentServiceProvider = commentServiceProvider;
    assert objectMapperProvider != null;
    this.objectMapperProvider = objectMapperProvider;
  }

  public static MembersInjector<CommentRepositoryBuilder> create(
      Provider<CommentService> commentServiceProvider,
      Provider<ObjectMapper> objectMapperProvider) {
    return new CommentRepositoryBuilder_MembersInjector(
        commentServiceProvider, objectMapperProvider);
  }

  @Override
  public final void injectMembers(CommentRepositoryBuilder instance) {
    // A null target throws immediately, before either provider is touched.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Each injection calls get afresh, so object sharing depends on how the providers are scoped.
    instance.commentService = commentServiceProvider.get();
    instance.objectMapper = objectMapperProvider.get();
  }

  /**
   * Writes only commentService, with no null check, so a null instance fails on the field write.
   */
  public static void injectCommentService(
      CommentRepositoryBuilder instance, Provider<CommentService> commentServiceProvider) {
    instance.commentService = commentServiceProvider.get();
  }

  public static void injectObjectMapper(
      CommentRepositoryBuilder instance, Provider<ObjectMapper> objectMapperProvider) {
    instance.objectMapper = objectMapperProvider.get();
  }
}
