/*
 * Holds a named device's property map and status, and works out once, when built, whether the
 * "hw.hms.enabled" property is switched on.
 */
package com.huawei.tools.idea.sdk.hvd;

import java.util.Map;

import javax.annotation.Nonnull;

public class HvdInfo {
  private final String myName;
  private final Map<String, String> myProperties;
  private final HvdStatus myStatus;
  private final boolean myHasHMS;

  public HvdInfo(String name, Map<String, String> properties) {
    // Sets the status to OK when none is given.
    this(name, properties, HvdStatus.OK);
  }
  public HvdInfo(String name, Map<String, String> properties, HvdStatus status) {
    myName = name;
    myProperties = properties;
    myStatus = status;
    String hmsEnabled = properties.get("hw.hms.enabled");
    // The match ignores case, so "TRUE" or "Yes" sets the flag; a missing key gives null and so
    // false, while a null properties map throws here.
    myHasHMS = "true".equalsIgnoreCase(hmsEnabled) || "yes".equalsIgnoreCase(hmsEnabled);
  }
  public String getName() {
    return myName;
  }

  @Nonnull
  public Map<String, String> getProperties() {
    return myProperties;
  }

  public HvdStatus getStatus() {
    return myStatus;
  }

  public boolean hasHMS() {
    return myHasHMS;
  }

  /**
   * OK is the only constant with no ERROR_ prefix.
   */
  public enum HvdStatus {
    OK,
    ERROR_PATH,
    ERROR_CONFIG,
    ERROR_PROPERTIES,
    ERROR_IMAGE_DIR,
    ERROR_DEVICE_CHANGED,
    ERROR_DEVICE_MISSING,
    ERROR_IMAGE_MISSING,
    ERROR_CORRUPTED_INI
  }
}
