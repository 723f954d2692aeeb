/*
 * Exposes the generated _CPPLexer through the platform's FlexAdapter lexer interface.
 */
package com.huawei.ideacpp.lexer;

import com.intellij.lexer.FlexAdapter;

import lexer._CPPLexer;

public class CPPLexerAdapter extends FlexAdapter {
  public CPPLexerAdapter() {
    super(new _CPPLexer());
  }
}
