/*
 * Holds a ReportService and an ObjectMapper, both injected by the IxrinixApi component from inside
 * the constructor.
 */
package com.ixrinix.api.repository;

import com.ixrinix.api.IxrinixApi;
import com.ixrinix.api.service.ReportService;
import com.fasterxml.jackson.databind.ObjectMapper;

public class ReportRepositoryBuilder {
  ReportService service;
  ObjectMapper mapper;

  public ReportRepositoryBuilder() {
    IxrinixApi.getComponent().inject(this);
  }
}
