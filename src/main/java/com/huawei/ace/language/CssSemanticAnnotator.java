/*
 * Adds semantic coloring on top of the lexer-level highlighting for this CSS dialect, one PSI
 * element per annotate call. Dispatch uses the element's exact runtime class, looked up in three
 * static sets, to pick a handler for selectors, property parts, or media-feature and keyframes
 * nodes; every other element falls through to a check for bare identifiers. Each handler creates
 * an info annotation with no message and assigns one of the TextAttributesKey constants shared
 * with CssSyntaxHighlighter. No state is kept between calls, and the sets are only read after
 * class initialization.
 */
package com.huawei.ace.language;

import com.huawei.ace.language.psi.CssClassSelector;
import com.huawei.ace.language.psi.CssFunction;
import com.huawei.ace.language.psi.CssIdSelector;
import com.huawei.ace.language.psi.CssKeyFrames;
import com.huawei.ace.language.psi.CssMediaFeature;
import com.huawei.ace.language.psi.CssProperty;
import com.huawei.ace.language.psi.CssPseudoClass;
import com.huawei.ace.language.psi.CssPseudoElement;
import com.huawei.ace.language.psi.CssSelector;
import com.huawei.ace.language.psi.CssTypes;
import com.huawei.ace.language.psi.impl.CssClassSelectorImpl;
import com.huawei.ace.language.psi.impl.CssFunctionImpl;
import com.huawei.ace.language.psi.impl.CssIdSelectorImpl;
import com.huawei.ace.language.psi.impl.CssKeyFramesImpl;
import com.huawei.ace.language.psi.impl.CssMediaFeatureImpl;
import com.huawei.ace.language.psi.impl.CssNumberItemImpl;
import com.huawei.ace.language.psi.impl.CssPropertyImpl;
import com.huawei.ace.language.psi.impl.CssPropertyValueImpl;
import com.huawei.ace.language.psi.impl.CssPseudoClassImpl;
import com.huawei.ace.language.psi.impl.CssPseudoElementImpl;
import com.intellij.lang.annotation.Annotation;
import com.intellij.lang.annotation.AnnotationHolder;
import com.intellij.lang.annotation.Annotator;
import com.intellij.openapi.editor.colors.TextAttributesKey;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiElement;
import com.intellij.psi.tree.IElementType;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;
import java.util.regex.Pattern;

import org.jetbrains.annotations.NotNull;

public class CssSemanticAnnotator implements Annotator {
    /**
     * Matched with getClass(), not instanceof, so only these exact implementation classes qualify;
     * a subclass or another implementation of the same interfaces drops through to the later
     * branches.
     */
    private static final Set<Class<?>> CLASS_SET = new HashSet<>(Arrays.asList(
        CssClassSelectorImpl.class,
        CssIdSelectorImpl.class,
        CssPseudoElementImpl.class,
        CssPseudoClassImpl.class
    ));

    private static final Set<Class<?>> PROPERTY_SET = new HashSet<>(Arrays.asList(
        CssPropertyImpl.class,
        CssPropertyValueImpl.class,
        CssFunctionImpl.class,
        CssNumberItemImpl.class
    ));

    private static final Set<Class<?>> IDENTIFIER_SET = new HashSet<>(Arrays.asList(
        CssMediaFeatureImpl.class,
        CssKeyFramesImpl.class
    ));

    /**
     * Compared case-sensitively against the element text, so "screen" gets media-type color but
     * "Screen" does not.
     */
    private static final Set<String> MEDIA_TYPE = new HashSet<>(Arrays.asList(
        "screen"
    ));

