/*
 * Module builder for C modules; the SDK step offers only the C SDK type, matched by identity with
 * its registered singleton instance.
 */
package com.huawei.ideacpp.module;

import com.huawei.ideacpp.sdk.CSdkType;
import com.intellij.openapi.module.ModuleType;
import com.intellij.openapi.projectRoots.SdkTypeId;

public class CModuleBuilder extends CishModuleBuilderBase {
  @Override
  public ModuleType getModuleType() {
    return CModuleType.getInstance();
  }

  @Override
  public boolean isSuitableSdkType(SdkTypeId sdk) {
    return sdk == CSdkType.getInstance();
  }
}
