/*
 * Turns C, C++ and CCE source into colored tokens for the editor. Three static maps link token
 * types to CPPHighlighter keys. They are filled once during class initialization and only read
 * afterwards. One map is shared by all languages, and two small override maps serve C and C++.
 * Each instance stores its language string. getHighlightingLexer passes that string to
 * CurrentLanguage before building the lexer. getTokenHighlights checks the matching override map
 * first and then falls back to the shared map. Tokens found in no map get an empty key array and
 * keep the default editor color.
 */
package com.huawei.ideacpp.highlighter;

import com.huawei.ideacpp.language.CurrentLanguage;
import com.huawei.ideacpp.lexer.CPPLexerAdapter;
import com.huawei.ideacpp.psi.CPPElementTypes;
import com.intellij.lexer.Lexer;
import com.intellij.openapi.editor.colors.TextAttributesKey;
import com.intellij.openapi.fileTypes.SyntaxHighlighter;
import com.intellij.openapi.fileTypes.SyntaxHighlighterBase;
import com.intellij.psi.tree.IElementType;

import java.util.HashMap;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

public class CPPSyntaxHighlighter implements SyntaxHighlighter {
    /**
     * Mapping used by every language, so a type listed here colors the same in C, C++ and CCE. A
     * type absent from all three maps is simply left uncolored.
     */
    private static final Map<IElementType, TextAttributesKey> tokenAttributes = new HashMap<>();
    /**
     * Override consulted only when the language is exactly "C". For a type present in both, it
     * wins over tokenAttributes.
     */
    private static final Map<IElementType, TextAttributesKey> cTokenAttributes = new HashMap<>();
    /**
     * Override consulted when isCPP() is true, that is for "CPP" and "CCE". Like the C map, it is
     * checked before the shared one.
     */
    private static final Map<IElementType, TextAttributesKey> cppTokenAttributes = new HashMap<>();

