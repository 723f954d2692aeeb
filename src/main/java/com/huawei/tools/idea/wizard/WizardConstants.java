package com.huawei.tools.idea.wizard;

/**
 * 代码模板
 */
public class WizardConstants {
    /**
     * HarmonyOS项目模板的ID
     */
    public static final String PROJECT_TEMPLATE_NAME = "NewHarmonyProject";
    /**
     * HarmonyOS导入模板的ID
     */
    public static final String IMPORT_PROJECT_TEMPLATE_NAME = "ImportHarmonyProject";
    /**
     * HarmonyOS布局资源模板的ID
     */
    public static final String NEW_LAYOUT_RESOURCE_NAME = "New Layout Resource";
}
