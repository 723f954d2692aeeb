/*
 * Bundles, under one defect id, that defect's summary, a list of tool fix snippets and one
 * CodeSnippet; LocalDefectMapper.getDefects returns a list of these.
 */
package com.huawei.codemars.dao.bean;

import java.util.List;

public class DefectSnippet {
    /**
     * No field has an initializer, so each stays null until its setter runs.
     */
    private String defectId;

    private DefectSummary defectSummary;

    private List<ToolFixSnippet> toolFixSnippetList;

    private CodeSnippet codeSnippet;

    public String getDefectId() {
        return defectId;
    }

    public void setDefectId(String defectId) {
        this.defectId = defectId;
    }

    public List<ToolFixSnippet> getToolFixSnippetList() {
        return toolFixSnippetList;
    }

    /**
     * Stores the given list reference as is, and the getter hands back that same list, so changes
     * made through either side are shared.
     */
    public void setToolFixSnippetList(List<ToolFixSnippet> toolFixSnippetList) {
        this.toolFixSnippetList = toolFixSnippetList;
    }

    public DefectSummary getDefectSummary() {
        return defectSummary;
    }

    public void setDefectSummary(DefectSummary defectSummary) {
        this.defectSummary = defectSummary;
    }

    public CodeSnippet getCodeSnippet() {
        return codeSnippet;
    }

    public void setCodeSnippet(CodeSnippet codeSnippet) {
        this.codeSnippet = codeSnippet;
    }

    @Override
    public String toString() {
        return "DefectSnippet{" + "defectId='" + defectId + '\'' + ", defectSummary=" + defectSummary
            + ", toolFixSnippetList=" + toolFixSnippetList + '}';
    }

}
