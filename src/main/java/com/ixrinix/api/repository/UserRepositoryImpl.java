/*
 * Serves user look-ups by calling UserService.getUser with the token's Authorization header and
 * handing the reply to a JsonApiResponseMapper, which calls back asynchronously. The one-argument
 * getUser fetches the current user by delegating with CURRENT_USER. Every other operation throws
 * UnsupportedOperationException at once on the caller's thread, so its callback is never called.
 */
package com.ixrinix.api.repository;

import com.ixrinix.api.model.IxrinixResponse;
import com.ixrinix.api.model.PasswordChange;
import com.ixrinix.api.model.auth.UserAccessToken;
import com.ixrinix.api.model.school.School;
import com.ixrinix.api.model.user.AccountDetails;
import com.ixrinix.api.model.user.MultipleCreators;
import com.ixrinix.api.model.user.NewUser;
import com.ixrinix.api.model.user.User;
import com.ixrinix.api.response.JsonApiResponseMapper;
import com.ixrinix.api.response.ResponseCallback;
import com.ixrinix.api.service.UserService;
import com.ixrinix.api.service.UserSortMode;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.util.List;

/**
 * Reads users for the signed-in user. Only the user look-up is served; the other calls are not
 * offered by this client.
 */
class UserRepositoryImpl implements UserRepository {
  /**
   * Supplies the Authorization header on every request; getAuthorizationHeader is called at
   * request time, so whatever the token returns then is what gets sent.
   */
  private final UserAccessToken userAccessToken;
  /**
   * Declares the users/{id} GET; only getUser uses it.
   */
  private final UserService userService;
  /**
   * Passed to each JsonApiResponseMapper, which uses it to read error bodies into ErrorResponse.
   */
  private final ObjectMapper objectMapper;

  UserRepositoryImpl(UserAccessToken userAccessToken, UserService userService,
      ObjectMapper objectMapper) {
    this.userAccessToken = userAccessToken;
    this.userService = userService;
    this.objectMapper = objectMapper;
  }

  @Override
  public void createUser(NewUser newUser, ResponseCallback<IxrinixResponse<User>> callback) {
    // Throws before touching newUser or callback, so callers must catch the exception rather than
    // wait for onError.
    throw new UnsupportedOperationException();
  }

  @Override
  public void getUser(ResponseCallback<IxrinixResponse<User>> callback) {
    // CURRENT_USER comes from UserRepository; this request differs from the two-argument call only
    // in the path id.
    getUser(CURRENT_USER, callback);
  }

  @Override
  public void getUser(String userId, ResponseCallback<IxrinixResponse<User>> callback) {
    // enqueue returns at once, and the mapper later calls exactly one of onSuccess, onServerError
    // or onError; the header value is computed when this line runs.
    userService.getUser(userAccessToken.getAuthorizationHeader(), userId)
        .enqueue(new JsonApiResponseMapper<>(objectMapper, callback));
  }

  @Override
  public void getAccountDetails(ResponseCallback<IxrinixResponse<AccountDetails>> callback) {
    // Both account-detail overloads throw in the same way, with or without a user id.
    throw new UnsupportedOperationException();
  }

  @Override
  public void getAccountDetails(
      String userId, ResponseCallback<IxrinixResponse<AccountDetails>> callback) {
    throw new UnsupportedOperationException();
  }

  @Override
  public void searchConnections(
      String query, Integer connectionsPage, UserSortMode sortMode,
      ResponseCallback<IxrinixResponse<List<User>>> callback) {
    // Like the other list queries below, this ignores its page, sort and context arguments and
    // throws; null arguments make no difference.
    throw new UnsupportedOperationException();
  }

  @Override
  public void getConnections(
      Integer connectionsPage, String userContext, UserSortMode sortMode,
      ResponseCallback<IxrinixResponse<List<User>>> callback) {
    throw new UnsupportedOperationException();
  }

  @Override
  public void getConnections(
      String userId, String userContext, Integer connectionsPage, UserSortMode sortMode,
      ResponseCallback<IxrinixResponse<List<User>>> callback) {
    throw new UnsupportedOperationException();
  }

  @Override
  public void getFollowedUsers(
      Integer followedUsersPage, String userContext, UserSortMode sortMode,
      ResponseCallback<IxrinixResponse<List<User>>> callback) {
    throw new UnsupportedOperationException();
  }

  @Override
  public void getFollowedUsers(
      String userId, String userContext, Integer followedUsersPage, UserSortMode sortMode,
      ResponseCallback<IxrinixResponse<List<User>>> callback) {
    throw new UnsupportedOperationException();
  }

  @Override
  public void updateAccountDetails(
      String userId, final AccountDetails accountDetails, final ResponseCallback<Void> callback) {
    // Throws whatever the input, so accountDetails is never sent and the Void callback never
    // fires.
    throw new UnsupportedOperationException();
  }

  @Override
  public void changePassword(
      String userId, PasswordChange passwordChange,
      ResponseCallback<IxrinixResponse<User>> callback) {
    // Throws; the password change goes to no service.
    throw new UnsupportedOperationException();
  }

  @Override
  public void getUsersAvailableForSwitching(
      Integer page, ResponseCallback<IxrinixResponse<List<User>>> callback) {
    throw new UnsupportedOperationException();
  }

  @Override
  public void createMultipleCreators(
      MultipleCreators multipleCreators,
      ResponseCallback<IxrinixResponse<MultipleCreators>> callback) {
    // Throws for any MultipleCreators value, null included.
    throw new UnsupportedOperationException();
  }

  @Override
  public void getManagers(
      Integer managersPage, String userContext, UserSortMode sortMode,
      ResponseCallback<IxrinixResponse<List<User>>> callback) {
    throw new UnsupportedOperationException();
  }

  @Override
  public void getManagers(
      String userId, String userContext, Integer managersPage, UserSortMode sortMode,
      ResponseCallback<IxrinixResponse<List<User>>> callback) {
    throw new UnsupportedOperationException();
  }

  @Override
  public void getCreators(
      Integer creatorsPage, String userContext, UserSortMode sortMode,
      ResponseCallback<IxrinixResponse<List<User>>> callback) {
    throw new UnsupportedOperationException();
  }

  @Override
  public void getCreators(
      String userId, String userContext, Integer creatorsPage, UserSortMode sortMode,
      ResponseCallback<IxrinixResponse<List<User>>> callback) {
    throw new UnsupportedOperationException();
  }

  @Override
  public void getCreatorsFromGroup(
      String groupId, Integer creatorsPage,
      ResponseCallback<IxrinixResponse<List<User>>> callback) {
    // Throws whatever the group id, including ids that do not exist.
    throw new UnsupportedOperationException();
  }

  @Override
  public void linkSchoolWithAccount(
      final String userId, School school, ResponseCallback<Void> callback) {
    // Throws without reading the school or the user id.
    throw new UnsupportedOperationException();
  }
}
