/*
 * Computes the formatter Spacing between two adjacent child nodes of one parent node in this
 * JavaScript PSI tree. The constructor caches both children's element types and visits the parent
 * at once. Pairs next to a comment get a fixed rule; any other pair goes through the parent's PSI
 * accept call to the visit method for that parent's type, which compares leftType and rightType
 * against token and element types and stores a Spacing built from CommonCodeStyleSettings. Callers
 * then read the stored value through getResult. Several visit methods run independent if
 * statements in order, so a later match overwrites an earlier one, and a pair that matches no
 * branch leaves the result null.
 */
package com.huawei.ace.language.formatting;

import com.huawei.ace.language.psi.JavaScriptArrayLiteral;
import com.huawei.ace.language.psi.JavaScriptBlockStatement;
import com.huawei.ace.language.psi.JavaScriptCallExpression;
import com.huawei.ace.language.psi.JavaScriptCaseBlock;
import com.huawei.ace.language.psi.JavaScriptCaseClause;
import com.huawei.ace.language.psi.JavaScriptCaseClauses;
import com.huawei.ace.language.psi.JavaScriptCatchBlock;
import com.huawei.ace.language.psi.JavaScriptClassDeclaration;
import com.huawei.ace.language.psi.JavaScriptClassExpression;
import com.huawei.ace.language.psi.JavaScriptCommaExpression;
import com.huawei.ace.language.psi.JavaScriptDefaultClause;
import com.huawei.ace.language.psi.JavaScriptDoWhileStatement;
import com.huawei.ace.language.psi.JavaScriptElementList;
import com.huawei.ace.language.psi.JavaScriptElision;
import com.huawei.ace.language.psi.JavaScriptElsePart;
import com.huawei.ace.language.psi.JavaScriptExportDefaultAssignment;
import com.huawei.ace.language.psi.JavaScriptExpression;
import com.huawei.ace.language.psi.JavaScriptExpressionStatement;
import com.huawei.ace.language.psi.JavaScriptFinallyBlock;
import com.huawei.ace.language.psi.JavaScriptForInStatement;
import com.huawei.ace.language.psi.JavaScriptForStatement;
import com.huawei.ace.language.psi.JavaScriptFormalParameterList;
import com.huawei.ace.language.psi.JavaScriptFromClause;
import com.huawei.ace.language.psi.JavaScriptFunctionDeclaration;
import com.huawei.ace.language.psi.JavaScriptFunctionExpression;
import com.huawei.ace.language.psi.JavaScriptIfPart;
import com.huawei.ace.language.psi.JavaScriptIfStatement;
import com.huawei.ace.language.psi.JavaScriptImportDeclaration;
import com.huawei.ace.language.psi.JavaScriptInitializer;
import com.huawei.ace.language.psi.JavaScriptMethodDefinition;
import com.huawei.ace.language.psi.JavaScriptNamedImports;
import com.huawei.ace.language.psi.JavaScriptNewExpression;
import com.huawei.ace.language.psi.JavaScriptObjectKeyValue;
import com.huawei.ace.language.psi.JavaScriptObjectLiteral;
import com.huawei.ace.language.psi.JavaScriptParenthesizedExpression;
import com.huawei.ace.language.psi.JavaScriptReturnStatement;
import com.huawei.ace.language.psi.JavaScriptStatementList;
import com.huawei.ace.language.psi.JavaScriptSwitchStatement;
import com.huawei.ace.language.psi.JavaScriptThrowStatement;
import com.huawei.ace.language.psi.JavaScriptTryStatement;
import com.huawei.ace.language.psi.JavaScriptTypes;
import com.huawei.ace.language.psi.JavaScriptUnaryBitNegateExpression;
import com.huawei.ace.language.psi.JavaScriptUnaryMinusExpression;
import com.huawei.ace.language.psi.JavaScriptUnaryNegateExpression;
import com.huawei.ace.language.psi.JavaScriptUnaryPlusExpression;
import com.huawei.ace.language.psi.JavaScriptVariableDeclaration;
import com.huawei.ace.language.psi.JavaScriptVariableDeclarationList;
import com.huawei.ace.language.psi.JavaScriptVariableStatement;
import com.huawei.ace.language.psi.JavaScriptVisitor;
import com.huawei.ace.language.psi.JavaScriptWhileStatement;
import com.huawei.ace.language.psi.impl.JavaScriptTokenTypes;
import com.intellij.formatting.Spacing;
import com.intellij.lang.ASTNode;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiFile;
import com.intellij.psi.codeStyle.CommonCodeStyleSettings;
import com.intellij.psi.tree.IElementType;

import org.jetbrains.annotations.NotNull;

/**
 * One instance answers one question: the spacing between one left and one right child of one
 * parent. All state is fixed or filled in during construction, so an instance is used once and
 * then discarded.
 */
public class JavaScriptSpacingProcessor extends JavaScriptVisitor {
    /**
     * Parent whose children are being spaced; its start offset anchors the dependent text ranges
     * used for brace placement.
     */
    private ASTNode myParent;
    private ASTNode leftNode;
    private ASTNode rightNode;
    private final CommonCodeStyleSettings mySettings;
    /**
     * Stays null until some branch picks a rule; getResult returns whatever is here after
     * construction.
     */
    private Spacing myResult;
    /**
     * Element types are cached once because nearly every branch compares them, often several
     * times.
     */
    private final IElementType leftType;
    private final IElementType rightType;

    /**
     * Both child nodes must be non-null because their element types are read at once; a null
     * parent skips visiting, so getResult then returns null.
     */
    public JavaScriptSpacingProcessor(final ASTNode parent,
                                      final ASTNode lNode,
                                      final ASTNode rNode,
                                      final CommonCodeStyleSettings settings) {
        myParent = parent;
        leftNode = lNode;
        rightNode = rNode;
        mySettings = settings;
        leftType = lNode.getElementType();
        rightType = rNode.getElementType();
        if (parent != null) {
            visit(parent);
        }
    }

