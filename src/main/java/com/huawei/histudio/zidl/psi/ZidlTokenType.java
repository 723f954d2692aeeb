/*
 * Token type for Zidl, tied to ZidlLanguage.INSTANCE and carrying a debug name.
 */
package com.huawei.histudio.zidl.psi;

import com.huawei.histudio.zidl.ZidlLanguage;
import com.intellij.psi.tree.IElementType;

import org.jetbrains.annotations.NotNull;

public class ZidlTokenType extends IElementType {
    @Override
  public String toString() {
    // The base toString gives the debug name, so the SEMI token prints as "IdlTokenType.;".
    return "IdlTokenType." + super.toString();
  }

  public ZidlTokenType(@NotNull  String debugName) {

    super(debugName, ZidlLanguage.INSTANCE);
    if (debugName == null) {
      ZidlTokenType.reportNull(0);

    }
  }

  private static void reportNull(int i) {
    String message = String.format("Argument for @NotNull parameter '%s' of %s.%s must not be null", "debugName", "com/huawei/histudio/zidl/psi/ZidlTokenType", "<init>");
    throw new IllegalArgumentException(message);
  }
}
