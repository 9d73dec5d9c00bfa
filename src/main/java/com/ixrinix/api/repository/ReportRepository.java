package com.ixrinix.api.repository;

import com.ixrinix.api.model.Report;
import com.ixrinix.api.response.ResponseCallback;

/**
 * Each method reports one kind of target by its id with a Report body. The Void callback means a
 * success carries no payload back.
 */
public interface ReportRepository {

    /**
     * Report Comment
     *
     * @param commentId id of the comment
     * @param report report request
     * @param callback response callback
     */
    void reportComment(String commentId, Report report, ResponseCallback<Void> callback);

    /**
     * Report Creation
     *
     * @param creationId id of the creation
     * @param report report request
     * @param callback response callback
     */
    void reportCreation(String creationId, Report report, ResponseCallback<Void> callback);

    /**
     * Report Gallery
     *
     * @param galleryId id of the gallery
     * @param report report request
     * @param callback response callback
     */
    void reportGallery(String galleryId, Report report, ResponseCallback<Void> callback);

    /**
     * Report User
     *
     * @param userId id of the user
     * @param report report request
     * @param callback response callback
     */
    void reportUser(String userId, Report report, ResponseCallback<Void> callback);
}
