// Lexer of the JavaScript (.js) language: the tokens of JavaScriptTypes, comments (JavaScriptTypes.COMMENT),
// whitespace and bad characters.
// A "/" starts a regular expression literal only where an operand may begin (after an operator, a keyword, an
// opening bracket or at the start), else it is the division operator.
// Template literals: "`" switches to the TEMPLATE state, which gives TEMPLATE_CHAR runs; "${" (DOLLAR_LBRACE)
// goes back to code until its matching "}", counting the braces opened in between, so that templates nest.
package com.huawei.ace.language;

import com.intellij.lexer.FlexLexer;
import com.intellij.psi.TokenType;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.tree.TokenSet;

import java.util.ArrayDeque;
import java.util.HashMap;
import java.util.Map;

import static com.huawei.ace.language.psi.JavaScriptTypes.*;

%%

%public
%class JavaScriptLexer
%implements FlexLexer
%function advance
%type IElementType
%unicode
%char

%{
  private static final Map<String, IElementType> KEYWORDS = new HashMap<>();
  /** Tokens that end an operand: a "/" after them divides. */
  private static final TokenSet OPERAND_ENDS = TokenSet.create(IDENTIFIER, DEC_LITERAL, HEX_INTEGER, OCT_INTEGER,
      BIN_INTEGER, DSTRING, SSTRING, REGEXP_LITERAL, CLOSE_PARENTHESIS, CLOSING_BRACKET, BACK_QUOTE, THIS, SUPER,
      TRUE, FALSE, NULL, UNDEFINED, PLUS_PLUS, MINUS_MINUS);

  static {
    IElementType[] keywords = {AS, ASYNC, AWAIT, BREAK, CASE, CATCH, CLASS, CONST, CONTINUE, DEBUGGER, DEFAULT,
        DELETE, DO, ELSE, EXPORT, EXTENDS, FALSE, FINALLY, FOR, FROM, FUNCTION, IF, IMPORT, IN, INSTANCEOF, LET,
        NEW, NULL, OF, RETURN, STATIC, SUPER, SWITCH, THIS, THROW, TRUE, TRY, TYPEOF, UNDEFINED, VAR, VOID, WHILE,
        WITH};
    for (IElementType keyword : keywords) {
      KEYWORDS.put(keyword.toString().substring(keyword.toString().indexOf('.') + 1).toLowerCase(), keyword);
    }
  }

  private int zzShift;
  /** One entry per open "${": the number of "{" opened since, not yet closed. */
  private final ArrayDeque<Integer> substitutions = new ArrayDeque<>();
  private boolean regexpAllowed = true;

  public void reset(CharSequence buffer, int start, int end, int initialState) {
    zzShift = start;
    substitutions.clear();
    regexpAllowed = true;
    yyreset(new java.io.StringReader(buffer.subSequence(start, end).toString()));
    yybegin(initialState);
  }

  public int getTokenStart() { return zzShift + (int) yychar; }

  public int getTokenEnd() { return getTokenStart() + yylength(); }

  private IElementType token(IElementType type) {
    regexpAllowed = !OPERAND_ENDS.contains(type);
    return type;
  }

  private IElementType openBrace() {
    if (!substitutions.isEmpty()) {
      substitutions.push(substitutions.pop() + 1);
    }
    return token(OPENING_BRACE);
  }

  private IElementType closeBrace() {
    if (!substitutions.isEmpty()) {
      int open = substitutions.pop();
      if (open == 0) {
        yybegin(TEMPLATE);
      } else {
        substitutions.push(open - 1);
      }
    }
    return token(CLOSING_BRACE);
  }
%}

