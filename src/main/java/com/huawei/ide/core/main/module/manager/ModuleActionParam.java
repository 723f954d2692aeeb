/*
 * Holds one action declaration from a module's XML: the class to instantiate and the name the
 * action is called by. Ordering uses the action name only, while equality and hashing use both
 * fields.
 */
package com.huawei.ide.core.main.module.manager;

import java.util.Objects;

/**
 * Configure parameters of moduleAction information in xml
 */
public class ModuleActionParam implements Comparable<ModuleActionParam> {

    /**
     * Returned when comparing to null, which places a non-null instance before null.
     */
    private static final int NEGATIVE_ONE = -1;

    private String className;

    private String actionName;

    public ModuleActionParam(String className, String actionName) {
        this.className = className;
        this.actionName = actionName;
    }

    public String getClassName() {
        return className;
    }

    public String getActionName() {
        return actionName;
    }

    @Override
    public int compareTo(ModuleActionParam o) {
        if (o == null) {
            return NEGATIVE_ONE;
        }
        // Natural order is the String order of action names, so this instance's action name must
        // be non-null.
        return this.actionName.compareTo(o.actionName);
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        if (!(obj instanceof ModuleActionParam)) {
            return false;
        }
        ModuleActionParam that = (ModuleActionParam) obj;
        return Objects.equals(className, that.className) &&
                Objects.equals(actionName, that.actionName);
    }

    @Override
    public int hashCode() {
        return Objects.hash(className, actionName);
    }
}
