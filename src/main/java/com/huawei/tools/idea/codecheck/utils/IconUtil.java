/*
 * Maps a defect's severity string to one of four bundled icons, so a problem can be drawn with a
 * marker for its severity.
 */
package com.huawei.tools.idea.codecheck.utils;

import com.huawei.tools.idea.codecheck.model.CodeMarsResult;
import com.huawei.tools.idea.codecheck.result.editor.DefectProblemDescriptor;
import com.intellij.openapi.util.IconLoader;

import javax.swing.Icon;

import org.jetbrains.annotations.Nullable;

public class IconUtil {

    /**
     * The icons are loaded once, when the class initialises, and every caller shares them.
     */
    public static final Icon CRITICAL_ICONS = IconLoader.getIcon("/icons/critical.png");

    public static final Icon MAJOR_ICONS = IconLoader.getIcon("/icons/major.png");

    public static final Icon MINOR_ICONS = IconLoader.getIcon("/icons/minor.png");

    public static final Icon SUGGESTION_ICONS = IconLoader.getIcon("/icons/suggestion.png");

    @Nullable
    public static Icon getTinyIcon(DefectProblemDescriptor problemDescriptor) {
        CodeMarsResult.ErrorModle defect = problemDescriptor.getDefect();
        String defectLevel = defect.getDefectInfo().getSeverity();
        Icon icon;
        // Matching is exact and case-sensitive. "High", "Medium" and "Low" map to the critical,
        // major and suggestion icons, and any other value, such as "high", gets the minor icon. A
        // null severity throws NullPointerException at the switch.
        switch (defectLevel) {
            case "High":
                icon = CRITICAL_ICONS;
                break;
            case "Medium":
                icon = MAJOR_ICONS;
                break;
            case "Low":
                icon = SUGGESTION_ICONS;
                break;
            default:
                icon = MINOR_ICONS;
                break;
        }
        return icon;
    }
}
