/*
 * Declares a message-bus topic whose listeners receive each published TraceDataBean through trace.
 */
package com.huawei.deveco.common.trace;

import com.intellij.util.messages.Topic;

public interface HmsCustomTopic extends BaseCustomTopic {
  Topic<HmsCustomTopic> topic = Topic.create("HmsCustomTopic", HmsCustomTopic.class);

  @Override
  void trace(TraceDataBean traceData);
}
