/*
 * Retrofit GET for one page of activities; a null page leaves the page parameter out of the URL.
 */
package com.ixrinix.api.service;

import com.ixrinix.api.model.IxrinixResponse;
import com.ixrinix.api.model.activity.Activity;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface ActivityService {

  @GET("activities")
  Call<IxrinixResponse<List<Activity>>> getActivities(@Query("page") Integer page);
}
