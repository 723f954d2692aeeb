/*
 * Declares the message-bus topic that TraceUtil.trace(String, String) publishes its TraceDataBean
 * events to.
 */
package com.huawei.deveco.common.trace;

import com.intellij.util.messages.Topic;

public interface CommonCustomTopic extends BaseCustomTopic {
  Topic<CommonCustomTopic> topic = Topic.create("CommonCustomTopic", CommonCustomTopic.class);

  @Override
  void trace(TraceDataBean traceData);
}