    /**
     * Comment pairs are settled here, before the visitor dispatch, so no visit method below ever
     * sees a left comment. After a comment no space is required; before a comment exactly one
     * space is used. In both cases existing line breaks and blank lines are kept as the settings
     * allow.
     */
    public void visit(final ASTNode node) {
        if (leftType == JavaScriptTypes.COMMENT) {
            myResult = Spacing.createSpacing(0,
                0,
                0,
                mySettings.KEEP_LINE_BREAKS,
                mySettings.KEEP_BLANK_LINES_IN_CODE);
        } else if (rightType == JavaScriptTypes.COMMENT) {
            myResult = Spacing.createSpacing(1,
                1,
                0,
                mySettings.KEEP_LINE_BREAKS,
                mySettings.KEEP_BLANK_LINES_IN_CODE);
        } else {
            // Double dispatch: the parent's PSI class calls back the visit method that matches its
            // own type, such as visitIfStatement for an if statement.
            node.getPsi().accept(this);
        }
    }

    public Spacing getResult() {
        return myResult;
    }

    /**
     * Exactly needSpace ? 1 : 0 spaces, with no line feed forced; a line break already in the
     * source survives only if KEEP_LINE_BREAKS is set.
     */
    private void setSingleSpace(boolean needSpace) {
        int spaces = needSpace ? 1 : 0;
        myResult = Spacing.createSpacing(spaces,
            spaces,
            0,
            mySettings.KEEP_LINE_BREAKS,
            mySettings.KEEP_BLANK_LINES_IN_CODE);
    }

    @Override
    public void visitImportDeclaration(@NotNull JavaScriptImportDeclaration element) {
        // Inside an import declaration every gap gets one space except before a comma or
        // semicolon, so the pieces of the declaration are separated by single spaces.
        if (rightType == JavaScriptTypes.COMMA ||
                rightType == JavaScriptTypes.SEMI_COLON) {
            setSingleSpace(false);
        } else {
            setSingleSpace(true);
        }
    }

    @Override
    public void visitNamedImports(@NotNull JavaScriptNamedImports element) {
        // Inside the braces of named imports only a comma is followed by a space; every other pair
        // is tight, including the braces themselves, which gives {a, b} rather than { a, b }.
        if (leftType == JavaScriptTypes.COMMA) {
            setSingleSpace(true);
        } else {
            setSingleSpace(false);
        }
    }

    @Override
    public void visitFromClause(@NotNull JavaScriptFromClause element) {
        setSingleSpace(true);
    }

    @Override
    public void visitObjectLiteral(@NotNull JavaScriptObjectLiteral javaScriptObjectLiteral) {
        // An empty literal {} is kept on one line with nothing between the braces.
        if (isMatchingPair(JavaScriptTypes.OPENING_BRACE, JavaScriptTypes.CLOSING_BRACE)) {
            myResult = Spacing.createSpacing(0, 0, 0, false, 0);
        } else if (rightType == JavaScriptTypes.CLOSING_BRACE) {
            myResult = Spacing.createSpacing(0, 0, 1, false, 0);
        } else if (rightType == JavaScriptTypes.COMMA) {
            setSingleSpace(false);
        } else if (rightType == JavaScriptTypes.OPENING_BRACE) {
            // The pair just before the opening brace is joined with no space.
            myResult = Spacing.createSpacing(0, 0, 0, false, 0);
        } else {
            // For other pairs a line feed is required only when the literal's text already spans
            // lines; a literal written on one line stays compact.
            if (javaScriptObjectLiteral.getText().contains("\n")) {
                myResult = Spacing.createSpacing(0, 0, 1, mySettings.KEEP_LINE_BREAKS, mySettings
                    .KEEP_BLANK_LINES_IN_CODE);
            } else {
                myResult = Spacing.createSpacing(0, 0, 0, mySettings.KEEP_LINE_BREAKS, mySettings
                    .KEEP_BLANK_LINES_IN_CODE);
            }
            // This overrides the choice above: a property definition always starts on its own
            // line, even inside a literal that was written on one line.
            if (rightType == JavaScriptTypes.PROPERTY_DEFINITION) {
                myResult = Spacing.createSpacing(0, 0, 1, false, 0);
            }
        }
    }

    @Override
    public void visitArrayLiteral(@NotNull JavaScriptArrayLiteral element) {
        // Empty brackets [] stay joined; other pairs get no space but keep existing line breaks
        // per the settings.
        if (isMatchingPair(JavaScriptTypes.OPENING_BRACKET, JavaScriptTypes.CLOSING_BRACKET)) {
            myResult = Spacing.createSpacing(0, 0, 0, false, 0);
        } else {
            myResult = Spacing
                .createSpacing(0, 0, 0, mySettings.KEEP_LINE_BREAKS, mySettings.KEEP_BLANK_LINES_IN_CODE);
        }
    }

    @Override
    public void visitElementList(@NotNull JavaScriptElementList element) {
        // Elisions are the holes between commas in an array literal; one space follows an elision
        // and none precedes one.
        if (leftType == JavaScriptTypes.ELISION) {
            setSingleSpace(true);
        } else if (rightType == JavaScriptTypes.ELISION) {
            setSingleSpace(false);
        }
    }

    /**
     * True only for the pair ending at a class's opening brace when the class brace style is
     * NEXT_LINE.
     */
    private boolean shouldMakeLBraceOnNextLine() {
        return rightType == JavaScriptTypes.OPENING_BRACE &&
            mySettings.CLASS_BRACE_STYLE == CommonCodeStyleSettings.NEXT_LINE;
    }

    @Override
    public void visitClassDeclaration(@NotNull JavaScriptClassDeclaration element) {
        visitClass();
    }

    @Override
    public void visitClassExpression(@NotNull JavaScriptClassExpression element) {
        visitClass();
    }

