/*
 * Builds a CreationRepository tied to one user's token: the constructor saves the token, then has
 * the component inject services and mapper, and build forwards the token, creation and upload
 * services and mapper.
 */
package com.ixrinix.api.repository;

import com.ixrinix.api.IxrinixApi;
import com.ixrinix.api.model.auth.UserAccessToken;
import com.ixrinix.api.service.CreationService;
import com.ixrinix.api.service.GalleryService;
import com.ixrinix.api.service.UploadService;
import com.fasterxml.jackson.databind.ObjectMapper;

public class CreationRepositoryBuilder {
  CreationService creationService;
  ObjectMapper objectMapper;
  UploadService uploadService;
  GalleryService galleryService;
  private final UserAccessToken userAccessToken;

  public CreationRepositoryBuilder(UserAccessToken userAccessToken) {
    this.userAccessToken = userAccessToken;
    IxrinixApi.getComponent().inject(this);
  }

  /**
   * Each call yields a new repository sharing this builder's token and injected objects.
   */
  public CreationRepository build() {
    return new CreationRepositoryImpl(
        userAccessToken, creationService, uploadService, objectMapper);
  }
}
