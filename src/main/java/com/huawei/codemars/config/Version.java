/*
 * Caches the version string, defaulting to the configured one; a stored "Newest", in any case, is
 * swapped for the configured version when read.
 */
package com.huawei.codemars.config;

public class Version {

  private static String version;

  private Version() {
  }

  public static String getVersion() {
    if (version == null) {
      version = CodeMarsProperties.VERSION;
    }
    if ("Newest".equalsIgnoreCase(version)) {
      version = CodeMarsProperties.VERSION;
    }
    return version;
  }

  public static void setVersion(String version) {
    Version.version = version;
  }

}
