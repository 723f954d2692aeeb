/*
 * Groups the language's token and element types into fixed, read-only lists that let other code
 * test which category a token or node belongs to. The lists are built once at class load and share
 * entries. PLUS and MINUS are both additive and unary, so a list match alone does not tell binary
 * from unary use.
 */
package com.huawei.ace.language.psi.impl;

import com.huawei.ace.language.psi.JavaScriptTypes;
import com.intellij.psi.tree.IElementType;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Holds only static constants; nothing here changes after class initialization.
 */
public class JavaScriptTokenTypes {
    /**
     * Holds every operator type in one list: 13 assignments, the two conditional tokens ? and :,
     * then logical, bitwise, equality, relational, shift, additive, multiplicative and exponent
     * operators, AS, and the five unary keyword and sign tokens, 45 entries in all.
     */
    public static final List<IElementType> OPERATIONS = Collections.unmodifiableList(Arrays.asList(JavaScriptTypes.ASSIGN, JavaScriptTypes.STAR_ASSIGN, JavaScriptTypes.SLASH_ASSIGN, JavaScriptTypes.PERCENT_ASSIGN, JavaScriptTypes.PLUS_ASSIGN, JavaScriptTypes.MINUS_ASSIGN, JavaScriptTypes.LESS_LESS_ASSIGN, JavaScriptTypes.GREATER_GREATER_ASSIGN, JavaScriptTypes.GREATER_GREATER_GREATER_ASSIGN, JavaScriptTypes.AMP_ASSIGN, JavaScriptTypes.HAT_ASSIGN, JavaScriptTypes.PIPE_ASSIGN, JavaScriptTypes.STAR_STAR_ASSIGN, JavaScriptTypes.QMARK, JavaScriptTypes.COLON, JavaScriptTypes.PIPE_PIPE, JavaScriptTypes.AMP_AMP, JavaScriptTypes.PIPE, JavaScriptTypes.HAT, JavaScriptTypes.AMP, JavaScriptTypes.EQ_EQ, JavaScriptTypes.BANG_EQ, JavaScriptTypes.EQ_EQ_EQ, JavaScriptTypes.BANG_EQ_EQ, JavaScriptTypes.LESS, JavaScriptTypes.GREATER, JavaScriptTypes.LESS_EQ, JavaScriptTypes.GREATER_EQ, JavaScriptTypes.INSTANCEOF, JavaScriptTypes.IN, JavaScriptTypes.LESS_LESS, JavaScriptTypes.GREATER_GREATER, JavaScriptTypes.GREATER_GREATER_GREATER, JavaScriptTypes.PLUS, JavaScriptTypes.MINUS, JavaScriptTypes.STAR, JavaScriptTypes.SLASH, JavaScriptTypes.PERCENT, JavaScriptTypes.STAR_STAR, JavaScriptTypes.AS, JavaScriptTypes.DELETE, JavaScriptTypes.VOID, JavaScriptTypes.TYPEOF, JavaScriptTypes.TILDE, JavaScriptTypes.BANG));
    /**
     * Plus and minus only, with no compound-assignment forms, which live in the assignment list
     * instead.
     */
    public static final List<IElementType> ADDITIVE_OPERATIONS = Collections.unmodifiableList(Arrays.asList(JavaScriptTypes.PLUS, JavaScriptTypes.MINUS));
    /**
     * Star, slash and percent; STAR_STAR is absent, so exponentiation is not counted as
     * multiplicative.
     */
    public static final List<IElementType> MULTIPLICATIVE_OPERATIONS = Collections.unmodifiableList(Arrays.asList(JavaScriptTypes.STAR, JavaScriptTypes.SLASH, JavaScriptTypes.PERCENT));
    /**
     * Plain ASSIGN and the twelve compound forms, ending with STAR_STAR_ASSIGN.
     */
    public static final List<IElementType> ASSIGNMENT_OPERATIONS = Collections.unmodifiableList(Arrays.asList(JavaScriptTypes.ASSIGN, JavaScriptTypes.STAR_ASSIGN, JavaScriptTypes.SLASH_ASSIGN, JavaScriptTypes.PERCENT_ASSIGN, JavaScriptTypes.PLUS_ASSIGN, JavaScriptTypes.MINUS_ASSIGN, JavaScriptTypes.LESS_LESS_ASSIGN, JavaScriptTypes.GREATER_GREATER_ASSIGN, JavaScriptTypes.GREATER_GREATER_GREATER_ASSIGN, JavaScriptTypes.AMP_ASSIGN, JavaScriptTypes.HAT_ASSIGN, JavaScriptTypes.PIPE_ASSIGN, JavaScriptTypes.STAR_STAR_ASSIGN));
    /**
     * Holds the loose and strict equality and inequality forms, four tokens.
     */
    public static final List<IElementType> EQUALITY_OPERATIONS = Collections.unmodifiableList(Arrays.asList(JavaScriptTypes.EQ_EQ, JavaScriptTypes.BANG_EQ, JavaScriptTypes.EQ_EQ_EQ, JavaScriptTypes.BANG_EQ_EQ));
    /**
     * Includes the keyword operators INSTANCEOF and IN alongside the four comparison symbols.
     */
    public static final List<IElementType> RELATIONAL_OPERATIONS = Collections.unmodifiableList(Arrays.asList(JavaScriptTypes.LESS, JavaScriptTypes.GREATER, JavaScriptTypes.LESS_EQ, JavaScriptTypes.GREATER_EQ, JavaScriptTypes.INSTANCEOF, JavaScriptTypes.IN));
    /**
     * Single-character bitwise tokens only; their doubled forms belong to the logical list.
     */
    public static final List<IElementType> BITWISE_OPERATORS = Collections.unmodifiableList(Arrays.asList(JavaScriptTypes.PIPE, JavaScriptTypes.HAT, JavaScriptTypes.AMP));
    public static final List<IElementType> LOGICAL_OPERATORS = Collections.unmodifiableList(Arrays.asList(JavaScriptTypes.PIPE_PIPE, JavaScriptTypes.AMP_AMP));
    /**
     * Covers left, signed right and unsigned right shift.
     */
    public static final List<IElementType> SHIFT_OPERATORS = Collections.unmodifiableList(Arrays.asList(JavaScriptTypes.LESS_LESS, JavaScriptTypes.GREATER_GREATER, JavaScriptTypes.GREATER_GREATER_GREATER));
    /**
     * Mixes keyword operators with sign and negation tokens, and PLUS and MINUS here overlap with
     * the additive list.
     */
    public static final List<IElementType> UNARY_OPERATIONS = Collections.unmodifiableList(Arrays.asList(JavaScriptTypes.DELETE, JavaScriptTypes.VOID, JavaScriptTypes.TYPEOF, JavaScriptTypes.PLUS, JavaScriptTypes.MINUS, JavaScriptTypes.TILDE, JavaScriptTypes.BANG));
    /**
     * Holds element types of statement nodes rather than tokens, for checking whether a node is a
     * statement.
     */
    public static final List<IElementType> STATEMENT = Collections.unmodifiableList(Arrays.asList(JavaScriptTypes.EXPRESSION_STATEMENT, JavaScriptTypes.IF_STATEMENT, JavaScriptTypes.BREAKABLE_STATEMENT, JavaScriptTypes.BLOCK_STATEMENT, JavaScriptTypes.EMPTY_STATEMENT, JavaScriptTypes.VARIABLE_STATEMENT, JavaScriptTypes.RETURN_STATEMENT, JavaScriptTypes.CONTINUE_STATEMENT, JavaScriptTypes.BREAKABLE_STATEMENT, JavaScriptTypes.TRY_STATEMENT, JavaScriptTypes.THROW_STATEMENT));
}
