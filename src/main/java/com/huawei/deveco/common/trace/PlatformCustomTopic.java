/*
 * Declares a message-bus topic, keyed by this interface, whose listeners receive each published
 * TraceDataBean.
 */
package com.huawei.deveco.common.trace;

import com.intellij.util.messages.Topic;

public interface PlatformCustomTopic extends BaseCustomTopic {
  Topic<PlatformCustomTopic> topic = Topic.create("PlatformCustomTopic", PlatformCustomTopic.class);

  @Override
  void trace(TraceDataBean traceData);
}
