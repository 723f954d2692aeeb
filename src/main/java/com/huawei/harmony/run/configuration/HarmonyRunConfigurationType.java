package com.huawei.harmony.run.configuration;

import com.huawei.harmony.utils.ResourceUtils;
import com.intellij.execution.configurations.ConfigurationTypeBase;
import com.intellij.execution.configurations.ConfigurationTypeUtil;
import com.intellij.openapi.util.NotNullLazyValue;

import org.jetbrains.annotations.NotNull;

/**
 * This is the only instance for this Harmony run configuration type.
 * It provides "OhosDebugTask" as its ID which is used by the framework.
 */
public class HarmonyRunConfigurationType extends ConfigurationTypeBase {
  /**
   * The constructor which prepares an instance and hooks up the factory.
   */
  public HarmonyRunConfigurationType() {
    super("OhosDebugTask", "HarmonyOS App", "HarmonyOS App run/debug configuration",
          NotNullLazyValue.createValue(() -> ResourceUtils.ARK_ICON_16));
    addFactory(new HarmonyConfigurationFactory(this));
  }

  /**
   * Find the only instance of this run configuration type from framework's cache,
   * or raise an IllegalStateException.
   *
   * @return This run configuration type object.
   */
  @NotNull
  public static HarmonyRunConfigurationType getInstance() {
    // The cast assumes the framework registered exactly this class for the type.
    HarmonyRunConfigurationType harmonyRunConfigurationType =
      (HarmonyRunConfigurationType)ConfigurationTypeUtil.findConfigurationType(HarmonyRunConfigurationType.class);
    if (harmonyRunConfigurationType == null) {
      // Always throws, so a null is never returned.
      reportNullArgument(0);
    }

    return harmonyRunConfigurationType;
  }

  @NotNull
  private static void reportNullArgument(int parameterIndex) {
    // The parameterIndex argument is ignored; the message always refers to getInstance.
    throw new IllegalStateException(
      String.format("@NotNull method %s.%s must not return null", "com/huawei/harmony/run/configuration/HarmonyRunConfigurationType",
                    "getInstance"));
  }
}
