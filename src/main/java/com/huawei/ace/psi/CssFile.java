/*
 * Represents a parsed CSS document as the root PSI file, built on a view provider and reporting
 * the CSS language and file type.
 */
package com.huawei.ace.psi;

import com.huawei.ace.language.CssFileType;
import com.huawei.ace.language.CssLanguage;
import com.intellij.extapi.psi.PsiFileBase;
import com.intellij.openapi.fileTypes.FileType;
import com.intellij.psi.FileViewProvider;

import org.jetbrains.annotations.NotNull;

public class CssFile extends PsiFileBase
{
  public CssFile(@NotNull final FileViewProvider viewProvider)
  {
    super(viewProvider, CssLanguage.INSTANCE);
  }

  @Override
  @NotNull
  public FileType getFileType()
  {
    return CssFileType.INSTANCE;
  }

  @Override
  public String toString()
  {
    // Fixed label used when the PSI tree is printed for debugging.
    return "Css File";
  }
}
