// Lexer of the HML (.hml) template language: the tokens of HmlTypes, comments, whitespace and bad characters.
// Markup (tags, attributes, event names, quoted values, text) is lexed by state; inside "{{ }}", whether in
// text or in a quoted value, the expression tokens are lexed until the matching "}}", and the lexer then
// goes back to the state the expression was opened in.
package com.huawei.ace.language;

import com.intellij.lexer.FlexLexer;
import com.intellij.psi.TokenType;
import com.intellij.psi.tree.IElementType;

import static com.huawei.ace.language.psi.HmlTypes.*;

%%

%public
%class HmllateLexer
%implements FlexLexer
%function advance
%type IElementType
%unicode
%char

%{
  private int zzShift;
  /** The state an expression goes back to at its "}}". */
  private int exprReturnState = YYINITIAL;
  /** Number of "{" open inside the current expression, so an object literal's "}" is not taken for "}}". */
  private int braceDepth;
  /** Whether the last expression token ends an operand, so that a "/" after it divides and opens no regexp. */
  private boolean afterOperand;

  public void reset(CharSequence buffer, int start, int end, int initialState) {
    zzShift = start;
    exprReturnState = YYINITIAL;
    braceDepth = 0;
    afterOperand = false;
    yyreset(new java.io.StringReader(buffer.subSequence(start, end).toString()));
    yybegin(initialState);
  }

  public int getTokenStart() { return zzShift + (int) yychar; }

  public int getTokenEnd() { return getTokenStart() + yylength(); }

  private IElementType openExpression() {
    exprReturnState = yystate();
    braceDepth = 0;
    afterOperand = false;
    yybegin(EXPR);
    return OPENING_EXPR;
  }

  /** An operator or punctuation token: a "/" after it starts a regexp. */
  private IElementType op(IElementType type) {
    afterOperand = false;
    return type;
  }

  /** A token that ends an operand: a "/" after it is a division. */
  private IElementType operand(IElementType type) {
    afterOperand = true;
    return type;
  }
%}

%state TAG, DSTRING, SSTRING, EXPR

WHITE_SPACE=[ \t\f\r\n]+
// an unclosed comment runs to the end of the text
COMMENT="<!--" ([^-] | "-" [^-] | "--"+ [^->])* ("--"+ ">" | "-"*)
NAME=[A-Za-z_$][A-Za-z0-9_$\-.:]*
EVENT=("on:" | "@") [A-Za-z_$][A-Za-z0-9_$\-.]*
JS_IDENTIFIER=[A-Za-z_$\u0080-\uffff][A-Za-z0-9_$\u0080-\uffff]*
DIGITS=[0-9]+
DEC_LITERAL=({DIGITS} ("." [0-9]*)? | "." {DIGITS}) ([eE] [+-]? {DIGITS})?
// an unclosed string runs to the end of the line
JS_DSTRING=\"([^\"\\\r\n]|\\[^\r\n])*\"?
JS_SSTRING='([^'\\\r\n]|\\[^\r\n])*'?
REGEXP_LITERAL="/" ([^/\\\[\r\n*] | \\[^\r\n] | "[" ([^\]\\\r\n] | \\[^\r\n])* "]") ([^/\\\[\r\n] | \\[^\r\n] | "[" ([^\]\\\r\n] | \\[^\r\n])* "]")* "/" [a-z]*

%%

