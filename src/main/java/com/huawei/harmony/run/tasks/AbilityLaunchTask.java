/*
 * Base for launch tasks that start an ability on a device: it fixes the console description and a
 * duration of 2, while subclasses supply the ability-name lookup and, as the default subclass
 * does, override perform to send the start command.
 */
package com.huawei.harmony.run.tasks;

import com.android.ddmlib.IDevice;
import com.android.tools.idea.run.ConsolePrinter;
import com.android.tools.idea.run.util.LaunchStatus;

import org.jetbrains.annotations.NotNull;

/**
 * start ability
 */
public abstract class AbilityLaunchTask implements LaunchTask {
    @NotNull
    @Override
    public String getDescription() {
        return "Launching activity";
    }

    @Override
    public int getDuration() {
        return 2;
    }

    @Override
    public boolean perform(@NotNull IDevice device, @NotNull LaunchStatus launchStatus,
                           @NotNull ConsolePrinter consolePrinter) {
        return false;
    }

    /**
     * get QualifiedAbilityName
     */
    protected abstract String getQualifiedAbilityName(@NotNull IDevice device, @NotNull ConsolePrinter consolePrinter);
}
