/*
 * Construction runs injection of ActivityService and ObjectMapper first; each later build wraps
 * those same two objects in a fresh ActivityRepositoryImpl.
 */
package com.ixrinix.api.repository;

import com.ixrinix.api.IxrinixApi;
import com.ixrinix.api.service.ActivityService;
import com.fasterxml.jackson.databind.ObjectMapper;

public class ActivityRepositoryBuilder {
  ActivityService activityService;
  ObjectMapper objectMapper;

  public ActivityRepositoryBuilder() {
    IxrinixApi.getComponent().inject(this);
  }

  public ActivityRepository build() {
    return new ActivityRepositoryImpl(objectMapper, activityService);
  }
}
