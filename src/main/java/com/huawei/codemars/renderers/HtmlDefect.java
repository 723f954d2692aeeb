/*
 * Copies the displayed fields of one Defect into immutable fields at construction; later changes
 * to the Defect do not reach it.
 */
package com.huawei.codemars.renderers;

import com.huawei.codemars.bean.Defect;

/**
 * HTML 报告中一条缺陷的数据(序列化为 JSON 供页面脚本使用)
 */
public class HtmlDefect {
    private final String checkerName;
    private final String category;
    private final String severity;
    private final String fileName;
    private final String function;
    private final String reportLine;
    private final String description;
    private final String codeSnippet;

    public HtmlDefect(Defect defect) {
        this.checkerName = defect.getCheckerName();
        this.category = defect.getCategory();
        this.severity = defect.getSeverity();
        // Prefers the relative file name and falls back to the plain file name only when the
        // relative one is null.
        this.fileName = defect.getRelativeFileName() == null ? defect.getFileName() : defect.getRelativeFileName();
        this.function = defect.getFunction();
        this.reportLine = defect.getReportLine();
        this.description = defect.getDescription();
        // Filled from the defect's text.
        this.codeSnippet = defect.getText();
    }
}