    static {
        // Opening and closing tokens share one key, so a matching pair can only be colored alike;
        // brackets and parentheses below follow the same rule.
        tokenAttributes.put(CPPElementTypes.leftBraceToken, CPPHighlighter.braces);
        tokenAttributes.put(CPPElementTypes.rightBraceToken, CPPHighlighter.braces);

        tokenAttributes.put(CPPElementTypes.leftBracketToken, CPPHighlighter.brackets);
        tokenAttributes.put(CPPElementTypes.rightBracketToken, CPPHighlighter.brackets);

        // The comma has its own key rather than the operator key, so it can be styled separately.
        tokenAttributes.put(CPPElementTypes.commaToken, CPPHighlighter.comma);

        // Every plain identifier takes the identifier key, whatever it names.
        tokenAttributes.put(CPPElementTypes.identToken, CPPHighlighter.identifier);

        // C keywords, colored as keywords in all languages. upperElseToken and upperIfToken are
        // the if/else tokens that reach the keyword color here; ifKeywordToken and
        // elseKeywordToken are mapped to the preprocessor color further down.
        tokenAttributes.put(CPPElementTypes.asmKeywordToken, CPPHighlighter.keyword);
        tokenAttributes.put(CPPElementTypes.breakKeywordToken, CPPHighlighter.keyword);
        tokenAttributes.put(CPPElementTypes.caseKeywordToken, CPPHighlighter.keyword);
        tokenAttributes.put(CPPElementTypes.constKeywordToken, CPPHighlighter.keyword);
        tokenAttributes.put(CPPElementTypes.continueKeywordToken, CPPHighlighter.keyword);
        tokenAttributes.put(CPPElementTypes.defaultKeywordToken, CPPHighlighter.keyword);
        tokenAttributes.put(CPPElementTypes.doKeywordToken, CPPHighlighter.keyword);
        tokenAttributes.put(CPPElementTypes.upperElseToken, CPPHighlighter.keyword);
        tokenAttributes.put(CPPElementTypes.enumKeywordToken, CPPHighlighter.keyword);
        tokenAttributes.put(CPPElementTypes.externKeywordToken, CPPHighlighter.keyword);
        tokenAttributes.put(CPPElementTypes.falseKeywordToken, CPPHighlighter.keyword);
        tokenAttributes.put(CPPElementTypes.forKeywordToken, CPPHighlighter.keyword);
        tokenAttributes.put(CPPElementTypes.gotoKeywordToken, CPPHighlighter.keyword);
        tokenAttributes.put(CPPElementTypes.upperIfToken, CPPHighlighter.keyword);
        tokenAttributes.put(CPPElementTypes.inlineKeywordToken, CPPHighlighter.keyword);
        tokenAttributes.put(CPPElementTypes.nullptrKeywordToken, CPPHighlighter.keyword);
        tokenAttributes.put(CPPElementTypes.registerKeywordToken, CPPHighlighter.keyword);
        tokenAttributes.put(CPPElementTypes.restrictKeywordToken, CPPHighlighter.keyword);
        tokenAttributes.put(CPPElementTypes.returnKeywordToken, CPPHighlighter.keyword);
        tokenAttributes.put(CPPElementTypes.staticKeywordToken, CPPHighlighter.keyword);
        tokenAttributes.put(CPPElementTypes.structKeywordToken, CPPHighlighter.keyword);
        tokenAttributes.put(CPPElementTypes.switchKeywordToken, CPPHighlighter.keyword);
        tokenAttributes.put(CPPElementTypes.trueKeywordToken, CPPHighlighter.keyword);
        tokenAttributes.put(CPPElementTypes.typedefKeywordToken, CPPHighlighter.keyword);
        tokenAttributes.put(CPPElementTypes.unionKeywordToken, CPPHighlighter.keyword);
        tokenAttributes.put(CPPElementTypes.volatileKeywordToken, CPPHighlighter.keyword);
        tokenAttributes.put(CPPElementTypes.whileKeywordToken, CPPHighlighter.keyword);

        // "auto" is a keyword in C but a type name in C++
        cTokenAttributes.put(CPPElementTypes.autoKeywordToken, CPPHighlighter.keyword);
        // autoKeywordToken is never put in tokenAttributes, so a language string other than "C",
        // "CPP" or "CCE" gets no color for it. Example: with "C" it resolves to keyword, and with
        // "CCE" it resolves to typeName.
        cppTokenAttributes.put(CPPElementTypes.autoKeywordToken, CPPHighlighter.typeName);

        // These are C++ keywords, yet they are stored in the shared map, so a C file also shows
        // them with the keyword color.
        tokenAttributes.put(CPPElementTypes.alignasKeywordToken, CPPHighlighter.keyword);
        tokenAttributes.put(CPPElementTypes.alignofKeywordToken, CPPHighlighter.keyword);
        tokenAttributes.put(CPPElementTypes.catchKeywordToken, CPPHighlighter.keyword);
        tokenAttributes.put(CPPElementTypes.classKeywordToken, CPPHighlighter.keyword);
        tokenAttributes.put(CPPElementTypes.constCastKeywordToken, CPPHighlighter.keyword);
        tokenAttributes.put(CPPElementTypes.constexprKeywordToken, CPPHighlighter.keyword);
        tokenAttributes.put(CPPElementTypes.decltypeKeywordToken, CPPHighlighter.keyword);
        tokenAttributes.put(CPPElementTypes.deleteKeywordToken, CPPHighlighter.keyword);
        tokenAttributes.put(CPPElementTypes.dynamicCastKeywordToken, CPPHighlighter.keyword);
        tokenAttributes.put(CPPElementTypes.explicitKeywordToken, CPPHighlighter.keyword);
        tokenAttributes.put(CPPElementTypes.finalKeywordToken, CPPHighlighter.keyword);
        tokenAttributes.put(CPPElementTypes.friendKeywordToken, CPPHighlighter.keyword);
        tokenAttributes.put(CPPElementTypes.mutableKeywordToken, CPPHighlighter.keyword);
        tokenAttributes.put(CPPElementTypes.namespaceKeywordToken, CPPHighlighter.keyword);
        tokenAttributes.put(CPPElementTypes.newKeywordToken, CPPHighlighter.keyword);
        tokenAttributes.put(CPPElementTypes.noexceptKeywordToken, CPPHighlighter.keyword);
        tokenAttributes.put(CPPElementTypes.operatorKeywordToken, CPPHighlighter.keyword);
        tokenAttributes.put(CPPElementTypes.overrideKeywordToken, CPPHighlighter.keyword);
        tokenAttributes.put(CPPElementTypes.privateKeywordToken, CPPHighlighter.keyword);
        tokenAttributes.put(CPPElementTypes.protectedKeywordToken, CPPHighlighter.keyword);
        tokenAttributes.put(CPPElementTypes.publicKeywordToken, CPPHighlighter.keyword);
        tokenAttributes.put(CPPElementTypes.reinterpretCastKeywordToken, CPPHighlighter.keyword);
        tokenAttributes.put(CPPElementTypes.staticAssertKeywordToken, CPPHighlighter.keyword);
        tokenAttributes.put(CPPElementTypes.staticCastKeywordToken, CPPHighlighter.keyword);
        tokenAttributes.put(CPPElementTypes.templateKeywordToken, CPPHighlighter.keyword);
        tokenAttributes.put(CPPElementTypes.thisKeywordToken, CPPHighlighter.keyword);
        tokenAttributes.put(CPPElementTypes.threadLocalKeywordToken, CPPHighlighter.keyword);
        tokenAttributes.put(CPPElementTypes.throwKeywordToken, CPPHighlighter.keyword);
        tokenAttributes.put(CPPElementTypes.tryKeywordToken, CPPHighlighter.keyword);
        tokenAttributes.put(CPPElementTypes.typeidKeywordToken, CPPHighlighter.keyword);
        tokenAttributes.put(CPPElementTypes.typenameKeywordToken, CPPHighlighter.keyword);
        tokenAttributes.put(CPPElementTypes.usingKeywordToken, CPPHighlighter.keyword);
        tokenAttributes.put(CPPElementTypes.virtualKeywordToken, CPPHighlighter.keyword);
        
        // These marker tokens get the keyword color in every language.
        tokenAttributes.put(CPPElementTypes.gmMarkerToken, CPPHighlighter.keyword);
        tokenAttributes.put(CPPElementTypes.smMarkerToken, CPPHighlighter.keyword);
        tokenAttributes.put(CPPElementTypes.cbufMarkerToken, CPPHighlighter.keyword);
        tokenAttributes.put(CPPElementTypes.caMarkerToken, CPPHighlighter.keyword);
        tokenAttributes.put(CPPElementTypes.cbMarkerToken, CPPHighlighter.keyword);
        tokenAttributes.put(CPPElementTypes.ccMarkerToken, CPPHighlighter.keyword);
        tokenAttributes.put(CPPElementTypes.ubufMarkerToken, CPPHighlighter.keyword);

        // These four keyword tokens are shared too, so they take the keyword color even in plain C
        // files.
        tokenAttributes.put(CPPElementTypes.globalKeywordToken, CPPHighlighter.keyword);
        tokenAttributes.put(CPPElementTypes.hostKeywordToken, CPPHighlighter.keyword);
        tokenAttributes.put(CPPElementTypes.aicoreKeywordToken, CPPHighlighter.keyword);
        tokenAttributes.put(CPPElementTypes.aicpuKeywordToken, CPPHighlighter.keyword);

        // Every numeric literal form maps to the one number key: decimal, hex, octal and the three
        // floating kinds.
        tokenAttributes.put(CPPElementTypes.decimalConstantToken, CPPHighlighter.number);
        tokenAttributes.put(CPPElementTypes.hexConstantToken, CPPHighlighter.number);
        tokenAttributes.put(CPPElementTypes.octalConstantToken, CPPHighlighter.number);
        tokenAttributes.put(CPPElementTypes.floatingConstantToken, CPPHighlighter.number);
        tokenAttributes.put(CPPElementTypes.floatingExpConstantToken, CPPHighlighter.number);
        tokenAttributes.put(CPPElementTypes.floatingHexConstantToken, CPPHighlighter.number);

        // Operators, including colonToken and questionToken. A HashMap keeps one key per token
        // type, so putting a type again later would silently replace its earlier entry.
        tokenAttributes.put(CPPElementTypes.ampersandToken, CPPHighlighter.operator);
        tokenAttributes.put(CPPElementTypes.ampersandAssignToken, CPPHighlighter.operator);
        tokenAttributes.put(CPPElementTypes.arrowToken, CPPHighlighter.operator);
        tokenAttributes.put(CPPElementTypes.assignToken, CPPHighlighter.operator);
        tokenAttributes.put(CPPElementTypes.colonToken, CPPHighlighter.operator);
        tokenAttributes.put(CPPElementTypes.tildeToken, CPPHighlighter.operator);
        tokenAttributes.put(CPPElementTypes.questionToken, CPPHighlighter.operator);
        tokenAttributes.put(CPPElementTypes.decrementToken, CPPHighlighter.operator);
        tokenAttributes.put(CPPElementTypes.divideToken, CPPHighlighter.operator);
        tokenAttributes.put(CPPElementTypes.divideAssignToken, CPPHighlighter.operator);
        tokenAttributes.put(CPPElementTypes.dotToken, CPPHighlighter.operator);
        tokenAttributes.put(CPPElementTypes.equalToken, CPPHighlighter.operator);
        tokenAttributes.put(CPPElementTypes.greaterOrEqualToken, CPPHighlighter.operator);
        tokenAttributes.put(CPPElementTypes.greaterThanToken, CPPHighlighter.operator);
        tokenAttributes.put(CPPElementTypes.incrementToken, CPPHighlighter.operator);
        tokenAttributes.put(CPPElementTypes.lessOrEqualToken, CPPHighlighter.operator);
        tokenAttributes.put(CPPElementTypes.leftShiftToken, CPPHighlighter.operator);
        tokenAttributes.put(CPPElementTypes.leftShiftAssignToken, CPPHighlighter.operator);
        tokenAttributes.put(CPPElementTypes.logicalAndToken, CPPHighlighter.operator);
        tokenAttributes.put(CPPElementTypes.logicalOrToken, CPPHighlighter.operator);
        tokenAttributes.put(CPPElementTypes.lessThanToken, CPPHighlighter.operator);
        tokenAttributes.put(CPPElementTypes.minusToken, CPPHighlighter.operator);
        tokenAttributes.put(CPPElementTypes.minusAssignToken, CPPHighlighter.operator);
        tokenAttributes.put(CPPElementTypes.moduloToken, CPPHighlighter.operator);
        tokenAttributes.put(CPPElementTypes.moduloAssignToken, CPPHighlighter.operator);
        tokenAttributes.put(CPPElementTypes.starToken, CPPHighlighter.operator);
        tokenAttributes.put(CPPElementTypes.starAssignToken, CPPHighlighter.operator);
        tokenAttributes.put(CPPElementTypes.notToken, CPPHighlighter.operator);
        tokenAttributes.put(CPPElementTypes.notEqualToken, CPPHighlighter.operator);
        tokenAttributes.put(CPPElementTypes.bitOrToken, CPPHighlighter.operator);
        tokenAttributes.put(CPPElementTypes.bitOrAssignToken, CPPHighlighter.operator);
        tokenAttributes.put(CPPElementTypes.plusToken, CPPHighlighter.operator);
        tokenAttributes.put(CPPElementTypes.plusAssignToken, CPPHighlighter.operator);
        tokenAttributes.put(CPPElementTypes.rightShiftToken, CPPHighlighter.operator);
        tokenAttributes.put(CPPElementTypes.rightShiftAssignToken, CPPHighlighter.operator);
        // sizeofKeywordToken is colored as an operator, not as a keyword.
        tokenAttributes.put(CPPElementTypes.sizeofKeywordToken, CPPHighlighter.operator);
        tokenAttributes.put(CPPElementTypes.caretToken, CPPHighlighter.operator);
        tokenAttributes.put(CPPElementTypes.caretAssignToken, CPPHighlighter.operator);

        // pmArrowToken and pmDotToken also get the operator color.
        tokenAttributes.put(CPPElementTypes.pmArrowToken, CPPHighlighter.operator);
        tokenAttributes.put(CPPElementTypes.pmDotToken, CPPHighlighter.operator);

        tokenAttributes.put(CPPElementTypes.leftParenToken, CPPHighlighter.parentheses);
        tokenAttributes.put(CPPElementTypes.rightParenToken, CPPHighlighter.parentheses);

        // The semicolon has its own key, separate from operators and commas.
        tokenAttributes.put(CPPElementTypes.semicolonToken, CPPHighlighter.semicolon);

        // Built-in type keywords get typeName, whose default follows the LABEL color.
        tokenAttributes.put(CPPElementTypes.boolKeywordToken, CPPHighlighter.typeName);
        tokenAttributes.put(CPPElementTypes.charKeywordToken, CPPHighlighter.typeName);
        tokenAttributes.put(CPPElementTypes.complexKeywordToken, CPPHighlighter.typeName);
        tokenAttributes.put(CPPElementTypes.doubleKeywordToken, CPPHighlighter.typeName);
        tokenAttributes.put(CPPElementTypes.floatKeywordToken, CPPHighlighter.typeName);
        tokenAttributes.put(CPPElementTypes.intKeywordToken, CPPHighlighter.typeName);
        tokenAttributes.put(CPPElementTypes.longKeywordToken, CPPHighlighter.typeName);
        tokenAttributes.put(CPPElementTypes.shortKeywordToken, CPPHighlighter.typeName);
        tokenAttributes.put(CPPElementTypes.signedKeywordToken, CPPHighlighter.typeName);
        tokenAttributes.put(CPPElementTypes.unsignedKeywordToken, CPPHighlighter.typeName);
        tokenAttributes.put(CPPElementTypes.voidKeywordToken, CPPHighlighter.typeName);
        tokenAttributes.put(CPPElementTypes.char16KeywordToken, CPPHighlighter.typeName);
        tokenAttributes.put(CPPElementTypes.char32KeywordToken, CPPHighlighter.typeName);
        tokenAttributes.put(CPPElementTypes.wcharKeywordToken, CPPHighlighter.typeName);
        tokenAttributes.put(CPPElementTypes.halfKeywordToken, CPPHighlighter.typeName);
        
        // The fixed-width integer tokens are colored as type names too.
        tokenAttributes.put(CPPElementTypes.int8Token, CPPHighlighter.typeName);
        tokenAttributes.put(CPPElementTypes.uint8Token, CPPHighlighter.typeName);
        tokenAttributes.put(CPPElementTypes.int16Token, CPPHighlighter.typeName);
        tokenAttributes.put(CPPElementTypes.uint16Token, CPPHighlighter.typeName);
        tokenAttributes.put(CPPElementTypes.int32Token, CPPHighlighter.typeName);
        tokenAttributes.put(CPPElementTypes.uint32Token, CPPHighlighter.typeName);
        tokenAttributes.put(CPPElementTypes.int64Token, CPPHighlighter.typeName);
        tokenAttributes.put(CPPElementTypes.uint64Token, CPPHighlighter.typeName);

        // Quote marks and the text between them share the string key. Escapes inside get their own
        // keys, so an invalid escape can stand out from a valid one.
        tokenAttributes.put(CPPElementTypes.apostropheToken, CPPHighlighter.string);
        tokenAttributes.put(CPPElementTypes.quoteToken, CPPHighlighter.string);
        tokenAttributes.put(CPPElementTypes.charTextToken, CPPHighlighter.string);
        tokenAttributes.put(CPPElementTypes.stringTextToken, CPPHighlighter.string);
        tokenAttributes.put(CPPElementTypes.escapeSequenceToken, CPPHighlighter.escapeSequence);
        tokenAttributes.put(CPPElementTypes.invalidEscapeSequenceToken, CPPHighlighter.invalidEscapeSequence);

        // Every part of a directive line takes the preprocessor color, from ppPoundToken through
        // ppTextToken to ppEolToken. ifKeywordToken and elseKeywordToken are mapped here and not
        // to keyword.
        tokenAttributes.put(CPPElementTypes.ppPoundToken, CPPHighlighter.preprocessorDirective);
        tokenAttributes.put(CPPElementTypes.includeDirectiveToken, CPPHighlighter.preprocessorDirective);
        tokenAttributes.put(CPPElementTypes.defineDirectiveToken, CPPHighlighter.preprocessorDirective);
        tokenAttributes.put(CPPElementTypes.undefDirectiveToken, CPPHighlighter.preprocessorDirective);
        tokenAttributes.put(CPPElementTypes.lineDirectiveToken, CPPHighlighter.preprocessorDirective);
        tokenAttributes.put(CPPElementTypes.errorDirectiveToken, CPPHighlighter.preprocessorDirective);
        tokenAttributes.put(CPPElementTypes.pragmaDirectiveToken, CPPHighlighter.preprocessorDirective);
        tokenAttributes.put(CPPElementTypes.ifKeywordToken, CPPHighlighter.preprocessorDirective);
        tokenAttributes.put(CPPElementTypes.ifdefDirectiveToken, CPPHighlighter.preprocessorDirective);
        tokenAttributes.put(CPPElementTypes.ifndefDirectiveToken, CPPHighlighter.preprocessorDirective);
        tokenAttributes.put(CPPElementTypes.elifDirectiveToken, CPPHighlighter.preprocessorDirective);
        tokenAttributes.put(CPPElementTypes.elseKeywordToken, CPPHighlighter.preprocessorDirective);
        tokenAttributes.put(CPPElementTypes.endifDirectiveToken, CPPHighlighter.preprocessorDirective);
        tokenAttributes.put(CPPElementTypes.ppTextToken, CPPHighlighter.preprocessorDirective);
        tokenAttributes.put(CPPElementTypes.ppEolToken, CPPHighlighter.preprocessorDirective);

        tokenAttributes.put(CPPElementTypes.lineCommentToken, CPPHighlighter.lineComment);
        tokenAttributes.put(CPPElementTypes.blockCommentToken, CPPHighlighter.blockComment);
    }

