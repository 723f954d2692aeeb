/*
 * Puts a gutter icon on editor elements that have Code Check defects. For each element the IDE
 * asks about, getLineMarkerInfo looks up the element's file in the shared map from
 * DefectProblemsFactory and keeps the descriptors whose resolved element equals this one. It then
 * builds a marker whose icon comes from one chosen descriptor and whose tooltip lists every
 * matching defect description. The map must already hold descriptors for the file; a missing or
 * empty entry gives no marker.
 */
package com.huawei.tools.idea.codecheck.result.editor;

import com.huawei.tools.idea.codecheck.model.CodeMarsResult;
import com.huawei.tools.idea.codecheck.utils.CodeCheckUtil;
import com.huawei.tools.idea.codecheck.utils.EditorUtil;
import com.huawei.tools.idea.codecheck.utils.IconUtil;
import com.intellij.codeInsight.daemon.LineMarkerInfo;
import com.intellij.codeInsight.daemon.LineMarkerProviderDescriptor;
import com.intellij.openapi.editor.markup.GutterIconRenderer;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.util.Function;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class DefectLineMarkerProvider extends LineMarkerProviderDescriptor {
    /**
     * getName returns this non-null name; per the annotation, null would mark the provider as
     * disabled.
     */
    private static final String NAME = "CODE_CHECK_DEFECT_LINE_MARKER";

    @Nls(capitalization = Nls.Capitalization.Sentence)
    @Nullable("null means disabled")
    @Override
    public String getName() {
        return NAME;
    }

    @Override
    public @Nullable LineMarkerInfo<PsiElement> getLineMarkerInfo(@NotNull PsiElement psiElement) {
        // Elements whose file cannot be resolved get no marker.
        PsiFile psiFile = EditorUtil.getPsiFile(psiElement);
        if (psiFile == null){
            return null;
        }

        // A PsiFile with no virtual file, such as one held only in memory, gets no marker.
        VirtualFile sourceFile = psiFile.getVirtualFile();
        if (sourceFile == null) {
            return null;
        }
        Map<PsiFile, List<DefectProblemDescriptor>> problemCache = DefectProblemsFactory.getDefectProblems();
        if (problemCache != null && !problemCache.isEmpty()) {
            // The cache is keyed by the PsiFile object itself.
            if (problemCache.containsKey(psiFile)) {
                List<DefectProblemDescriptor> problems = problemCache.get(psiFile);
                if(problems == null || problems.isEmpty()){
                    return null;
                }
                List<DefectProblemDescriptor> matchingProblems = new ArrayList<>();
                // getPsiElement resolves and caches each descriptor's element on its first call,
                // so this loop can trigger the line lookup. Defects reported on the same line
                // resolve to the same element, so they all land in one marker.
                for (DefectProblemDescriptor problemDescriptor : problems) {
                    PsiElement psiElemAtLine = problemDescriptor.getPsiElement();
                    //匹配mars扫描结果到psiElement
                    if (psiElement.equals(psiElemAtLine)) {
                        matchingProblems.add(problemDescriptor);
                    }
                }
                if (!matchingProblems.isEmpty()) {

                    // 使用缺陷描述来生成tooltip
                    return new LineMarkerInfo<PsiElement>(psiElement,
                            psiElement.getTextRange(), IconUtil.getTinyIcon(getMaxSeverityProblemDescriptor(matchingProblems)),
                            new TooltipProvider(matchingProblems), null, GutterIconRenderer.Alignment.LEFT);
                }
            }
        }
        return null;
    }

    /**
     * Holds the matching descriptors and rebuilds the tooltip text each time the IDE asks for it.
     */
    private static class TooltipProvider implements Function<PsiElement, String> {

        private final List<DefectProblemDescriptor> problemDescriptors;

        // 在构造函数中将problemDescriptor作为参数传递
        private TooltipProvider(List<DefectProblemDescriptor> problemDescriptors) {
            this.problemDescriptors = problemDescriptors;
        }

        @Override
        public String fun(PsiElement psiElement) {
            // 根据缺陷描述生成tooltip文本
            return getTooltipText(problemDescriptors);
        }

        /**
         * For descriptions "A" and "B" the body becomes
         * <H3>A<BR/><BR/></H3><HR><H3>B<BR/><BR/></H3>, with the separator only between entries.
         * Descriptions are inserted as they are.
         */
        private static String getTooltipText(List<DefectProblemDescriptor> problemDescriptors) {
            StringBuilder buffer = new StringBuilder();
            buffer.append("<!DOCTYPE HTML PUBLIC \"-//W3C//DTD HTML 4.01 Transitional//EN\">");
            buffer.append("<HTML><HEAD><TITLE></TITLE></HEAD><BODY>");
            int problemDescriptorsSize = problemDescriptors.size();
            for (int i = 0; i < problemDescriptorsSize; i++) {
                buffer.append("<H3>");
                CodeMarsResult.ErrorModle errorModle = problemDescriptors.get(i).getDefect();
                buffer.append(errorModle.getDefectInfo().getDescription()).append("<BR/><BR/>");
                buffer.append("</H3>");
                if (i < problemDescriptors.size() - 1) {
                    buffer.append("<HR>");
                }
            }
            buffer.append("</BODY></HTML>");
            return buffer.toString();
        }

        @Override
        public String toString() {
            return "TooltipProvider { problemDescriptor = " + problemDescriptors + " }";
        }
    }

    /**
     * 从给定DefectProblemDescriptor列表中获取最大严重度的
     * DefectProblemDescriptor。
     *
     * @param problemDescriptors 要搜索的DefectProblemDescriptor对象列表。
     * @return 给定列表中最大严重度的DefectProblemDescriptor对象。
     */
    private DefectProblemDescriptor getMaxSeverityProblemDescriptor(List<DefectProblemDescriptor> problemDescriptors) {
        // Sorts a copy ascending by CodeCheckUtil.getSeverityNum and returns the first entry, the
        // descriptor with the smallest number. The sort is stable, so the earliest of equal
        // entries wins. The caller passes a non-empty list; an empty one would throw
        // IndexOutOfBoundsException.
        List<DefectProblemDescriptor> sortedProblems =
                problemDescriptors.stream()
                        .sorted(Comparator.comparing(p -> CodeCheckUtil.getSeverityNum(p.getDefect().getDefectInfo().getSeverity())))
                        .collect(Collectors.toList());
        return sortedProblems.get(0);
    }

}
