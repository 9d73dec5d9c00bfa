/*
 * Implements ActivityRepository by passing the page number to ActivityService unchanged. The call
 * is enqueued with a JsonApiResponseMapper, which parses the reply into a list of activities and
 * hands the result to the callback.
 */
package com.ixrinix.api.repository;

import com.ixrinix.api.model.IxrinixResponse;
import com.ixrinix.api.model.activity.Activity;
import com.ixrinix.api.response.JsonApiResponseMapper;
import com.ixrinix.api.response.ResponseCallback;
import com.ixrinix.api.service.ActivityService;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.util.List;

public class ActivityRepositoryImpl implements ActivityRepository {
  private final ObjectMapper objectMapper;
  private final ActivityService activityService;

  ActivityRepositoryImpl(ObjectMapper objectMapper,
      ActivityService activityService) {
    this.objectMapper = objectMapper;
    this.activityService = activityService;
  }

  @Override
  public void getActivities(Integer page,
      ResponseCallback<IxrinixResponse<List<Activity>>> callback) {
    // The call is enqueued rather than executed here, so getActivities returns before any result
    // exists and the outcome reaches the caller only through the mapper.
    activityService.getActivities(page).enqueue(
        new JsonApiResponseMapper<List<Activity>>(objectMapper, callback));
  }
}
