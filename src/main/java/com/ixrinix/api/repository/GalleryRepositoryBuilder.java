/*
 * The constructor requests injection of GalleryService and ObjectMapper; package-private fields
 * let the members injector here set them.
 */
package com.ixrinix.api.repository;

import com.ixrinix.api.IxrinixApi;
import com.ixrinix.api.service.GalleryService;
import com.fasterxml.jackson.databind.ObjectMapper;

public class GalleryRepositoryBuilder {
  GalleryService service;
  ObjectMapper objectMapper;

  public GalleryRepositoryBuilder() {
    IxrinixApi.getComponent().inject(this);
  }
}
