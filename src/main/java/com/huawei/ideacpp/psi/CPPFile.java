/*
 * Contract for a C/C++ PSI file that is also a File symbol with its own symbol table.
 */
package com.huawei.ideacpp.psi;

import com.huawei.ideacpp.psi.references.SingleFileSymbolTable;
import com.huawei.ideacpp.psi.symbol.SymbolCollector;
import com.huawei.ideacpp.psi.symbol.SymbolKind;
import com.huawei.ideacpp.psi.symbol.SymbolicElement;
import com.intellij.openapi.fileTypes.FileType;
import com.intellij.psi.PsiFile;

import org.jetbrains.annotations.NotNull;

/**
 * CPPFile 和 CPPFileImpl：对应一个File类型的Symbol
 */
public interface CPPFile extends SymbolicElement, PsiFile {

  @Override
  FileType getFileType();

  /**
   * The table of symbols declared in this single file.
   */
  SingleFileSymbolTable getFileSymbolTable();

  @Override
  @NotNull
  SymbolKind getSymbolKind();

  /**
   * Passes the file's symbol contributions to the collector, on behalf of the given child element.
   */
  void collectSymbols(final SymbolCollector symbolCollector, final CPPPsiElement child);
}