    /**
     * The branch order matters: the next-line check runs first, so with NEXT_LINE style the
     * space-before-brace branch never handles the opening brace. Otherwise class Foo extends Bar {
     * gets exactly one space at each gap, and the class body braces get line feeds.
     */
    private void visitClass() {
        if (shouldMakeLBraceOnNextLine()) {
            myResult = Spacing.createSpacing(0, 0, 1, mySettings.KEEP_LINE_BREAKS, mySettings.KEEP_BLANK_LINES_IN_CODE);
        } else if (leftType == JavaScriptTypes.CLASS ||
            rightType == JavaScriptTypes.OPENING_BRACE ||
            leftType == JavaScriptTypes.EXTENDS) {
            myResult = Spacing.createSpacing(1, 1, 0, false, 0);
        } else if (leftType == JavaScriptTypes.OPENING_BRACE || rightType == JavaScriptTypes.CLOSING_BRACE) {
            myResult = Spacing.createSpacing(0, 0, 1, false, 0);
        } else if (rightType == JavaScriptTypes.EXTENDS) {
            // Before extends one space is used, but a line break already there may be kept, so a
            // long header can wrap before extends.
            myResult = Spacing.createSpacing(1, 1, 0, mySettings.KEEP_LINE_BREAKS, 0);
        }
    }

    @Override
    public void visitBlockStatement(@NotNull JavaScriptBlockStatement javaScriptBlockStatement) {
        boolean keepLineBreaks = mySettings.KEEP_LINE_BREAKS;
        int keepBlankLinesInCode = mySettings.KEEP_BLANK_LINES_IN_CODE;
        // Rules are tried in order and the first match wins; the final fallback puts each pair of
        // statements on its own line with no blank lines kept.
        if (shouldHaveDependentLFSpacing()) {
            TextRange textRange = javaScriptBlockStatement.getNode().getTextRange();
            // Dependent spacing on the whole block's range: if the block fits on one line, the
            // braces stay on that line with at most one space; once the block spans lines, a line
            // feed is forced at the brace.
            myResult = Spacing.createDependentLFSpacing(0, 1, textRange, keepLineBreaks, keepBlankLinesInCode);
        } else if (shouldHaveSpacingNearImport()) {
            // Two line feeds give one blank line between the import group and neighbouring code.
            myResult = Spacing.createSpacing(0, 0, 2, keepLineBreaks, keepBlankLinesInCode);
        } else if (isMatchingPair(JavaScriptTypes.IMPORT_DECLARATION, JavaScriptTypes.IMPORT_DECLARATION)) {
            myResult = getSpacingBetweenImports();
        } else if (shouldPlaceExtraLinesAroundMethod()) {
            // For example BLANK_LINES_AROUND_METHOD = 1 gives 2 line feeds, that is one blank line
            // after a function declaration or between a variable statement and a following
            // function declaration.
            int minLineFeeds = 1 + mySettings.BLANK_LINES_AROUND_METHOD;
            myResult = Spacing.createSpacing(0, 0, minLineFeeds, keepLineBreaks, keepBlankLinesInCode);
        } else {
            myResult = Spacing.createSpacing(0, 0, 1, false, 0);
        }
    }

    /**
     * Blocks that are function bodies use the simple-methods setting, all other blocks the
     * simple-blocks setting; either way the rule applies only to pairs touching a brace.
     */
    private boolean shouldHaveDependentLFSpacing() {
        boolean keepOneLine;
        // The parent of the block is checked because a function body block is a child of its
        // function declaration node.
        if (myParent.getTreeParent() != null && myParent.getTreeParent().getPsi() instanceof JavaScriptFunctionDeclaration) {
            keepOneLine = mySettings.KEEP_SIMPLE_METHODS_IN_ONE_LINE;
        } else {
            keepOneLine = mySettings.KEEP_SIMPLE_BLOCKS_IN_ONE_LINE;
        }
        boolean thereIsABrace = (leftType == JavaScriptTypes.OPENING_BRACE || rightType == JavaScriptTypes.CLOSING_BRACE);
        return keepOneLine && thereIsABrace;
    }

    /**
     * Since && binds tighter than ||, this holds for two cases: an import followed by something
     * that is neither an import nor the closing brace, or something that is neither an import nor
     * the opening brace followed by an import. Imports right next to the block's braces are left
     * to the brace rules.
     */
    private boolean shouldHaveSpacingNearImport() {
        return JavaScriptTypes.IMPORT_DECLARATION == leftType && JavaScriptTypes
            .IMPORT_DECLARATION != rightType && JavaScriptTypes.CLOSING_BRACE != rightType ||
            JavaScriptTypes.IMPORT_DECLARATION != leftType && JavaScriptTypes
                .OPENING_BRACE != leftType && JavaScriptTypes.IMPORT_DECLARATION == rightType;
    }

    private boolean isMatchingPair(final IElementType left, final IElementType right) {
        return left == leftType && right == rightType;
    }

    /**
     * Groups imports by the text before the first dot. For "a.b" and "a.c" the roots are equal and
     * only 1 line feed is used. For "a.b" and "c.d" 2 are used. If either text has no dot, the
     * root is null and 2 line feeds are used.
     */
    private Spacing getSpacingBetweenImports() {
        // The text is the whole import declaration node, so the root is whatever comes before the
        // first dot anywhere in that text, not only in a module path.
        String fqn1 = leftNode.getPsi().getText();
        String fqn2 = rightNode.getPsi().getText();
        String rootPackage1 = (fqn1 != null && fqn1.contains(".")) ? fqn1.substring(0, fqn1.indexOf(".")) : null;
        String rootPackage2 = (fqn2 != null && fqn2.contains(".")) ? fqn2.substring(0, fqn2.indexOf(".")) : null;
        boolean lineBreak = rootPackage1 != null && rootPackage2 != null && rootPackage1.equals(rootPackage2);
        return Spacing.createSpacing(0, 0, lineBreak ? 1 : 2, false, 0);
    }

    /**
     * A function declaration followed by anything other than an opening brace, or a variable
     * statement directly followed by a function declaration.
     */
    private boolean shouldPlaceExtraLinesAroundMethod() {
        return (leftType == JavaScriptTypes.FUNCTION_DECLARATION && rightType != JavaScriptTypes.OPENING_BRACE)
                || isMatchingPair(JavaScriptTypes.VARIABLE_STATEMENT, JavaScriptTypes.FUNCTION_DECLARATION);
    }

