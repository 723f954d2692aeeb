/*
 * Declares a message-bus topic whose listeners receive each published TraceDataBean through trace.
 */
package com.huawei.deveco.common.trace;

import com.intellij.util.messages.Topic;

public interface UIKitCustomTopic extends BaseCustomTopic {
  Topic<UIKitCustomTopic> topic = Topic.create("UIKitCustomTopic", UIKitCustomTopic.class);

  @Override
  void trace(TraceDataBean traceData);
}
