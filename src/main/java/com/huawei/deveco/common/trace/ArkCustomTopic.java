/*
 * Declares a message-bus topic whose listeners receive each published TraceDataBean through trace.
 */
package com.huawei.deveco.common.trace;

import com.intellij.util.messages.Topic;

public interface ArkCustomTopic extends BaseCustomTopic {
  Topic<ArkCustomTopic> topic = Topic.create("ArkCustomTopic", ArkCustomTopic.class);

  @Override
  void trace(TraceDataBean traceData);
}
