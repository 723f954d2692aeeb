/*
 * Stand-in for the IntelliJ Platform interface com.intellij.xdebugger.frame.XCompositeNode (not in Debian's
 * 183 jars): a node of the debugger tree that takes the children computed for it.
 */
package com.intellij.xdebugger.frame;

public interface XCompositeNode {
    int MAX_CHILDREN_TO_SHOW = 100;

    void addChildren(XValueChildrenList children, boolean last);

    void tooManyChildren(int remaining);

    void setAlreadySorted(boolean alreadySorted);

    void setErrorMessage(String errorMessage);

    void setMessage(String message);

    boolean isObsolete();
}