    @Override
    public void annotate(@NotNull PsiElement element, @NotNull AnnotationHolder holder) {
        // The three sets hold different classes, so at most one branch matches; elements in none
        // of them still reach simpleSelectorAnnotate, which filters by token type itself.
        if (CLASS_SET.contains(element.getClass())) {
            selectorAnnotate(element, holder);
        } else if (PROPERTY_SET.contains(element.getClass())) {
            propertyAnnotate(element, holder);
        } else if (IDENTIFIER_SET.contains(element.getClass())) {
            identifierAnnotate(element, holder);
        } else {
            simpleSelectorAnnotate(element, holder);
        }
    }

    /**
     * Scans direct children left to right and returns the first IDENTIFIER token, without
     * descending into grandchildren; returns null when there are no children or none is an
     * identifier.
     */
    private PsiElement getIdentifierElement(@NotNull PsiElement element){
        PsiElement flagElement = element.getFirstChild();
        PsiElement identifierElement = null;
        while (null != flagElement) {
            if (flagElement.getNode().getElementType() == CssTypes.IDENTIFIER) {
                identifierElement = flagElement;
                break;
            }
            else {
                flagElement = flagElement.getNextSibling();
            }
        }
        return identifierElement;
    }

    /**
     * An element in IDENTIFIER_SET that implements neither interface gets no annotation.
     */
    private void identifierAnnotate(@NotNull PsiElement element, @NotNull AnnotationHolder holder){
        if(element instanceof CssMediaFeature){
            mediaAnnotate(element, holder);
        } else if (element instanceof CssKeyFrames) {
            keyframesAnnotate(element, holder);
        }
    }

    private void mediaAnnotate(@NotNull PsiElement element, @NotNull AnnotationHolder holder) {
        PsiElement identifierElement = getIdentifierElement(element);
        if (null != identifierElement) {
            Annotation annotation = holder.createInfoAnnotation(identifierElement, null);
            annotation.setTextAttributes(CssSyntaxHighlighter.MEDIA_FEATURE);
        }
        // Requires at least one child, since getNode() is called on the first and last child
        // unchecked. For children IDENTIFIER, COLON, IDENTIFIER, the first was colored as the
        // feature above and the last gets the value color; with a single identifier child, first
        // and last are the same element and it receives both annotations.
        PsiElement firstElement = element.getFirstChild();
        PsiElement lastElement = element.getLastChild();
        if(firstElement.getNode().getElementType() == CssTypes.IDENTIFIER
            && lastElement.getNode().getElementType() == CssTypes.IDENTIFIER) {
            Annotation annotation = holder.createInfoAnnotation(lastElement, null);
            annotation.setTextAttributes(CssSyntaxHighlighter.MEDIA_FEATURE_VALUE);
        }
    }

    private void keyframesAnnotate(@NotNull PsiElement element, @NotNull AnnotationHolder holder) {
        PsiElement identifierElement = getIdentifierElement(element);
        if (null != identifierElement) {
            Annotation annotation = holder.createInfoAnnotation(identifierElement, null);
            annotation.setTextAttributes(CssSyntaxHighlighter.KEYFRAMES_NAME);
        }
    }

    /**
     * Colors the range of the last child, not the whole selector. For an ID selector the start
     * moves back one character, so a last child spanning offsets 10 to 14 yields a highlight of 9
     * to 14.
     */
    private void selectorAnnotate(@NotNull PsiElement element, @NotNull AnnotationHolder holder) {
        TextRange textRange = element.getLastChild().getTextRange();
        int startOffset = textRange.getStartOffset();
        TextAttributesKey textAttributesKey;
        if (element instanceof CssClassSelector) {
            textAttributesKey = CssSyntaxHighlighter.CLASS_SELECTOR;
        } else if (element instanceof CssIdSelector) {
            startOffset -= 1;
            textAttributesKey = CssSyntaxHighlighter.ID_SELECTOR;
        } else if (element instanceof CssPseudoClass) {
            textAttributesKey = CssSyntaxHighlighter.PSEUDO_CLASS_SELECTOR;
        } else if(element instanceof CssPseudoElement) {
            textAttributesKey = CssSyntaxHighlighter.PSEUDO_ELEMENT_SELECTOR;
        } else {
            textAttributesKey = null;
        }

        TextRange highlightRange = new TextRange(startOffset, textRange.getEndOffset());
        Annotation annotation = holder.createInfoAnnotation(highlightRange, null);
        annotation.setTextAttributes(textAttributesKey);
    }

