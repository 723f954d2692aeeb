package com.huawei.tools.idea.welcome.setup.install;

import com.android.tools.idea.welcome.wizard.deprecated.ProgressStep;
import com.huawei.sdklib.repository.ArkSdkHandler;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * A group of component nodes.
 */
public class ComponentCategory extends ComponentTreeNode {
    private final String myName;
    private final Collection<ComponentTreeNode> myComponents;

    /**
     * Constructor
     *
     * @param name name of the group
     * @param description what the group holds
     * @param components the nodes of the group
     */
    public ComponentCategory(String name, String description, Collection<ComponentTreeNode> components) {
        super(description);
        myName = name;
        myComponents = components;
    }

    @Override
    public void init(@NotNull ProgressStep progressStep) {
        for (ComponentTreeNode component : myComponents) {
            component.init(progressStep);
        }
    }

    @Override
    public void updateState(@NotNull ArkSdkHandler handler) {
        for (ComponentTreeNode component : myComponents) {
            component.updateState(handler);
        }
    }

    @Override
    public Collection<InstallableComponent> getChildrenToInstall() {
        List<InstallableComponent> result = new ArrayList<>();
        for (ComponentTreeNode component : myComponents) {
            result.addAll(component.getChildrenToInstall());
        }
        return result;
    }

    @Override
    public String toString() {
        return myName;
    }
}
