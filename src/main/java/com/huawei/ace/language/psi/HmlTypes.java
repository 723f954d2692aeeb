/*
 * Defines the node and token types of the Hml language's syntax tree as shared constants, and
 * builds PSI objects for syntax nodes. HmlElementType constants label composite nodes and
 * HmlTokenType constants label leaf tokens. Factory.createElement reads a node's type and returns
 * the matching *Impl wrapper from the impl package. Types are compared by reference, so every part
 * of the plugin must use these exact instances. A composite type with no branch in the factory
 * makes createElement throw.
 */
package com.huawei.ace.language.psi;

import com.huawei.ace.language.psi.impl.HmlAddExpressionImpl;
import com.huawei.ace.language.psi.impl.HmlAndExpressionImpl;
import com.huawei.ace.language.psi.impl.HmlArgumentListImpl;
import com.huawei.ace.language.psi.impl.HmlArrayLiteralImpl;
import com.huawei.ace.language.psi.impl.HmlAssignExpressionImpl;
import com.huawei.ace.language.psi.impl.HmlAssignmentImpl;
import com.huawei.ace.language.psi.impl.HmlAttributeImpl;
import com.huawei.ace.language.psi.impl.HmlBitAndAssignExpressionImpl;
import com.huawei.ace.language.psi.impl.HmlBitAndExpressionImpl;
import com.huawei.ace.language.psi.impl.HmlBitOrAssignExpressionImpl;
import com.huawei.ace.language.psi.impl.HmlBitOrExpressionImpl;
import com.huawei.ace.language.psi.impl.HmlBitXorAssignExpressionImpl;
import com.huawei.ace.language.psi.impl.HmlBitXorExpressionImpl;
import com.huawei.ace.language.psi.impl.HmlBooleanLiteralImpl;
import com.huawei.ace.language.psi.impl.HmlBracedExpressionImpl;
import com.huawei.ace.language.psi.impl.HmlCallExpressionImpl;
import com.huawei.ace.language.psi.impl.HmlCommentImpl;
import com.huawei.ace.language.psi.impl.HmlConditionalExpressionImpl;
import com.huawei.ace.language.psi.impl.HmlDeleteExpressionImpl;
import com.huawei.ace.language.psi.impl.HmlDivideAssignExpressionImpl;
import com.huawei.ace.language.psi.impl.HmlDivideExpressionImpl;
import com.huawei.ace.language.psi.impl.HmlDoubleStringImpl;
import com.huawei.ace.language.psi.impl.HmlElementImpl;
import com.huawei.ace.language.psi.impl.HmlElementListImpl;
import com.huawei.ace.language.psi.impl.HmlElisionImpl;
import com.huawei.ace.language.psi.impl.HmlEndTagImpl;
import com.huawei.ace.language.psi.impl.HmlEqualExpressionImpl;
import com.huawei.ace.language.psi.impl.HmlEventImpl;
import com.huawei.ace.language.psi.impl.HmlExponentiationAssignExpressionImpl;
import com.huawei.ace.language.psi.impl.HmlExponentiationExpressionImpl;
import com.huawei.ace.language.psi.impl.HmlGreaterOrEqualExpressionImpl;
import com.huawei.ace.language.psi.impl.HmlGreaterThanExpressionImpl;
import com.huawei.ace.language.psi.impl.HmlHeaderImpl;
import com.huawei.ace.language.psi.impl.HmlIdentifierNameImpl;
import com.huawei.ace.language.psi.impl.HmlInExpressionImpl;
import com.huawei.ace.language.psi.impl.HmlInstanceofExpressionImpl;
import com.huawei.ace.language.psi.impl.HmlKeyImpl;
import com.huawei.ace.language.psi.impl.HmlLeftShiftAssignExpressionImpl;
import com.huawei.ace.language.psi.impl.HmlLeftShiftExpressionImpl;
import com.huawei.ace.language.psi.impl.HmlLessOrEqualExpressionImpl;
import com.huawei.ace.language.psi.impl.HmlLessThanExpressionImpl;
import com.huawei.ace.language.psi.impl.HmlLiteralImpl;
import com.huawei.ace.language.psi.impl.HmlMemberExpressionImpl;
import com.huawei.ace.language.psi.impl.HmlMinusAssignExpressionImpl;
import com.huawei.ace.language.psi.impl.HmlModuloAssignExpressionImpl;
import com.huawei.ace.language.psi.impl.HmlModuloExpressionImpl;
import com.huawei.ace.language.psi.impl.HmlMultiplyAssignExpressionImpl;
import com.huawei.ace.language.psi.impl.HmlMultiplyExpressionImpl;
import com.huawei.ace.language.psi.impl.HmlNewExpressionImpl;
import com.huawei.ace.language.psi.impl.HmlNotEqualExpressionImpl;
import com.huawei.ace.language.psi.impl.HmlNumericLiteralImpl;
import com.huawei.ace.language.psi.impl.HmlObjectKeyValueImpl;
import com.huawei.ace.language.psi.impl.HmlObjectLiteralImpl;
import com.huawei.ace.language.psi.impl.HmlOrExpressionImpl;
import com.huawei.ace.language.psi.impl.HmlParenthesizedExpressionImpl;
import com.huawei.ace.language.psi.impl.HmlPlusAssignExpressionImpl;
import com.huawei.ace.language.psi.impl.HmlPostDecrementExpressionImpl;
import com.huawei.ace.language.psi.impl.HmlPostIncrementExpressionImpl;
import com.huawei.ace.language.psi.impl.HmlPreDecrementExpressionImpl;
import com.huawei.ace.language.psi.impl.HmlPreIncrementExpressionImpl;
import com.huawei.ace.language.psi.impl.HmlPrimaryExpressionImpl;
import com.huawei.ace.language.psi.impl.HmlPropertyDefinitionImpl;
import com.huawei.ace.language.psi.impl.HmlSignedRightShiftAssignExpressionImpl;
import com.huawei.ace.language.psi.impl.HmlSignedRightShiftExpressionImpl;
import com.huawei.ace.language.psi.impl.HmlSingleStringImpl;
import com.huawei.ace.language.psi.impl.HmlSpreadExpressionImpl;
import com.huawei.ace.language.psi.impl.HmlStartTagImpl;
import com.huawei.ace.language.psi.impl.HmlStrictEqualExpressionImpl;
import com.huawei.ace.language.psi.impl.HmlStrictNotEqualExpressionImpl;
import com.huawei.ace.language.psi.impl.HmlStringLiteralImpl;
import com.huawei.ace.language.psi.impl.HmlSubtractExpressionImpl;
import com.huawei.ace.language.psi.impl.HmlTagImpl;
import com.huawei.ace.language.psi.impl.HmlTextImpl;
import com.huawei.ace.language.psi.impl.HmlTypeofExpressionImpl;
import com.huawei.ace.language.psi.impl.HmlUnaryBitNegateExpressionImpl;
import com.huawei.ace.language.psi.impl.HmlUnaryMinusExpressionImpl;
import com.huawei.ace.language.psi.impl.HmlUnaryNegateExpressionImpl;
import com.huawei.ace.language.psi.impl.HmlUnaryPlusExpressionImpl;
import com.huawei.ace.language.psi.impl.HmlUnsignedRightShiftAssignExpressionImpl;
import com.huawei.ace.language.psi.impl.HmlUnsignedRightShiftExpressionImpl;
import com.huawei.ace.language.psi.impl.HmlVoidExpressionImpl;
import com.huawei.ace.psi.HmlElementType;
import com.huawei.ace.psi.HmlTokenType;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.tree.IElementType;

