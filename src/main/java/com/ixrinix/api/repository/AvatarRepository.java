/*
 * Declares two callback-based avatar operations: fetching a list of suggested avatars, and
 * updating one user's avatar, which returns the updated Avatar.
 */
package com.ixrinix.api.repository;

import com.ixrinix.api.model.IxrinixResponse;
import com.ixrinix.api.model.user.avatar.Avatar;
import com.ixrinix.api.model.user.avatar.AvatarSuggestion;
import com.ixrinix.api.response.ResponseCallback;

import java.util.List;

public interface AvatarRepository {

  void getSuggestedAvatars(ResponseCallback<IxrinixResponse<List<AvatarSuggestion>>> callback);

  void updateAvatar(String ixrinixId, Avatar avatar,
      ResponseCallback<IxrinixResponse<Avatar>> callback);
}
