package com.huawei.deveco.common.trace;

/**
 * One usage event published through {@link TraceUtil} on a custom topic: service id, plug-in version, action and
 * details (JSON text), plus the installation's user id when the sender sets it.
 */
public class TraceDataBean {
  private final String sid;

  private final String version;

  private final String action;

  private final String details;

  private String uid;

  /**
   * Creates the trace data.
   *
   * @param sid     service id of the sender
   * @param version version of the sender
   * @param action  traced action
   * @param details details of the action (JSON text)
   */
  public TraceDataBean(String sid, String version, String action, String details) {
    this.sid = sid;
    this.version = version;
    this.action = action;
    this.details = details;
  }

  public String getSid() {
    return sid;
  }

  public String getVersion() {
    return version;
  }

  public String getAction() {
    return action;
  }

  public String getDetails() {
    return details;
  }

  public String getUid() {
    return uid;
  }

  public void setUid(String uid) {
    this.uid = uid;
  }
}