    /**
     * Language string handed in by a factory or the settings page. It is compared exactly and
     * case-sensitively, and it must be non-null, because getTokenHighlights calls equals on it.
     */
    private final String language;

    /**
     * Any string is accepted. Values other than "C", "CPP" and "CCE" get only the shared map.
     */
    public CPPSyntaxHighlighter(String language) {
        this.language = language;
    }

    @NotNull
    @Override
    public Lexer getHighlightingLexer() {
        // CurrentLanguage is set through a static call, not tied to this instance, and always
        // before the CPPLexerAdapter is constructed. Reversing these two lines would build the
        // adapter before the language is set. Each call returns a new lexer.
        CurrentLanguage.setLanguage(this.language);
        return new CPPLexerAdapter();
    }

    @NotNull
    @Override
    public TextAttributesKey[] getTokenHighlights(IElementType tokenType) {
        // Override check comes first. Example with "C": autoKeywordToken is found in
        // cTokenAttributes and returns the keyword key. intKeywordToken is not found there, so it
        // skips both branches and falls through to the shared map, which yields typeName.
        if (this.language.equals("C") && cTokenAttributes.containsKey(tokenType)) {
            // SyntaxHighlighterBase.pack wraps a single key in a one-element array.
            TextAttributesKey[] keys = SyntaxHighlighterBase.pack(cTokenAttributes.get(tokenType));
            // A null array is turned into the IllegalStateException built below instead of being
            // returned from this @NotNull method; the same guard follows each lookup.
            if (keys == null) {
                throwNullTokenHighlightsError();
            }
            return keys;
        } else if (this.isCPP() && cppTokenAttributes.containsKey(tokenType)) {
            TextAttributesKey[] keys = SyntaxHighlighterBase.pack(cppTokenAttributes.get(tokenType));
            if (keys == null) {
                throwNullTokenHighlightsError();
            }
            return keys;
        }

        // Shared lookup. get returns null for an unknown type, and pack turns a null key into an
        // empty array, so such tokens get no highlighting rather than an error.
        TextAttributesKey[] keys = SyntaxHighlighterBase.pack(tokenAttributes.get(tokenType));
        if (keys == null) {
            throwNullTokenHighlightsError();
        }
        return keys;
    }

    private boolean isCPP() {
        // True only for "CPP" and "CCE". "C" and any other string count as not C++.
        return this.language.equals("CPP") || this.language.equals("CCE");
    }

    private static void throwNullTokenHighlightsError() {
        throw new IllegalStateException(
                String.format(
                        "@NotNull method %s.%s must not return null",
                        "com/huawei/ideacpp/highlighter/CPPSyntaxHighlighter",
                        "getTokenHighlights"
                )
        );
    }
}
