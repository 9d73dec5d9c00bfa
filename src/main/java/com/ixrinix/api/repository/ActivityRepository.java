/*
 * Declares a callback-based fetch of one page of activities, taking a boxed Integer page number.
 */
package com.ixrinix.api.repository;

import com.ixrinix.api.model.IxrinixResponse;
import com.ixrinix.api.model.activity.Activity;
import com.ixrinix.api.response.ResponseCallback;

import java.util.List;

public interface ActivityRepository {

  void getActivities(Integer page, ResponseCallback<IxrinixResponse<List<Activity>>> callback);
}
