package com.huawei.deveco.common.trace;

import com.intellij.openapi.progress.util.BackgroundTaskUtil;
import com.intellij.util.messages.Topic;

public class TraceUtil {
  /**
   * Trace the behavior.
   *
   * @param traceDataBean trace data
   * @param topic     trace topic {@link ArkCustomTopic} {@link HarmonyCustomTopic} {@link HmsCustomTopic} {@link KitCustomTopic}
   * @param <T>       topic
   */
  public static <T extends BaseCustomTopic> void trace(TraceDataBean traceDataBean, Topic<T> topic) {
    T topicReturn = BackgroundTaskUtil.syncPublisher(topic);
    if (topicReturn != null) {
      topicReturn.trace(traceDataBean);
    }
  }

  /**
   * Trace the behavior.
   *
   * @param action trace action
   * @param detail trace detail
   */
  public static void trace(String action, String detail) {
    TraceDataBean traceData = new TraceDataBean("10300", "000000000000", action, detail);
    CommonCustomTopic topic = BackgroundTaskUtil.syncPublisher(CommonCustomTopic.topic);
    if (topic != null) {
      topic.trace(traceData);
    }
  }
}
