// Lexer of C, C++ and CCE: the token types of CPPElementTypes, whitespace and bad characters.
// The dialect is read from CurrentLanguage when the lexer is built ("C", "CPP" or "CCE"; none means "CPP"):
// C++ words are identifiers in C, and the CCE words are identifiers outside CCE.
// A preprocessor line gives PP_POUND, the directive word, PP_HWS, one PP_TEXT for the rest and PP_EOL;
// #else and #endif end at the word. A line marker "# 12 "file"" gives "#", EXT_LOCATION_DIGIT,
// EXT_LOCATION_STR and the newline token "\n". Strings and chars are split into quote, text and escapes.
package lexer;

import com.huawei.ideacpp.language.CurrentLanguage;
import com.intellij.lexer.FlexLexer;
import com.intellij.psi.TokenType;
import com.intellij.psi.tree.IElementType;

import java.util.HashMap;
import java.util.Map;

import static com.huawei.ideacpp.psi.CPPElementTypes.*;

%%

%public
%class _CPPLexer
%implements FlexLexer
%function advance
%type IElementType
%unicode
%char

%{
  private int zzShift;

  public void reset(CharSequence buffer, int start, int end, int initialState) {
    zzShift = start;
    yyreset(new java.io.StringReader(buffer.subSequence(start, end).toString()));
    yybegin(initialState);
  }

  public int getTokenStart() { return zzShift + (int) yychar; }

  public int getTokenEnd() { return getTokenStart() + yylength(); }

  public _CPPLexer() {
    this((java.io.Reader) null);
  }

  /** words of every dialect */
  private static final Map<String, IElementType> COMMON = new HashMap<>();
  /** words of C only */
  private static final Map<String, IElementType> C_WORDS = new HashMap<>();
  /** words of C++ (and so of CCE) */
  private static final Map<String, IElementType> CPP_WORDS = new HashMap<>();
  /** words of CCE only */
  private static final Map<String, IElementType> CCE_WORDS = new HashMap<>();
  /** directive words after "#" */
  private static final Map<String, IElementType> DIRECTIVES = new HashMap<>();

  private static void words(Map<String, IElementType> map, IElementType type, String... texts) {
    for (String text : texts) {
      map.put(text, type);
    }
  }

  static {
    words(COMMON, asmKeywordToken, "asm", "__asm", "__asm__");
    words(COMMON, attributeKeywordToken, "__attribute__", "__attribute");
    words(COMMON, autoKeywordToken, "auto");
    words(COMMON, breakKeywordToken, "break");
    words(COMMON, caseKeywordToken, "case");
    words(COMMON, charKeywordToken, "char");
    words(COMMON, complexKeywordToken, "_Complex", "__complex__");
    words(COMMON, constKeywordToken, "const", "__const", "__const__");
    words(COMMON, continueKeywordToken, "continue");
    words(COMMON, defaultKeywordToken, "default");
    words(COMMON, doKeywordToken, "do");
    words(COMMON, doubleKeywordToken, "double");
    words(COMMON, upperElseToken, "else");
    words(COMMON, enumKeywordToken, "enum");
    words(COMMON, externKeywordToken, "extern");
    words(COMMON, floatKeywordToken, "float");
    words(COMMON, forKeywordToken, "for");
    words(COMMON, gotoKeywordToken, "goto");
    words(COMMON, upperIfToken, "if");
    words(COMMON, inlineKeywordToken, "inline", "__inline", "__inline__");
    words(COMMON, intKeywordToken, "int");
    words(COMMON, longKeywordToken, "long");
    words(COMMON, registerKeywordToken, "register");
    words(COMMON, restrictKeywordToken, "__restrict", "__restrict__");
    words(COMMON, returnKeywordToken, "return");
    words(COMMON, shortKeywordToken, "short");
    words(COMMON, signedKeywordToken, "signed", "__signed", "__signed__");
    words(COMMON, sizeofKeywordToken, "sizeof");
    words(COMMON, staticKeywordToken, "static");
    words(COMMON, structKeywordToken, "struct");
    words(COMMON, switchKeywordToken, "switch");
    words(COMMON, typedefKeywordToken, "typedef");
    words(COMMON, unionKeywordToken, "union");
    words(COMMON, unsignedKeywordToken, "unsigned");
    words(COMMON, voidKeywordToken, "void");
    words(COMMON, volatileKeywordToken, "volatile", "__volatile", "__volatile__");
    words(COMMON, whileKeywordToken, "while");

    words(C_WORDS, restrictKeywordToken, "restrict");
    words(C_WORDS, boolKeywordToken, "_Bool");

    words(CPP_WORDS, alignasKeywordToken, "alignas");
    words(CPP_WORDS, alignofKeywordToken, "alignof");
    words(CPP_WORDS, boolKeywordToken, "bool");
    words(CPP_WORDS, catchKeywordToken, "catch");
    words(CPP_WORDS, char16KeywordToken, "char16_t");
    words(CPP_WORDS, char32KeywordToken, "char32_t");
    words(CPP_WORDS, classKeywordToken, "class");
    words(CPP_WORDS, constexprKeywordToken, "constexpr");
    words(CPP_WORDS, constCastKeywordToken, "const_cast");
    words(CPP_WORDS, decltypeKeywordToken, "decltype");
    words(CPP_WORDS, deleteKeywordToken, "delete");
    words(CPP_WORDS, dynamicCastKeywordToken, "dynamic_cast");
    words(CPP_WORDS, explicitKeywordToken, "explicit");
    words(CPP_WORDS, falseKeywordToken, "false");
    words(CPP_WORDS, finalKeywordToken, "final");
    words(CPP_WORDS, friendKeywordToken, "friend");
    words(CPP_WORDS, mutableKeywordToken, "mutable");
    words(CPP_WORDS, namespaceKeywordToken, "namespace");
    words(CPP_WORDS, newKeywordToken, "new");
    words(CPP_WORDS, noexceptKeywordToken, "noexcept");
    words(CPP_WORDS, nullptrKeywordToken, "nullptr");
    words(CPP_WORDS, operatorKeywordToken, "operator");
    words(CPP_WORDS, overrideKeywordToken, "override");
    words(CPP_WORDS, privateKeywordToken, "private");
    words(CPP_WORDS, protectedKeywordToken, "protected");
    words(CPP_WORDS, publicKeywordToken, "public");
    words(CPP_WORDS, reinterpretCastKeywordToken, "reinterpret_cast");
    words(CPP_WORDS, staticAssertKeywordToken, "static_assert");
    words(CPP_WORDS, staticCastKeywordToken, "static_cast");
    words(CPP_WORDS, templateKeywordToken, "template");
    words(CPP_WORDS, thisKeywordToken, "this");
    words(CPP_WORDS, threadLocalKeywordToken, "thread_local");
    words(CPP_WORDS, throwKeywordToken, "throw");
    words(CPP_WORDS, trueKeywordToken, "true");
    words(CPP_WORDS, tryKeywordToken, "try");
    words(CPP_WORDS, typeidKeywordToken, "typeid");
    words(CPP_WORDS, typenameKeywordToken, "typename");
    words(CPP_WORDS, usingKeywordToken, "using");
    words(CPP_WORDS, virtualKeywordToken, "virtual");
    words(CPP_WORDS, wcharKeywordToken, "wchar_t");
    // the alternative spellings of operators
    words(CPP_WORDS, logicalAndToken, "and");
    words(CPP_WORDS, logicalOrToken, "or");
    words(CPP_WORDS, notToken, "not");
    words(CPP_WORDS, notEqualToken, "not_eq");
    words(CPP_WORDS, ampersandToken, "bitand");
    words(CPP_WORDS, ampersandAssignToken, "and_eq");
    words(CPP_WORDS, bitOrToken, "bitor");
    words(CPP_WORDS, bitOrAssignToken, "or_eq");
    words(CPP_WORDS, caretToken, "xor");
    words(CPP_WORDS, caretAssignToken, "xor_eq");
    words(CPP_WORDS, tildeToken, "compl");

    words(CCE_WORDS, gmMarkerToken, "__gm__");
    words(CCE_WORDS, ubufMarkerToken, "__ubuf__");
    words(CCE_WORDS, cbufMarkerToken, "__cbuf__");
    words(CCE_WORDS, caMarkerToken, "__ca__");
    words(CCE_WORDS, cbMarkerToken, "__cb__");
    words(CCE_WORDS, ccMarkerToken, "__cc__");
    words(CCE_WORDS, smMarkerToken, "__sm__");
    words(CCE_WORDS, aicoreKeywordToken, "aicore");
    words(CCE_WORDS, aicpuKeywordToken, "aicpu");
    words(CCE_WORDS, globalKeywordToken, "__global__");
    words(CCE_WORDS, hostKeywordToken, "host");
    words(CCE_WORDS, halfKeywordToken, "half");
    words(CCE_WORDS, int8Token, "int8_t");
    words(CCE_WORDS, uint8Token, "uint8_t");
    words(CCE_WORDS, int16Token, "int16_t");
    words(CCE_WORDS, uint16Token, "uint16_t");
    words(CCE_WORDS, int32Token, "int32_t");
    words(CCE_WORDS, uint32Token, "uint32_t");
    words(CCE_WORDS, int64Token, "int64_t");
    words(CCE_WORDS, uint64Token, "uint64_t");

    words(DIRECTIVES, defineDirectiveToken, "define");
    words(DIRECTIVES, elifDirectiveToken, "elif");
    words(DIRECTIVES, elseKeywordToken, "else");
    words(DIRECTIVES, endifDirectiveToken, "endif");
    words(DIRECTIVES, errorDirectiveToken, "error");
    words(DIRECTIVES, ifKeywordToken, "if");
    words(DIRECTIVES, ifdefDirectiveToken, "ifdef");
    words(DIRECTIVES, ifndefDirectiveToken, "ifndef");
    words(DIRECTIVES, includeDirectiveToken, "include");
    words(DIRECTIVES, lineDirectiveToken, "line");
    words(DIRECTIVES, pragmaDirectiveToken, "pragma");
    words(DIRECTIVES, undefDirectiveToken, "undef");
  }

  /** the dialect this lexer was built for */
  private final String dialect = CurrentLanguage.getLanguage() == null ? "CPP" : CurrentLanguage.getLanguage();

  /** the delimiter of the raw string being read */
  private String rawDelimiter = "";

  private IElementType word(String text) {
    IElementType type = COMMON.get(text);
    if (type == null) {
      type = "C".equals(dialect) ? C_WORDS.get(text) : CPP_WORDS.get(text);
    }
    if (type == null && "CCE".equals(dialect)) {
      type = CCE_WORDS.get(text);
    }
    return type == null ? identToken : type;
  }
%}

