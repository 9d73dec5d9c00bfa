/*
 * The constructor asks the component from IxrinixApi to fill the BubbleService and ObjectMapper
 * fields of this instance.
 */
package com.ixrinix.api.repository;

import com.ixrinix.api.IxrinixApi;
import com.ixrinix.api.service.BubbleService;
import com.fasterxml.jackson.databind.ObjectMapper;

public class BubbleRepositoryBuilder {
  BubbleService service;
  ObjectMapper objectMapper;

  public BubbleRepositoryBuilder() {
    IxrinixApi.getComponent().inject(this);
  }
}
