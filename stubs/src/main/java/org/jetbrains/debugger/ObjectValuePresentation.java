// Stand-in for the IntelliJ JavaScript debugger's object presentation (org.jetbrains.debugger, script-debugger backend, not in Debian's 183 jars).
package org.jetbrains.debugger;

import com.intellij.xdebugger.frame.presentation.XValuePresentation;

/** Shows an object value as its description (class name or summary), as a comment-styled text. */
public class ObjectValuePresentation extends XValuePresentation {
    private final String myValue;

    public ObjectValuePresentation(String value) {
        myValue = value;
    }

    @Override
    public void renderValue(XValueTextRenderer renderer) {
        renderer.renderComment(myValue);
    }
}
