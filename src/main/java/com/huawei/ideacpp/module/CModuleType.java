/*
 * Declares the C module type, giving the new-module wizard its display name, description and node
 * icon, and creating a CModuleBuilder when the type is chosen.
 */
package com.huawei.ideacpp.module;

import com.huawei.ideacpp.CPPIcons;
import com.intellij.ide.util.projectWizard.ModuleBuilder;
import com.intellij.openapi.module.ModuleType;
import com.intellij.openapi.module.ModuleTypeManager;

import javax.swing.Icon;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;

public class CModuleType extends ModuleType<CModuleBuilder> implements CishModuleType {

  public static CModuleType getInstance() {
    // Looks the instance up by the same ID the constructor passes to super, so both strings must
    // stay equal; the cast assumes the type registered under this ID is a CModuleType.
    return (CModuleType)ModuleTypeManager.getInstance().findByID("C_MODULE_TYPE");
  }

  public CModuleType() {
    super("C_MODULE_TYPE");
  }

  @Nls(capitalization = Nls.Capitalization.Title)
  @NotNull
  @Override
  public String getName() {
    return "C";
  }

  @Nls(capitalization = Nls.Capitalization.Sentence)
  @NotNull
  @Override
  public String getDescription() {
    return "Used for developing C libraries and applications.";
  }

  @Override
  public Icon getNodeIcon(boolean isOpened) {
    return CPPIcons.cIcon;
  }

  @NotNull
  @Override
  public ModuleBuilder createModuleBuilder() {
    return new CModuleBuilder();
  }
}
