/*
 * Implements AbilityRepository on top of AbilityService. It first checks the object type and
 * operation pair, then builds a colon-joined key for the service call. The call is enqueued with a
 * JsonApiResponseMapper, which uses the shared ObjectMapper to turn the reply into an Ability
 * response for the callback.
 */
package com.ixrinix.api.repository;

import com.ixrinix.api.AbilityOperationVerifier;
import com.ixrinix.api.model.Ability;
import com.ixrinix.api.model.IxrinixResponse;
import com.ixrinix.api.model.ObjectType;
import com.ixrinix.api.model.Operation;
import com.ixrinix.api.response.JsonApiResponseMapper;
import com.ixrinix.api.response.ResponseCallback;
import com.ixrinix.api.service.AbilityService;
import com.fasterxml.jackson.databind.ObjectMapper;

public class AbilityRepositoryImpl implements AbilityRepository {
  private final ObjectMapper objectMapper;
  private final AbilityService abilityService;

  AbilityRepositoryImpl(ObjectMapper objectMapper,
      AbilityService abilityService) {
    this.objectMapper = objectMapper;
    this.abilityService = abilityService;
  }

  @Override
  public void getSpecific(ObjectType objectType, String objectId, Operation operation,
      ResponseCallback<IxrinixResponse<Ability>> callback) {
    // The check runs before the key is built or any call is made, so if verify throws, nothing is
    // sent to the service.
    AbilityOperationVerifier.verify(objectType, operation);
    abilityService
        .getSpecific(concatenate(objectType, objectId, operation))
        .enqueue(new JsonApiResponseMapper<Ability>(objectMapper, callback));
  }

  /**
   * Produces type:id:operation, for example type name "user", id "42" and operation "read" give
   * "user:42:read". A null objectId is written as the text "null".
   */
  private String concatenate(ObjectType objectType, String objectId, Operation operation) {
    return objectType.getTypeName()
        + ":" + objectId
        + ":" + operation.getOperationName();
  }
}