WHITE_SPACE = [ \t\f\r\n\u00a0\ufeff\u2028\u2029]+
IDENTIFIER = [:jletter:] [:jletterdigit:]*
DIGITS = [0-9] [0-9_]*
EXPONENT = [eE] [+-]? {DIGITS}
DEC_LITERAL = ({DIGITS} ("." {DIGITS}?)? | "." {DIGITS}) {EXPONENT}? | {DIGITS} "n"
HEX_INTEGER = 0 [xX] [0-9a-fA-F] [0-9a-fA-F_]* "n"?
OCT_INTEGER = 0 [oO] [0-7] [0-7_]* "n"?
BIN_INTEGER = 0 [bB] [01] [01_]* "n"?
DSTRING = \" ([^\"\\\r\n] | \\ [^] )* \"
SSTRING = ' ([^'\\\r\n] | \\ [^] )* '
UNCLOSED_STRING = (\" ([^\"\\\r\n] | \\ [^] )* | ' ([^'\\\r\n] | \\ [^] )* )
LINE_COMMENT = "//" [^\r\n]*
BLOCK_COMMENT = "/*" ([^*] | "*"+ [^*/])* "*"+ "/"
UNCLOSED_COMMENT = "/*" ([^*] | "*"+ [^*/])* "*"*
REGEXP_CLASS = "[" ([^\]\\\r\n] | \\ [^\r\n])* "]"
REGEXP_LITERAL = "/" ([^/\\\[\r\n*] | \\ [^\r\n] | {REGEXP_CLASS}) ([^/\\\[\r\n] | \\ [^\r\n] | {REGEXP_CLASS})* "/" [a-zA-Z]*

%state TEMPLATE

%%

<TEMPLATE> {
  "`"                      { yybegin(YYINITIAL); return token(BACK_QUOTE); }
  "${"                     { substitutions.push(0); yybegin(YYINITIAL); return token(DOLLAR_LBRACE); }
  ([^`$\\] | \\ [^])+      { return TEMPLATE_CHAR; }
  "$" | \\                 { return TEMPLATE_CHAR; }
}

<YYINITIAL> {
  {WHITE_SPACE}            { return TokenType.WHITE_SPACE; }
  {LINE_COMMENT}           { return COMMENT; }
  {BLOCK_COMMENT}          { return COMMENT; }
  {UNCLOSED_COMMENT}       { return COMMENT; }
  {REGEXP_LITERAL}         {
                             if (regexpAllowed) {
                               return token(REGEXP_LITERAL);
                             }
                             boolean assign = yycharat(1) == '=';
                             yypushback(yylength() - (assign ? 2 : 1));
                             return token(assign ? SLASH_ASSIGN : SLASH);
                           }
  "`"                      { yybegin(TEMPLATE); return token(BACK_QUOTE); }
  {IDENTIFIER}             {
                             IElementType keyword = KEYWORDS.get(yytext().toString());
                             return token(keyword != null ? keyword : IDENTIFIER);
                           }
  {HEX_INTEGER}            { return token(HEX_INTEGER); }
  {OCT_INTEGER}            { return token(OCT_INTEGER); }
  {BIN_INTEGER}            { return token(BIN_INTEGER); }
  {DEC_LITERAL}            { return token(DEC_LITERAL); }
  {DSTRING}                { return token(DSTRING); }
  {SSTRING}                { return token(SSTRING); }
  {UNCLOSED_STRING}        { return token(TokenType.BAD_CHARACTER); }

  "{"                      { return openBrace(); }
  "}"                      { return closeBrace(); }
  "("                      { return token(OPEN_PARENTHESIS); }
  ")"                      { return token(CLOSE_PARENTHESIS); }
  "["                      { return token(OPENING_BRACKET); }
  "]"                      { return token(CLOSING_BRACKET); }
  ";"                      { return token(SEMI_COLON); }
  ","                      { return token(COMMA); }
  "..."                    { return token(DOT_DOT_DOT); }
  "."                      { return token(DOT); }
  "=>"                     { return token(EQ_GT); }
  "==="                    { return token(EQ_EQ_EQ); }
  "=="                     { return token(EQ_EQ); }
  "="                      { return token(ASSIGN); }
  "!=="                    { return token(BANG_EQ_EQ); }
  "!="                     { return token(BANG_EQ); }
  "!"                      { return token(BANG); }
  "?"                      { return token(QMARK); }
  ":"                      { return token(COLON); }
  "~"                      { return token(TILDE); }
  "++"                     { return token(PLUS_PLUS); }
  "+="                     { return token(PLUS_ASSIGN); }
  "+"                      { return token(PLUS); }
  "--"                     { return token(MINUS_MINUS); }
  "-="                     { return token(MINUS_ASSIGN); }
  "-"                      { return token(MINUS); }
  "**="                    { return token(STAR_STAR_ASSIGN); }
  "**"                     { return token(STAR_STAR); }
  "*="                     { return token(STAR_ASSIGN); }
  "*"                      { return token(STAR); }
  "/="                     { return token(SLASH_ASSIGN); }
  "/"                      { return token(SLASH); }
  "%="                     { return token(PERCENT_ASSIGN); }
  "%"                      { return token(PERCENT); }
  "&&"                     { return token(AMP_AMP); }
  "&="                     { return token(AMP_ASSIGN); }
  "&"                      { return token(AMP); }
  "||"                     { return token(PIPE_PIPE); }
  "|="                     { return token(PIPE_ASSIGN); }
  "|"                      { return token(PIPE); }
  "^="                     { return token(HAT_ASSIGN); }
  "^"                      { return token(HAT); }
  "<<="                    { return token(LESS_LESS_ASSIGN); }
  "<<"                     { return token(LESS_LESS); }
  "<="                     { return token(LESS_EQ); }
  "<"                      { return token(LESS); }
  ">>>="                   { return token(GREATER_GREATER_GREATER_ASSIGN); }
  ">>>"                    { return token(GREATER_GREATER_GREATER); }
  ">>="                    { return token(GREATER_GREATER_ASSIGN); }
  ">>"                     { return token(GREATER_GREATER); }
  ">="                     { return token(GREATER_EQ); }
  ">"                      { return token(GREATER); }
}

[^]                        { return TokenType.BAD_CHARACTER; }
