package com.huawei.tools.idea.welcome.setup.install;

import com.android.tools.idea.welcome.wizard.deprecated.ProgressStep;
import com.huawei.sdklib.repository.ArkSdkHandler;

import java.util.Collection;

import org.jetbrains.annotations.NotNull;

/**
 * A node of the tree of SDK components the setup wizard offers.
 */
public abstract class ComponentTreeNode {
    private final String myDescription;

    /**
     * Constructor
     *
     * @param description what the node holds
     */
    public ComponentTreeNode(String description) {
        myDescription = description;
    }

    public String getDescription() {
        return myDescription;
    }

    /**
     * Prepares the node for the wizard whose progress page is given.
     *
     * @param progressStep progress page
     */
    public abstract void init(@NotNull ProgressStep progressStep);

    /**
     * Reads what the SDK of the handler holds already.
     *
     * @param handler SDK handler
     */
    public abstract void updateState(@NotNull ArkSdkHandler handler);

    /**
     * The components of this node that are chosen for installation.
     *
     * @return the components
     */
    public abstract Collection<InstallableComponent> getChildrenToInstall();
}
