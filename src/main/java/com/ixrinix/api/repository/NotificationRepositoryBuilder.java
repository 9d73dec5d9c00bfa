/*
 * Injection of NotificationService and ObjectMapper happens in the constructor, into
 * package-private fields the members injector can reach.
 */
package com.ixrinix.api.repository;

import com.ixrinix.api.IxrinixApi;
import com.ixrinix.api.service.NotificationService;
import com.fasterxml.jackson.databind.ObjectMapper;

public class NotificationRepositoryBuilder {
  NotificationService service;
  ObjectMapper objectMapper;

  public NotificationRepositoryBuilder() {
    IxrinixApi.getComponent().inject(this);
  }
}
