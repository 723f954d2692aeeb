/*
 * Declares a message-bus topic whose listeners receive each published TraceDataBean through trace.
 */
package com.huawei.deveco.common.trace;

import com.intellij.util.messages.Topic;

public interface KitCustomTopic extends BaseCustomTopic {
  Topic<KitCustomTopic> topic = Topic.create("KitCustomTopic", KitCustomTopic.class);

  @Override
  void trace(TraceDataBean traceData);
}
