/*
 * Stand-in for IntelliJ Platform's com.intellij.openapi.ui.InputValidator (not in Debian's 183 jars):
 * checks the text typed into an input dialog.
 */
package com.intellij.openapi.ui;

public interface InputValidator {
    boolean checkInput(String inputString);

    boolean canClose(String inputString);
}