    @Override
    public void visitFile(PsiFile file) {
        // Checks run in order and the first match wins. After a top-level export keyword exactly
        // one space is used, with no line break.
        if (leftType == JavaScriptTypes.EXPORT) {
            myResult = Spacing.createSpacing(1, 1, 0, false, 0);
        } else if (rightType == JavaScriptTypes.EMPTY_STATEMENT) {
            myResult = Spacing.createSpacing(0, 0, 0, false, 0);
        } else if (leftType != rightType) {
            myResult = Spacing.createSpacing(0, 0, 2, false, 0);
        } else if (leftType == JavaScriptTypes.FUNCTION_DECLARATION ||
                leftType == JavaScriptTypes.CLASS_DECLARATION ||
                leftType == JavaScriptTypes.EXPRESSION_STATEMENT) {
            // Same-kind functions, classes or expression statements are also separated by one
            // blank line; other same-kind pairs, such as two variable statements, get a single
            // line feed.
            myResult = Spacing.createSpacing(0, 0, 2, false, 0);
        } else if (leftType == JavaScriptTypes.IMPORT_DECLARATION) {
            myResult = getSpacingBetweenImports();
        } else {
            myResult = Spacing.createSpacing(0, 0, 1, false, 0);
        }
    }

    @Override
    public void visitFunctionDeclaration(@NotNull JavaScriptFunctionDeclaration element) {
        // In function foo(a) { one space follows the function keyword, the parentheses hug the
        // parameter list, and the space before ( follows SPACE_BEFORE_METHOD_PARENTHESES.
        if (isMatchingPair(JavaScriptTypes.FUNCTION, JavaScriptTypes.IDENTIFIER)) {
            setSingleSpace(true);
        } else if (isMatchingPair(JavaScriptTypes.OPEN_PARENTHESIS, JavaScriptTypes.FORMAL_PARAMETER_LIST)) {
            setSingleSpace(false);
        } else if (isMatchingPair(JavaScriptTypes.FORMAL_PARAMETER_LIST, JavaScriptTypes.CLOSE_PARENTHESIS)) {
            setSingleSpace(false);
        } else if (isMatchingPair(JavaScriptTypes.IDENTIFIER, JavaScriptTypes.OPEN_PARENTHESIS)) {
            setSingleSpace(mySettings.SPACE_BEFORE_METHOD_PARENTHESES);
        } else if (rightType == JavaScriptTypes.BLOCK_STATEMENT) {
            // The range runs from the start of the declaration to the end of the node before the
            // body; with NEXT_LINE_IF_WRAPPED style the brace moves to a new line only if that
            // header spans more than one line.
            TextRange dependentRange = new TextRange(myParent.getStartOffset(), leftNode.getTextRange().getEndOffset());
            setBraceSpace(mySettings.SPACE_BEFORE_METHOD_LBRACE, mySettings.METHOD_BRACE_STYLE, dependentRange);
        }
    }

    /**
     * Shared by function, if, loop, switch, try, catch, finally and else braces. A null range
     * makes NEXT_LINE_IF_WRAPPED fall to the fixed branch.
     */
    private void setBraceSpace(final boolean needSpaceSetting,
                               final int braceStyleSetting,
                               final TextRange textRange) {
        int spaces = needSpaceSetting ? 1 : 0;
        if (braceStyleSetting == CommonCodeStyleSettings.NEXT_LINE_IF_WRAPPED && textRange != null) {
            myResult = Spacing.createDependentLFSpacing(spaces, spaces, textRange,
                mySettings.KEEP_LINE_BREAKS, mySettings.KEEP_BLANK_LINES_IN_CODE);
        } else {
            // Only END_OF_LINE keeps the brace on the header's line; every other style value gives
            // one line feed. The blank-line limit passed is BLANK_LINES_BEFORE_METHOD_BODY for
            // every caller.
            int lineBreaks = braceStyleSetting == CommonCodeStyleSettings.END_OF_LINE ? 0 : 1;
            myResult = Spacing.createSpacing(spaces, spaces, lineBreaks, false,
                mySettings.BLANK_LINES_BEFORE_METHOD_BODY);
        }
    }

    @Override
    public void visitStatementList(@NotNull JavaScriptStatementList element) {
        boolean keepLineBreaks = mySettings.KEEP_LINE_BREAKS;
        // Every statement in a list starts on its own line, and at most one blank line between
        // statements is kept.
        myResult = Spacing.createSpacing(0, 0, 1, keepLineBreaks, 1);
    }

    @Override
    public void visitExpressionStatement(@NotNull JavaScriptExpressionStatement element) {
        if (rightType == JavaScriptTypes.SEMI_COLON) {
            setSingleSpace(false);
        }
    }

    @Override
    public void visitVariableStatement(@NotNull JavaScriptVariableStatement element) {
        // One space after var, const or let. The semicolon check is a separate if, so it overrides
        // for a pair such as a keyword directly before a semicolon.
        if (leftType == JavaScriptTypes.VAR ||
                leftType == JavaScriptTypes.CONST ||
                leftType == JavaScriptTypes.LET) {
            setSingleSpace(true);
        }
        if (rightType == JavaScriptTypes.SEMI_COLON) {
            setSingleSpace(false);
        }
    }

    @Override
    public void visitVariableDeclarationList(@NotNull JavaScriptVariableDeclarationList element) {
        // In a, b one space follows each comma and none precedes it; with a comma on both sides
        // the second check wins and no space is used.
        if (leftType == JavaScriptTypes.COMMA) {
            setSingleSpace(true);
        }
        if (rightType == JavaScriptTypes.COMMA) {
            setSingleSpace(false);
        }
    }

    @Override
    public void visitVariableDeclaration(@NotNull JavaScriptVariableDeclaration element) {
        // Only the gap after the declared identifier gets one space, which separates the name from
        // its initializer.
        if (leftType == JavaScriptTypes.IDENTIFIER) {
            setSingleSpace(true);
        }
    }

    @Override
    public void visitInitializer(@NotNull JavaScriptInitializer element) {
        // Only the gap after = follows the assignment setting; the gap before = is decided in
        // visitVariableDeclaration.
        if (leftType == JavaScriptTypes.ASSIGN) {
            setSingleSpace(mySettings.SPACE_AROUND_ASSIGNMENT_OPERATORS);
        }
    }

