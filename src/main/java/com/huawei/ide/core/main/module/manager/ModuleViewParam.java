/*
 * Holds one view declaration from a module's XML: the class that builds the view and the name it
 * is registered under in the container. Ordering compares view names only, while equality and
 * hashing use both fields.
 */
package com.huawei.ide.core.main.module.manager;

import java.util.Objects;

/**
 * Configure ModuleView parameters in XML
 */
public class ModuleViewParam implements Comparable<ModuleViewParam> {
    private static final int NEGATIVE_ONE = -1;
    private String className;
    private String viewName;

    /**
     * The second argument is stored as the view name.
     */
    public ModuleViewParam(String className, String actionName) {
        this.className = className;
        this.viewName = actionName;
    }

    public String getClassName() {
        return className;
    }

    public String getViewName() {
        return viewName;
    }

    /**
     * to compare viewName
     *
     * @param viewParam param
     * @return 0 param
     */
    @Override
    public int compareTo(ModuleViewParam viewParam) {
        if (viewParam == null) {
            return NEGATIVE_ONE;
        }
        // Orders by the String order of view names, so both names must be non-null; a null
        // argument sorts after this instance.
        return this.viewName.compareTo(viewParam.viewName);
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        if (!(obj instanceof ModuleViewParam)) {
            return false;
        }
        ModuleViewParam that = (ModuleViewParam) obj;
        return Objects.equals(className, that.className) &&
                Objects.equals(viewName, that.viewName);
    }

    @Override
    public int hashCode() {
        // The hash covers the same two fields as equals, so equal params hash alike.
        return Objects.hash(className, viewName);
    }
}
