/*
 * Holds the one shared map from each PsiFile to its defect descriptors. The getter returns the
 * same live map as the public field, so anything written through either is what
 * DefectLineMarkerProvider reads.
 */
package com.huawei.tools.idea.codecheck.result.editor;

import com.google.common.collect.Maps;
import com.intellij.psi.PsiFile;

import java.util.List;
import java.util.Map;

public class DefectProblemsFactory {

    public static final Map<PsiFile, List<DefectProblemDescriptor>> PROBLEMS = Maps.newHashMap();

    public static Map<PsiFile, List<DefectProblemDescriptor>> getDefectProblems() {
        return PROBLEMS;
    }
}
