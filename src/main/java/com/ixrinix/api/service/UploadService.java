/*
 * Retrofit PUT that uploads raw bytes. Each tag becomes its own tags query parameter, so two tags
 * a and b give tags=a&tags=b, and a null list adds none. The RequestBody is sent with its own
 * content type.
 */
package com.ixrinix.api.service;

import com.ixrinix.api.model.IxrinixResponse;
import com.ixrinix.api.model.creation.Creation;

import java.util.List;

import okhttp3.RequestBody;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface UploadService {

  /**
   * Sends the file's bytes as the content of an existing creation.
   */
  @PUT("creations/{id}/upload")
  Call<IxrinixResponse<Creation>> upload(@Header("Authorization") String authorization,
      @Path("id") String creationId, @Query("tags") List<String> tags, @Body RequestBody content);
}
