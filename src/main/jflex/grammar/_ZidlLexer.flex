// Lexer of the ZIDL (.idl) language: the tokens of ZidlTypes, comments, whitespace and bad characters.
package grammar;

import com.intellij.lexer.FlexLexer;
import com.intellij.psi.TokenType;
import com.intellij.psi.tree.IElementType;

import static com.huawei.histudio.zidl.psi.ZidlTypes.*;

%%

%public
%class _ZidlLexer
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
%}

WHITE_SPACE=[ \t\f\r\n]+
LINE_COMMENT="//"[^\r\n]*
// an unclosed block comment runs to the end of the text
BLOCK_COMMENT="/*" ([^*] | "*"+ [^*/])* ("*"+ "/" | "*"*)
IDENT=[A-Za-z_][A-Za-z0-9_]*
NUMBER=[0-9]+

%%

<YYINITIAL> {
  {WHITE_SPACE}    { return TokenType.WHITE_SPACE; }
  {LINE_COMMENT}   { return LINECOMMENT; }
  {BLOCK_COMMENT}  { return BLOCK_COMMENT; }

  "sequenceable"   { return SEQUENCEABLE; }
  "interface"      { return INTERFACE; }
  "oneway"         { return ONEWAY; }
  "in"             { return IN; }
  "out"            { return OUT; }
  "inout"          { return INOUT; }
  "void"           { return VOID; }
  "boolean"        { return BOOLEAN; }
  "byte"           { return BYTE; }
  "short"          { return SHORT; }
  "int"            { return INT; }
  "long"           { return LONG; }
  "float"          { return FLOAT; }
  "double"         { return DOUBLE; }
  "String"         { return STRING; }
  "List"           { return LIST; }
  "Map"            { return MAP; }

  "&"              { return ADDR; }
  "{"              { return OPENBRACE; }
  "}"              { return CLOSEBRACE; }
  "["              { return OPENINDEX; }
  "]"              { return CLOSEINDEX; }
  "("              { return OPENPAREN; }
  ")"              { return CLOSEPAREN; }
  "<"              { return OPENTEMPLATE; }
  ">"              { return CLOSETEMPLATE; }
  ":"              { return COLON; }
  ","              { return COMMA; }
  "/"              { return DIVIDE; }
  "."              { return DOT; }
  ";"              { return SEMI; }

  {IDENT}          { return IDENT; }
  {NUMBER}         { return NUMBER; }
}

[^]                { return TokenType.BAD_CHARACTER; }
