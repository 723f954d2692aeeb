/*
 * Defines the node-type constants for a CSS syntax tree and maps each composite node type to the
 * PSI class that wraps it. The element-type constants name composite tree nodes and the token-type
 * constants name leaf tokens. Both are shared singletons held in the interface, so other code
 * compares types by identity. Factory.createElement turns an AST node into its PSI wrapper by
 * reading the node's type and picking the matching class, so every element-type constant needs a
 * branch there.
 */
package com.huawei.ace.language.psi;

import com.huawei.ace.language.psi.impl.CssBlockImpl;
import com.huawei.ace.language.psi.impl.CssClassSelectorImpl;
import com.huawei.ace.language.psi.impl.CssColorStopParaImpl;
import com.huawei.ace.language.psi.impl.CssCommentTxtImpl;
import com.huawei.ace.language.psi.impl.CssCssSelectorSuffixImpl;
import com.huawei.ace.language.psi.impl.CssDirectionParaImpl;
import com.huawei.ace.language.psi.impl.CssFontFaceImpl;
import com.huawei.ace.language.psi.impl.CssFunctionImpl;
import com.huawei.ace.language.psi.impl.CssIdSelectorImpl;
import com.huawei.ace.language.psi.impl.CssImportDeclarationImpl;
import com.huawei.ace.language.psi.impl.CssImportItemImpl;
import com.huawei.ace.language.psi.impl.CssImportListImpl;
import com.huawei.ace.language.psi.impl.CssImportUrlStyleImpl;
import com.huawei.ace.language.psi.impl.CssKeyFramesBlockListImpl;
import com.huawei.ace.language.psi.impl.CssKeyFramesImpl;
import com.huawei.ace.language.psi.impl.CssKeyFramesSelectorImpl;
import com.huawei.ace.language.psi.impl.CssMediaBlockListImpl;
import com.huawei.ace.language.psi.impl.CssMediaExpressionImpl;
import com.huawei.ace.language.psi.impl.CssMediaExpressionListImpl;
import com.huawei.ace.language.psi.impl.CssMediaFeatureImpl;
import com.huawei.ace.language.psi.impl.CssMediaImpl;
import com.huawei.ace.language.psi.impl.CssMediaQueryImpl;
import com.huawei.ace.language.psi.impl.CssMediumListImpl;
import com.huawei.ace.language.psi.impl.CssNumberItemImpl;
import com.huawei.ace.language.psi.impl.CssPropertyImpl;
import com.huawei.ace.language.psi.impl.CssPropertyValueImpl;
import com.huawei.ace.language.psi.impl.CssPropertyValueListImpl;
import com.huawei.ace.language.psi.impl.CssPseudoClassImpl;
import com.huawei.ace.language.psi.impl.CssPseudoElementImpl;
import com.huawei.ace.language.psi.impl.CssRuleImpl;
import com.huawei.ace.language.psi.impl.CssRuleStatementImpl;
import com.huawei.ace.language.psi.impl.CssSelectorChainImpl;
import com.huawei.ace.language.psi.impl.CssSelectorImpl;
import com.huawei.ace.language.psi.impl.CssSelectorListImpl;
import com.huawei.ace.language.psi.impl.CssStyleSheetImpl;
import com.huawei.ace.language.psi.impl.CssTermListImpl;
import com.huawei.ace.psi.CssElementType;
import com.huawei.ace.psi.CssTokenType;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.tree.IElementType;

/**
 * Interface fields are implicitly public static final, so each constant is created once, when the
 * interface is first initialized. Every reference such as CssTypes.RULE then points to that same
 * instance, and identity checks against it are reliable.
 */
public interface CssTypes {

