/*
 * Holds a PartnerApplicationService and an ObjectMapper, which the constructor has the IxrinixApi
 * component inject; both are null until that call returns.
 */
package com.ixrinix.api.repository;

import com.ixrinix.api.IxrinixApi;
import com.ixrinix.api.service.PartnerApplicationService;
import com.fasterxml.jackson.databind.ObjectMapper;

public class PartnerApplicationRepositoryBuilder {
  PartnerApplicationService service;
  ObjectMapper objectMapper;

  public PartnerApplicationRepositoryBuilder() {
    IxrinixApi.getComponent().inject(this);
  }
}
