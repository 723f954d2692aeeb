/*
 * Colors HML syntax beyond what the lexer gives by attaching info annotations with text attributes
 * from HmlSyntaxHighlighter. annotate passes each PSI element to annotateEvent, which picks a path
 * by the element's PSI type. Event elements get their string value colored. Assignments are
 * colored as an event or a plain attribute by looking their name up in eventSet. Tags get their
 * name identifier colored, and headers get their type identifier colored. The only state is the
 * fixed name set, so elements can be annotated in any order.
 */
package com.huawei.ace.language;

import com.huawei.ace.language.psi.HmlAssignment;
import com.huawei.ace.language.psi.HmlDoubleString;
import com.huawei.ace.language.psi.HmlEndTag;
import com.huawei.ace.language.psi.HmlEvent;
import com.huawei.ace.language.psi.HmlHeader;
import com.huawei.ace.language.psi.HmlSingleString;
import com.huawei.ace.language.psi.HmlStartTag;
import com.huawei.ace.language.psi.HmlTag;
import com.huawei.ace.language.psi.HmlTypes;
import com.huawei.ace.language.psi.impl.HmlAssignmentImpl;
import com.intellij.lang.ASTNode;
import com.intellij.lang.annotation.Annotation;
import com.intellij.lang.annotation.AnnotationHolder;
import com.intellij.lang.annotation.Annotator;
import com.intellij.psi.PsiElement;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

/**
 * Annotator for hml file type.
 *
 */
public class HmlAnnotator implements Annotator {

    /**
     * Attribute names that count as events. Names repeated in the list, such as "onstart",
     * "onfinish" and "onerror", are kept once by the HashSet. Matching is exact and
     * case-sensitive, so "onClick" is not treated as an event.
     */
    private final Set<String> eventSet = new HashSet<>(Arrays.asList(
        "ontouchstart","ontouchmove","ontouchcancel","ontouchend", "onclick", "onlongpress",
        "onfocus", "onblur", "onkey", "onswipe", "onscroll", "onscrollbottom", "onscrolltop",
        "onscrollend", "onscrolltouchup", "onchange", "onvisibilitychange", "oncomplete",
        "onerror", "onbounce", "onfinish", "onstart", "onname", "onvalue", "onchecked",
        "onenterkeyclick", "onprepared", "onstart", "onpause","onfinish", "onerror",
        "onseeking", "onseeked", "ontimeupdate", "onfullscreenchange"
    ));

    /**
     * annotate
     *
     * @param element target element
     * @param holder annotation holder
     */
    public void annotate(@NotNull PsiElement element, @NotNull AnnotationHolder holder) {
        annotateEvent(element, holder);
    }

    /**
     * Scans only the direct children, from first to last, and returns the first one whose token is
     * IDENTIFIER, or null when there is none. Identifiers nested deeper are never reached.
     */
    private PsiElement getIdentifierElement(@NotNull PsiElement element) {
        PsiElement identifierElement = null;
        PsiElement flagElement = null;
        if (null != element) {
            flagElement = element.getFirstChild();
        }
        while (null != flagElement) {
            if (flagElement.getNode().getElementType() == HmlTypes.IDENTIFIER) {
                identifierElement = flagElement;
                break;
            }
            flagElement = flagElement.getNextSibling();
        }
        return identifierElement;
    }

    private void annotateTagName(@NotNull PsiElement element, @NotNull AnnotationHolder holder) {
        final PsiElement identifierElement = getIdentifierElement(element);
        if (null != identifierElement) {
            // With a null message, the annotation only changes how the identifier is drawn and
            // shows no tooltip text.
            Annotation annotation = holder.createInfoAnnotation(identifierElement, null);
            annotation.setTextAttributes(HmlSyntaxHighlighter.TAG_NAME);
        }
    }

    private void annotateHeadType(@NotNull PsiElement element, @NotNull AnnotationHolder holder) {
        final PsiElement identifierElement = getIdentifierElement(element);
        if (null != identifierElement) {
            Annotation annotation = holder.createInfoAnnotation(identifierElement, null);
            annotation.setTextAttributes(HmlSyntaxHighlighter.HEAD_TYPE);
        }
    }

    /**
     * Element kinds not matched by any branch get no annotation.
     */
    private void annotateEvent(@NotNull PsiElement element, @NotNull AnnotationHolder holder) {
        if (element instanceof HmlEvent) {
            annotateString(element, holder);
        } else if (element instanceof HmlAssignment) {
            annotateAssignenEvent(element, holder);
        } else if ((element instanceof HmlStartTag)
                   || (element instanceof HmlEndTag)
                   || (element instanceof HmlTag)) {
            annotateTagName(element, holder);
        } else if (element instanceof HmlHeader) {
            annotateHeadType(element, holder);
        }
    }

    /**
     * Only assignments whose value, the last child, is a quoted string are colored, and the name
     * is the text of the first child. For onclick="go" the name is in eventSet, so the name gets
     * EVENT and the fragment go gets STRING. For class="box" the name gets ATTRIBUTE and the value
     * is left uncolored by this path. An HmlAssignment that is not an HmlAssignmentImpl always
     * takes the EVENT branch.
     */
    private void annotateAssignenEvent(PsiElement element, @NotNull AnnotationHolder holder) {
        PsiElement lastChild = element.getLastChild();
        if ((lastChild instanceof HmlDoubleString) || (lastChild instanceof HmlSingleString)) {
            String text = element.getFirstChild().getText();
            if ((element instanceof HmlAssignmentImpl)  && !eventSet.contains(text)) {
                Annotation annotation = holder.createInfoAnnotation(element.getFirstChild(), null);
                annotation.setTextAttributes(HmlSyntaxHighlighter.ATTRIBUTE);
            } else {
                Annotation annotation = holder.createInfoAnnotation(element.getFirstChild(), null);
                annotation.setTextAttributes(HmlSyntaxHighlighter.EVENT);
                annotateString(element, holder);
            }
        }
    }

    /**
     * Colors only the first fragment token inside the quoted value, and a value with no fragment
     * token gets no annotation.
     */
    private void annotateString(PsiElement element, @NotNull AnnotationHolder holder) {
        PsiElement lastChild = element.getLastChild();
        ASTNode keyNode = null;
        if (lastChild instanceof HmlDoubleString) {
            keyNode = lastChild.getNode().findChildByType(HmlTypes.DSTRING_FRAGMENT);
        } else if (lastChild instanceof HmlSingleString) {
            keyNode = lastChild.getNode().findChildByType(HmlTypes.SSTRING_FRAGMENT);
        }
        if (keyNode != null) {
            Annotation annotation = holder.createInfoAnnotation(keyNode.getPsi(), null);
            annotation.setTextAttributes(HmlSyntaxHighlighter.STRING);
        }
    }
}
