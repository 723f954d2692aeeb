package com.huawei.ide.common.util;

import com.intellij.ide.BrowserUtil;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.util.ui.UIUtil;

import java.awt.Color;
import java.awt.Component;
import java.io.File;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import javax.swing.Icon;
import javax.swing.JEditorPane;
import javax.swing.JLabel;

import org.apache.commons.lang.StringUtils;

/**
 * class util
 *
 */
public class BaseCommonUtils {

    /**
     * get all module names
     *
     * @param project
     *            project
     * @return module names
     */
    public static List<String> getModuleNames(Project project) {
        List<String> lstModuleNames = new ArrayList<>();
        String projectPath = project.getBasePath();
        for (Module module : ModuleManager.getInstance(project).getModules()) {
            File moduleFile = Paths.get(projectPath, module.getName()).toFile();
            if (moduleFile.isDirectory() && moduleFile.exists()) {
                lstModuleNames.add(module.getName());
            }
        }
        if (lstModuleNames.size() > 1) {
            Collections.sort(lstModuleNames);
        }
        return lstModuleNames;
    }

    /**
     * get module list
     *
     * @param project
     *            project
     * @return module list
     */
    public static List<Module> getAllModuleList(Project project) {
        List<Module> lstModuleNames = new ArrayList<>();
        for (Module module : ModuleManager.getInstance(project).getSortedModules()) {
            VirtualFile file = module.getModuleFile();
            if (file != null && file.getParent() != null) {
                String modulePath = file.getParent().getPath();
                File srcFile = Paths.get(modulePath, "src").toFile();
                File gradleFile = Paths.get(modulePath, "build.gradle").toFile();
                if (srcFile.exists() && gradleFile.exists()) {
                    lstModuleNames.add(module);
                }
            }
        }
        if (lstModuleNames.size() > 1) {
            Collections.sort(lstModuleNames, new Comparator<Module>() {
                @Override
                public int compare(Module o1, Module o2) {
                    return o1.getName().compareTo(o2.getName());
                }
            });
        }
        return lstModuleNames;
    }

    /**
     * output the log
     *
     * @param text
     *            text log
     */
    public static void outText(String text, JEditorPane jEditorPane) {
        if (StringUtils.isNotEmpty(text)) {
            String text2 = jEditorPane.getText();
            int index = text2.indexOf("</body>");
            text2 = text2.substring(0, index) + text + "<br>" + text2.substring(index);
            jEditorPane.setText(text2);
        }
    }

    /**
     *
     * set panel color
     *
     * @param jPanel
     *            jPanel need to change color
     * @param darcula
     *            color under dark mode
     * @param other
     *            color under not dark mode
     */
    public static void setPanelColor(Component jPanel, Color darcula, Color other) {
        if (UIUtil.isUnderDarcula()) {
            jPanel.setBackground(darcula);
        } else {
            jPanel.setBackground(other);
        }
    }

    /**
     * switch image by theme.
     *
     * @param jLabel
     *            jLabel need to change image
     * @param darcula
     *            image under dark mode
     * @param other
     *            image under not dark mode
     */
    public static void switchImageByTheme(JLabel jLabel, Icon darcula, Icon other) {
        if (UIUtil.isUnderDarcula()) {
            jLabel.setIcon(darcula);
        } else {
            jLabel.setIcon(other);
        }
    }

    /**
     *
     * open a web page
     *
     * @param hyperlink
     *            url
     */
    public static void openURL(String hyperlink) {
        if (StringUtils.isEmpty(hyperlink)) {
            return;
        }
        BrowserUtil.open(hyperlink);
    }

    /**
     * Check the string is not empty.
     *
     * @param value
     *            the string value
     * @return <code>true</code> if not empty, otherwise <code>false</code>
     */
    public static boolean isNotEmpty(String value) {
        return !isEmpty(value);
    }

    /**
     * Check the string is empty.
     *
     * @param value
     *            the string value
     * @return <code>true</code> if is empty,
     * otherwise <code>false</code>
     */
    public static boolean isEmpty(String value) {
        return value == null || value.trim().length() == 0;
    }
}