EOL=\r\n|\r|\n
HWS=[ \t\f]+
IDENT=[:jletter:][:jletterdigit:]*
LINE_COMMENT="//"[^\r\n]*
// an unclosed block comment runs to the end of the text
BLOCK_COMMENT="/*" ([^*] | "*"+ [^*/])* ("*"+ "/" | "*"*)
LINE_CONTINUATION=\\{EOL}

DIGITS=[0-9]([0-9']*[0-9])?
HEX_DIGITS=[0-9a-fA-F]([0-9a-fA-F']*[0-9a-fA-F])?
UD_SUFFIX=_[a-zA-Z0-9_]*
INT_SUFFIX=([uU]([lL]|ll|LL|[zZ])?|([lL]|ll|LL|[zZ])[uU]?|{UD_SUFFIX})?
FLOAT_SUFFIX=([fFlL]|{UD_SUFFIX})?
EXPONENT=[eE][+-]?[0-9]+
HEX_CONSTANT=0[xX]{HEX_DIGITS}{INT_SUFFIX} | 0[bB][01]([01']*[01])?{INT_SUFFIX}
OCTAL_CONSTANT=0[0-7']*{INT_SUFFIX}
DECIMAL_CONSTANT=[1-9]([0-9']*[0-9])?{INT_SUFFIX}
FLOATING_CONSTANT=({DIGITS}"."{DIGITS}? | "."{DIGITS}){FLOAT_SUFFIX}
FLOATING_EXP_CONSTANT=({DIGITS}"."{DIGITS}? | "."{DIGITS} | {DIGITS}){EXPONENT}{FLOAT_SUFFIX}
FLOATING_HEX_CONSTANT=0[xX]({HEX_DIGITS}"."?{HEX_DIGITS}? | "."{HEX_DIGITS})[pP][+-]?[0-9]+{FLOAT_SUFFIX}

ESCAPE_SEQUENCE=\\([abefnrtv\\'\"?] | [0-7]{1,3} | x[0-9a-fA-F]+ | u[0-9a-fA-F]{4} | U[0-9a-fA-F]{8})
STRING_PREFIX=L|u8|u|U
RAW_DELIMITER=[^ ()\\\t\f\r\n\"]{0,16}

// the rest of a directive line: words and blanks, ending before trailing blanks, comments and line continuations
PP_STRING=\"([^\"\\\r\n] | \\[^\r\n])*\"?
PP_CHAR='([^'\\\r\n] | \\[^\r\n])*'?
PP_ATOM=[^ \t\f\r\n\\/\"'] | \\[^\r\n] | "/"[^/*\r\n] | {PP_STRING} | {PP_CHAR}
PP_TEXT={PP_ATOM}+ ({HWS} {PP_ATOM}+)*

// YYINITIAL: at the start of a line, where "#" starts a directive or a line marker; CODE: the rest of a line
%xstate CODE STRING CHAR RAW_STRING PP_WORD PP_LINE EXT_LOCATION

%%

<YYINITIAL> {
  [ \t\f\r\n]+          { return TokenType.WHITE_SPACE; }
  {LINE_COMMENT}        { return lineCommentToken; }
  {BLOCK_COMMENT}       { return blockCommentToken; }
  {LINE_CONTINUATION}   { return lineContinuationToken; }
  "#" / {HWS}? [0-9] [^\r\n]* {EOL}  { yybegin(EXT_LOCATION); return hashToken; }
  "#"                   { yybegin(PP_WORD); return ppPoundToken; }
  [^]                   { yypushback(1); yybegin(CODE); }
}

<EXT_LOCATION> {
  {HWS}                 { return TokenType.WHITE_SPACE; }
  [0-9]+                { return extLocationDigitToken; }
  \"([^\"\\\r\n] | \\[^\r\n])*\"  { return extLocationStrToken; }
  {EOL}                 { yybegin(YYINITIAL); return newlineEscapeToken; }
  [^]                   { yybegin(CODE); return TokenType.BAD_CHARACTER; }
}

<PP_WORD> {
  {HWS}                 { return TokenType.WHITE_SPACE; }
  {BLOCK_COMMENT}       { return blockCommentToken; }
  {LINE_CONTINUATION}   { return lineContinuationToken; }
  {EOL}                 { yybegin(YYINITIAL); return ppEolToken; }
  {IDENT}               { IElementType type = DIRECTIVES.get(yytext().toString());
                          if (type == elseKeywordToken || type == endifDirectiveToken) {
                            yybegin(CODE);
                            return type;
                          }
                          yybegin(PP_LINE);
                          return type == null ? ppTextToken : type; }
  [^]                   { yypushback(1); yybegin(PP_LINE); }
}

<PP_LINE> {
  {HWS}                 { return ppHwsToken; }
  {LINE_COMMENT}        { return lineCommentToken; }
  {BLOCK_COMMENT}       { return blockCommentToken; }
  {LINE_CONTINUATION}   { return lineContinuationToken; }
  {EOL}                 { yybegin(YYINITIAL); return ppEolToken; }
  {PP_TEXT}             { return ppTextToken; }
  [^]                   { return ppTextToken; }
}

<CODE> {
  {HWS}                 { return TokenType.WHITE_SPACE; }
  {HWS}? {EOL} [ \t\f\r\n]*  { yybegin(YYINITIAL); return TokenType.WHITE_SPACE; }
  {LINE_COMMENT}        { return lineCommentToken; }
  {BLOCK_COMMENT}       { return blockCommentToken; }
  {LINE_CONTINUATION}   { return lineContinuationToken; }

  {STRING_PREFIX}? R \" {RAW_DELIMITER} "("  { String text = yytext().toString();
                          rawDelimiter = text.substring(text.indexOf('"') + 1, text.length() - 1);
                          yybegin(RAW_STRING);
                          return openQuoteParenToken; }
  {STRING_PREFIX}? \"   { yybegin(STRING); return quoteToken; }
  {STRING_PREFIX}? '    { yybegin(CHAR); return apostropheToken; }

  {IDENT}               { return word(yytext().toString()); }

  {FLOATING_HEX_CONSTANT} { return floatingHexConstantToken; }
  {FLOATING_EXP_CONSTANT} { return floatingExpConstantToken; }
  {FLOATING_CONSTANT}   { return floatingConstantToken; }
  {HEX_CONSTANT}        { return hexConstantToken; }
  {OCTAL_CONSTANT}      { return octalConstantToken; }
  {DECIMAL_CONSTANT}    { return decimalConstantToken; }

  "..."                 { return ellipsisToken; }
  "::"                  { return scopeToken; }
  "->*"                 { return pmArrowToken; }
  ".*"                  { return pmDotToken; }
  "->"                  { return arrowToken; }
  "++"                  { return incrementToken; }
  "--"                  { return decrementToken; }
  "<<="                 { return leftShiftAssignToken; }
  ">>="                 { return rightShiftAssignToken; }
  "<<"                  { return leftShiftToken; }
  ">>"                  { return rightShiftToken; }
  "<="                  { return lessOrEqualToken; }
  ">="                  { return greaterOrEqualToken; }
  "=="                  { return equalToken; }
  "!="                  { return notEqualToken; }
  "&&"                  { return logicalAndToken; }
  "||"                  { return logicalOrToken; }
  "+="                  { return plusAssignToken; }
  "-="                  { return minusAssignToken; }
  "*="                  { return starAssignToken; }
  "/="                  { return divideAssignToken; }
  "%="                  { return moduloAssignToken; }
  "&="                  { return ampersandAssignToken; }
  "|="                  { return bitOrAssignToken; }
  "^="                  { return caretAssignToken; }
  "{"                   { return leftBraceToken; }
  "}"                   { return rightBraceToken; }
  "["                   { return leftBracketToken; }
  "]"                   { return rightBracketToken; }
  "("                   { return leftParenToken; }
  ")"                   { return rightParenToken; }
  ";"                   { return semicolonToken; }
  ":"                   { return colonToken; }
  ","                   { return commaToken; }
  "."                   { return dotToken; }
  "?"                   { return questionToken; }
  "="                   { return assignToken; }
  "<"                   { return lessThanToken; }
  ">"                   { return greaterThanToken; }
  "+"                   { return plusToken; }
  "-"                   { return minusToken; }
  "*"                   { return starToken; }
  "/"                   { return divideToken; }
  "%"                   { return moduloToken; }
  "&"                   { return ampersandToken; }
  "|"                   { return bitOrToken; }
  "^"                   { return caretToken; }
  "~"                   { return tildeToken; }
  "!"                   { return notToken; }
  "#"                   { return hashToken; }

  [^]                   { return TokenType.BAD_CHARACTER; }
}

<STRING> {
  [^\"\\\r\n]+          { return stringTextToken; }
  {ESCAPE_SEQUENCE}     { return escapeSequenceToken; }
  {LINE_CONTINUATION}   { return lineContinuationToken; }
  \\[^\r\n]?            { return invalidEscapeSequenceToken; }
  \"                    { yybegin(CODE); return quoteToken; }
  {EOL}                 { yypushback(yylength()); yybegin(CODE); }
}

<CHAR> {
  [^'\\\r\n]+           { return charTextToken; }
  {ESCAPE_SEQUENCE}     { return escapeSequenceToken; }
  {LINE_CONTINUATION}   { return lineContinuationToken; }
  \\[^\r\n]?            { return invalidEscapeSequenceToken; }
  '                     { yybegin(CODE); return apostropheToken; }
  {EOL}                 { yypushback(yylength()); yybegin(CODE); }
}

<RAW_STRING> {
  [^)]+                 { return stringTextToken; }
  ")" {RAW_DELIMITER} \"  { String text = yytext().toString();
                          if (text.substring(1, text.length() - 1).equals(rawDelimiter)) {
                            yybegin(CODE);
                            return quoteToken;
                          }
                          yypushback(yylength() - 1);
                          return stringTextToken; }
  ")"                   { return stringTextToken; }
}
