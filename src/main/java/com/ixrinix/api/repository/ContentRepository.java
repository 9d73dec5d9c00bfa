/*
 * Declares callback-based, paged queries that each yield a list of Content. The feeds are recent,
 * trending, followed and connected, which take only a page number. Two further queries take a user
 * id: content bubbled by that user and content by that user. A text search is also declared.
 */
package com.ixrinix.api.repository;

import com.ixrinix.api.model.IxrinixResponse;
import com.ixrinix.api.model.content.Content;
import com.ixrinix.api.response.ResponseCallback;

import java.util.List;

public interface ContentRepository {

  void getRecent(Integer page, ResponseCallback<IxrinixResponse<List<Content>>> callback);

  void getTrending(Integer page, ResponseCallback<IxrinixResponse<List<Content>>> callback);

  void getFollowed(Integer page, ResponseCallback<IxrinixResponse<List<Content>>> callback);

  void getConnected(Integer page, ResponseCallback<IxrinixResponse<List<Content>>> callback);

  void getBubbledByUser(Integer page, String userId,
      ResponseCallback<IxrinixResponse<List<Content>>> callback);

  void getByUser(Integer page, String userId,
      ResponseCallback<IxrinixResponse<List<Content>>> callback);

  /**
   * Unlike every other method here, search takes the query before the page number. Callers must
   * keep this argument order.
   */
  void search(String query, Integer page,
      ResponseCallback<IxrinixResponse<List<Content>>> callback);
}
