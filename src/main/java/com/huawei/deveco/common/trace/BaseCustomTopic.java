package com.huawei.deveco.common.trace;

public interface BaseCustomTopic {
  /**
   * Handles a published trace event.
   *
   * @param traceData trace data
   */
  void trace(TraceDataBean traceData);
}
