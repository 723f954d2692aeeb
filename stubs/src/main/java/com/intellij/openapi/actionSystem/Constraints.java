/*
 * Stand-in for IntelliJ Platform's com.intellij.openapi.actionSystem.Constraints (not in Debian's 183 jars):
 * an anchor and the id of the action it is relative to.
 */
package com.intellij.openapi.actionSystem;

public class Constraints {
    public static final Constraints FIRST = new Constraints(Anchor.FIRST, null);
    public static final Constraints LAST = new Constraints(Anchor.LAST, null);

    public Anchor myAnchor;
    public String myRelativeToActionId;

    public Constraints(Anchor anchor, String relativeToActionId) {
        myAnchor = anchor;
        myRelativeToActionId = relativeToActionId;
    }
}