    @Override
    public void visitExpression(@NotNull JavaScriptExpression javaScriptExpression) {
        IElementType opSign;
        // The left side is checked first, so when both neighbours are operators the left one
        // decides the category.
        if (JavaScriptTokenTypes.OPERATIONS.contains(leftType)) {
            opSign = leftType;
        } else if (JavaScriptTokenTypes.OPERATIONS.contains(rightType)) {
            opSign = rightType;
        } else {
            opSign = null;
        }

        if (opSign != null) {
            // Keyword operators always need one space after them, since delete x cannot be written
            // as deletex.
            if (leftType == JavaScriptTypes.DELETE ||
                    leftType == JavaScriptTypes.VOID ||
                    leftType == JavaScriptTypes.TYPEOF) {
                setSingleSpace(true);
            } else if (javaScriptExpression instanceof JavaScriptUnaryPlusExpression ||
                    javaScriptExpression instanceof JavaScriptUnaryMinusExpression ||
                    javaScriptExpression instanceof JavaScriptUnaryBitNegateExpression ||
                    javaScriptExpression instanceof JavaScriptUnaryNegateExpression) {
                setSingleSpace(false);
            } else {
                // For example in a+b the pairs (a, +) and (+, b) both look up
                // SPACE_AROUND_ADDITIVE_OPERATORS; when it is true the result is a + b.
                setSingleSpace(getSpaceAroundOption(opSign));
            }
        }
    }

    /**
     * The sets are tested in this order, so an operator found in more than one set takes the first
     * matching setting.
     */
    private boolean getSpaceAroundOption(final IElementType opSign) {
        if (JavaScriptTokenTypes.ADDITIVE_OPERATIONS.contains(opSign)) {
            return mySettings.SPACE_AROUND_ADDITIVE_OPERATORS;
        } else if (JavaScriptTokenTypes.MULTIPLICATIVE_OPERATIONS.contains(opSign)) {
            return mySettings.SPACE_AROUND_MULTIPLICATIVE_OPERATORS;
        } else if (JavaScriptTokenTypes.ASSIGNMENT_OPERATIONS.contains(opSign)) {
            return mySettings.SPACE_AROUND_ASSIGNMENT_OPERATORS;
        } else if (JavaScriptTokenTypes.EQUALITY_OPERATIONS.contains(opSign)) {
            return mySettings.SPACE_AROUND_EQUALITY_OPERATORS;
        } else if (JavaScriptTokenTypes.RELATIONAL_OPERATIONS.contains(opSign)) {
            return mySettings.SPACE_AROUND_RELATIONAL_OPERATORS;
        } else if (JavaScriptTokenTypes.BITWISE_OPERATORS.contains(opSign)) {
            return mySettings.SPACE_AROUND_BITWISE_OPERATORS;
        } else if (JavaScriptTokenTypes.LOGICAL_OPERATORS.contains(opSign)) {
            return mySettings.SPACE_AROUND_LOGICAL_OPERATORS;
        } else if (JavaScriptTokenTypes.SHIFT_OPERATORS.contains(opSign)) {
            return mySettings.SPACE_AROUND_SHIFT_OPERATORS;
        } else {
            // Outside every set only ?, as and : get a space; any other operator found in
            // OPERATIONS gets none.
            return opSign == JavaScriptTypes.QMARK || opSign == JavaScriptTypes.AS || opSign == JavaScriptTypes.COLON;
        }
    }

    @Override
    public void visitSwitchStatement(@NotNull JavaScriptSwitchStatement element) {
        // The keyword check runs first; the pair after ) then gets brace spacing, with a range
        // from the switch keyword through the closing parenthesis, before any within-parentheses
        // rule is tried.
        if (isMatchingPair(JavaScriptTypes.SWITCH, JavaScriptTypes.OPEN_PARENTHESIS)) {
            setSingleSpace(mySettings.SPACE_BEFORE_SWITCH_PARENTHESES);
        } else if (leftType == JavaScriptTypes.CLOSE_PARENTHESIS) {
            TextRange dependentRange = new TextRange(myParent.getStartOffset(), leftNode.getTextRange().getEndOffset());
            setBraceSpace(mySettings.SPACE_BEFORE_SWITCH_LBRACE, mySettings.BRACE_STYLE, dependentRange);
        } else if (leftType == JavaScriptTypes.OPEN_PARENTHESIS ||
                rightType == JavaScriptTypes.CLOSE_PARENTHESIS) {
            setSingleSpace(mySettings.SPACE_WITHIN_SWITCH_PARENTHESES);
        }
    }

    @Override
    public void visitCaseBlock(@NotNull JavaScriptCaseBlock javaScriptCaseBlock) {
        // Like a simple block: the braces of the case block force a line feed only when the whole
        // case block spans lines.
        if (leftType == JavaScriptTypes.OPENING_BRACE || rightType == JavaScriptTypes.CLOSING_BRACE) {
            myResult = Spacing.createDependentLFSpacing(0, 1, javaScriptCaseBlock.getTextRange(),
                mySettings.KEEP_LINE_BREAKS, mySettings.KEEP_BLANK_LINES_IN_CODE);
        }

        // This separate check runs after the brace check, so the default clause after the case
        // clauses always starts on a new line.
        if (isMatchingPair(JavaScriptTypes.CASE_CLAUSES, JavaScriptTypes.DEFAULT_CLAUSE)) {
            setLineBreakSpace(true);
        }
    }

    @Override
    public void visitCaseClauses(@NotNull JavaScriptCaseClauses element) {
        // Every pair of neighbouring case clauses is split onto separate lines.
        setLineBreakSpace(true);
    }

    @Override
    public void visitCaseClause(@NotNull JavaScriptCaseClause element) {
        // In case 1: one space follows case and none precedes the colon; the statement after the
        // colon moves to a new line only if CASE_STATEMENT_ON_NEW_LINE is set.
        if (leftType == JavaScriptTypes.CASE) {
            setSingleSpace(true);
        }
        if (rightType == JavaScriptTypes.COLON) {
            setSingleSpace(false);
        }
        if (leftType == JavaScriptTypes.COLON) {
            setLineBreakSpace(mySettings.CASE_STATEMENT_ON_NEW_LINE);
        }
    }