/**
 * Interface fields are implicitly public static final, so each constant below is built once, when
 * the interface is initialized, and is then shared by every user. That single instance per name is
 * what lets Factory.createElement test types with == rather than equals.
 */
public interface HmlTypes {

    /**
     * Composite node types start here, listed alphabetically by name. All but one are paired with
     * a branch in Factory.createElement. Adding a type here without a matching branch makes
     * createElement throw for nodes of that type. A branch without a type here will not compile.
     */
    IElementType ADD_EXPRESSION = new HmlElementType("ADD_EXPRESSION");
    IElementType AND_EXPRESSION = new HmlElementType("AND_EXPRESSION");
    IElementType ARGUMENT_LIST = new HmlElementType("ARGUMENT_LIST");
    IElementType ARRAY_LITERAL = new HmlElementType("ARRAY_LITERAL");
    /**
     * ASSIGNMENT and ASSIGN_EXPRESSION are separate types with separate Impl classes
     * (HmlAssignmentImpl and HmlAssignExpressionImpl). A node tagged with one is never wrapped as
     * the other.
     */
    IElementType ASSIGNMENT = new HmlElementType("ASSIGNMENT");
    IElementType ASSIGN_EXPRESSION = new HmlElementType("ASSIGN_EXPRESSION");
    IElementType ATTRIBUTE = new HmlElementType("ATTRIBUTE");
    IElementType BIT_AND_ASSIGN_EXPRESSION = new HmlElementType("BIT_AND_ASSIGN_EXPRESSION");
    IElementType BIT_AND_EXPRESSION = new HmlElementType("BIT_AND_EXPRESSION");
    IElementType BIT_OR_ASSIGN_EXPRESSION = new HmlElementType("BIT_OR_ASSIGN_EXPRESSION");
    IElementType BIT_OR_EXPRESSION = new HmlElementType("BIT_OR_EXPRESSION");
    IElementType BIT_XOR_ASSIGN_EXPRESSION = new HmlElementType("BIT_XOR_ASSIGN_EXPRESSION");
    IElementType BIT_XOR_EXPRESSION = new HmlElementType("BIT_XOR_EXPRESSION");
    IElementType BOOLEAN_LITERAL = new HmlElementType("BOOLEAN_LITERAL");
    IElementType BRACED_EXPRESSION = new HmlElementType("BRACED_EXPRESSION");
    IElementType CALL_EXPRESSION = new HmlElementType("CALL_EXPRESSION");
    /**
     * COMMENT is declared as a composite node type with its own PSI class, not as a token type.
     * Code that looks for comments among leaf tokens will not find these nodes.
     */
    IElementType COMMENT = new HmlElementType("COMMENT");
    IElementType CONDITIONAL_EXPRESSION = new HmlElementType("CONDITIONAL_EXPRESSION");
    IElementType DELETE_EXPRESSION = new HmlElementType("DELETE_EXPRESSION");
    IElementType DIVIDE_ASSIGN_EXPRESSION = new HmlElementType("DIVIDE_ASSIGN_EXPRESSION");
    IElementType DIVIDE_EXPRESSION = new HmlElementType("DIVIDE_EXPRESSION");
    IElementType DOUBLE_STRING = new HmlElementType("DOUBLE_STRING");
    IElementType ELEMENT = new HmlElementType("ELEMENT");
    IElementType ELEMENT_LIST = new HmlElementType("ELEMENT_LIST");
    /**
     * ELISION is a composite node of its own, with an HmlElisionImpl wrapper, separate from
     * ELEMENT_LIST and ARRAY_LITERAL.
     */
    IElementType ELISION = new HmlElementType("ELISION");
    IElementType END_TAG = new HmlElementType("END_TAG");
    IElementType EQUAL_EXPRESSION = new HmlElementType("EQUAL_EXPRESSION");
    IElementType EVENT = new HmlElementType("EVENT");
    IElementType EXPONENTIATION_ASSIGN_EXPRESSION = new HmlElementType("EXPONENTIATION_ASSIGN_EXPRESSION");
    IElementType EXPONENTIATION_EXPRESSION = new HmlElementType("EXPONENTIATION_EXPRESSION");
    /**
     * Unlike every other constant in this group, EXPRESSION has no branch in
     * Factory.createElement. A node carrying this type falls through the whole chain to the
     * AssertionError.
     */
    IElementType EXPRESSION = new HmlElementType("EXPRESSION");
    IElementType GREATER_OR_EQUAL_EXPRESSION = new HmlElementType("GREATER_OR_EQUAL_EXPRESSION");
    IElementType GREATER_THAN_EXPRESSION = new HmlElementType("GREATER_THAN_EXPRESSION");
    IElementType HEADER = new HmlElementType("HEADER");
    IElementType IDENTIFIER_NAME = new HmlElementType("IDENTIFIER_NAME");
    /**
     * INSTANCEOF_EXPRESSION and IN_EXPRESSION are distinct instances even though one name starts
     * with the other. The factory matches them by reference, not by prefix.
     */
    IElementType INSTANCEOF_EXPRESSION = new HmlElementType("INSTANCEOF_EXPRESSION");
    IElementType IN_EXPRESSION = new HmlElementType("IN_EXPRESSION");
    IElementType KEY = new HmlElementType("KEY");
    IElementType LEFT_SHIFT_ASSIGN_EXPRESSION = new HmlElementType("LEFT_SHIFT_ASSIGN_EXPRESSION");
    IElementType LEFT_SHIFT_EXPRESSION = new HmlElementType("LEFT_SHIFT_EXPRESSION");
    IElementType LESS_OR_EQUAL_EXPRESSION = new HmlElementType("LESS_OR_EQUAL_EXPRESSION");
    IElementType LESS_THAN_EXPRESSION = new HmlElementType("LESS_THAN_EXPRESSION");
    IElementType LITERAL = new HmlElementType("LITERAL");
    IElementType MEMBER_EXPRESSION = new HmlElementType("MEMBER_EXPRESSION");
    IElementType MINUS_ASSIGN_EXPRESSION = new HmlElementType("MINUS_ASSIGN_EXPRESSION");
    IElementType MODULO_ASSIGN_EXPRESSION = new HmlElementType("MODULO_ASSIGN_EXPRESSION");
    IElementType MODULO_EXPRESSION = new HmlElementType("MODULO_EXPRESSION");
    IElementType MULTIPLY_ASSIGN_EXPRESSION = new HmlElementType("MULTIPLY_ASSIGN_EXPRESSION");
    IElementType MULTIPLY_EXPRESSION = new HmlElementType("MULTIPLY_EXPRESSION");
    IElementType NEW_EXPRESSION = new HmlElementType("NEW_EXPRESSION");
    IElementType NOT_EQUAL_EXPRESSION = new HmlElementType("NOT_EQUAL_EXPRESSION");
    IElementType NUMERIC_LITERAL = new HmlElementType("NUMERIC_LITERAL");
    IElementType OBJECT_KEY_VALUE = new HmlElementType("OBJECT_KEY_VALUE");
    IElementType OBJECT_LITERAL = new HmlElementType("OBJECT_LITERAL");
    IElementType OR_EXPRESSION = new HmlElementType("OR_EXPRESSION");
    IElementType PARENTHESIZED_EXPRESSION = new HmlElementType("PARENTHESIZED_EXPRESSION");
    IElementType PLUS_ASSIGN_EXPRESSION = new HmlElementType("PLUS_ASSIGN_EXPRESSION");
    IElementType POST_DECREMENT_EXPRESSION = new HmlElementType("POST_DECREMENT_EXPRESSION");
    IElementType POST_INCREMENT_EXPRESSION = new HmlElementType("POST_INCREMENT_EXPRESSION");
    IElementType PRE_DECREMENT_EXPRESSION = new HmlElementType("PRE_DECREMENT_EXPRESSION");
    IElementType PRE_INCREMENT_EXPRESSION = new HmlElementType("PRE_INCREMENT_EXPRESSION");
    IElementType PRIMARY_EXPRESSION = new HmlElementType("PRIMARY_EXPRESSION");
    IElementType PROPERTY_DEFINITION = new HmlElementType("PROPERTY_DEFINITION");
    IElementType SIGNED_RIGHT_SHIFT_ASSIGN_EXPRESSION = new HmlElementType("SIGNED_RIGHT_SHIFT_ASSIGN_EXPRESSION");
    IElementType SIGNED_RIGHT_SHIFT_EXPRESSION = new HmlElementType("SIGNED_RIGHT_SHIFT_EXPRESSION");
    /**
     * SINGLE_STRING and DOUBLE_STRING are separate node types, each with its own Impl class,
     * alongside the more general STRING_LITERAL.
     */
    IElementType SINGLE_STRING = new HmlElementType("SINGLE_STRING");
    IElementType SPREAD_EXPRESSION = new HmlElementType("SPREAD_EXPRESSION");
    IElementType START_TAG = new HmlElementType("START_TAG");
    IElementType STRICT_EQUAL_EXPRESSION = new HmlElementType("STRICT_EQUAL_EXPRESSION");
    IElementType STRICT_NOT_EQUAL_EXPRESSION = new HmlElementType("STRICT_NOT_EQUAL_EXPRESSION");
    IElementType STRING_LITERAL = new HmlElementType("STRING_LITERAL");
    IElementType SUBTRACT_EXPRESSION = new HmlElementType("SUBTRACT_EXPRESSION");
    IElementType TAG = new HmlElementType("TAG");
    IElementType TEXT = new HmlElementType("TEXT");
    IElementType TYPEOF_EXPRESSION = new HmlElementType("TYPEOF_EXPRESSION");
    IElementType UNARY_BIT_NEGATE_EXPRESSION = new HmlElementType("UNARY_BIT_NEGATE_EXPRESSION");
    IElementType UNARY_MINUS_EXPRESSION = new HmlElementType("UNARY_MINUS_EXPRESSION");
    IElementType UNARY_NEGATE_EXPRESSION = new HmlElementType("UNARY_NEGATE_EXPRESSION");
    IElementType UNARY_PLUS_EXPRESSION = new HmlElementType("UNARY_PLUS_EXPRESSION");
    IElementType UNSIGNED_RIGHT_SHIFT_ASSIGN_EXPRESSION = new HmlElementType("UNSIGNED_RIGHT_SHIFT_ASSIGN_EXPRESSION");
    IElementType UNSIGNED_RIGHT_SHIFT_EXPRESSION = new HmlElementType("UNSIGNED_RIGHT_SHIFT_EXPRESSION");
    /**
     * Last composite type. VOID_EXPRESSION is also the final branch in the factory, so it is
     * matched only after every earlier comparison fails.
     */
    IElementType VOID_EXPRESSION = new HmlElementType("VOID_EXPRESSION");

