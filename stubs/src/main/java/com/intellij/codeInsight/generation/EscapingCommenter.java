/*
 * Stand-in for the IntelliJ Platform's com.intellij.codeInsight.generation.EscapingCommenter (not in Debian's 183
 * jars): a commenter that rewrites, in a range being commented out or in, what would end the comment early.
 */
package com.intellij.codeInsight.generation;

import com.intellij.lang.Commenter;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.editor.RangeMarker;

public interface EscapingCommenter extends Commenter {
    void escape(Document document, RangeMarker range);

    void unescape(Document document, RangeMarker range);
}
