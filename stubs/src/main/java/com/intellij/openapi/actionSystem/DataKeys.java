/*
 * Stand-in for IntelliJ Platform's com.intellij.openapi.actionSystem.DataKeys (not in Debian's 183 jars):
 * the older name under which all data keys are reached.
 */
package com.intellij.openapi.actionSystem;

public final class DataKeys extends LangDataKeys {
    private DataKeys() {
    }
}