    @Override
    public void visitDefaultClause(@NotNull JavaScriptDefaultClause element) {
        // In default: no space is used before the colon.
        if (leftType == JavaScriptTypes.DEFAULT) {
            setSingleSpace(false);
        }
        if (leftType == JavaScriptTypes.COLON) {
            setLineBreakSpace(mySettings.CASE_STATEMENT_ON_NEW_LINE);
        }
    }

    @Override
    public void visitThrowStatement(@NotNull JavaScriptThrowStatement element) {
        // One space after throw and none before the closing semicolon; a bare throw; takes the
        // second, tighter rule.
        if (leftType == JavaScriptTypes.THROW) {
            setSingleSpace(true);
        }
        if (rightType == JavaScriptTypes.SEMI_COLON) {
            setSingleSpace(false);
        }
    }

    @Override
    public void visitTryStatement(@NotNull JavaScriptTryStatement element) {
        if (isMatchingPair(JavaScriptTypes.TRY, JavaScriptTypes.BLOCK_STATEMENT)) {
            // No dependent range is given, so NEXT_LINE_IF_WRAPPED acts like a fixed next-line
            // brace here. The same is true for finally and else below.
            setBraceSpace(mySettings.SPACE_BEFORE_TRY_LBRACE, mySettings.BRACE_STYLE, null);
        } else if (rightType == JavaScriptTypes.CATCH_BLOCK) {
            // With the setting off, } catch stays on one line with exactly one space; with it on,
            // one line feed is forced.
            setLineBreakSpace(mySettings.CATCH_ON_NEW_LINE);
        } else if (rightType == JavaScriptTypes.FINALLY_BLOCK) {
            setLineBreakSpace(mySettings.FINALLY_ON_NEW_LINE);
        }
    }

    @Override
    public void visitCatchBlock(@NotNull JavaScriptCatchBlock element) {
        // These are independent ifs in order, so a pair matching several of them ends with the
        // last match, for example the block rule below for the pair before the opening brace.
        if (leftType == JavaScriptTypes.CATCH) {
            setSingleSpace(mySettings.SPACE_BEFORE_CATCH_PARENTHESES);
        }
        if (leftType == JavaScriptTypes.OPEN_PARENTHESIS ||
                rightType == JavaScriptTypes.CLOSE_PARENTHESIS) {
            setSingleSpace(mySettings.SPACE_WITHIN_CATCH_PARENTHESES);
        }
        if (rightType == JavaScriptTypes.BLOCK_STATEMENT) {
            // This range ends at the start of the body block, so with NEXT_LINE_IF_WRAPPED the
            // brace moves down only when the catch header spans lines.
            TextRange dependentRange = new TextRange(myParent.getStartOffset(),
                rightNode.getTextRange().getStartOffset());
            setBraceSpace(mySettings.SPACE_BEFORE_CATCH_LBRACE, mySettings.BRACE_STYLE, dependentRange);
        }
    }

    @Override
    public void visitFinallyBlock(@NotNull JavaScriptFinallyBlock element) {
        // The pair after finally is its body block, so this places the finally body's opening
        // brace.
        if (leftType == JavaScriptTypes.FINALLY) {
            setBraceSpace(mySettings.SPACE_BEFORE_FINALLY_LBRACE, mySettings.BRACE_STYLE, null);
        }
    }

    @Override
    public void visitReturnStatement(@NotNull JavaScriptReturnStatement element) {
        // One space after return and none before its semicolon; a bare return; keeps the semicolon
        // tight.
        if (leftType == JavaScriptTypes.RETURN) {
            setSingleSpace(true);
        }
        if (rightType == JavaScriptTypes.SEMI_COLON) {
            setSingleSpace(false);
        }
    }

    @Override
    public void visitIfPart(@NotNull JavaScriptIfPart element) {
        // The branch order means the ( right after if takes the before-parentheses setting, not
        // the within-parentheses one.
        if (isMatchingPair(JavaScriptTypes.IF, JavaScriptTypes.OPEN_PARENTHESIS)) {
            setSingleSpace(mySettings.SPACE_BEFORE_IF_PARENTHESES);
        } else if (leftType == JavaScriptTypes.OPEN_PARENTHESIS ||
                rightType == JavaScriptTypes.CLOSE_PARENTHESIS) {
            setSingleSpace(mySettings.SPACE_WITHIN_IF_PARENTHESES);
        } else if (isMatchingPair(JavaScriptTypes.CLOSE_PARENTHESIS, JavaScriptTypes.BLOCK_STATEMENT)) {
            // The range covers if through the closing parenthesis, so with NEXT_LINE_IF_WRAPPED a
            // condition split over lines pushes the brace down.
            TextRange dependentRange = new TextRange(myParent.getStartOffset(), leftNode.getTextRange().getEndOffset());
            setBraceSpace(mySettings.SPACE_BEFORE_IF_LBRACE, mySettings.BRACE_STYLE, dependentRange);
        }
    }

    @Override
    public void visitElsePart(@NotNull JavaScriptElsePart element) {
        // Only the else followed directly by a block is handled; else if is spaced in
        // visitIfStatement.
        if (isMatchingPair(JavaScriptTypes.ELSE, JavaScriptTypes.BLOCK_STATEMENT)) {
            setBraceSpace(mySettings.SPACE_BEFORE_ELSE_LBRACE, mySettings.BRACE_STYLE, null);
        }
    }

    @Override
    public void visitIfStatement(@NotNull JavaScriptIfStatement element) {
        // The gap before else follows ELSE_ON_NEW_LINE; the pair else followed by an if part gets
        // exactly one space, giving else if.
        if (rightType == JavaScriptTypes.ELSE || rightType == JavaScriptTypes.ELSE_PART) {
            setLineBreakSpace(mySettings.ELSE_ON_NEW_LINE);
        } else if (isMatchingPair(JavaScriptTypes.ELSE, JavaScriptTypes.IF_PART)) {
            setSingleSpace(true);
        }
    }

    /**
     * Min and max spaces are both 1, so without a forced line feed the gap is exactly one space,
     * as in } else.
     */
    private void setLineBreakSpace(final boolean needLineBreak) {
        int breaks = needLineBreak || leftNode.getElementType() == JavaScriptTypes.COMMENT ? 1 : 0;
        myResult = Spacing.createSpacing(1, 1, breaks,
            mySettings.KEEP_LINE_BREAKS, mySettings.KEEP_BLANK_LINES_IN_CODE);
    }

