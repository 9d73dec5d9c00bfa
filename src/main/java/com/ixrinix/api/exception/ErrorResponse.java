/*
 * Holds parsed error objects and renders them compactly: with a standard list, one error with
 * status 404 and title Not Found prints as ErrorResponse[404 Not Found].
 */
package com.ixrinix.api.exception;

import java.util.List;

/**
 * The JSON:API error document a server answers a failed request with.
 */
public class ErrorResponse {
  private List<ErrorObject> errors;

  @Override
  public String toString() {
    return "ErrorResponse" + errors;
  }

  static class ErrorObject {
    private String status;
    private String title;

    @Override
    public String toString() {
      return status + " " + title;
    }
  }
}
