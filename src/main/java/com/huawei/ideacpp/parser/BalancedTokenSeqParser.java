/*
 * Consumes a run of tokens for an attribute argument and wraps it in one attributeArgumentTextType
 * node, tracking parentheses, braces and brackets on a stack. isDone reads each token and advances
 * past it, and parseBalanced then classifies that token: openers are pushed, matching closers pop,
 * and mismatches only add error markers. The run ends at end of input or at a right parenthesis
 * with no left parenthesis still open, which is left unconsumed for the enclosing rule.
 */
package com.huawei.ideacpp.parser;

import com.huawei.ideacpp.psi.CPPElementTypes;
import com.intellij.lang.PsiBuilder;
import com.intellij.psi.tree.IElementType;

import java.util.HashMap;
import java.util.Stack;

import org.jetbrains.annotations.NotNull;

class BalancedTokenSeqParser {
    private final PsiBuilder builder;

    /**
     * Opening tokens still unclosed, innermost on top.
     */
    private Stack<IElementType> openers;
    /**
     * Token that the latest isDone call read and then consumed.
     */
    private IElementType currentType;

    // maps each closing token to the opening token it matches
    private static final HashMap<IElementType, IElementType> closerByOpener = new HashMap<IElementType, IElementType>() {{
        put(CPPElementTypes.rightParenToken, CPPElementTypes.leftParenToken);
        put(CPPElementTypes.rightBraceToken, CPPElementTypes.leftBraceToken);
        put(CPPElementTypes.rightBracketToken, CPPElementTypes.leftBracketToken);
    }};

    BalancedTokenSeqParser(@NotNull PsiBuilder builder) {
        this.openers = new Stack<>();
        this.builder = builder;
    }

    final boolean parseBalanced() {
        PsiBuilder.Marker balancedTokenSeqMark = builder.mark();
        IElementType closingFor;

        while (!isDone()) {
            if (closerByOpener.containsValue(currentType)) {
                openers.push(currentType);
                continue;
            }

            if ((closingFor = closerByOpener.get(currentType)) != null) {
                if (openers.empty()) {
                    builder.error("Found closer without opener: " + this.currentType);
                    continue;
                }
                if (closingFor != openers.peek()) {
                    builder.error("Found non-matching closer: " + this.currentType + ", expecting: " + openers.peek());
                    continue;
                }
                openers.pop();
            }
        }

        // Completed even after errors, so the caller always gets true and a node, however the
        // brackets matched.
        balancedTokenSeqMark.done(CPPElementTypes.attributeArgumentTextType);
        return true;
    }

    private boolean isDone() {
        currentType = builder.getTokenType();
        if (currentType == null) {
            return true;
        }

        // Example: for a ( b ] ) ), the first ) pops ( while ] only logs a mismatch, and the
        // second ) stops the loop here, unconsumed.
        if (currentType == CPPElementTypes.rightParenToken && openers.indexOf(CPPElementTypes.leftParenToken) == -1) {
            if (!openers.empty()) {
                builder.error("Unmatched openers");
            }
            return true;
        }

        builder.advanceLexer();
        return false;
    }

}
