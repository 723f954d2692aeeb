/*
 * Builds the IntelliJ formatting model for C++ source: it reads the common and the
 * language-specific code style settings, prepares three reusable Spacing values, and fills an
 * ordered list of spacing rules. Each rule is a function from two adjacent CPPBlock children to a
 * Spacing, returning null when it does not apply to that pair. The rules read the two settings
 * objects captured at model creation, and the whole list is handed to a root CPPBlock built over
 * the containing file's AST. That block is wrapped in a DocumentBasedFormattingModel, and two
 * static helpers let rules walk up or down the AST.
 */
package com.huawei.ideacpp.editor.formatter;

import com.huawei.ideacpp.editor.CPPCodeStyleSettings;
import com.huawei.ideacpp.language.CPPLanguage;
import com.huawei.ideacpp.psi.CPPBracedInitList;
import com.huawei.ideacpp.psi.CPPDirectFunctionDeclarator;
import com.huawei.ideacpp.psi.CPPElementTypes;
import com.huawei.ideacpp.psi.CPPStructBody;
import com.intellij.formatting.BraceStyle;
import com.intellij.formatting.FormattingModel;
import com.intellij.formatting.FormattingModelBuilder;
import com.intellij.formatting.Spacing;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.codeStyle.CodeStyleSettings;
import com.intellij.psi.codeStyle.CommonCodeStyleSettings;
import com.intellij.psi.formatter.DocumentBasedFormattingModel;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.util.PsiTreeUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BiFunction;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Formatter class to implement formatting model
 *
 */