    /**
     * Full-string match of one or more ASCII letters: "px" and "em" pass, "%" and the empty string
     * fail.
     */
    private boolean isUnitsString(String unitsString) {
        String pattern = "[a-zA-Z]+";
        return Pattern.matches(pattern, unitsString);
    }

    /**
     * CssPropertyValueImpl and CssNumberItemImpl both land in the final branch; a value whose
     * first child is an IDENTIFIER is colored as a whole after any unit annotation.
     */
    private void propertyAnnotate(@NotNull PsiElement element, @NotNull AnnotationHolder holder) {
        if (element instanceof CssProperty) {
            PsiElement propertyIdentifier = element.getFirstChild();
            Annotation annotation = holder.createInfoAnnotation(propertyIdentifier, null);
            annotation.setTextAttributes(CssSyntaxHighlighter.PROPERTY_NAME);
        } else if (element instanceof CssFunction) {
            functionAnnotate(element, holder);
        } else {
            unitsAnnotate(element, holder);
            if (element.getFirstChild().getNode().getElementType().equals(CssTypes.IDENTIFIER)) {
                Annotation annotation = holder.createInfoAnnotation(element, null);
                annotation.setTextAttributes(CssSyntaxHighlighter.PROPERTY_VALUE);
            }
        }
    }

    private void functionAnnotate(@NotNull PsiElement element, @NotNull AnnotationHolder holder) {
        PsiElement propertyIdentifier = element.getFirstChild();
        Annotation annotation = holder.createInfoAnnotation(propertyIdentifier, null);
        annotation.setTextAttributes(CssSyntaxHighlighter.FUNCTION);
    }

    /**
     * For "12px" parsed as a NUMBER child "12" followed by a child "px", the last child gets UNITS
     * color. A bare "12" is skipped because first and last child are the same node, and "50%"
     * fails isUnitsString, leaving the percent sign to the lexer's PERCENT coloring.
     */
    private void unitsAnnotate(@NotNull PsiElement element, @NotNull AnnotationHolder holder) {
        if (element instanceof CssNumberItemImpl) {
            PsiElement propertyValueNum = element.getFirstChild();
            IElementType elementType = propertyValueNum.getNode().getElementType();
            if (elementType == CssTypes.NUMBER) {
                PsiElement propertyValueUnits = element.getLastChild();
                if (propertyValueNum != propertyValueUnits && isUnitsString(propertyValueUnits.getText())) {
                    Annotation annotation = holder.createInfoAnnotation(propertyValueUnits, null);
                    annotation.setTextAttributes(CssSyntaxHighlighter.UNITS);
                }
            }
        }
    }

    private void simpleSelectorAnnotate(@NotNull PsiElement element, @NotNull AnnotationHolder holder) {
        IElementType identifierType = element.getNode().getElementType();
        // The selector test runs first, so an identifier such as "div" directly under a
        // CssSelector gets selector color even if its text is in MEDIA_TYPE; only identifiers
        // outside selectors are checked against MEDIA_TYPE.
        if (element.getNode().getElementType().equals(CssTypes.IDENTIFIER)
            && element.getParent() instanceof CssSelector) {
            Annotation annotation = holder.createInfoAnnotation(element, null);
            annotation.setTextAttributes(CssSyntaxHighlighter.SIMPLE_SELECTOR);
        } else if (identifierType == CssTypes.IDENTIFIER && MEDIA_TYPE.contains(element.getText())) {
            Annotation annotation = holder.createInfoAnnotation(element, null);
            annotation.setTextAttributes(CssSyntaxHighlighter.MEDIA_TYPE);
        }
    }
}
