// Lexer of the CSS (.css) language: the tokens of CssTypes, comments, whitespace and bad characters.
// Selectors, declaration blocks, media queries and url(...) bodies are lexed in their own states, so
// that "#abc" is a COLOR_HEX in a value but POUND IDENTIFIER in a selector, and pseudo-class names
// such as "hover" are keywords only after a colon in a selector.
package com.huawei.ace.language;

import com.intellij.lexer.FlexLexer;
import com.intellij.psi.TokenType;
import com.intellij.psi.tree.IElementType;

import java.util.ArrayDeque;

import static com.huawei.ace.language.psi.CssTypes.*;

%%

%public
%class CssLexer
%implements FlexLexer
%function advance
%type IElementType
%unicode
%char

%{
  private int zzShift;
  /** The states to go back to at each "}" (the state each open "{" was met in). */
  private final ArrayDeque<Integer> blockStates = new ArrayDeque<>();
  /** Set by @media and @keyframes: the next "{" opens a list of rules, not of declarations. */
  private boolean nestedRules;
  /** The state a name after "." or "#", a pseudo-class or a url(...) body returns to. */
  private int returnState = YYINITIAL;

  public void reset(CharSequence buffer, int start, int end, int initialState) {
    zzShift = start;
    blockStates.clear();
    nestedRules = false;
    returnState = YYINITIAL;
    yyreset(new java.io.StringReader(buffer.subSequence(start, end).toString()));
    yybegin(initialState);
  }

  public int getTokenStart() { return zzShift + (int) yychar; }

  public int getTokenEnd() { return getTokenStart() + yylength(); }

  private IElementType openBlock() {
    blockStates.push(yystate() == MEDIA ? YYINITIAL : yystate());
    yybegin(nestedRules ? YYINITIAL : DECL);
    nestedRules = false;
    return OPENING_BRACE;
  }

  private IElementType closeBlock() {
    yybegin(blockStates.isEmpty() ? YYINITIAL : blockStates.pop());
    return CLOSING_BRACE;
  }

  private IElementType enter(int state, IElementType type) {
    returnState = yystate();
    yybegin(state);
    return type;
  }
%}

%state DECL, MEDIA, NAME, PSEUDO, URL_BODY

WHITE_SPACE=[ \t\f\r\n]+
// an unclosed comment runs to the end of the text
COMMENT="/*" ([^*] | "*"+ [^*/])* ("*"+ "/" | "*"*)
IDENT=-{0,2}[A-Za-z_\u0080-\uffff][A-Za-z0-9_\-\u0080-\uffff]*
NUMBER=[+-]?([0-9]+("."[0-9]+)?|"."[0-9]+)
// an unclosed string runs to the end of the line
STRING=\"([^\"\\\r\n]|\\[^\r\n])*\"? | '([^'\\\r\n]|\\[^\r\n])*'?
HEX=[0-9A-Fa-f]
COLOR_HEX="#" ({HEX}{8} | {HEX}{6} | {HEX}{4} | {HEX}{3})
UNICODE_RANGE=[uU]"+" [0-9A-Fa-f?]{1,6} ("-" {HEX}{1,6})?

%%

<MEDIA> ";"          { yybegin(YYINITIAL); return SEMICOLON; }

<YYINITIAL, DECL, MEDIA, URL_BODY> {
  {WHITE_SPACE}      { return TokenType.WHITE_SPACE; }
  {COMMENT}          { return COMMENT; }
  {STRING}           { return STRING; }
}

<YYINITIAL, DECL, MEDIA> {
  "url" / "("        { return enter(URL_BODY, URL); }
  "@import"          { yybegin(MEDIA); return IMPORT; }
  "@media"           { nestedRules = true; yybegin(MEDIA); return MEDIA_SYM; }
  "@" "-webkit-"? "keyframes" { nestedRules = true; return KEYFRAMES_SYM; }
  "@font-face"       { return FONT_FACE_SYM; }
  "@"                { return AT; }
  {NUMBER}           { return NUMBER; }
  "%"                { return PERCENT; }
  ","                { return COMMA; }
  ";"                { return SEMICOLON; }
  "("                { return OPEN_PARENTHESIS; }
  ")"                { return CLOSE_PARENTHESIS; }
  "{"                { return openBlock(); }
  "}"                { return closeBlock(); }
  "="                { return EQ; }
  "<"                { return LT; }
  ">"                { return GT; }
  "/"                { return MATHSEICLON; }
}

<YYINITIAL> {
  "from"             { return FROM; }
  "to"               { return TO; }
  {IDENT}            { return IDENTIFIER; }
  "."                { return enter(NAME, DOT); }
  "#"                { return enter(NAME, POUND); }
  ":"                { return enter(PSEUDO, COLON); }
}

<DECL> {
  "to"               { return TO; }
  {UNICODE_RANGE}    { return UNICODE_RANGE; }
  {IDENT}            { return IDENTIFIER; }
  {COLOR_HEX}        { return COLOR_HEX; }
  "#"                { return POUND; }
  "."                { return DOT; }
  ":"                { return COLON; }
}

<MEDIA> {
  "and"              { return AND; }
  "or"               { return OR; }
  "not"              { return NOT; }
  "only"             { return ONLY; }
  {IDENT}            { return IDENTIFIER; }
  ":"                { return COLON; }
}

<NAME> {
  {IDENT}            { yybegin(returnState); return IDENTIFIER; }
  [^]                { yypushback(1); yybegin(returnState); }
}

<PSEUDO> {
  ":"                { return COLON; }
  "disabled"         { yybegin(returnState); return DISABLED; }
  "link"             { yybegin(returnState); return LINK; }
  "visited"          { yybegin(returnState); return VISITED; }
  "hover"            { yybegin(returnState); return HOVER; }
  "active"           { yybegin(returnState); return ACTIVE; }
  "focus"            { yybegin(returnState); return FOCUS; }
  "first-line"       { yybegin(returnState); return FIRST_LINE; }
  "first-letter"     { yybegin(returnState); return FIRST_LETTER; }
  "before"           { yybegin(returnState); return BEFORE; }
  "after"            { yybegin(returnState); return AFTER; }
  {IDENT}            { yybegin(returnState); return IDENTIFIER; }
  [^]                { yypushback(1); yybegin(returnState); }
}

<URL_BODY> {
  "("                { return OPEN_PARENTHESIS; }
  ")"                { yybegin(returnState); return CLOSE_PARENTHESIS; }
  // an unquoted url is a string up to the closing parenthesis
  [^()\"' \t\f\r\n]+ { return STRING; }
}

[^]                  { return TokenType.BAD_CHARACTER; }