    @Override
    public void visitWhileStatement(@NotNull JavaScriptWhileStatement element) {
        // Same shape as the if rules: keyword to (, ) to the body brace with a dependent range,
        // then the inside of the parentheses.
        if (isMatchingPair(JavaScriptTypes.WHILE, JavaScriptTypes.OPEN_PARENTHESIS)) {
            setSingleSpace(mySettings.SPACE_BEFORE_WHILE_PARENTHESES);
        } else if (isMatchingPair(JavaScriptTypes.CLOSE_PARENTHESIS, JavaScriptTypes.BLOCK_STATEMENT)) {
            TextRange dependentRange = new TextRange(myParent.getStartOffset(), leftNode.getTextRange().getEndOffset());
            setBraceSpace(mySettings.SPACE_BEFORE_WHILE_LBRACE, mySettings.BRACE_STYLE, dependentRange);
        } else if (leftType == JavaScriptTypes.OPEN_PARENTHESIS ||
                rightType == JavaScriptTypes.CLOSE_PARENTHESIS) {
            setSingleSpace(mySettings.SPACE_WITHIN_WHILE_PARENTHESES);
        }
    }

    @Override
    public void visitDoWhileStatement(@NotNull JavaScriptDoWhileStatement element) {
        // With WHILE_ON_NEW_LINE the trailing while starts a new line with no leading space;
        // otherwise it follows the closing brace after exactly one space.
        if (rightType == JavaScriptTypes.WHILE) {
            if (mySettings.WHILE_ON_NEW_LINE) {
                myResult = Spacing.createSpacing(0, 0, 1,
                    mySettings.KEEP_LINE_BREAKS, mySettings.KEEP_BLANK_LINES_IN_CODE);
            } else {
                myResult = Spacing.createSpacing(1, 1, 0, mySettings.KEEP_LINE_BREAKS,
                    mySettings.KEEP_BLANK_LINES_IN_CODE);
            }
        } else if (rightType == JavaScriptTypes.OPEN_PARENTHESIS) {
            setSingleSpace(mySettings.SPACE_BEFORE_WHILE_PARENTHESES);
        } else if (leftType == JavaScriptTypes.OPEN_PARENTHESIS ||
                rightType == JavaScriptTypes.CLOSE_PARENTHESIS) {
            setSingleSpace(mySettings.SPACE_WITHIN_WHILE_PARENTHESES);
        }
    }

    @Override
    public void visitForStatement(@NotNull JavaScriptForStatement element) {
        // The semicolon checks come before the parenthesis checks, so in for (;;) the pair between
        // the last ; and ) gets one space instead of the within-parentheses setting.
        if (leftType == JavaScriptTypes.SEMI_COLON) {
            setSingleSpace(true);
        } else if (rightType == JavaScriptTypes.SEMI_COLON) {
            // A pair ending at a semicolon, including ( followed directly by ;, follows
            // SPACE_BEFORE_SEMICOLON.
            setSingleSpace(mySettings.SPACE_BEFORE_SEMICOLON);
        } else if (isMatchingPair(JavaScriptTypes.FOR, JavaScriptTypes.OPEN_PARENTHESIS)) {
            setSingleSpace(mySettings.SPACE_BEFORE_FOR_PARENTHESES);
        } else if (isMatchingPair(JavaScriptTypes.CLOSE_PARENTHESIS, JavaScriptTypes.BLOCK_STATEMENT)) {
            TextRange dependentRange = new TextRange(myParent.getStartOffset(), leftNode.getTextRange().getEndOffset());
            setBraceSpace(mySettings.SPACE_BEFORE_FOR_LBRACE, mySettings.BRACE_STYLE, dependentRange);
        } else if (leftType == JavaScriptTypes.OPEN_PARENTHESIS ||
                rightType == JavaScriptTypes.CLOSE_PARENTHESIS) {
            setSingleSpace(mySettings.SPACE_WITHIN_FOR_PARENTHESES);
        }
    }

    @Override
    public void visitForInStatement(@NotNull JavaScriptForInStatement element) {
        // Any pair touching var, const or let gets one space first, so for (let k in o) keeps a
        // space on both sides of the keyword.
        if (leftType == JavaScriptTypes.VAR || rightType == JavaScriptTypes.VAR ||
            leftType == JavaScriptTypes.CONST || rightType == JavaScriptTypes.CONST ||
            leftType == JavaScriptTypes.LET || rightType == JavaScriptTypes.LET) {
            setSingleSpace(true);
        } else if (isMatchingPair(JavaScriptTypes.FOR, JavaScriptTypes.OPEN_PARENTHESIS)) {
            setSingleSpace(mySettings.SPACE_BEFORE_FOR_PARENTHESES);
        } else if (isMatchingPair(JavaScriptTypes.CLOSE_PARENTHESIS, JavaScriptTypes.BLOCK_STATEMENT)) {
            TextRange dependentRange = new TextRange(myParent.getStartOffset(), leftNode.getTextRange().getEndOffset());
            setBraceSpace(mySettings.SPACE_BEFORE_FOR_LBRACE, mySettings.BRACE_STYLE, dependentRange);
        } else if (leftType == JavaScriptTypes.OPEN_PARENTHESIS ||
                rightType == JavaScriptTypes.CLOSE_PARENTHESIS) {
            setSingleSpace(mySettings.SPACE_WITHIN_FOR_PARENTHESES);
        }
    }

    @Override
    public void visitNewExpression(@NotNull JavaScriptNewExpression element) {
        // In new Foo(a) one space follows new and the gap before the argument list follows the
        // method-call parentheses setting.
        if (leftType == JavaScriptTypes.NEW) {
            setSingleSpace(true);
        } else if (rightType == JavaScriptTypes.ARGUMENT_LIST) {
            setSingleSpace(mySettings.SPACE_BEFORE_METHOD_CALL_PARENTHESES);
        } else if (leftType == JavaScriptTypes.OPEN_PARENTHESIS ||
                rightType == JavaScriptTypes.OPEN_PARENTHESIS ||
                rightType == JavaScriptTypes.CLOSE_PARENTHESIS ||
                leftType == JavaScriptTypes.CLOSE_PARENTHESIS) {
            setSingleSpace(false);
        }
    }

