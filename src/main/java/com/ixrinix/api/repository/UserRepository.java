package com.ixrinix.api.repository;

import com.ixrinix.api.model.IxrinixResponse;
import com.ixrinix.api.model.PasswordChange;
import com.ixrinix.api.model.school.School;
import com.ixrinix.api.model.user.AccountDetails;
import com.ixrinix.api.model.user.MultipleCreators;
import com.ixrinix.api.model.user.NewUser;
import com.ixrinix.api.model.user.User;
import com.ixrinix.api.response.ResponseCallback;
import com.ixrinix.api.service.UserSortMode;

import java.util.List;

/**
 * Methods without a userId act on the logged-in user. Overloads that take one accept either a real
 * id or CURRENT_USER.
 */
public interface UserRepository {

    /**
     * String used a userId during user related calls when user is currently logged in
     */
    String CURRENT_USER = "me";

    /**
     * Create User.
     */
    void createUser(NewUser newUser, ResponseCallback<IxrinixResponse<User>> callback);

    /**
     *  Get logged user details.
     */
    void getUser(ResponseCallback<IxrinixResponse<User>> callback);

    /**
     * Get user details.
     */
    void getUser(String userId, ResponseCallback<IxrinixResponse<User>> callback);

    /**
     * Get logged user account details.
     */
    void getAccountDetails(ResponseCallback<IxrinixResponse<AccountDetails>> callback);

    /**
     * Get user account details.
     */
    void getAccountDetails(String userId, ResponseCallback<IxrinixResponse<AccountDetails>> callback);

    /**
     * Search manager connection.
     */
    void searchConnections(String query, Integer connectionsPage, UserSortMode sortMode, ResponseCallback<IxrinixResponse<List<User>>> callback);

    /**
     * Get logged user connections.
     */
    void getConnections(Integer connectionsPage, String userContext, UserSortMode sortMode, ResponseCallback<IxrinixResponse<List<User>>> callback);

    /**
     * Get user connections.
     */
    void getConnections(String userId, String userContext, Integer connectionsPage, UserSortMode sortMode, ResponseCallback<IxrinixResponse<List<User>>> callback);

    /**
     * Get logged user followed users.
     */
    void getFollowedUsers(Integer followedUsersPage, String userContext, UserSortMode sortMode, ResponseCallback<IxrinixResponse<List<User>>> callback);

    /**
     * Get user followed users.
     */
    void getFollowedUsers(String userId, String userContext, Integer followedUsersPage, UserSortMode sortMode, ResponseCallback<IxrinixResponse<List<User>>> callback);

    /**
     * Update logged user account details
     */
    void updateAccountDetails(String userId, final AccountDetails accountDetails, final ResponseCallback<Void> callback);

    /**
     * Change user password.
     */
    void changePassword(String userId, PasswordChange passwordChange, ResponseCallback<IxrinixResponse<User>> callback);

    /**
     * Get users available for switching.
     */
    void getUsersAvailableForSwitching(Integer page, ResponseCallback<IxrinixResponse<List<User>>> callback);

    /**
     * Create multiple creators
     */
    void createMultipleCreators(MultipleCreators multipleCreators, ResponseCallback<IxrinixResponse<MultipleCreators>> callback);

    /**
     *  Get logged user managers.
     */
    void getManagers(Integer managersPage, String userContext, UserSortMode sortMode, ResponseCallback<IxrinixResponse<List<User>>> callback);

    /**
     * Get user managers.
     */
    void getManagers(String userId, String userContext, Integer managersPage, UserSortMode sortMode, ResponseCallback<IxrinixResponse<List<User>>> callback);

    /**
     *  Get logged user creators.
     */
    void getCreators(Integer creatorsPage, String userContext, UserSortMode sortMode, ResponseCallback<IxrinixResponse<List<User>>> callback);

    /**
     *  Get user creators.
     */
    void getCreators(String userId, String userContext, Integer creatorsPage, UserSortMode sortMode, ResponseCallback<IxrinixResponse<List<User>>> callback);

    /**
     * Get creators from group.
     */
    void getCreatorsFromGroup(String groupId, Integer creatorsPage, ResponseCallback<IxrinixResponse<List<User>>> callback);

    /**
     * Link school to user account.
     */
    void linkSchoolWithAccount(final String userId, School school, ResponseCallback<Void> callback);
}
