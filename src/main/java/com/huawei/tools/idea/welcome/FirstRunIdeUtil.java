/*
 * Keeps a stored first-run flag that reads true until setIdeStarted saves false; the properties
 * component is fetched once, when the class loads.
 */
package com.huawei.tools.idea.welcome;

import com.intellij.ide.util.PropertiesComponent;

public class FirstRunIdeUtil {
    private static final String FIRST_RUN_IDE = "first.run.deveco.studio";
    private static final PropertiesComponent PROPERTIES_COMPONENT = PropertiesComponent.getInstance();

    public static boolean isFirstRunIde() {
        return PROPERTIES_COMPONENT.getBoolean(FIRST_RUN_IDE, true);
    }

    public static void setIdeStarted() {
        PROPERTIES_COMPONENT.setValue(FIRST_RUN_IDE, false, true);
    }
}
