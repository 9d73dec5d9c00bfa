package com.ixrinix.api.repository;

import com.ixrinix.api.ContentType;
import com.ixrinix.api.model.IxrinixResponse;
import com.ixrinix.api.model.creation.Creation;
import com.ixrinix.api.model.creation.ToybooDetails;
import com.ixrinix.api.model.image_manipulation.ImageManipulation;
import com.ixrinix.api.model.upload.UploadState;
import com.ixrinix.api.response.ResponseCallback;
import com.ixrinix.api.response.UploadResponseCallback;

import java.io.File;
import java.util.List;

/**
 * Repository for creations.
 */
public interface CreationRepository {
    /**
     * Retrieves creation by id.
     * @param id id of requested creation
     * @param callback callback where response will be placed on success, or error
     */
    void getById(String id, ResponseCallback<IxrinixResponse<Creation>> callback);

    /**
     * Retrieves creations related to partner application.
     * @param page number of page
     * @param partnerApplicationId id of partner application
     * @param callback callback where response will be placed on success, or error
     */
    void getByPartnerApplication(Integer page, String partnerApplicationId, ResponseCallback<IxrinixResponse<List<Creation>>> callback);

    /**
     * Retrieves creations related to user.
     * @param page number of page
     * @param userId id of user
     * @param isPublic filter out private creations
     * @param callback callback where response will be placed on success, or error
     */
    void getByUser(Integer page, String userId, Boolean isPublic, ResponseCallback<IxrinixResponse<List<Creation>>> callback);

    /**
     * Retrieves creation from gallery.
     * @param page number of page
     * @param galleryId id of gallery
     * @param isPublic filter out private creations
     * @param callback callback where response will be placed on success, or error
     */
    void getFromGallery(Integer page, String galleryId, Boolean isPublic, ResponseCallback<IxrinixResponse<List<Creation>>> callback);

    /**
     * Retrieves user recommended creations.
     * @param page number of page
     * @param userId id of user
     * @param isPublic filter out private creations
     * @param callback callback where response will be placed on success, or error
     */
    void getRecommendedByUser(Integer page, String userId, Boolean isPublic, ResponseCallback<IxrinixResponse<List<Creation>>> callback);

    /**
     * Retrieves recently created creations.
     * @param page number of page
     * @param isPublic filter out private creations
     * @param callback callback where response will be placed on success, or error
     */
    void getRecent(Integer page, Boolean isPublic, ResponseCallback<IxrinixResponse<List<Creation>>> callback);

    /**
     * Retrieves creation recommended by creation.
     * @param page number of page
     * @param creationId id of creation
     * @param isPublic filter out private creations
     * @param callback callback where response will be placed on success, or error
     */
    void getRecommendedByCreation(Integer page, String creationId, Boolean isPublic, ResponseCallback<IxrinixResponse<List<Creation>>> callback);

    /**
     * Retrieves creation by name.
     * @param page number of page
     * @param name name of creation
     * @param isPublic filter out private creations
     * @param callback callback where response will be placed on success, or error
     */
    void getByName(Integer page, String name, Boolean isPublic, ResponseCallback<IxrinixResponse<List<Creation>>> callback);

    /**
     * Retrieves Toyboo details for creation.
     * @param id id of related creation
     * @param callback callback where response will be placed on success, or error
     */
    void getToybooDetails(String id, ResponseCallback<IxrinixResponse<ToybooDetails>> callback);

    /**
     * Creates new creation in Ixrinix. <p/>
     * Creation doesn't contain data, only metadata.
     * @param creation empty creation
     * @param callback callback where response will be placed on success, or error
     */
    void create(Creation creation, ResponseCallback<IxrinixResponse<Creation>> callback);

    /**
     * Uploads creation. <p/>
     * Data and metadata are uploaded asynchronously.
     * @param creation metadata of creation
     * @param content data of creation
     * @param contentType type of data
     * @param tags tags to set for creation
     * @param callback callback for response or exception information
     */
    void uploadCreation(Creation creation, File content, ContentType contentType, List<String> tags,
                        UploadResponseCallback<Creation> callback);

    /**
     * Resumes uploading of creation.
     * Uploading could have been interrupted.
     * @param creation metadata of creation
     * @param content data of  creation
     * @param contentType type of data
     * @param tags tags to set for creation
     * @param uploadState current state of upload
     * @param callback callback for response or exception information
     */
    void resumeUploadCreation(Creation creation, File content, ContentType contentType, List<String> tags,
                              UploadState uploadState, UploadResponseCallback<Creation> callback);

    /**
     * Updates creation.
     * @param id id of creation
     * @param creation metadata of creation with changes
     * @param callback callback for error information
     */
    void update(String id, Creation creation, ResponseCallback<Void> callback);

    /**
     * Updates image of creation.
     * @param id id of creation
     * @param imageManipulation parameters to update image
     * @param callback callback for error information
     */
    void updateImage(String id, ImageManipulation imageManipulation, ResponseCallback<Void> callback);

    /**
     * Removes creation.
     * @param id id of creation
     * @param callback callback for error information
     */
    void remove(String id, ResponseCallback<Void> callback);
}