    @Override
    public void visitCallExpression(@NotNull JavaScriptCallExpression element) {
        // A call's parentheses are joined to their neighbours with no space and no line break
        // kept.
        if (leftType == JavaScriptTypes.OPEN_PARENTHESIS ||
                rightType == JavaScriptTypes.OPEN_PARENTHESIS ||
                leftType == JavaScriptTypes.CLOSE_PARENTHESIS ||
                rightType == JavaScriptTypes.CLOSE_PARENTHESIS) {
            myResult = Spacing.createSpacing(0, 0, 0, false, 0);
        }
    }

    @Override
    public void visitParenthesizedExpression(@NotNull JavaScriptParenthesizedExpression element) {
        // Grouping parentheses hug their contents, as in (a + b).
        if (leftType == JavaScriptTypes.OPEN_PARENTHESIS || rightType == JavaScriptTypes.CLOSE_PARENTHESIS) {
            setSingleSpace(false);
        }
    }

    @Override
    public void visitFunctionExpression(@NotNull JavaScriptFunctionExpression element) {
        // The branch order matters: ) followed by the body gets one space and no line break, which
        // takes priority over the later ) rule that would keep line breaks.
        if (leftType == JavaScriptTypes.CLOSE_PARENTHESIS && rightType == JavaScriptTypes.BLOCK_STATEMENT) {
            myResult = Spacing.createSpacing(1, 1, 0, false, 0);
        } else if (leftType == JavaScriptTypes.FUNCTION ||
                leftType == JavaScriptTypes.CLOSE_PARENTHESIS) {
            setSingleSpace(true);
        } else if (rightType == JavaScriptTypes.IDENTIFIER ||
                leftType == JavaScriptTypes.OPEN_PARENTHESIS ||
                leftType == JavaScriptTypes.IDENTIFIER ||
                rightType == JavaScriptTypes.CLOSE_PARENTHESIS) {
            setSingleSpace(false);
        }
    }

    @Override
    public void visitObjectKeyValue(@NotNull JavaScriptObjectKeyValue element) {
        // In key: value no space precedes the colon and one follows it; a nested object literal
        // gets exactly one space with line breaks dropped, keeping its brace on the key's line.
        if (leftType == JavaScriptTypes.COLON) {
            if (rightType == JavaScriptTypes.OBJECT_LITERAL) {
                myResult = Spacing.createSpacing(1, 1, 0, false, 0);
            } else {
                setSingleSpace(true);
            }
        } else if (rightType == JavaScriptTypes.COLON) {
            setSingleSpace(false);
        }
    }

    @Override
    public void visitElision(@NotNull JavaScriptElision element) {
        // No space before a comma and one after; with a comma on both sides the second check wins
        // and one space is used.
        if (rightType == JavaScriptTypes.COMMA) {
            setSingleSpace(false);
        }
        if (leftType == JavaScriptTypes.COMMA) {
            setSingleSpace(true);
        }
    }

    @Override
    public void visitCommaExpression(@NotNull JavaScriptCommaExpression element) {
        // Same pattern as elisions: a, b with one space after each comma.
        if (rightType == JavaScriptTypes.COMMA) {
            setSingleSpace(false);
        }
        if (leftType == JavaScriptTypes.COMMA) {
            setSingleSpace(true);
        }
    }

    @Override
    public void visitMethodDefinition(@NotNull JavaScriptMethodDefinition element) {
        // Independent ifs in order: later matches overwrite earlier ones. For example ) followed
        // by the body first gets one space here, then the final rule sets exactly one space with
        // no line break.
        if (leftType == JavaScriptTypes.OPEN_PARENTHESIS || rightType == JavaScriptTypes.OPEN_PARENTHESIS) {
            setSingleSpace(false);
        }
        if (leftType == JavaScriptTypes.CLOSE_PARENTHESIS) {
            setSingleSpace(true);
        }
        if (rightType == JavaScriptTypes.CLOSE_PARENTHESIS) {
            setSingleSpace(false);
        }
        // The opening brace and closing brace of the method body each force a line feed.
        if (leftType == JavaScriptTypes.OPENING_BRACE) {
            myResult = Spacing.createSpacing(0, 0, 1, mySettings.KEEP_LINE_BREAKS, mySettings.KEEP_BLANK_LINES_IN_CODE);
        }
        if (rightType == JavaScriptTypes.CLOSING_BRACE) {
            myResult = Spacing.createSpacing(0, 0, 1, mySettings.KEEP_LINE_BREAKS, mySettings.KEEP_BLANK_LINES_IN_CODE);
        }
        // Two neighbouring statements in the body are placed on separate lines.
        if (JavaScriptTokenTypes.STATEMENT.contains(leftType) && JavaScriptTokenTypes.STATEMENT.contains(rightType)) {
            myResult = Spacing.createSpacing(0, 0, 1, mySettings.KEEP_LINE_BREAKS, mySettings.KEEP_BLANK_LINES_IN_CODE);
        }
        if (rightType == JavaScriptTypes.BLOCK_STATEMENT) {
            myResult = Spacing.createSpacing(1, 1, 0, false, 0);
        }
    }

    @Override
    public void visitFormalParameterList(@NotNull JavaScriptFormalParameterList element) {
        // The comma in a parameter list follows SPACE_BEFORE_COMMA and SPACE_AFTER_COMMA instead
        // of the fixed comma rules used elsewhere.
        if (leftType == JavaScriptTypes.COMMA) {
            setSingleSpace(mySettings.SPACE_AFTER_COMMA);
        } else if (rightType == JavaScriptTypes.COMMA) {
            setSingleSpace(mySettings.SPACE_BEFORE_COMMA);
        }
    }

    @Override
    public void visitExportDefaultAssignment(@NotNull JavaScriptExportDefaultAssignment element) {
        // After default exactly one space is used and any line break is dropped; every other pair
        // gets one space with line breaks kept as the settings allow.
        if (leftType == JavaScriptTypes.DEFAULT) {
            myResult = Spacing.createSpacing(1, 1, 0, false, 0);
        } else {
            setSingleSpace(true);
        }
    }
}
