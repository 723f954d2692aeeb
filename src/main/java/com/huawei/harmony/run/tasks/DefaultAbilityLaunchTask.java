/*
 * Starts the deployed app by building one shell command from the package and shell names held in
 * the LaunchAppInfo singleton and running it through executeShellCommand. When DebuggerUtils
 * reports a JS debugger for the provider, it sends aa start with bundle and module. Otherwise it
 * turns the shell name into a component name according to the ability type and sends am start. In
 * debug mode, -D is appended to whichever command was built.
 */
package com.huawei.harmony.run.tasks;

import com.android.ddmlib.IDevice;
import com.android.tools.idea.run.ConsolePrinter;
import com.android.tools.idea.run.LaunchOptions;
import com.android.tools.idea.run.util.LaunchStatus;
import com.huawei.harmony.run.LaunchAppInfo;
import com.huawei.harmony.utils.DebuggerUtils;
import com.intellij.openapi.project.Project;

import java.util.Locale;

import org.jetbrains.annotations.NotNull;

/**
 * default ability launch task
 */
public class DefaultAbilityLaunchTask extends AbilityLaunchTask {
    private static final String DEFAULT_ABILITY = "DEFAULT_ABILITY";
    private LaunchOptions launchOptions;
    private LaunchTasksProvider launchTasksProvider;

    /**
     * constructor
     */
    public DefaultAbilityLaunchTask(Project project, LaunchOptions launchOptions, LaunchTasksProvider launchTasksProvider) {
        this.launchOptions = launchOptions;
        this.launchTasksProvider = launchTasksProvider;
    }

    @NotNull
    @Override
    public String getId() {
        return DEFAULT_ABILITY;
    }

    /**
     * start ability
     */
    @Override
    public boolean perform(@NotNull IDevice device, @NotNull LaunchStatus launchStatus, @NotNull ConsolePrinter printer) {
        String bundleName = LaunchAppInfo.getInstance().getPackageName();
        String moduleName = LaunchAppInfo.getInstance().getShellName();
        String strCmd = null;
        if (DebuggerUtils.isJsDebugger(launchTasksProvider)) {
            // Example: bundle com.example.app and shell name Entry give aa start -p
            // "com.example.app" -n "Entry" -a action.
            strCmd = String.format(Locale.ENGLISH, "aa start -p \"%s\" -n \"%s\" -a action", bundleName, moduleName);
        } else {
            String type = LaunchAppInfo.getInstance().getAbilityType();
            // Example: shell name Entry with type page becomes EntryShellActivity, and with
            // service becomes EntryShellService; any other type string falls to the ShellProvider
            // suffix.
            switch (type) {
                case "page":
                    moduleName = moduleName + "ShellActivity";
                    break;
                case "service":
                    moduleName = moduleName + "ShellService";
                    break;
                default:
                    moduleName = moduleName + "ShellProvider";
                    break;
            }
            // bundle/component is the form am start -n expects, for example
            // com.example.app/EntryShellActivity.
            bundleName = bundleName + "/" + moduleName;
            strCmd = String.format(Locale.ENGLISH, "am start -n \"%s\"", bundleName);
        }
        if (launchOptions.isDebug()){
            strCmd = strCmd.concat(" -D");
        }
        return executeShellCommand(device, strCmd, printer, launchStatus);
    }

    /**
     * get QualifiedAbilityName
     */
    @Override
    protected String getQualifiedAbilityName(@NotNull IDevice device, @NotNull ConsolePrinter printer) {
        return "";
    }
}
