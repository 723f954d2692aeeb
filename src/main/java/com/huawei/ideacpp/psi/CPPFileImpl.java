/*
 * Implements the C/C++ PSI file. It picks a file type from the file-name suffix and caches a
 * symbol table built by SymbolTableWalker until the tree changes. It collects symbols from the
 * file's preprocessor directives, using stub data when it can so the full tree does not have to be
 * loaded.
 */
package com.huawei.ideacpp.psi;

import com.huawei.ideacpp.fileTypes.CCECodeFile;
import com.huawei.ideacpp.fileTypes.CCEHeaderFile;
import com.huawei.ideacpp.fileTypes.CCodeFile;
import com.huawei.ideacpp.fileTypes.CHeaderFile;
import com.huawei.ideacpp.fileTypes.CPPCodeFile;
import com.huawei.ideacpp.fileTypes.CPPHeaderFile;
import com.huawei.ideacpp.language.CPPLanguage;
import com.huawei.ideacpp.psi.references.SingleFileSymbolTable;
import com.huawei.ideacpp.psi.references.SymbolTableWalker;
import com.huawei.ideacpp.psi.stub.CPPFileStub;
import com.huawei.ideacpp.psi.symbol.SymbolCollector;
import com.huawei.ideacpp.psi.symbol.SymbolKind;
import com.intellij.extapi.psi.PsiFileBase;
import com.intellij.openapi.fileTypes.FileType;
import com.intellij.psi.FileViewProvider;
import com.intellij.psi.stubs.StubElement;
import com.intellij.psi.util.PsiTreeUtil;

import org.jetbrains.annotations.NotNull;

/**
 * File to define the implementation of {@code collectSymbols} and {@code getFileSymbolTable}.
 */
public class CPPFileImpl extends PsiFileBase implements CPPFile {
  /**
   * Null until getFileSymbolTable first runs, and reset to null by subtreeChanged so that edits
   * trigger a rebuild.
   */
  private SingleFileSymbolTable cachedSymbolTable;

  public CPPFileImpl(FileViewProvider fileViewProvider) {
    super(fileViewProvider, CPPLanguage.INSTANCE);
  }

  @Override
  @NotNull
  public FileType getFileType() {
    // The suffixes are checked in order, for example "a.cce" maps to CCECodeFile and "a.hh" maps
    // to CCEHeaderFile.
    final String filename = getContainingFile().getName();

    if (filename.endsWith(".c")) {
      return CCodeFile.INSTANCE;
    } else if (filename.endsWith(".cpp")) {
      return CPPCodeFile.INSTANCE;
    } else if (filename.endsWith(".cce")) {
      return CCECodeFile.INSTANCE;
    } else if (filename.endsWith(".h")) {
      return CHeaderFile.INSTANCE;
    } else if (filename.endsWith(".hh")) {
      return CCEHeaderFile.INSTANCE;
    }

    // Any other suffix, such as ".hpp" or none at all, is treated as a C++ header.
    return CPPHeaderFile.INSTANCE;
  }

  @Override
  public SingleFileSymbolTable getFileSymbolTable() {
    if (cachedSymbolTable != null) return cachedSymbolTable;
    // Built lazily on first use and then reused until the next subtree change.
    return cachedSymbolTable = SymbolTableWalker.build(this);
  }

  @NotNull
  @Override
  public SymbolKind getSymbolKind() {
    return SymbolKind.File;
  }

  @Override
  public final void collectSymbols(SymbolCollector collector, CPPPsiElement child) {
    final StubElement stub = getStub();
    // When a file stub exists, its directive stubs are used so the syntax tree is not parsed.
    if (stub instanceof CPPFileStub) {
      for (CPPPpDirective stubElement : ((CPPFileStub)stub).getPPDirectiveStubs()) {
        stubElement.collectSymbols(collector, child);
      }
      return;
    }

    // Only direct children are scanned, so directives nested deeper in the tree are not visited
    // here. getChildrenOfType returns null when there are none, which the next check handles.
    CPPPpDirective[] foundIncludes = PsiTreeUtil.getChildrenOfType(this, CPPPpDirective.class);
    if (foundIncludes != null) {
      for (CPPPpDirective include : foundIncludes) {
        include.collectSymbols(collector, child);
      }
    }
  }

  @Override
  public void subtreeChanged() {
    super.subtreeChanged();
    // Drops the cached table so the next getFileSymbolTable call rebuilds it from the edited tree.
    cachedSymbolTable = null;
  }
}
