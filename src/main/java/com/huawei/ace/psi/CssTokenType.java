/*
 * An element type tied to CssLanguage.INSTANCE, whose toString prefixes the debug name, so a type
 * named X prints as CssTokenType.X.
 */
package com.huawei.ace.psi;

import com.huawei.ace.language.CssLanguage;
import com.intellij.psi.tree.IElementType;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;

public class CssTokenType extends IElementType
{
  public CssTokenType(@NotNull @NonNls final String debugName)
  {
    super(debugName, CssLanguage.INSTANCE);
  }

  @Override
  public String toString()
  {
    return "CssTokenType." + super.toString();
  }
}
