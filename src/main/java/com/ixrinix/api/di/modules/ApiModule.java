/*
 * Supplies what the component wires together: the configuration it was made with, one
 * ObjectMapper, one ServiceGenerator built from those two, and a Retrofit service interface per
 * API area, each made by the generator. Singleton-scoped provides give one instance per component;
 * the unscoped ones make a new service object each time one is requested. Every service shares the
 * one mapper and base URL, so changing the mapper's settings changes how all requests and
 * responses are mapped.
 */
package com.ixrinix.api.di.modules;

import com.ixrinix.api.Configuration;
import com.ixrinix.api.ServiceGenerator;
import com.ixrinix.api.service.AbilityService;
import com.ixrinix.api.service.ActivityService;
import com.ixrinix.api.service.BubbleService;
import com.ixrinix.api.service.CommentService;
import com.ixrinix.api.service.ContentService;
import com.ixrinix.api.service.CreationService;
import com.ixrinix.api.service.CustomStyleService;
import com.ixrinix.api.service.GalleryService;
import com.ixrinix.api.service.GroupService;
import com.ixrinix.api.service.LandingUrlsService;
import com.ixrinix.api.service.NotificationService;
import com.ixrinix.api.service.OAuthService;
import com.ixrinix.api.service.PartnerApplicationService;
import com.ixrinix.api.service.ReportService;
import com.ixrinix.api.service.SchoolService;
import com.ixrinix.api.service.UploadService;
import com.ixrinix.api.service.UserService;
import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.PropertyAccessor;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.PropertyNamingStrategies;

import dagger.Module;
import dagger.Provides;

import javax.inject.Singleton;

/**
 * What the component is built from: the configuration, one object mapper, one service generator,
 * and a Retrofit service of each kind. The models map their fields, in snake case.
 */
@Module
public class ApiModule {
  /**
   * Given once at construction and handed out unchanged by provideConfiguration.
   */
  private final Configuration configuration;

  public ApiModule(Configuration configuration) {
    this.configuration = configuration;
  }

  @Provides
  @Singleton
  Configuration provideConfiguration() {
    return configuration;
  }

  @Provides
  @Singleton
  ObjectMapper provideObjectMapper() {
    // The order matters. Turning off every accessor first and then allowing fields of any
    // visibility makes JSON map to fields only, never to getters or setters; the reverse order
    // would switch fields off again.
    return new ObjectMapper()
        .setVisibility(PropertyAccessor.ALL, JsonAutoDetect.Visibility.NONE)
        .setVisibility(PropertyAccessor.FIELD, JsonAutoDetect.Visibility.ANY)
        .setPropertyNamingStrategy(PropertyNamingStrategies.SNAKE_CASE)
        .setSerializationInclusion(JsonInclude.Include.NON_NULL)
        .configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
  }

  @Provides
  @Singleton
  ServiceGenerator provideServiceGenerator(Configuration configuration, ObjectMapper objectMapper) {
    // Takes the provided configuration and mapper, the same singletons the rest of the module
    // uses, not new ones.
    return new ServiceGenerator(configuration, objectMapper);
  }

  @Provides
  @Singleton
  OAuthService provideOAuthService(ServiceGenerator serviceGenerator) {
    // Scoped, so this proxy is created once per component; the same holds for each singleton
    // service below.
    return serviceGenerator.createService(OAuthService.class);
  }

  @Provides
  @Singleton
  CreationService provideCreationService(ServiceGenerator serviceGenerator) {
    return serviceGenerator.createService(CreationService.class);
  }

  @Provides
  @Singleton
  UploadService provideUploadService(ServiceGenerator serviceGenerator) {
    // UploadService is provided like the others but has no repository builder of its own in the
    // component.
    return serviceGenerator.createService(UploadService.class);
  }

  @Provides
  @Singleton
  GalleryService provideGalleryService(ServiceGenerator serviceGenerator) {
    return serviceGenerator.createService(GalleryService.class);
  }

  @Provides
  @Singleton
  UserService provideUserService(ServiceGenerator serviceGenerator) {
    return serviceGenerator.createService(UserService.class);
  }

  @Provides
  @Singleton
  LandingUrlsService provideLandingUrlsService(ServiceGenerator serviceGenerator) {
    return serviceGenerator.createService(LandingUrlsService.class);
  }

  @Provides
  @Singleton
  CustomStyleService provideCustomStyleService(ServiceGenerator serviceGenerator) {
    return serviceGenerator.createService(CustomStyleService.class);
  }

  @Provides
  @Singleton
  ActivityService provideActivityService(ServiceGenerator serviceGenerator) {
    return serviceGenerator.createService(ActivityService.class);
  }

  @Provides
  @Singleton
  CommentService provideCommentService(ServiceGenerator serviceGenerator) {
    return serviceGenerator.createService(CommentService.class);
  }

  @Provides
  @Singleton
  GroupService provideGroupService(ServiceGenerator serviceGenerator) {
    return serviceGenerator.createService(GroupService.class);
  }

  /**
   * Unscoped, unlike the services above: each request for it makes a fresh service object from the
   * same Retrofit, and the same holds for every provide below.
   */
  @Provides
  BubbleService provideBubbleService(ServiceGenerator serviceGenerator) {
    return serviceGenerator.createService(BubbleService.class);
  }

  @Provides
  ReportService provideReportService(ServiceGenerator serviceGenerator) {
    return serviceGenerator.createService(ReportService.class);
  }

  @Provides
  NotificationService provideNotificationService(ServiceGenerator serviceGenerator) {
    return serviceGenerator.createService(NotificationService.class);
  }

  /**
   * Returns a new proxy on every call, since nothing here caches it.
   */
  @Provides
  AbilityService provideAbilityService(ServiceGenerator serviceGenerator) {
    return serviceGenerator.createService(AbilityService.class);
  }

  @Provides
  PartnerApplicationService providePartnerApplicationService(ServiceGenerator serviceGenerator) {
    return serviceGenerator.createService(PartnerApplicationService.class);
  }

  @Provides
  ContentService provideContentService(ServiceGenerator serviceGenerator) {
    return serviceGenerator.createService(ContentService.class);
  }

  @Provides
  SchoolService provideSchoolService(ServiceGenerator serviceGenerator) {
    return serviceGenerator.createService(SchoolService.class);
  }
}
