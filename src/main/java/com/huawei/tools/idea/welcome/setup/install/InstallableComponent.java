package com.huawei.tools.idea.welcome.setup.install;

import com.android.tools.idea.welcome.install.InstallContext;
import com.android.tools.idea.welcome.wizard.deprecated.ProgressStep;
import com.android.tools.idea.wizard.dynamic.ScopedStateStore;
import com.huawei.repository.io.FileOp;
import com.huawei.sdklib.repository.ArkSdkHandler;

import java.util.Collection;
import java.util.Collections;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

/**
 * An SDK component the setup wizard can install: the SDK packages it needs, by path and API version.
 */
public abstract class InstallableComponent extends ComponentTreeNode {
    private final String myName;
    private final boolean myInstallUpdates;

    /**
     * Constructor
     *
     * @param stateStore the wizard's state (unused)
     * @param name name of the component
     * @param description what the component is
     * @param installUpdates whether newer versions of installed packages are installed too
     * @param fileOp file operations (unused)
     */
    public InstallableComponent(@NotNull ScopedStateStore stateStore, @NotNull String name, @NotNull String description,
                                boolean installUpdates, @NotNull FileOp fileOp) {
        super(description);
        myName = name;
        myInstallUpdates = installUpdates;
    }

    /**
     * The SDK packages the component needs.
     *
     * @return API version of each package path
     */
    protected abstract Map<String, Integer> getRequiredSdkPackages();

    /**
     * Sets the component up once its packages are installed.
     *
     * @param installContext the installation
     * @param sdkHandler the SDK
     */
    public abstract void configure(@NotNull InstallContext installContext, @NotNull ArkSdkHandler sdkHandler);

    protected boolean isOptionalForSdkLocation() {
        return true;
    }

    public boolean isChecked() {
        return true;
    }

    public boolean isOptional() {
        return true;
    }

    public boolean isInstallUpdates() {
        return myInstallUpdates;
    }

    @Override
    public String toString() {
        return myName;
    }

    @Override
    public void init(@NotNull ProgressStep progressStep) {
    }

    @Override
    public void updateState(@NotNull ArkSdkHandler handler) {
    }

    @Override
    public Collection<InstallableComponent> getChildrenToInstall() {
        return isChecked() ? Collections.singletonList(this) : Collections.emptyList();
    }
}
