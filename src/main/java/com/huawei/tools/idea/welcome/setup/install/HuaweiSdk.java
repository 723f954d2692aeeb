/*
 * Describes the main SDK as an installable setup component with a fixed title and description. It
 * requires two packages, each at the same level, and does no configuration. It always reports
 * itself as checked and as optional, but not as optional for the SDK location. A static flag,
 * shared by every instance, records whether the SDK is installed; it is set and read only through
 * the static accessors.
 */
package com.huawei.tools.idea.welcome.setup.install;

import com.android.tools.idea.welcome.install.InstallContext;
import com.android.tools.idea.wizard.dynamic.ScopedStateStore;
import com.huawei.repository.io.FileOpUtils;
import com.huawei.sdklib.repository.ArkSdkHandler;

import java.util.HashMap;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

/**
 * Represents HarmonyOS SDK
 */
public final class HuaweiSdk extends InstallableComponent {

  /**
   * Static, so the value is shared across all instances and stays false until setIsInstalled is
   * called.
   */
  private static boolean isInstalled = false;
  /**
   * The level required for both packages listed in getRequiredSdkPackages.
   */
  private static final int SDK_VERSION_LEVEL = 3;

  /**
   *
   * @param store State store to use
   */
  public HuaweiSdk(@NotNull ScopedStateStore store, boolean installUpdates) {
    super(store, "HarmonyOS SDK",
          "The collection of HarmonyOS platform APIs, tools and utilities that enables you to debug, profile, and compile your apps.\n\n" +
          "The setup wizard will update your current HarmonyOS SDK installation (if necessary) or install a new version.", installUpdates, FileOpUtils.create());
  }

  @Override
  protected Map<String, Integer> getRequiredSdkPackages() {
    // A new map is built on each call, so changing it does not affect later calls.
    Map<String, Integer> result = new HashMap<String, Integer>();
    result.put("toolchains", SDK_VERSION_LEVEL);
    result.put("java", SDK_VERSION_LEVEL);
    return result;
  }

  @Override
  public void configure(@NotNull InstallContext installContext, @NotNull ArkSdkHandler sdkHandler) {
    // Nothing to configure
  }

  @Override
  protected boolean isOptionalForSdkLocation() {
    return false;
  }

  @Override
  public boolean isChecked(){
    // Returns true whatever the state of the store.
    return true;
  }

  @Override
  public boolean isOptional() {
    return true;
  }

  public static void setIsInstalled(boolean sdkIsInstalled){
    isInstalled = sdkIsInstalled;
  }

  public static boolean getIsInstalled(){
    return isInstalled;
  }
}