    /**
     * Token types start here. They label leaf tokens and are built as HmlTokenType, not
     * HmlElementType. None of them has a branch in Factory.createElement, so passing a node whose
     * type is a token type raises the AssertionError.
     */
    IElementType AMP = new HmlTokenType("AMP");
    IElementType AMP_AMP = new HmlTokenType("AMP_AMP");
    IElementType AMP_ASSIGN = new HmlTokenType("AMP_ASSIGN");
    IElementType ASSIGN = new HmlTokenType("ASSIGN");
    IElementType BANG = new HmlTokenType("BANG");
    IElementType BANG_EQ = new HmlTokenType("BANG_EQ");
    IElementType BANG_EQ_EQ = new HmlTokenType("BANG_EQ_EQ");
    /**
     * BIN_INTEGER, DEC_LITERAL, HEX_INTEGER and OCT_INTEGER are four separate numeric token types.
     * Code that checks for a number token has to test each one it cares about.
     */
    IElementType BIN_INTEGER = new HmlTokenType("BIN_INTEGER");
    IElementType CLOSE_PARENTHESIS = new HmlTokenType("CLOSE_PARENTHESIS");
    IElementType CLOSING_BRACE = new HmlTokenType("CLOSING_BRACE");
    IElementType CLOSING_BRACKET = new HmlTokenType("CLOSING_BRACKET");
    /**
     * OPENING_EXPR and CLOSING_EXPR are a separate pair of tokens. They are not the same instances
     * as OPENING_BRACE and CLOSING_BRACE, so a check against one pair never matches the other.
     */
    IElementType CLOSING_EXPR = new HmlTokenType("CLOSING_EXPR");
    IElementType COLON = new HmlTokenType("COLON");
    IElementType COMMA = new HmlTokenType("COMMA");
    IElementType DEC_LITERAL = new HmlTokenType("DEC_LITERAL");
    IElementType DELETE = new HmlTokenType("DELETE");
    IElementType DOCTYPE = new HmlTokenType("DOCTYPE");
    IElementType DOT = new HmlTokenType("DOT");
    IElementType DOT_DOT_DOT = new HmlTokenType("DOT_DOT_DOT");
    /**
     * DQUOTE and DSTRING_FRAGMENT are distinct from JS_DSTRING. The single-quote side has the same
     * split: SQUOTE and SSTRING_FRAGMENT versus JS_SSTRING.
     */
    IElementType DQUOTE = new HmlTokenType("DQUOTE");
    IElementType DSTRING_FRAGMENT = new HmlTokenType("DSTRING_FRAGMENT");
    /**
     * EQ and ASSIGN are separate token types, just as EQ_EQ and EQ_EQ_EQ are separate from each
     * other.
     */
    IElementType EQ = new HmlTokenType("EQ");
    IElementType EQ_EQ = new HmlTokenType("EQ_EQ");
    IElementType EQ_EQ_EQ = new HmlTokenType("EQ_EQ_EQ");
    /**
     * EVENT_REGISTER is a leaf token type and is distinct from the EVENT composite type above.
     * Only EVENT has a PSI class in the factory.
     */
    IElementType EVENT_REGISTER = new HmlTokenType("EVENT_REGISTER");
    IElementType FALSE = new HmlTokenType("FALSE");
    /**
     * GREATER and GT are two different instances, as are LESS and LT below. A token of one type
     * never compares equal to the other.
     */
    IElementType GREATER = new HmlTokenType("GREATER");
    IElementType GREATER_EQ = new HmlTokenType("GREATER_EQ");
    IElementType GREATER_GREATER = new HmlTokenType("GREATER_GREATER");
    IElementType GREATER_GREATER_ASSIGN = new HmlTokenType("GREATER_GREATER_ASSIGN");
    IElementType GREATER_GREATER_GREATER = new HmlTokenType("GREATER_GREATER_GREATER");
    IElementType GREATER_GREATER_GREATER_ASSIGN = new HmlTokenType("GREATER_GREATER_GREATER_ASSIGN");
    IElementType GT = new HmlTokenType("GT");
    IElementType HAT = new HmlTokenType("HAT");
    IElementType HAT_ASSIGN = new HmlTokenType("HAT_ASSIGN");
    IElementType HEX_INTEGER = new HmlTokenType("HEX_INTEGER");
    /**
     * IDENTIFIER and JS_IDENTIFIER are separate token types. Code that accepts any identifier must
     * test both.
     */
    IElementType IDENTIFIER = new HmlTokenType("IDENTIFIER");
    IElementType IN = new HmlTokenType("IN");
    IElementType INSTANCEOF = new HmlTokenType("INSTANCEOF");
    IElementType JS_DSTRING = new HmlTokenType("JS_DSTRING");
    IElementType JS_IDENTIFIER = new HmlTokenType("JS_IDENTIFIER");
    IElementType JS_SSTRING = new HmlTokenType("JS_SSTRING");
    /**
     * The name passed here is lowercase "keyword", unlike every other constant, whose string
     * matches its field name. Anything that matches on the name string has to use that spelling.
     */
    IElementType KEYWORD = new HmlTokenType("keyword");
    IElementType LESS = new HmlTokenType("LESS");
    IElementType LESS_EQ = new HmlTokenType("LESS_EQ");
    IElementType LESS_LESS = new HmlTokenType("LESS_LESS");
    IElementType LESS_LESS_ASSIGN = new HmlTokenType("LESS_LESS_ASSIGN");
    IElementType LT = new HmlTokenType("LT");
    /**
     * LT_SLASH and SLASH_GT are their own token types. They are not sequences of LT, SLASH and GT,
     * so a check for one of those single tokens does not match them.
     */
    IElementType LT_SLASH = new HmlTokenType("LT_SLASH");
    IElementType MINUS = new HmlTokenType("MINUS");
    IElementType MINUS_ASSIGN = new HmlTokenType("MINUS_ASSIGN");
    IElementType MINUS_MINUS = new HmlTokenType("MINUS_MINUS");
    IElementType NEW = new HmlTokenType("NEW");
    /**
     * NULL, UNDEFINED, THIS, SUPER, TRUE and FALSE each get their own token type rather than
     * sharing KEYWORD.
     */
    IElementType NULL = new HmlTokenType("NULL");
    IElementType OCT_INTEGER = new HmlTokenType("OCT_INTEGER");
    IElementType OPENING_BRACE = new HmlTokenType("OPENING_BRACE");
    IElementType OPENING_BRACKET = new HmlTokenType("OPENING_BRACKET");
    IElementType OPENING_EXPR = new HmlTokenType("OPENING_EXPR");
    IElementType OPEN_PARENTHESIS = new HmlTokenType("OPEN_PARENTHESIS");
    IElementType PERCENT = new HmlTokenType("PERCENT");
    IElementType PERCENT_ASSIGN = new HmlTokenType("PERCENT_ASSIGN");
    IElementType PIPE = new HmlTokenType("PIPE");
    IElementType PIPE_ASSIGN = new HmlTokenType("PIPE_ASSIGN");
    IElementType PIPE_PIPE = new HmlTokenType("PIPE_PIPE");
    IElementType PLUS = new HmlTokenType("PLUS");
    IElementType PLUS_ASSIGN = new HmlTokenType("PLUS_ASSIGN");
    IElementType PLUS_PLUS = new HmlTokenType("PLUS_PLUS");
    IElementType QMARK = new HmlTokenType("QMARK");
    /**
     * REGEXP_LITERAL is a single token type. This interface has no composite node type or PSI
     * class for regular expressions.
     */
    IElementType REGEXP_LITERAL = new HmlTokenType("REGEXP_LITERAL");
    IElementType SLASH = new HmlTokenType("SLASH");
    IElementType SLASH_ASSIGN = new HmlTokenType("SLASH_ASSIGN");
    IElementType SLASH_GT = new HmlTokenType("SLASH_GT");
    IElementType SQUOTE = new HmlTokenType("SQUOTE");
    IElementType SSTRING_FRAGMENT = new HmlTokenType("SSTRING_FRAGMENT");
    IElementType STAR = new HmlTokenType("STAR");
    IElementType STAR_ASSIGN = new HmlTokenType("STAR_ASSIGN");
    IElementType STAR_STAR = new HmlTokenType("STAR_STAR");
    IElementType STAR_STAR_ASSIGN = new HmlTokenType("STAR_STAR_ASSIGN");
    IElementType SUPER = new HmlTokenType("SUPER");
    IElementType THIS = new HmlTokenType("THIS");
    IElementType TILDE = new HmlTokenType("TILDE");
    /**
     * TOKEN is a general token type, separate from every specific token type in this list.
     */
    IElementType TOKEN = new HmlTokenType("TOKEN");
    IElementType TRUE = new HmlTokenType("TRUE");
    IElementType TYPEOF = new HmlTokenType("TYPEOF");
    IElementType UNDEFINED = new HmlTokenType("UNDEFINED");
    IElementType VOID = new HmlTokenType("VOID");
    /**
     * This WHITE_SPACE is an HmlTokenType owned by this interface. It is a different instance from
     * any whitespace constant defined elsewhere, so a reference comparison against another
     * whitespace type will not match it.
     */
    IElementType WHITE_SPACE = new HmlTokenType("WHITE_SPACE");

