/*
 * Creates the formatting model for CSS files. The root block wraps the element being formatted and
 * carries one SpacingBuilder, which every child block reuses. The spacing rules come from three
 * helper builders plus a main rule list. SpacingBuilder applies the first rule that matches a pair
 * of blocks, so the order of the rules, and where each helper is appended, decides which rule wins
 * when several apply.
 */
package com.huawei.ace.language.formatting;

import com.huawei.ace.language.CssLanguage;
import com.huawei.ace.language.psi.CssTypes;
import com.intellij.formatting.Block;
import com.intellij.formatting.FormattingModel;
import com.intellij.formatting.FormattingModelBuilder;
import com.intellij.formatting.SpacingBuilder;
import com.intellij.lang.ASTNode;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.codeStyle.CodeStyleSettings;
import com.intellij.psi.formatter.FormattingDocumentModelImpl;
import com.intellij.psi.formatter.PsiBasedFormattingModel;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class CssFormattingModelBuilder implements FormattingModelBuilder {

    @NotNull
    @Override
    public FormattingModel createModel(PsiElement element, CodeStyleSettings settings) {
        PsiFile file = element.getContainingFile();
        FormattingDocumentModelImpl model = FormattingDocumentModelImpl.createOn(element.getContainingFile());
        // The root block has no wrap or alignment, and its children inherit the null wrap through
        // buildChildren.
        Block rootBlock = new CssFormattingBlock(element.getNode(), null, null, createSpaceBuilder(settings));
        return new PsiBasedFormattingModel(file, rootBlock, model);
    }

    private static SpacingBuilder createSpaceBuilder(CodeStyleSettings settings) {
        // Each spacing(minSpaces, maxSpaces, minLineFeeds, keepLineBreaks, keepBlankLines) call
        // sets one rule. For example, spacing(1, 1, 0, false, 0) forces exactly one space, and
        // spacing(0, 0, 1, false, 1) forces a line break and keeps at most one blank line. Media
        // and function rules are appended first, so they override the general rules below. That is
        // why a comma inside a medium list gets no space before it and one after it.
        return new SpacingBuilder(settings, CssLanguage.INSTANCE)
                    .append(getMediaSpacing(settings))
                    .append(getFunctionSpacing(settings))
                    .after(CssTypes.FONT_FACE_SYM).spacing(1, 1, 0, false, 0)
                    .after(CssTypes.KEYFRAMES_SYM).spacing(1, 1, 0, false, 0)
                    .before(CssTypes.RULE_STATEMENT).spacing(0, 0, 1, false, 1)
                    .before(CssTypes.RULE).spacing(0, 0, 1, false, 1)
                    .after(CssTypes.RULE).spacing(0, 0, 1, false, 1)
                    .before(CssTypes.MEDIA).spacing(0, 0, 1, false, 1)
                    .after(CssTypes.MEDIA).spacing(0, 0, 1, false, 1)
                    .after(CssTypes.OPENING_BRACE).spacing(0, 0, 1, false, 0)
                    .after(CssTypes.PROPERTY).spacing(0, 0, 0, false, 0)
                    .after(CssTypes.IMPORT).spacing(1, 1, 0, false, 0)
                    .afterInside(CssTypes.COLON, CssTypes.PSEUDO_CLASS).spacing(0, 0, 0, false, 0)
                    .afterInside(CssTypes.COLON, CssTypes.PSEUDO_ELEMENT).spacing(0, 0, 0, false, 0)
                    .after(CssTypes.COLON).spacing(1, 1, 0, false, 0)
                    .after(CssTypes.SELECTOR).spacing(1, 1, 0, false, 0)
                    .after(CssTypes.SELECTOR_LIST).spacing(1, 1, 0, false, 0)
                    .before(CssTypes.COLON).spacing(0, 0, 0, false, 0)
                    .before(CssTypes.SEMICOLON).spacing(0, 0, 0, false, 0)
                    .between(CssTypes.MEDIA_SYM, CssTypes.MEDIUM_LIST).spacing(1, 1, 0, false, 0)
                    .before(CssTypes.OPENING_BRACE).spacing(1, 1, 0, false, 0)
                    .around(CssTypes.AND).spacing(1, 1, 0, false, 0)
                    .after(CssTypes.DOT).spacing(0, 0, 0, false, 0)
                    .after(CssTypes.STYLE_SHEET).spacing(0, 0, 0, false, 0)
                    .append(getNumberItemSpacing(settings));
    }

    private static SpacingBuilder getNumberItemSpacing(CodeStyleSettings settings) {
        // Inside a number item, the number is joined to the identifier or percent sign after it,
        // so "10 px" becomes "10px" and "50 %" becomes "50%".
        return new SpacingBuilder(settings, CssLanguage.INSTANCE)
                    .betweenInside(CssTypes.NUMBER, CssTypes.IDENTIFIER, CssTypes.NUMBER_ITEM)
                    .spacing(0, 0, 0, false, 0)
                    .betweenInside(CssTypes.NUMBER, CssTypes.PERCENT, CssTypes.NUMBER_ITEM)
                    .spacing(0, 0, 0, false, 0);
    }

    private static SpacingBuilder getMediaSpacing(CodeStyleSettings settings) {
        // The between rules come first, so a comparison typed as two tokens is joined. Later,
        // "width < = 600px" inside a media feature becomes "width <= 600px": zero spaces between
        // LT and EQ, one before LT and one after EQ.
        return new SpacingBuilder(settings, CssLanguage.INSTANCE)
                    .between(CssTypes.LT, CssTypes.EQ).spacing(0, 0, 0, false, 0)
                    .between(CssTypes.GT, CssTypes.EQ).spacing(0, 0, 0, false, 0)
                    .aroundInside(CssTypes.LT, CssTypes.MEDIA_FEATURE).spacing(1, 1, 0, false, 0)
                    .aroundInside(CssTypes.GT, CssTypes.MEDIA_FEATURE).spacing(1, 1, 0, false, 0)
                    .afterInside(CssTypes.EQ, CssTypes.MEDIA_FEATURE).spacing(1, 1, 0, false, 0)
                    .afterInside(CssTypes.COMMA, CssTypes.MEDIUM_LIST).spacing(1, 1, 0, false, 0)
                    .beforeInside(CssTypes.COMMA, CssTypes.MEDIUM_LIST).spacing(0, 0, 0, false, 0)
                    .aroundInside(CssTypes.AND, CssTypes.MEDIA_QUERY).spacing(1, 1, 0, false, 0)
                    .afterInside(CssTypes.NOT, CssTypes.MEDIA_QUERY).spacing(1, 1, 0, false, 0)
                    .afterInside(CssTypes.ONLY, CssTypes.MEDIA_QUERY).spacing(1, 1, 0, false, 0)
                    .after(CssTypes.OPEN_PARENTHESIS).spacing(0, 0, 0, false, 0)
                    .before(CssTypes.CLOSE_PARENTHESIS).spacing(0, 0, 0, false, 0)
                    .before(CssTypes.CLOSING_BRACE).spacing(0, 0, 0, false, 0)
                    .after(CssTypes.OPENING_BRACE).spacing(0, 0, 0, false, 0);
    }

    private static SpacingBuilder getFunctionSpacing(CodeStyleSettings settings) {
        // Inside a function call, no space is left around its parentheses, and arguments are
        // separated as in rgb(1, 2, 3), with no space before a comma and one after.
        return new SpacingBuilder(settings, CssLanguage.INSTANCE)
                    .aroundInside(CssTypes.OPEN_PARENTHESIS, CssTypes.FUNCTION).spacing(0, 0, 0, false, 0)
                    .aroundInside(CssTypes.CLOSE_PARENTHESIS, CssTypes.FUNCTION).spacing(0, 0, 0, false, 0)
                    .beforeInside(CssTypes.COMMA, CssTypes.TERM_LIST).spacing(0, 0, 0, false, 0)
                    .afterInside(CssTypes.COMMA, CssTypes.TERM_LIST).spacing(1, 1, 0, false, 0);
    }

    @Nullable
    @Override
    public TextRange getRangeAffectingIndent(PsiFile file, int offset, ASTNode elementAtOffset) {
        // Returns null for every file and offset, so no range affecting indentation is reported.
        return null;
    }
}
