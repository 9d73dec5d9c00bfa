package com.ixrinix.api.repository;

import com.ixrinix.api.model.IxrinixResponse;
import com.ixrinix.api.model.user.UserFollowing;
import com.ixrinix.api.response.ResponseCallback;

/**
 * follow hands back the resulting UserFollowing, while unfollow only signals completion through a
 * Void callback.
 */
public interface UserFollowingRepository {

    /**
     * Follow user
     *
     * @param userId   user id
     * @param callback response callback
     */
    void follow(String userId, ResponseCallback<IxrinixResponse<UserFollowing>> callback);

    /**
     * Unfollow user
     *
     * @param userId   user id
     * @param callback response callback
     */
    void unfollow(String userId, ResponseCallback<Void> callback);
}