    /**
     * A class nested in an interface is implicitly public and static. Factory needs no instance,
     * and its only method is static.
     */
    class Factory {
        /**
         * Maps one syntax node to a new PSI object of the class paired with the node's type. Each
         * call builds a fresh wrapper around the given node and caches nothing. A null node throws
         * NullPointerException at the getElementType call, before any branch is tested.
         */
        public static PsiElement createElement(ASTNode node) {
            // The type is read once and then compared by reference against each constant in turn.
            // Because every constant is a distinct instance, at most one branch can match.
            IElementType type = node.getElementType();
            // Branches follow the same alphabetical order as the constants. Since no two constants
            // are equal, the order only affects how many comparisons run. For example, an
            // ADD_EXPRESSION node matches on the first test, while a VOID_EXPRESSION node is
            // matched only after 81 tests.
            if (type == ADD_EXPRESSION) {
                // Each Impl constructor receives the node itself, so the PSI object and the syntax
                // node refer to the same tree position.
                return new HmlAddExpressionImpl(node);
            } else if (type == AND_EXPRESSION) {
                return new HmlAndExpressionImpl(node);
            } else if (type == ARGUMENT_LIST) {
                return new HmlArgumentListImpl(node);
            } else if (type == ARRAY_LITERAL) {
                return new HmlArrayLiteralImpl(node);
            } else if (type == ASSIGNMENT) {
                // ASSIGNMENT is tested before ASSIGN_EXPRESSION. Because the two are different
                // instances, swapping these branches would not change which class is returned.
                return new HmlAssignmentImpl(node);
            } else if (type == ASSIGN_EXPRESSION) {
                return new HmlAssignExpressionImpl(node);
            } else if (type == ATTRIBUTE) {
                return new HmlAttributeImpl(node);
            } else if (type == BIT_AND_ASSIGN_EXPRESSION) {
                return new HmlBitAndAssignExpressionImpl(node);
            } else if (type == BIT_AND_EXPRESSION) {
                return new HmlBitAndExpressionImpl(node);
            } else if (type == BIT_OR_ASSIGN_EXPRESSION) {
                return new HmlBitOrAssignExpressionImpl(node);
            } else if (type == BIT_OR_EXPRESSION) {
                return new HmlBitOrExpressionImpl(node);
            } else if (type == BIT_XOR_ASSIGN_EXPRESSION) {
                return new HmlBitXorAssignExpressionImpl(node);
            } else if (type == BIT_XOR_EXPRESSION) {
                return new HmlBitXorExpressionImpl(node);
            } else if (type == BOOLEAN_LITERAL) {
                return new HmlBooleanLiteralImpl(node);
            } else if (type == BRACED_EXPRESSION) {
                return new HmlBracedExpressionImpl(node);
            } else if (type == CALL_EXPRESSION) {
                return new HmlCallExpressionImpl(node);
            } else if (type == COMMENT) {
                // Comment nodes get an HmlCommentImpl wrapper here like any other composite node,
                // since COMMENT is declared as an element type.
                return new HmlCommentImpl(node);
            } else if (type == CONDITIONAL_EXPRESSION) {
                return new HmlConditionalExpressionImpl(node);
            } else if (type == DELETE_EXPRESSION) {
                return new HmlDeleteExpressionImpl(node);
            } else if (type == DIVIDE_ASSIGN_EXPRESSION) {
                return new HmlDivideAssignExpressionImpl(node);
            } else if (type == DIVIDE_EXPRESSION) {
                return new HmlDivideExpressionImpl(node);
            } else if (type == DOUBLE_STRING) {
                return new HmlDoubleStringImpl(node);
            } else if (type == ELEMENT) {
                // ELEMENT nodes become HmlElementImpl. This is unrelated to the platform's generic
                // PsiElement interface, which every value returned here implements.
                return new HmlElementImpl(node);
            } else if (type == ELEMENT_LIST) {
                return new HmlElementListImpl(node);
            } else if (type == ELISION) {
                return new HmlElisionImpl(node);
            } else if (type == END_TAG) {
                return new HmlEndTagImpl(node);
            } else if (type == EQUAL_EXPRESSION) {
                return new HmlEqualExpressionImpl(node);
            } else if (type == EVENT) {
                return new HmlEventImpl(node);
            } else if (type == EXPONENTIATION_ASSIGN_EXPRESSION) {
                return new HmlExponentiationAssignExpressionImpl(node);
            } else if (type == EXPONENTIATION_EXPRESSION) {
                return new HmlExponentiationExpressionImpl(node);
            } else if (type == GREATER_OR_EQUAL_EXPRESSION) {
                return new HmlGreaterOrEqualExpressionImpl(node);
            } else if (type == GREATER_THAN_EXPRESSION) {
                return new HmlGreaterThanExpressionImpl(node);
            } else if (type == HEADER) {
                // HEADER nodes become HmlHeaderImpl. HEADER is separate from the TAG, START_TAG
                // and END_TAG nodes handled further down.
                return new HmlHeaderImpl(node);
            } else if (type == IDENTIFIER_NAME) {
                return new HmlIdentifierNameImpl(node);
            } else if (type == INSTANCEOF_EXPRESSION) {
                // INSTANCEOF_EXPRESSION is tested before IN_EXPRESSION, matching the alphabetical
                // order of the constants. Each test is an exact reference match, so neither branch
                // can capture the other's nodes.
                return new HmlInstanceofExpressionImpl(node);
            } else if (type == IN_EXPRESSION) {
                return new HmlInExpressionImpl(node);
            } else if (type == KEY) {
                // KEY nodes become HmlKeyImpl. OBJECT_KEY_VALUE and PROPERTY_DEFINITION have their
                // own branches below.
                return new HmlKeyImpl(node);
            } else if (type == LEFT_SHIFT_ASSIGN_EXPRESSION) {
                return new HmlLeftShiftAssignExpressionImpl(node);
            } else if (type == LEFT_SHIFT_EXPRESSION) {
                return new HmlLeftShiftExpressionImpl(node);
            } else if (type == LESS_OR_EQUAL_EXPRESSION) {
                return new HmlLessOrEqualExpressionImpl(node);
            } else if (type == LESS_THAN_EXPRESSION) {
                return new HmlLessThanExpressionImpl(node);
            } else if (type == LITERAL) {
                // LITERAL has its own Impl class, separate from BOOLEAN_LITERAL, NUMERIC_LITERAL,
                // STRING_LITERAL, ARRAY_LITERAL and OBJECT_LITERAL. The type on the node alone
                // decides which class is built.
                return new HmlLiteralImpl(node);
            } else if (type == MEMBER_EXPRESSION) {
                return new HmlMemberExpressionImpl(node);
            } else if (type == MINUS_ASSIGN_EXPRESSION) {
                return new HmlMinusAssignExpressionImpl(node);
            } else if (type == MODULO_ASSIGN_EXPRESSION) {
                return new HmlModuloAssignExpressionImpl(node);
            } else if (type == MODULO_EXPRESSION) {
                return new HmlModuloExpressionImpl(node);
            } else if (type == MULTIPLY_ASSIGN_EXPRESSION) {
                return new HmlMultiplyAssignExpressionImpl(node);
            } else if (type == MULTIPLY_EXPRESSION) {
                return new HmlMultiplyExpressionImpl(node);
            } else if (type == NEW_EXPRESSION) {
                return new HmlNewExpressionImpl(node);
            } else if (type == NOT_EQUAL_EXPRESSION) {
                return new HmlNotEqualExpressionImpl(node);
            } else if (type == NUMERIC_LITERAL) {
                return new HmlNumericLiteralImpl(node);
            } else if (type == OBJECT_KEY_VALUE) {
                return new HmlObjectKeyValueImpl(node);
            } else if (type == OBJECT_LITERAL) {
                return new HmlObjectLiteralImpl(node);
            } else if (type == OR_EXPRESSION) {
                return new HmlOrExpressionImpl(node);
            } else if (type == PARENTHESIZED_EXPRESSION) {
                return new HmlParenthesizedExpressionImpl(node);
            } else if (type == PLUS_ASSIGN_EXPRESSION) {
                return new HmlPlusAssignExpressionImpl(node);
            } else if (type == POST_DECREMENT_EXPRESSION) {
                // The four increment and decrement forms map to four different classes, so prefix
                // and postfix versions of the same operator are told apart only by the node's
                // type.
                return new HmlPostDecrementExpressionImpl(node);
            } else if (type == POST_INCREMENT_EXPRESSION) {
                return new HmlPostIncrementExpressionImpl(node);
            } else if (type == PRE_DECREMENT_EXPRESSION) {
                return new HmlPreDecrementExpressionImpl(node);
            } else if (type == PRE_INCREMENT_EXPRESSION) {
                return new HmlPreIncrementExpressionImpl(node);
            } else if (type == PRIMARY_EXPRESSION) {
                // PRIMARY_EXPRESSION nodes get their own HmlPrimaryExpressionImpl wrapper.
                return new HmlPrimaryExpressionImpl(node);
            } else if (type == PROPERTY_DEFINITION) {
                return new HmlPropertyDefinitionImpl(node);
            } else if (type == SIGNED_RIGHT_SHIFT_ASSIGN_EXPRESSION) {
                // Signed and unsigned right shifts, and their assigning forms, each map to a
                // separate class. That makes four branches for the two shift operators.
                return new HmlSignedRightShiftAssignExpressionImpl(node);
            } else if (type == SIGNED_RIGHT_SHIFT_EXPRESSION) {
                return new HmlSignedRightShiftExpressionImpl(node);
            } else if (type == SINGLE_STRING) {
                return new HmlSingleStringImpl(node);
            } else if (type == SPREAD_EXPRESSION) {
                return new HmlSpreadExpressionImpl(node);
            } else if (type == START_TAG) {
                // START_TAG and END_TAG map to separate classes, and TAG a few branches below maps
                // to a third.
                return new HmlStartTagImpl(node);
            } else if (type == STRICT_EQUAL_EXPRESSION) {
                return new HmlStrictEqualExpressionImpl(node);
            } else if (type == STRICT_NOT_EQUAL_EXPRESSION) {
                return new HmlStrictNotEqualExpressionImpl(node);
            } else if (type == STRING_LITERAL) {
                return new HmlStringLiteralImpl(node);
            } else if (type == SUBTRACT_EXPRESSION) {
                return new HmlSubtractExpressionImpl(node);
            } else if (type == TAG) {
                return new HmlTagImpl(node);
            } else if (type == TEXT) {
                // TEXT nodes become HmlTextImpl.
                return new HmlTextImpl(node);
            } else if (type == TYPEOF_EXPRESSION) {
                return new HmlTypeofExpressionImpl(node);
            } else if (type == UNARY_BIT_NEGATE_EXPRESSION) {
                // UNARY_BIT_NEGATE, UNARY_MINUS, UNARY_NEGATE and UNARY_PLUS each have their own
                // class. The operator kind is carried only by which type constant the node holds.
                return new HmlUnaryBitNegateExpressionImpl(node);
            } else if(type == UNARY_MINUS_EXPRESSION) {
                return new HmlUnaryMinusExpressionImpl(node);
            } else if (type == UNARY_NEGATE_EXPRESSION) {
                return new HmlUnaryNegateExpressionImpl(node);
            } else if (type == UNARY_PLUS_EXPRESSION) {
                return new HmlUnaryPlusExpressionImpl(node);
            } else if (type == UNSIGNED_RIGHT_SHIFT_ASSIGN_EXPRESSION) {
                return new HmlUnsignedRightShiftAssignExpressionImpl(node);
            } else if (type == UNSIGNED_RIGHT_SHIFT_EXPRESSION) {
                return new HmlUnsignedRightShiftExpressionImpl(node);
            } else if (type == VOID_EXPRESSION) {
                // Last match in the chain. Any type that reaches the end without a match,
                // including EXPRESSION and every token type, goes on to the throw below.
                return new HmlVoidExpressionImpl(node);
            }
            // An AssertionError is thrown instead of returning null, so the caller never receives
            // an unwrapped node. The message appends the type's string form. A null type prints as
            // "null", because no constant equals null.
            throw new AssertionError("Unknown element type: " + type);
        }
    }
}
