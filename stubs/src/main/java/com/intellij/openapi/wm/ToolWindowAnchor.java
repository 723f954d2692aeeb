/*
 * Stand-in for IntelliJ Platform's com.intellij.openapi.wm.ToolWindowAnchor (not in Debian's 183 jars):
 * the side of the frame a tool window stands at.
 */
package com.intellij.openapi.wm;

public final class ToolWindowAnchor {
    public static final ToolWindowAnchor TOP = new ToolWindowAnchor("top");
    public static final ToolWindowAnchor LEFT = new ToolWindowAnchor("left");
    public static final ToolWindowAnchor BOTTOM = new ToolWindowAnchor("bottom");
    public static final ToolWindowAnchor RIGHT = new ToolWindowAnchor("right");

    private final String myText;

    private ToolWindowAnchor(String text) {
        myText = text;
    }

    /** The anchor of plugin.xml's text ("left", "right", "top", "bottom"); LEFT for anything else. */
    public static ToolWindowAnchor fromText(String text) {
        for (ToolWindowAnchor anchor : new ToolWindowAnchor[] {TOP, LEFT, BOTTOM, RIGHT}) {
            if (anchor.myText.equalsIgnoreCase(text)) {
                return anchor;
            }
        }
        return LEFT;
    }

    @Override
    public String toString() {
        return myText;
    }
}
