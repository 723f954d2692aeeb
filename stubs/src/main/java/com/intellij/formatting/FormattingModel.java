/*
 * Stand-in for IntelliJ Platform's com.intellij.formatting.FormattingModel (not in Debian's 183 jars):
 * what a FormattingModelBuilder hands the formatter: the root of a file's block tree.
 */
package com.intellij.formatting;

import org.jetbrains.annotations.NotNull;

public interface FormattingModel {
    @NotNull
    Block getRootBlock();
}
