/*
 * Declares an asynchronous lookup of an Ability for an object type, object id and operation, with
 * the result delivered through a callback.
 */
package com.ixrinix.api.repository;

import com.ixrinix.api.model.Ability;
import com.ixrinix.api.model.IxrinixResponse;
import com.ixrinix.api.model.ObjectType;
import com.ixrinix.api.model.Operation;
import com.ixrinix.api.response.ResponseCallback;

public interface AbilityRepository {

  void getSpecific(ObjectType objectType, String objectId, Operation operation,
      ResponseCallback<IxrinixResponse<Ability>> callback);
}
