/*
 * Declares callback-based comment operations on three kinds of target: galleries, users and
 * creations. For each target there is a paged fetch that yields a list of comments and a create
 * that yields the stored comment. Approval and decline are addressed by comment id alone.
 */
package com.ixrinix.api.repository;

import com.ixrinix.api.model.IxrinixResponse;
import com.ixrinix.api.model.comment.Comment;
import com.ixrinix.api.response.ResponseCallback;

import java.util.List;

public interface CommentRepository {
  void getForGallery(Integer page, String galleryId,
      ResponseCallback<IxrinixResponse<List<Comment>>> callback);

  void getForUser(Integer page, String userId,
      ResponseCallback<IxrinixResponse<List<Comment>>> callback);

  void getForCreation(Integer page, String creationId,
      ResponseCallback<IxrinixResponse<List<Comment>>> callback);

  void createForGallery(Comment comment, String galleryId,
      ResponseCallback<IxrinixResponse<Comment>> callback);

  void createForUser(Comment comment, String userId,
      ResponseCallback<IxrinixResponse<Comment>> callback);

  void createForCreation(Comment comment, String creationId,
      ResponseCallback<IxrinixResponse<Comment>> callback);

  /**
   * Approve and decline report through a ResponseCallback of Void, so the caller learns only
   * whether the call succeeded, not any comment data.
   */
  void approve(String commentId, ResponseCallback<Void> callback);

  void decline(String commentId, ResponseCallback<Void> callback);
}
