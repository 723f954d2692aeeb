package com.huawei.ide.common;

import com.intellij.openapi.project.Project;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * component whose ui can be refreshed
 */
public interface ChangeUIComponent {
    /**
     * component list
     */
    Map<String, ChangeUIComponent> uiMap = new ConcurrentHashMap<>();

    /**
     * put the component
     *
     * @param component {@link ChangeUIComponent}
     */
    static void addUI(Project project, ChangeUIComponent component) {
        if (project == null) {
            uiMap.put(String.valueOf(component.hashCode()), component);
        } else {
            uiMap.put(project.hashCode() + component.getClass().getName(), component);
        }
    }

    /**
     * delete the component
     *
     * @param component {@link ChangeUIComponent}
     */
    static void delUI(Project project, ChangeUIComponent component) {
        if (project == null) {
            uiMap.remove(String.valueOf(component.hashCode()), component);
        } else {
            uiMap.remove(project.hashCode() + component.getClass().getName(), component);
        }
    }

    /**
     * change the component ui
     */
    static void changeUIList() {
        uiMap.forEach((str, chk) -> chk.changeUI());
    }

    /**
     * change ui
     */
    void changeUI();
}