<YYINITIAL> {
  {WHITE_SPACE}          { return TokenType.WHITE_SPACE; }
  {COMMENT}              { return COMMENT; }
  "<!" [Dd][Oo][Cc][Tt][Yy][Pp][Ee] { yybegin(TAG); return DOCTYPE; }
  "</"                   { yybegin(TAG); return LT_SLASH; }
  "<" / [A-Za-z_$]       { yybegin(TAG); return LT; }
  "{{"                   { return openExpression(); }
  // text: a run of anything but blanks, "<" and "{", or a "<" or "{" that opens nothing
  [^ \t\f\r\n<{]+        { return TOKEN; }
  "<" | "{"              { return TOKEN; }
}

<TAG> {
  {WHITE_SPACE}          { return TokenType.WHITE_SPACE; }
  {EVENT}                { return EVENT_REGISTER; }
  {NAME}                 { return IDENTIFIER; }
  "="                    { return EQ; }
  \"                     { yybegin(DSTRING); return DQUOTE; }
  "'"                    { yybegin(SSTRING); return SQUOTE; }
  ">"                    { yybegin(YYINITIAL); return GT; }
  "/>"                   { yybegin(YYINITIAL); return SLASH_GT; }
  // a tag left open: the next one starts here
  "</" | "<"             { yypushback(yylength()); yybegin(YYINITIAL); }
}

<DSTRING> {
  \"                     { yybegin(TAG); return DQUOTE; }
  "{{"                   { return openExpression(); }
  ([^\"{] | "{" [^\"{])+ | "{" { return DSTRING_FRAGMENT; }
}

<SSTRING> {
  "'"                    { yybegin(TAG); return SQUOTE; }
  "{{"                   { return openExpression(); }
  ([^'{] | "{" [^'{])+ | "{" { return SSTRING_FRAGMENT; }
}

<EXPR> {
  {WHITE_SPACE}          { return TokenType.WHITE_SPACE; }
  "}}"                   { if (braceDepth > 0) { yypushback(1); braceDepth--; return operand(CLOSING_BRACE); }
                           yybegin(exprReturnState); return CLOSING_EXPR; }
  "</" / [A-Za-z_$]      { if (exprReturnState == YYINITIAL) { yypushback(2); yybegin(YYINITIAL); }
                           else { yypushback(1); return op(LESS); } }

  "true"                 { return operand(TRUE); }
  "false"                { return operand(FALSE); }
  "null"                 { return operand(NULL); }
  "undefined"            { return operand(UNDEFINED); }
  "this"                 { return operand(THIS); }
  "super"                { return operand(SUPER); }
  "new"                  { return op(NEW); }
  "delete"               { return op(DELETE); }
  "typeof"               { return op(TYPEOF); }
  "void"                 { return op(VOID); }
  "in"                   { return op(IN); }
  "instanceof"           { return op(INSTANCEOF); }
  "break" | "case" | "catch" | "class" | "const" | "continue" | "debugger" | "default" | "do" | "else"
    | "export" | "extends" | "finally" | "for" | "function" | "if" | "import" | "let" | "return"
    | "static" | "switch" | "throw" | "try" | "var" | "while" | "with" | "yield" | "async" | "await"
                         { return op(KEYWORD); }
  {JS_IDENTIFIER}        { return operand(JS_IDENTIFIER); }

  0[xX][0-9A-Fa-f]+      { return operand(HEX_INTEGER); }
  0[oO][0-7]+            { return operand(OCT_INTEGER); }
  0[bB][01]+             { return operand(BIN_INTEGER); }
  {DEC_LITERAL}          { return operand(DEC_LITERAL); }
  // in a quoted value, the quote that closes the value also ends an expression left open in it
  {JS_DSTRING}           { if (exprReturnState != DSTRING) { return operand(JS_DSTRING); }
                           yypushback(yylength()); yybegin(DSTRING); }
  {JS_SSTRING}           { if (exprReturnState != SSTRING) { return operand(JS_SSTRING); }
                           yypushback(yylength()); yybegin(SSTRING); }
  {REGEXP_LITERAL}       { if (!afterOperand) { return operand(REGEXP_LITERAL); }
                           if (yycharat(1) == '=') { yypushback(yylength() - 2); return op(SLASH_ASSIGN); }
                           yypushback(yylength() - 1); return op(SLASH); }

  "{"                    { braceDepth++; return op(OPENING_BRACE); }
  "}"                    { if (braceDepth > 0) { braceDepth--; } return operand(CLOSING_BRACE); }
  "("                    { return op(OPEN_PARENTHESIS); }
  ")"                    { return operand(CLOSE_PARENTHESIS); }
  "["                    { return op(OPENING_BRACKET); }
  "]"                    { return operand(CLOSING_BRACKET); }
  "..."                  { return op(DOT_DOT_DOT); }
  "."                    { return op(DOT); }
  ","                    { return op(COMMA); }
  ":"                    { return op(COLON); }
  "?"                    { return op(QMARK); }
  "~"                    { return op(TILDE); }
  "==="                  { return op(EQ_EQ_EQ); }
  "=="                   { return op(EQ_EQ); }
  "="                    { return op(ASSIGN); }
  "!=="                  { return op(BANG_EQ_EQ); }
  "!="                   { return op(BANG_EQ); }
  "!"                    { return op(BANG); }
  ">>>="                 { return op(GREATER_GREATER_GREATER_ASSIGN); }
  ">>>"                  { return op(GREATER_GREATER_GREATER); }
  ">>="                  { return op(GREATER_GREATER_ASSIGN); }
  ">>"                   { return op(GREATER_GREATER); }
  ">="                   { return op(GREATER_EQ); }
  ">"                    { return op(GREATER); }
  "<<="                  { return op(LESS_LESS_ASSIGN); }
  "<<"                   { return op(LESS_LESS); }
  "<="                   { return op(LESS_EQ); }
  "<"                    { return op(LESS); }
  "&&"                   { return op(AMP_AMP); }
  "&="                   { return op(AMP_ASSIGN); }
  "&"                    { return op(AMP); }
  "||"                   { return op(PIPE_PIPE); }
  "|="                   { return op(PIPE_ASSIGN); }
  "|"                    { return op(PIPE); }
  "^="                   { return op(HAT_ASSIGN); }
  "^"                    { return op(HAT); }
  "**="                  { return op(STAR_STAR_ASSIGN); }
  "**"                   { return op(STAR_STAR); }
  "*="                   { return op(STAR_ASSIGN); }
  "*"                    { return op(STAR); }
  "/="                   { return op(SLASH_ASSIGN); }
  "/"                    { return op(SLASH); }
  "%="                   { return op(PERCENT_ASSIGN); }
  "%"                    { return op(PERCENT); }
  "++"                   { return operand(PLUS_PLUS); }
  "+="                   { return op(PLUS_ASSIGN); }
  "+"                    { return op(PLUS); }
  "--"                   { return operand(MINUS_MINUS); }
  "-="                   { return op(MINUS_ASSIGN); }
  "-"                    { return op(MINUS); }
}

[^]                      { return TokenType.BAD_CHARACTER; }