    /**
     * Composite-node types, each wrapped in a CssElementType. Each of these 36 constants has
     * exactly one branch in Factory.createElement below. A constant added here without a matching
     * branch makes createElement throw for nodes of that type.
     */
    IElementType BLOCK = new CssElementType("BLOCK");
    IElementType CLASS_SELECTOR = new CssElementType("CLASS_SELECTOR");
    IElementType COLOR_STOP_PARA = new CssElementType("COLOR_STOP_PARA");
    IElementType COMMENT_TXT = new CssElementType("COMMENT_TXT");
    IElementType CSS_SELECTOR_SUFFIX = new CssElementType("CSS_SELECTOR_SUFFIX");
    IElementType DIRECTION_PARA = new CssElementType("DIRECTION_PARA");
    IElementType FONT_FACE = new CssElementType("FONT_FACE");
    IElementType FUNCTION = new CssElementType("FUNCTION");
    IElementType ID_SELECTOR = new CssElementType("ID_SELECTOR");
    IElementType IMPORT_DECLARATION = new CssElementType("IMPORT_DECLARATION");
    IElementType IMPORT_ITEM = new CssElementType("IMPORT_ITEM");
    IElementType IMPORT_LIST = new CssElementType("IMPORT_LIST");
    IElementType IMPORT_URL_STYLE = new CssElementType("IMPORT_URL_STYLE");
    IElementType KEY_FRAMES = new CssElementType("KEY_FRAMES");
    IElementType KEY_FRAMES_BLOCK_LIST = new CssElementType("KEY_FRAMES_BLOCK_LIST");
    IElementType KEY_FRAMES_SELECTOR = new CssElementType("KEY_FRAMES_SELECTOR");
    IElementType MEDIA = new CssElementType("MEDIA");
    IElementType MEDIA_BLOCK_LIST = new CssElementType("MEDIA_BLOCK_LIST");
    IElementType MEDIA_EXPRESSION = new CssElementType("MEDIA_EXPRESSION");
    IElementType MEDIA_EXPRESSION_LIST = new CssElementType("MEDIA_EXPRESSION_LIST");
    IElementType MEDIA_FEATURE = new CssElementType("MEDIA_FEATURE");
    IElementType MEDIA_QUERY = new CssElementType("MEDIA_QUERY");
    IElementType MEDIUM_LIST = new CssElementType("MEDIUM_LIST");
    IElementType NUMBER_ITEM = new CssElementType("NUMBER_ITEM");
    IElementType PROPERTY = new CssElementType("PROPERTY");
    IElementType PROPERTY_VALUE = new CssElementType("PROPERTY_VALUE");
    IElementType PROPERTY_VALUE_LIST = new CssElementType("PROPERTY_VALUE_LIST");
    IElementType PSEUDO_CLASS = new CssElementType("PSEUDO_CLASS");
    IElementType PSEUDO_ELEMENT = new CssElementType("PSEUDO_ELEMENT");
    IElementType RULE = new CssElementType("RULE");
    IElementType RULE_STATEMENT = new CssElementType("RULE_STATEMENT");
    IElementType SELECTOR = new CssElementType("SELECTOR");
    IElementType SELECTOR_CHAIN = new CssElementType("SELECTOR_CHAIN");
    IElementType SELECTOR_LIST = new CssElementType("SELECTOR_LIST");
    IElementType STYLE_SHEET = new CssElementType("STYLE_SHEET");
    IElementType TERM_LIST = new CssElementType("TERM_LIST");

    /**
     * Leaf token types, each wrapped in a CssTokenType. None of them has a branch in
     * Factory.createElement, so passing it a node that carries one of these types ends in its
     * AssertionError.
     */
    IElementType ACTIVE =   new CssTokenType("ACTIVE");
    IElementType AFTER =    new CssTokenType("AFTER");
    IElementType AND =      new CssTokenType("AND");
    IElementType AT =       new CssTokenType("AT");
    IElementType BEFORE =   new CssTokenType("BEFORE");
    IElementType CLOSE_PARENTHESIS = new CssTokenType("CLOSE_PARENTHESIS");
    IElementType CLOSING_BRACE = new CssTokenType("CLOSING_BRACE");
    IElementType COLON = new CssTokenType("COLON");
    IElementType COLOR_HEX = new CssTokenType("COLOR_HEX");
    IElementType COMMA = new CssTokenType("COMMA");
    IElementType COMMENT = new CssTokenType("COMMENT");
    IElementType DISABLED = new CssTokenType("DISABLED");
    IElementType DOT = new CssTokenType("DOT");
    IElementType EQ = new CssTokenType("EQ");
    IElementType FIRST_LETTER = new CssTokenType("FIRST_LETTER");
    IElementType FIRST_LINE = new CssTokenType("FIRST_LINE");
    IElementType FOCUS = new CssTokenType("FOCUS");
    IElementType FONT_FACE_SYM = new CssTokenType("FONT_FACE_SYM");
    IElementType FROM = new CssTokenType("FROM");
    IElementType GT = new CssTokenType("GT");
    IElementType HOVER = new CssTokenType("HOVER");
    IElementType IDENTIFIER = new CssTokenType("IDENTIFIER");
    IElementType IMPORT = new CssTokenType("IMPORT");
    IElementType KEYFRAMES_SYM = new CssTokenType("KEYFRAMES_SYM");
    IElementType LINK = new CssTokenType("LINK");
    IElementType LT = new CssTokenType("LT");
    IElementType MATHSEICLON = new CssTokenType("MATHSEICLON");
    IElementType MEDIA_SYM = new CssTokenType("MEDIA_SYM");
    IElementType NOT = new CssTokenType("NOT");
    IElementType NUMBER = new CssTokenType("NUMBER");
    IElementType ONLY = new CssTokenType("ONLY");
    IElementType OPENING_BRACE = new CssTokenType("OPENING_BRACE");
    IElementType OPEN_PARENTHESIS = new CssTokenType("OPEN_PARENTHESIS");
    IElementType OR = new CssTokenType("OR");
    IElementType PERCENT = new CssTokenType("PERCENT");
    IElementType POUND = new CssTokenType("POUND");
    IElementType SEMICOLON = new CssTokenType("SEMICOLON");
    IElementType STRING = new CssTokenType("STRING");
    IElementType TO = new CssTokenType("TO");
    IElementType UNICODE_RANGE = new CssTokenType("UNICODE_RANGE");
    IElementType URL = new CssTokenType("URL");
    IElementType VISITED = new CssTokenType("VISITED");

