/*
 * Stand-in for IntelliJ Platform's com.intellij.openapi.actionSystem.PlatformDataKeys (not in Debian's 183 jars):
 * the data keys of the platform, on top of the common ones.
 */
package com.intellij.openapi.actionSystem;

public class PlatformDataKeys extends CommonDataKeys {
}
