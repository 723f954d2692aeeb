/*
 * Declares a message-bus topic whose listeners receive each published TraceDataBean through trace.
 */
package com.huawei.deveco.common.trace;

import com.intellij.util.messages.Topic;

public interface HarmonyCustomTopic extends BaseCustomTopic {
  Topic<HarmonyCustomTopic> topic = Topic.create("HarmonyCustomTopic", HarmonyCustomTopic.class);

  @Override
  void trace(TraceDataBean traceData);
}