    /**
     * A class nested in an interface is implicitly public and static, so the conversion is reached
     * as CssTypes.Factory.createElement without creating an instance.
     */
    class Factory {
        /**
         * Builds a new wrapper object around the given node on every call and never caches it. The
         * node must be non-null, because its type is read straight away, and that type must be one
         * of the element-type constants above.
         */
        public static PsiElement createElement(final ASTNode node) {
            // The type is read once and then tested with ==. That works only because each constant
            // is a single shared instance. A separately created type object with the same name
            // string would match no branch and would fall through to the error.
            final IElementType type = node.getElementType();
            // For example, a node of type SELECTOR_LIST fails the first 33 tests and returns a
            // CssSelectorListImpl. The order of the branches affects only how many comparisons
            // run, not the result, because the constants are distinct objects.
            if (type == BLOCK) {
                return new CssBlockImpl(node);
            } else if (type == CLASS_SELECTOR) {
                return new CssClassSelectorImpl(node);
            } else if (type == COLOR_STOP_PARA) {
                return new CssColorStopParaImpl(node);
            } else if (type == COMMENT_TXT) {
                return new CssCommentTxtImpl(node);
            } else if (type == CSS_SELECTOR_SUFFIX) {
                return new CssCssSelectorSuffixImpl(node);
            } else if (type == DIRECTION_PARA) {
                return new CssDirectionParaImpl(node);
            } else if (type == FONT_FACE) {
                return new CssFontFaceImpl(node);
            } else if (type == FUNCTION) {
                return new CssFunctionImpl(node);
            } else if (type == ID_SELECTOR) {
                return new CssIdSelectorImpl(node);
            } else if (type == IMPORT_DECLARATION) {
                return new CssImportDeclarationImpl(node);
            } else if (type == IMPORT_ITEM) {
                return new CssImportItemImpl(node);
            } else if (type == IMPORT_LIST) {
                return new CssImportListImpl(node);
            } else if (type == IMPORT_URL_STYLE) {
                return new CssImportUrlStyleImpl(node);
            } else if (type == KEY_FRAMES) {
                return new CssKeyFramesImpl(node);
            } else if (type == KEY_FRAMES_BLOCK_LIST) {
                return new CssKeyFramesBlockListImpl(node);
            } else if (type == KEY_FRAMES_SELECTOR) {
                return new CssKeyFramesSelectorImpl(node);
            } else if (type == MEDIA) {
                return new CssMediaImpl(node);
            } else if (type == MEDIA_BLOCK_LIST) {
                return new CssMediaBlockListImpl(node);
            } else if (type == MEDIA_EXPRESSION) {
                return new CssMediaExpressionImpl(node);
            } else if (type == MEDIA_EXPRESSION_LIST) {
                return new CssMediaExpressionListImpl(node);
            } else if (type == MEDIA_FEATURE) {
                return new CssMediaFeatureImpl(node);
            } else if (type == MEDIA_QUERY) {
                return new CssMediaQueryImpl(node);
            } else if (type == MEDIUM_LIST) {
                return new CssMediumListImpl(node);
            } else if (type == NUMBER_ITEM) {
                return new CssNumberItemImpl(node);
            } else if (type == PROPERTY) {
                return new CssPropertyImpl(node);
            } else if (type == PROPERTY_VALUE) {
                return new CssPropertyValueImpl(node);
            } else if (type == PROPERTY_VALUE_LIST) {
                return new CssPropertyValueListImpl(node);
            } else if (type == PSEUDO_CLASS) {
                return new CssPseudoClassImpl(node);
            } else if (type == PSEUDO_ELEMENT) {
                return new CssPseudoElementImpl(node);
            } else if (type == RULE) {
                return new CssRuleImpl(node);
            } else if (type == RULE_STATEMENT) {
                return new CssRuleStatementImpl(node);
            } else if (type == SELECTOR) {
                return new CssSelectorImpl(node);
            } else if (type == SELECTOR_CHAIN) {
                return new CssSelectorChainImpl(node);
            } else if (type == SELECTOR_LIST) {
                return new CssSelectorListImpl(node);
            } else if (type == STYLE_SHEET) {
                return new CssStyleSheetImpl(node);
            } else if (type == TERM_LIST) {
                return new CssTermListImpl(node);
            }
            // Reached for any type without a branch, including every token type and a null type,
            // which prints as "null" in the message. AssertionError is an Error, not an Exception,
            // so a catch (Exception) around the call will not stop it.
            throw new AssertionError("Unknown element type: " + type);
        }
    }
}