public class CPPFormatter implements FormattingModelBuilder {
    /**
     * Returns the model for the whole containing file, even when element is a smaller node,
     * because the root block is built from psiFile's AST node rather than from element.
     */
    @NotNull
    @Override
    public FormattingModel createModel(PsiElement element, CodeStyleSettings settings) {

        PsiFile psiFile = element.getContainingFile();
        // Order in this list matters: a pair matched by several rules gets the spacing of the one
        // added first, so moving a rule up or down changes output.
        List<BiFunction<CPPBlock, CPPBlock, Spacing>> rules = new ArrayList<>();
        // Common settings hold the IDE-wide options such as KEEP_LINE_BREAKS and the
        // SPACE_AROUND_* flags; the custom settings object holds the C++-specific brace styles and
        // blank-line counts.
        CommonCodeStyleSettings commonSettings = settings.getCommonSettings(CPPLanguage.INSTANCE);
        CPPCodeStyleSettings customSettings = settings.getCustomSettings(CPPCodeStyleSettings.class);

        // No spaces and no forced line feed; an existing line break survives only when
        // KEEP_LINE_BREAKS is on, and at most one blank line is kept.
        Spacing noSpacing = Spacing.createSpacing(0, 0, 0, commonSettings.KEEP_LINE_BREAKS, 1);
        // Exactly one space, no forced line feed, with the same line-break and one-blank-line
        // limits as noSpacing.
        Spacing singleSpace = Spacing.createSpacing(1, 1, 0, commonSettings.KEEP_LINE_BREAKS, 1);
        // No spaces but at least one line feed, so the second block always starts on a new line.
        Spacing lineBreak = Spacing.createSpacing(0, 0, 1, commonSettings.KEEP_LINE_BREAKS, 1);

        // The rules are tried in order; the first non-null spacing is used

        // ================= Adjust Comment Spacing ================= //

        rules.add((child1, child2) -> {

            // A line comment whose token text already contains its trailing newline, followed by
            // another line comment, needs no extra gap; up to three blank lines between them are
            // kept.
            if (
                child1.getNode().getElementType() == CPPElementTypes.lineCommentToken &&
                    child1.getNode().getText().endsWith("\n") &&
                    child2.getNode().getElementType() == CPPElementTypes.lineCommentToken) {

                return Spacing.createSpacing(0, 0, 0, true, 3);
            } else if (child2.getNode().getElementType() == CPPElementTypes.lineCommentToken) {
                // Any other pair ending in a line comment gets one space, so "x = 1; // note"
                // keeps the comment one space after the code; line breaks are kept, so a comment
                // on its own line stays there.
                return Spacing.createSpacing(1, 1, 0, true, 3);
            }

            return null;
        });

        // ================= Adjust Preprocessor Spacing (from user spacing config) ================= //

        rules.add((child1, child2) -> {

            // Before a preprocessor directive any number of spaces up to 999 is accepted, so
            // existing horizontal whitespace is left as is; line breaks are kept and blank lines
            // are capped at KEEP_BLANK_LINES_IN_CODE.
            if (child2.getNode().getElementType() == CPPElementTypes.ppDirectiveType || child2.getNode().getElementType() == CPPElementTypes.ppDirectiveType) {
                return Spacing.createSpacing(0, 999, 0, true, commonSettings.KEEP_BLANK_LINES_IN_CODE);
            }
            return null;
        });

        rules.add((child1, child2) -> {

            // Same tolerance as the rule above, applied after a preprocessor directive instead of
            // before it.
            if (child1.getNode().getElementType() == CPPElementTypes.ppDirectiveType || child1.getNode().getElementType() == CPPElementTypes.ppDirectiveType) {
                return Spacing.createSpacing(0, 999, 0, true, commonSettings.KEEP_BLANK_LINES_IN_CODE);
            }
            return null;
        });

        // ================= Adjust Space Before Braces ================= //

        rules.add((child1, child2) -> { // struct

            // Matches a name followed by '{' directly under an enum specifier, or a name followed
            // by a struct body, so enums and structs share STRUCT_LIKE_BRACE_STYLE.
            if ((child1.getNode().getElementType() == CPPElementTypes.identifierType && child2.getNode().getElementType() == CPPElementTypes.leftBraceToken && child1.getNode().getTreeParent().getElementType() == CPPElementTypes.enumSpecifierType) ||
                (child1.getNode().getElementType() == CPPElementTypes.identifierType && child2.getNode().getElementType() == CPPElementTypes.structBodyType)) {

                // BraceStyle.fromInt turns the stored integer back into the enum; only EndOfLine
                // keeps the brace on the name's line, and every other style forces lineBreak.
                if (BraceStyle.fromInt(customSettings.STRUCT_LIKE_BRACE_STYLE) == BraceStyle.EndOfLine) {

                    // With end-of-line style the setting decides between "S {" and "S{".
                    if (customSettings.SPACE_BEFORE_STRUCT_LBRACE) {
                        return singleSpace;
                    } else {
                        return noSpacing;
                    }
                } else {
                    return lineBreak;
                }
            }

            return null;
        });

        rules.add((child1, child2) -> { // function

            // A function declarator directly followed by its body; FUNCTION_LIKE_BRACE_STYLE
            // chooses between the same three outcomes as the struct rule.
            if (child1.getNode().getElementType() == CPPElementTypes.functionDeclaratorType && child2.getNode().getElementType() == CPPElementTypes.compoundStatementType) {

                if (BraceStyle.fromInt(customSettings.FUNCTION_LIKE_BRACE_STYLE) == BraceStyle.EndOfLine) {

                    if (customSettings.SPACE_BEFORE_FUNCTION_LBRACE) {
                        return singleSpace;
                    } else {
                        return noSpacing;
                    }
                } else {
                    return lineBreak;
                }
            }
            return null;
        });

        rules.add((child1, child2) -> {
            // Catches every remaining compound statement; it only forces a break for non-EndOfLine
            // styles and returns null otherwise, leaving same-line spacing to the later
            // keyword-specific rule.
            if (child2.getNode().getElementType() == CPPElementTypes.compoundStatementType) {
                if (BraceStyle.fromInt(customSettings.OTHER_BRACE_STYLE) != BraceStyle.EndOfLine) {
                   return lineBreak;
                }
            }
            return null;
        });

        // ================= Adjust Spacing Of Declarations In For Statements ================= //

        rules.add((child1, child2) -> {

            // A declaration directly inside a for statement is glued to what precedes it with
            // keepLineBreaks off, so "for (\n int i" collapses to "for (int i".
            if (child2.getNode().getElementType() == CPPElementTypes.simpleDeclarationType && child2.getNode().getTreeParent().getElementType() == CPPElementTypes.forStatementType) {
                return Spacing.createSpacing(0, 0, 0, false, 0);
            }

            return null;
        });

        rules.add((child1, child2) -> {
            // After such a declaration exactly one space is placed, with newlines removed; the
            // for-statement check looks at child2's parent, not child1's.
            if (child1.getNode().getElementType() == CPPElementTypes.simpleDeclarationType && child2.getNode().getTreeParent().getElementType() == CPPElementTypes.forStatementType) {
                return Spacing.createSpacing(1, 1, 0, false, 0);
            }

            return null;
        });

        // ================= Adjust Empty Line Number ================= //

        rules.add((child1, child2) -> {
            // Blank-line counts apply only when at least one side's element type is in
            // CPPBlock.MODIFIER_TOKENS; every other pair is left to later rules.
            if (!CPPBlock.MODIFIER_TOKENS.contains(child1.getNode().getElementType()) &&
                !CPPBlock.MODIFIER_TOKENS.contains(child2.getNode().getElementType())) {
                return null;
            }

            // Holds a minimum line-feed count, not a blank-line count, which is why each setting
            // below gets +1: BLANK_LINES_AROUND_CLASS = 1 gives 2 line feeds, one empty line.
            int blankLinesAfter = 0;

            IElementType child1Type = child1.getNode().getElementType();
            IElementType child2Type = child2.getNode().getElementType();

            if (child1Type == CPPElementTypes.simpleDeclarationType || child2Type == CPPElementTypes.simpleDeclarationType) {
                // Descends two levels, for example from a declaration to its first child and then
                // to that child's first child, where a struct specifier is expected for class,
                // struct and union declarations.
                ASTNode child1Node = getFirstGrandchildNode(child1);
                ASTNode child2Node = getFirstGrandchildNode(child2);

                if ((child1Node != null && child1Node.getElementType() == CPPElementTypes.structSpecifierType) ||
                    (child2Node != null && child2Node.getElementType() == CPPElementTypes.structSpecifierType)) { // if it is class,struct and union

                    // The specifier's first child carries the keyword text compared below; either
                    // side may be missing, hence the null guards.
                    ASTNode grandChild1 = (child1Node == null) ? null : child1Node.getFirstChildNode();
                    ASTNode grandChild2 = (child2Node == null) ? null : child2Node.getFirstChildNode();

                    // Class is checked before struct and struct before union, so a class next to a
                    // struct uses the class setting; if no keyword matches, the count stays 0 and
                    // is raised to 1 below.
                    if ((grandChild1 != null && grandChild1.getText().equals("class")) || (grandChild2 != null && grandChild2.getText().equals("class"))) {
                        blankLinesAfter = commonSettings.BLANK_LINES_AROUND_CLASS + 1;
                    } else if ((grandChild1 != null && grandChild1.getText().equals("struct")) || (grandChild2 != null && grandChild2.getText().equals("struct"))) {
                        blankLinesAfter = customSettings.BLANK_LINES_AROUND_STRUCT + 1;
                    } else if ((grandChild1 != null && grandChild1.getText().equals("union")) || (grandChild2 != null && grandChild2.getText().equals("union"))) {
                        blankLinesAfter = customSettings.BLANK_LINES_AROUND_UNION + 1;
                    }
                } else {
                    // A declaration that is not a class, struct or union uses
                    // BLANK_LINES_AROUND_TOP.
                    blankLinesAfter = customSettings.BLANK_LINES_AROUND_TOP + 1;
                }
            } else if (child1Type == CPPElementTypes.functionDefinitionType || child2Type == CPPElementTypes.functionDefinitionType) { // if it is function definition
                // When both sides are function definitions, child2 is the one inspected.
                final ASTNode node = (child2Type == CPPElementTypes.functionDefinitionType) ? child2.getNode() : child1.getNode();
                // A function definition nested anywhere inside a struct body counts as a method
                // and uses BLANK_LINES_AROUND_METHOD; otherwise it is a free function using
                // BLANK_LINES_AROUND_FUNCTION.
                final PsiElement structBody = PsiTreeUtil.getParentOfType(node.getPsi(), CPPStructBody.class);

                if (structBody != null) {
                    blankLinesAfter = commonSettings.BLANK_LINES_AROUND_METHOD + 1;
                } else {
                    blankLinesAfter = customSettings.BLANK_LINES_AROUND_FUNCTION + 1;
                }
            } else if (child2.getNode().getPsi().getParent() instanceof CPPStructBody) { // element inside struct body
                blankLinesAfter = 1;
            } else {
                blankLinesAfter = customSettings.BLANK_LINES_AROUND_TOP + 1;
            }

            // Guarantees at least one line feed, which matters when a setting is negative or the
            // class/struct/union branch matched no keyword.
            blankLinesAfter = Math.max(blankLinesAfter, 1);
            // Existing blank lines are kept up to the smaller of the user's limit and the forced
            // count: with KEEP_BLANK_LINES_IN_DECLARATIONS = 5 and blankLinesAfter = 2, at most 2
            // are kept.
            int normalizedBlankFromSettings = Math.min(commonSettings.KEEP_BLANK_LINES_IN_DECLARATIONS, blankLinesAfter);
            return Spacing.createSpacing(0, 0, blankLinesAfter, commonSettings.KEEP_LINE_BREAKS, normalizedBlankFromSettings);
        });

        // ================= Adjust Spacing Inside Braces ================= //

        rules.add((child1, child2) -> {
            // Handles the inside of braces: the gap just after '{' and just before '}'. Once
            // either side matches, this rule always returns a non-null spacing.
            boolean isLeftBrace = child1.getNode().getElementType() == CPPElementTypes.leftBraceToken;
            boolean isRightBrace = child2.getNode().getElementType() == CPPElementTypes.rightBraceToken;

            if (!isLeftBrace && !isRightBrace) {
                return null;
            }

            // Both flags true means the pair is "{" followed directly by "}".
            if (isLeftBrace && isRightBrace) { // empty braces
                // Empty struct bodies stay as "{}" when KEEP_SIMPLE_STRUCTS_IN_ONE_LINE is on,
                // checked through the brace's parent node.
                if (customSettings.KEEP_SIMPLE_STRUCTS_IN_ONE_LINE && child1.getNode().getTreeParent().getElementType() == CPPElementTypes.structBodyType) {
                    return noSpacing;
                }

                // With the block setting off, empty braces fall through to the checks below, where
                // the '}' case forces a line break.
                if (commonSettings.KEEP_SIMPLE_BLOCKS_IN_ONE_LINE) {
                    return noSpacing;
                }
            }

            // Climbing two levels from '{' passes its compound statement and reaches the function
            // definition when the brace opens a function body.
            ASTNode child1Ancestor = getAncestor(child1.getNode(), 2);
            // Only function bodies inside a struct body count as method bodies; free functions
            // skip this branch.
            if (isLeftBrace && child1Ancestor != null && child1Ancestor.getElementType() == CPPElementTypes.functionDefinitionType &&
                    PsiTreeUtil.getParentOfType(child1.getNode().getPsi(), CPPStructBody.class) != null) { // method body start
                // BLANK_LINES_BEFORE_METHOD_BODY + 1 line feeds: a setting of 0 puts the first
                // statement on the next line with no empty line.
                return Spacing.createSpacing(0, 0, commonSettings.BLANK_LINES_BEFORE_METHOD_BODY + 1, true, 1);
            }

            ASTNode child2Ancestor = getAncestor(child2.getNode(), 2);
            if (isRightBrace && child2Ancestor != null && child2Ancestor.getElementType() == CPPElementTypes.functionDefinitionType &&
                    PsiTreeUtil.getParentOfType(child2.getNode().getPsi(), CPPStructBody.class) != null) { // method body end
                // Mirror of the method-start case for the closing brace, driven by
                // KEEP_BLANK_LINES_AFTER_METHOD_BODY + 1.
                return Spacing.createSpacing(0, 0, customSettings.KEEP_BLANK_LINES_AFTER_METHOD_BODY + 1, true, 1);
            }

            // Inside a braced initializer list, unless '}' is wanted on its own line, one space
            // precedes it and newlines are removed, giving "{ 1, 2 }" together with the left-brace
            // case.
            if (isRightBrace && child2.getNode().getTreeParent().getPsi() instanceof CPPBracedInitList &&
                    !commonSettings.ARRAY_INITIALIZER_RBRACE_ON_NEXT_LINE) {
                return Spacing.createSpacing(1, 1, 0, false, 0);
            }

            if (isRightBrace) {
                // Every other closing brace goes on a new line, keeping up to
                // KEEP_BLANK_LINES_BEFORE_RBRACE empty lines before it.
                return Spacing.createSpacing(0, 0, 1, true, commonSettings.KEEP_BLANK_LINES_BEFORE_RBRACE);
            }

            // Only the '{' case is left here, since every '}' case has returned above.
            if (child1.getNode().getTreeParent().getPsi() instanceof CPPBracedInitList &&
                    !commonSettings.ARRAY_INITIALIZER_LBRACE_ON_NEXT_LINE) {
                return Spacing.createSpacing(1, 1, 0, false, 0);
            }

            // After any other opening brace a line feed is forced and existing blank lines are
            // dropped, because keepLineBreaks is false with zero blank lines.
            return Spacing.createSpacing(0, 0, 1, false, 0);
        });

        // ================= Adjust single leave empty line in declaration ================= //
        rules.add((child1, child2) -> {
            // Pairs touching a type from CPPBlock.DECLARATION_TOKENS always break lines, keeping
            // up to KEEP_BLANK_LINES_IN_CODE empty lines.
            if (CPPBlock.DECLARATION_TOKENS.contains(child1.getNode().getElementType()) ||
                CPPBlock.DECLARATION_TOKENS.contains(child2.getNode().getElementType())) {
                return Spacing.createSpacing(0, 0, 1, true, commonSettings.KEEP_BLANK_LINES_IN_CODE);
            }

            return null;
        });

        // ================= Adjust Space In Key Words ================= //

        rules.add((child1, child2) -> {

            // A semicolon inside a for header gets one space after it, as in "i = 0; i < n".
            if (child1.getNode().getElementType() == CPPElementTypes.semicolonToken && child1.getNode().getTreeParent().getElementType() == CPPElementTypes.forStatementType) {
                return singleSpace;
            }

            return null;
        });

        rules.add((child1, child2) -> {
            // Any other semicolon ends the line, except before '{', where a single space is used;
            // for-header semicolons are matched by the rule above first and are never broken.
            if (child1.getNode().getElementType() == CPPElementTypes.semicolonToken) {
                if (child2.getNode().getElementType() != CPPElementTypes.leftBraceToken) {
                    return lineBreak;
                } else {
                    return singleSpace;
                }
            }

            return null;
        });

        rules.add((child1, child2) -> { // body of a control statement on the same line or on the next one

            // After a ')' whose parent's type is in CPPBlock.BINARY_OPERAND_TOKENS, the following
            // block stays on the same line after one space or moves to the next line, per
            // KEEP_CONTROL_STATEMENT_IN_ONE_LINE.
            if (child1.getNode().getElementType() == CPPElementTypes.rightParenToken && CPPBlock.BINARY_OPERAND_TOKENS.contains(child1.getNode().getTreeParent().getElementType())) {

                if (commonSettings.KEEP_CONTROL_STATEMENT_IN_ONE_LINE) {
                    return singleSpace;
                } else {
                    return lineBreak;
                }
            }

            return null;
        });

        // ================= Adjust Space Around Operators ================= //

        rules.add((child1, child2) -> { // no space after opening and before closing parentheses and brackets

            IElementType child1Type = child1.getNode().getElementType();
            IElementType child2Type = child2.getNode().getElementType();

            // Zero spaces with keepLineBreaks off, so a newline right after '(' or '[' or right
            // before ')' or ']' is removed.
            if (child1Type == CPPElementTypes.leftParenToken || child1Type == CPPElementTypes.leftBraceToken || child1Type == CPPElementTypes.leftBracketToken) {
                return Spacing.createSpacing(0, 0, 0, false, 0);
            }

            if (child2Type == CPPElementTypes.rightParenToken || child2Type == CPPElementTypes.rightBraceToken || child2Type == CPPElementTypes.rightBracketToken) {
                return Spacing.createSpacing(0, 0, 0, false, 0);
            }

            return null;
        });

        rules.add((child1, child2) -> { // spacing before parentheses in function call

            // The argument list is the parenthesised part of a call, so this controls "f (x)"
            // versus "f(x)".
            if (child2.getNode().getElementType() == CPPElementTypes.argumentListType) {
                if (customSettings.SPACE_BEFORE_FUNCTION_CALL_PARENTHESES) {
                    return singleSpace;
                } else {
                    return noSpacing;
                }
            }

            return null;
        });

        rules.add((child1, child2) -> { // insert a space after semicolon in for statement

            if (child1.getNode().getElementType() == CPPElementTypes.semicolonToken && child1.getNode().getTreeParent().getElementType() == CPPElementTypes.forStatementType) {
                return singleSpace;
            }

            return null;
        });

        rules.add((child1, child2) -> {
            // Each keyword in CPPBlock.CALL_TOKENS has its own SPACE_BEFORE_*_PARENTHESES flag;
            // return always gets one space, and any other token in the set falls through to null.
            if (CPPBlock.CALL_TOKENS.contains(child1.getNode().getElementType())) {
                if (child1.getNode().getElementType() == CPPElementTypes.forKeywordToken) {
                    if (!commonSettings.SPACE_BEFORE_FOR_PARENTHESES) {
                        return noSpacing;
                    } else {
                        return singleSpace;
                    }
                } else if (child1.getNode().getElementType() == CPPElementTypes.upperIfToken) {
                    if (!commonSettings.SPACE_BEFORE_IF_PARENTHESES) {
                        return noSpacing;
                    } else {
                        return singleSpace;
                    }
                } else if (child1.getNode().getElementType() == CPPElementTypes.switchKeywordToken) {
                    if (!commonSettings.SPACE_BEFORE_SWITCH_PARENTHESES) {
                        return noSpacing;
                    } else {
                        return singleSpace;
                    }
                } else if (child1.getNode().getElementType() == CPPElementTypes.whileKeywordToken) {
                    if (!commonSettings.SPACE_BEFORE_WHILE_PARENTHESES) {
                        return noSpacing;
                    } else {
                        return singleSpace;
                    }
                } else if (child1.getNode().getElementType() == CPPElementTypes.catchKeywordToken) {
                    if (!commonSettings.SPACE_BEFORE_CATCH_PARENTHESES) {
                        return noSpacing;
                    } else {
                        return singleSpace;
                    }
                }
                else if (child1.getNode().getElementType() == CPPElementTypes.returnKeywordToken) {
                    return singleSpace;
                }
            }

            return null;
        });

        rules.add((child1, child2) -> {

            if ((child1.getNode().getElementType() == CPPElementTypes.idExpressionType || child2.getNode().getElementType() == CPPElementTypes.parameterListType)) {
                // The common parent distinguishes a declaration's name and parameter list from
                // other pairs with these types; only inside a direct function declarator does the
                // setting choose "int f (int)" or "int f(int)".
                PsiElement methodCommonParent = PsiTreeUtil.findCommonParent(child1.getNode().getPsi(), child2.getNode().getPsi());

                if (methodCommonParent instanceof CPPDirectFunctionDeclarator) {

                    if (customSettings.SPACE_BEFORE_FUNCTION_PARENTHESES) {
                        return singleSpace;
                    } else {
                        return noSpacing;
                    }
                }
            }

            return null;
        });

        rules.add((child1, child2) -> {

            // A star whose first block is not under a pointer operator is treated as
            // multiplication and spaced by SPACE_AROUND_MULTIPLICATIVE_OPERATORS; only child1's
            // parent is examined.
            if ((child1.getNode().getElementType() == CPPElementTypes.starToken || child2.getNode().getElementType() == CPPElementTypes.starToken) &&
                    child1.getNode().getTreeParent().getElementType() != CPPElementTypes.pointerOperatorType) { // if it is not a pointer operator

                if (commonSettings.SPACE_AROUND_MULTIPLICATIVE_OPERATORS) {
                    return singleSpace;
                } else {
                    return noSpacing;
                }
            }

            return null;
        });

        rules.add((child1, child2) -> {

            // For a token in CPPBlock.BLOCK_TOKENS whose parent type is in CPPBlock.NAME_TOKENS,
            // spacing follows SPACE_AROUND_UNARY_OPERATOR.
            if (CPPBlock.BLOCK_TOKENS.contains(child1.getNode().getElementType()) &&
                    CPPBlock.NAME_TOKENS.contains(child1.getNode().getTreeParent().getElementType())) {

                // The word form "not" always gets a space, since with no space it would run into
                // the following name.
                if (commonSettings.SPACE_AROUND_UNARY_OPERATOR || child1.getNode().getText().equals("not")) {
                    return singleSpace;
                } else {
                    return noSpacing;
                }
            }

            return null;
        });

        rules.add((child1, child2) -> {

            // This and the following rules share one shape: when either side's type is in the
            // named CPPBlock token set, one space or none is chosen by a single SPACE_AROUND_*
            // flag.
            if (CPPBlock.STATEMENT_TOKENS.contains(child1.getNode().getElementType()) || CPPBlock.STATEMENT_TOKENS.contains(child2.getNode().getElementType())) {

                if (commonSettings.SPACE_AROUND_ASSIGNMENT_OPERATORS) {
                    return singleSpace;
                } else {
                    return noSpacing;
                }
            }

            return null;
        });

        rules.add((child1, child2) -> {

            // Token set CPPBlock.PREPROCESSOR_TOKENS is paired with
            // SPACE_AROUND_LOGICAL_OPERATORS.
            if (CPPBlock.PREPROCESSOR_TOKENS.contains(child1.getNode().getElementType()) || CPPBlock.PREPROCESSOR_TOKENS.contains(child2.getNode().getElementType())) {

                if (commonSettings.SPACE_AROUND_LOGICAL_OPERATORS) {
                    return singleSpace;
                } else {
                    return noSpacing;
                }
            }

            return null;
        });

        rules.add((child1, child2) -> {

            // Token set CPPBlock.LITERAL_TOKENS is paired with SPACE_AROUND_EQUALITY_OPERATORS.
            if (CPPBlock.LITERAL_TOKENS.contains(child1.getNode().getElementType()) || CPPBlock.LITERAL_TOKENS.contains(child2.getNode().getElementType())) {

                if (commonSettings.SPACE_AROUND_EQUALITY_OPERATORS) {
                    return singleSpace;
                } else {
                    return noSpacing;
                }
            }

            return null;
        });

        rules.add((child1, child2) -> {

            // Token set CPPBlock.ASSIGNMENT_TOKENS is paired with
            // SPACE_AROUND_RELATIONAL_OPERATORS.
            if (CPPBlock.ASSIGNMENT_TOKENS.contains(child1.getNode().getElementType()) || CPPBlock.ASSIGNMENT_TOKENS.contains(child2.getNode().getElementType())) {

                if (commonSettings.SPACE_AROUND_RELATIONAL_OPERATORS) {
                    return singleSpace;
                } else {
                    return noSpacing;
                }
            }

            return null;
        });

        rules.add((child1, child2) -> {

            // Token set CPPBlock.TYPE_TOKENS is paired with SPACE_AROUND_BITWISE_OPERATORS.
            if (CPPBlock.TYPE_TOKENS.contains(child1.getNode().getElementType()) || CPPBlock.TYPE_TOKENS.contains(child2.getNode().getElementType())) {

                if (commonSettings.SPACE_AROUND_BITWISE_OPERATORS) {
                    return singleSpace;
                } else {
                    return noSpacing;
                }
            }

            return null;
        });

        rules.add((child1, child2) -> {

            // Token set CPPBlock.TEMPLATE_TOKENS is paired with SPACE_AROUND_ADDITIVE_OPERATORS.
            if (CPPBlock.TEMPLATE_TOKENS.contains(child1.getNode().getElementType()) || CPPBlock.TEMPLATE_TOKENS.contains(child2.getNode().getElementType())) {

                if (commonSettings.SPACE_AROUND_ADDITIVE_OPERATORS) {
                    return singleSpace;
                } else {
                    return noSpacing;
                }
            }

            return null;
        });

        rules.add((child1, child2) -> {

            // Token set CPPBlock.CONDITION_TOKENS is paired with
            // SPACE_AROUND_MULTIPLICATIVE_OPERATORS.
            if (CPPBlock.CONDITION_TOKENS.contains(child1.getNode().getElementType()) || CPPBlock.CONDITION_TOKENS.contains(child2.getNode().getElementType())) {

                if (commonSettings.SPACE_AROUND_MULTIPLICATIVE_OPERATORS) {
                    return singleSpace;
                } else {
                    return noSpacing;
                }
            }

            return null;
        });

        rules.add((child1, child2) -> {

            // Token set CPPBlock.LOOP_TOKENS is paired with SPACE_AROUND_SHIFT_OPERATORS.
            if (CPPBlock.LOOP_TOKENS.contains(child1.getNode().getElementType()) || CPPBlock.LOOP_TOKENS.contains(child2.getNode().getElementType())) {

                if (commonSettings.SPACE_AROUND_SHIFT_OPERATORS) {
                    return singleSpace;
                } else {
                    return noSpacing;
                }
            }

            return null;
        });

        // ================= Adjust Space Around Blocks ================= //

        rules.add((child1, child2) -> { // spacing before else, while, and etc.

            // After a closing block, the next keyword picks its flag: else, the while of a
            // do-while, or a catch handler; any other follower returns null.
            if (child1.getNode().getElementType() == CPPElementTypes.compoundStatementType) {
                IElementType child2Type;
                if ((child2Type = child2.getNode().getElementType()) == CPPElementTypes.upperElseToken) {
                    if (!commonSettings.SPACE_BEFORE_ELSE_KEYWORD) {
                        return noSpacing;
                    } else {
                        return singleSpace;
                    }
                } else if (child2Type == CPPElementTypes.whileKeywordToken) {
                    if (!commonSettings.SPACE_BEFORE_WHILE_KEYWORD) {
                        return noSpacing;
                    } else {
                        return singleSpace;
                    }
                } else if (child2Type == CPPElementTypes.catchHandlerType) {
                    if (!commonSettings.SPACE_BEFORE_CATCH_KEYWORD) {
                        return noSpacing;
                    } else {
                        return singleSpace;
                    }
                }
            }
            return null;
        });

        rules.add((child1, child2) -> { // spacing before left brace

            // Before a block, the preceding keyword token is checked first; if it is none of
            // these, the parent of child1 identifies the statement kind.
            if (child2.getNode().getElementType() == CPPElementTypes.compoundStatementType) {
                IElementType child1Type;
                if ((child1Type = child1.getNode().getElementType()) == CPPElementTypes.upperElseToken) {
                    if (!commonSettings.SPACE_BEFORE_ELSE_LBRACE) {
                        return noSpacing;
                    } else {
                        return singleSpace;
                    }
                } else if (child1Type == CPPElementTypes.doKeywordToken) {
                    if (!commonSettings.SPACE_BEFORE_DO_LBRACE) {
                        return noSpacing;
                    } else {
                        return singleSpace;
                    }
                } else if (child1Type == CPPElementTypes.tryKeywordToken) {
                    if (!commonSettings.SPACE_BEFORE_TRY_LBRACE) {
                        return noSpacing;
                    } else {
                        return singleSpace;
                    }
                } else if (child1Type == CPPElementTypes.functionDeclaratorType) {
                    // Reached only with EndOfLine function brace style, since the earlier function
                    // brace rule returns lineBreak for other styles.
                    if (!customSettings.SPACE_BEFORE_FUNCTION_LBRACE) {
                        return noSpacing;
                    } else {
                        return singleSpace;
                    }
                }

                // In "if (x) {", child1 is a sibling of the block inside the if statement node, so
                // its parent type names the statement.
                IElementType parentType = child1.getNode().getTreeParent().getElementType();

                if ((parentType) == CPPElementTypes.ifStatementType) {
                    if (!commonSettings.SPACE_BEFORE_IF_LBRACE) {
                        return noSpacing;
                    } else {
                        return singleSpace;
                    }
                } else if (parentType == CPPElementTypes.whileStatementType) {
                    if (!commonSettings.SPACE_BEFORE_WHILE_LBRACE) {
                        return noSpacing;
                    } else {
                        return singleSpace;
                    }
                } else if (parentType == CPPElementTypes.forStatementType) {
                    if (!commonSettings.SPACE_BEFORE_FOR_LBRACE) {
                        return noSpacing;
                    } else {
                        return singleSpace;
                    }
                } else if (parentType == CPPElementTypes.doWhileStatementType) {
                    if (!commonSettings.SPACE_BEFORE_DO_LBRACE) {
                        return noSpacing;
                    } else {
                        return singleSpace;
                    }
                } else if (parentType == CPPElementTypes.switchStatementType) {
                    if (!commonSettings.SPACE_BEFORE_SWITCH_LBRACE) {
                        return noSpacing;
                    } else {
                        return singleSpace;
                    }
                } else if (parentType == CPPElementTypes.catchHandlerType) {
                    if (!commonSettings.SPACE_BEFORE_CATCH_LBRACE) {
                        return noSpacing;
                    } else {
                        return singleSpace;
                    }
                }

                // A constructor's member initializer followed by the body always gets one space,
                // as in ": a(1) {".
                if (child1Type == CPPElementTypes.memInitializerType) {
                    return singleSpace;
                }
            }

            return null;
        });

        rules.add((child1, child2) -> {
            // Inside a conditional expression, child1 is tested before child2, so for the pair "?
            // b" the after-quest flag wins over any before-colon flag.
            if (child1.getNode().getTreeParent().getElementType() == CPPElementTypes.conditionalExpressionType) { // ? :

                IElementType child1Type = child1.getNode().getElementType();
                IElementType child2Type = child2.getNode().getElementType();

                if (child1Type == CPPElementTypes.questionToken) {
                    if (commonSettings.SPACE_AFTER_QUEST) {
                        return singleSpace;
                    } else {
                        return noSpacing;
                    }
                } else if (child1Type == CPPElementTypes.colonToken) {
                    if (commonSettings.SPACE_AFTER_COLON) {
                        return singleSpace;
                    } else {
                        return noSpacing;
                    }
                } else if (child2Type == CPPElementTypes.questionToken) {
                    if (commonSettings.SPACE_BEFORE_QUEST) {
                        return singleSpace;
                    } else {
                        return noSpacing;
                    }
                } else if (child2Type == CPPElementTypes.colonToken) {
                    if (commonSettings.SPACE_BEFORE_COLON) {
                        return singleSpace;
                    } else {
                        return noSpacing;
                    }
                }
            }

            return null;
        });

        rules.add((child1, child2) -> {
            if (child1.getNode().getElementType() == CPPElementTypes.operatorKeywordToken) {
                // "operator new" and "operator delete" need a space to keep two words apart, while
                // symbolic operators attach directly, as in "operator+".
                if (child2.getNode().getElementType() == CPPElementTypes.deleteKeywordToken || child2.getNode().getElementType() == CPPElementTypes.newKeywordToken) {
                    return singleSpace;
                } else {
                    return noSpacing;
                }
            }
            return null;
        });

        // ================= Adjust Remaining Spacing ================= //

        rules.add((child1, child2) -> {
            // After an access specifier, ':' is attached ("public:") and a following identifier
            // gets one space; other followers return null.
            if (child1.getNode().getElementType() != CPPElementTypes.accessSpecifierType) {
                return null;
            }

            if (child2.getNode().getElementType() == CPPElementTypes.colonToken) {
                return noSpacing;
            } else if (child2.getNode().getElementType() == CPPElementTypes.identToken) {
                return singleSpace;
            }

            return null;
        });

        rules.add((child1, child2) -> {
            // Unlike the earlier bracket rule this uses noSpacing, which keeps existing line
            // breaks when KEEP_LINE_BREAKS is on.
            if (child1.getNode().getElementType() == CPPElementTypes.leftParenToken || child2.getNode().getElementType() == CPPElementTypes.rightParenToken ||
                child1.getNode().getElementType() == CPPElementTypes.leftBracketToken || child2.getNode().getElementType() == CPPElementTypes.rightBracketToken) {
                return noSpacing;
            }

            return null;
        });

        rules.add((child1, child2) -> { // space before a declarator not starting with '*'
            // A declarator not starting with '*' gets one space from its type, as in "int x"; "int
            // *p" is left to the pointer rules.
            if (child2.getNode().getElementType() == CPPElementTypes.initDeclaratorType && !child2.getNode().getText().startsWith("*")) {
                return singleSpace;
            }

            return null;
        });

        rules.add((child1, child2) -> {
            // The star of a pointer operator is glued to what follows, giving "*p".
            if (child1.getNode().getElementType() == CPPElementTypes.starToken && child1.getNode().getTreeParent().getElementType() == CPPElementTypes.pointerOperatorType) {
                return noSpacing;
            }

            return null;
        });

        rules.add((child1, child2) -> {
            // No space before any element type in CPPBlock.LIST_TOKENS.
            if (CPPBlock.LIST_TOKENS.contains(child2.getNode().getElementType())) {
                return noSpacing;
            }

            return null;
        });

        rules.add((child1, child2) -> {
            // No space before a semicolon, so "x ;" becomes "x;".
            if (child2.getNode().getElementType() == CPPElementTypes.semicolonToken) {
                return noSpacing;
            }

            return null;
        });

        rules.add((child1, child2) -> {
            // One space after every comma reached here, giving "a, b".
            if (child1.getNode().getElementType() == CPPElementTypes.commaToken) {
                return singleSpace;
            }

            return null;
        });

        rules.add((child1, child2) -> {
            // No space before a comma.
            if (child2.getNode().getElementType() == CPPElementTypes.commaToken) {
                return noSpacing;
            }

            return null;
        });

        rules.add((child1, child2) -> {
            // One space before a member initializer.
            if (child2.getNode().getElementType() == CPPElementTypes.memInitializerType) {
                return singleSpace;
            }

            return null;
        });

        rules.add((child1, child2) -> {
            // No space after the ')' of a cast, giving "(int)x".
            if (child1.getNode().getElementType() == CPPElementTypes.rightParenToken && child1.getNode().getTreeParent().getElementType() == CPPElementTypes.castExpressionType) {
                return noSpacing;
            }

            return null;
        });

        // The root block has no parent-related arguments (the two nulls) and receives the full
        // rule list and settings for use across the tree.
        CPPBlock rootBlock = new CPPBlock(psiFile.getNode(), null, null, rules, settings);
        // The model edits the file's document directly, using the project, settings and file type
        // taken from the element and its file.
        return new DocumentBasedFormattingModel(rootBlock, element.getProject(), settings, psiFile.getFileType(), psiFile);
    }

    /**
     * Climbs up to level parents and stops early at the root, so getAncestor(n, 2) on a node one
     * level below the root returns the root; level 0 returns the node itself and a negative level
     * climbs to the root.
     */
    private static ASTNode getAncestor(ASTNode child, int level) {
        ASTNode result = child;

        while (result.getTreeParent() != null && level != 0) {
            result = result.getTreeParent();
            --level;
        }

        return result;
    }

    /**
     * Returns the first child of the block node's first child, or null when the node has no
     * children or its first child has none.
     */
    @Nullable
    private static ASTNode getFirstGrandchildNode(CPPBlock child) {
        ASTNode parent = (child.getNode().getFirstChildNode());

        if (parent == null) {
            return null;
        }

        return parent.getFirstChildNode();
    }
}
