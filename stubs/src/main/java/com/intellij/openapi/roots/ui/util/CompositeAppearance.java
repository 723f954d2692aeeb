// Stand-in for the IntelliJ Platform's CompositeAppearance (com.intellij.openapi.roots.ui.util.CompositeAppearance),
// which Debian's 183 jars lack: a text made of sections, added at its beginning or its end.
package com.intellij.openapi.roots.ui.util;

import org.jetbrains.annotations.NotNull;

import java.util.LinkedList;

public class CompositeAppearance {
    private final LinkedList<String> mySections = new LinkedList<>();

    @NotNull
    public DequeEnd getBeginning() {
        return new DequeEnd(true);
    }

    @NotNull
    public DequeEnd getEnding() {
        return new DequeEnd(false);
    }

    @NotNull
    public String getText() {
        return String.join("", mySections);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof CompositeAppearance && ((CompositeAppearance) o).mySections.equals(mySections);
    }

    @Override
    public int hashCode() {
        return mySections.hashCode();
    }

    @Override
    public String toString() {
        return getText();
    }

    /** One end of the text, where sections are added. */
    public class DequeEnd {
        private final boolean myFront;

        DequeEnd(boolean front) {
            myFront = front;
        }

        public void addText(@NotNull String text) {
            if (myFront) {
                mySections.addFirst(text);
            } else {
                mySections.addLast(text);
            }
        }
    }
}
