package com.huawei.harmony.run.configuration;

import com.android.tools.idea.run.AndroidDevice;
import com.android.tools.idea.run.LaunchCompatibility;
import com.android.tools.idea.run.LaunchCompatibilityChecker;
import com.intellij.util.ThreeState;

import org.jetbrains.annotations.NotNull;

/**
 * Launch compatibility checker that accepts every device.
 */
public class LaunchCompatibilityCheckerImpl implements LaunchCompatibilityChecker {
  /**
   * Verifies if {@link AndroidDevice} is compatible with the app to launch.
   *
   * @param androidDevice The android device to run app.
   * @return Currently only return YES.
   */
  @Override
  @NotNull
  public LaunchCompatibility validate(@NotNull AndroidDevice androidDevice) {
    if (androidDevice == null) {
      reportNullArgument(0);
    }

    // Every device is reported as compatible, with no reason text.
    return new LaunchCompatibility(ThreeState.YES, null);
  }

  /**
   * Always throws; every index maps to androidDevice of validate.
   */
  private static void reportNullArgument(int parameterIndex) {
    String message = "Argument for @NotNull parameter '%s' of %s.%s must not be null";
    Object[] args = new Object[3];
    switch(parameterIndex) {
      default:
        args[0] = "androidDevice";
        break;
    }

    args[1] = "com/huawei/harmony/run/configuration/LaunchCompatibilityCheckerImpl";
    args[2] = "validate";
    throw new IllegalArgumentException(String.format(message, args));
  }
}
