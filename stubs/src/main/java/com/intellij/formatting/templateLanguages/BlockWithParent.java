/*
 * Stand-in for IntelliJ Platform's com.intellij.formatting.templateLanguages.BlockWithParent (not in Debian's
 * 183 jars): a block that knows the block it sits in.
 */
package com.intellij.formatting.templateLanguages;

public interface BlockWithParent {
    BlockWithParent getParent();

    void setParent(BlockWithParent newParent);
}
