/*
 * Adds progress reporting through UploadState changes to the three usual outcomes.
 */
package com.ixrinix.api.response;

import com.ixrinix.api.model.upload.UploadState;

public interface UploadResponseCallback<T> extends ResponseCallback<T> {

  void onStateChanged(UploadState uploadState);
}
