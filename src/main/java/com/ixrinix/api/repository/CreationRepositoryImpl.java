/*
 * Issues creation requests for the user whose token it was built with: each working method sets
 * the Authorization header from that token, enqueues the service's call, and routes the reply
 * through a JsonApiResponseMapper made from the shared ObjectMapper and a callback. The upload
 * path adds an adapter that unwraps the response envelope before reaching its
 * UploadResponseCallback. All state is final and set once by the package-private constructor.
 */
package com.ixrinix.api.repository;

import com.ixrinix.api.ContentType;
import com.ixrinix.api.exception.ErrorResponse;
import com.ixrinix.api.model.IxrinixResponse;
import com.ixrinix.api.model.auth.UserAccessToken;
import com.ixrinix.api.model.creation.Creation;
import com.ixrinix.api.model.creation.ToybooDetails;
import com.ixrinix.api.model.image_manipulation.ImageManipulation;
import com.ixrinix.api.model.upload.UploadState;
import com.ixrinix.api.response.JsonApiResponseMapper;
import com.ixrinix.api.response.ResponseCallback;
import com.ixrinix.api.response.UploadResponseCallback;
import com.ixrinix.api.service.CreationService;
import com.ixrinix.api.service.UploadService;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.File;
import java.util.Collections;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * Creates a creation for the signed-in user and uploads its file, in one request that sends the
 * file's bytes under its media type. The other calls are not offered by this client.
 */
class CreationRepositoryImpl implements CreationRepository {
  /**
   * Shared by every request this instance sends; getAuthorizationHeader turns it into the Bearer
   * value each service call receives first.
   */
  private final UserAccessToken userAccessToken;
  private final CreationService creationService;
  private final UploadService uploadService;
  private final ObjectMapper objectMapper;

  /**
   * Only CreationRepositoryBuilder in this package calls this, passing its stored token and
   * injected services.
   */
  CreationRepositoryImpl(UserAccessToken userAccessToken, CreationService creationService,
      UploadService uploadService, ObjectMapper objectMapper) {
    this.userAccessToken = userAccessToken;
    this.creationService = creationService;
    this.uploadService = uploadService;
    this.objectMapper = objectMapper;
  }

  @Override
  public void getById(String id, ResponseCallback<IxrinixResponse<Creation>> callback) {
    throw new UnsupportedOperationException();
  }

  @Override
  public void getByPartnerApplication(
      Integer page, String partnerApplicationId,
      ResponseCallback<IxrinixResponse<List<Creation>>> callback) {
    throw new UnsupportedOperationException();
  }

  @Override
  public void getByUser(
      Integer page, String userId, Boolean isPublic,
      ResponseCallback<IxrinixResponse<List<Creation>>> callback) {
    throw new UnsupportedOperationException();
  }

  @Override
  public void getFromGallery(
      Integer page, String galleryId, Boolean isPublic,
      ResponseCallback<IxrinixResponse<List<Creation>>> callback) {
    throw new UnsupportedOperationException();
  }

  @Override
  public void getRecommendedByUser(
      Integer page, String userId, Boolean isPublic,
      ResponseCallback<IxrinixResponse<List<Creation>>> callback) {
    throw new UnsupportedOperationException();
  }

  @Override
  public void getRecent(
      Integer page, Boolean isPublic, ResponseCallback<IxrinixResponse<List<Creation>>> callback) {
    throw new UnsupportedOperationException();
  }

  @Override
  public void getRecommendedByCreation(
      Integer page, String creationId, Boolean isPublic,
      ResponseCallback<IxrinixResponse<List<Creation>>> callback) {
    throw new UnsupportedOperationException();
  }

  @Override
  public void getByName(
      Integer page, String name, Boolean isPublic,
      ResponseCallback<IxrinixResponse<List<Creation>>> callback) {
    throw new UnsupportedOperationException();
  }

  @Override
  public void getToybooDetails(
      String id, ResponseCallback<IxrinixResponse<ToybooDetails>> callback) {
    throw new UnsupportedOperationException();
  }

  @Override
  public void create(Creation creation, ResponseCallback<IxrinixResponse<Creation>> callback) {
    // Wraps the creation as the document {data=creation}; Collections.singletonMap makes that map
    // immutable, and the mapper reports the reply through the caller's callback.
    creationService.create(userAccessToken.getAuthorizationHeader(),
        Collections.singletonMap("data", creation))
        .enqueue(new JsonApiResponseMapper<>(objectMapper, callback));
  }

  @Override
  public void uploadCreation(
      Creation creation, File content, ContentType contentType, List<String> tags,
      UploadResponseCallback<Creation> callback) {
    // The media type string comes from contentType.getMimeType(); MediaType.get throws
    // IllegalArgumentException for a malformed one, so that failure reaches the caller directly
    // rather than the callback. OkHttp reads the file only when the body is written, so a missing
    // or unreadable file shows up only once the request is sent.
    RequestBody body = RequestBody.create(MediaType.get(contentType.getMimeType()), content);
    // The upload is addressed by creation.getId(); a Creation straight from Creation.Builder has a
    // null id here, because the Builder never sets one. The tags list goes through unchanged.
    uploadService.upload(userAccessToken.getAuthorizationHeader(), creation.getId(), tags, body)
        .enqueue(new JsonApiResponseMapper<>(objectMapper,
            new ResponseCallback<IxrinixResponse<Creation>>() {
              @Override
              public void onError(String message) {
                // Both error paths are forwarded unchanged, so the caller sees the same message or
                // ErrorResponse the mapper produced.
                callback.onError(message);
              }

              @Override
              public void onServerError(ErrorResponse errorResponse) {
                callback.onServerError(errorResponse);
              }

              @Override
              public void onSuccess(IxrinixResponse<Creation> response) {
                // Success unwraps the envelope, handing the caller only the data member, that is,
                // the Creation itself.
                callback.onSuccess(response.getData());
              }
            }));
  }

  @Override
  public void resumeUploadCreation(
      Creation creation, File content, ContentType contentType, List<String> tags,
      UploadState uploadState, UploadResponseCallback<Creation> callback) {
    throw new UnsupportedOperationException();
  }

  @Override
  public void update(String id, Creation creation, ResponseCallback<Void> callback) {
    throw new UnsupportedOperationException();
  }

  @Override
  public void updateImage(
      String id, ImageManipulation imageManipulation, ResponseCallback<Void> callback) {
    throw new UnsupportedOperationException();
  }

  @Override
  public void remove(String id, ResponseCallback<Void> callback) {
    throw new UnsupportedOperationException();
  }
}
