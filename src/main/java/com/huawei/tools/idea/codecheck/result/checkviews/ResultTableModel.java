/*
 * Table model for the defect list: ListTableModel holds the ErrorModle rows and four
 * ResultColumnInfo columns, one per index constant. ResultColumnInfo switches on these same
 * constants for values, widths and sorting, so each column's position in the array built here must
 * equal its constant.
 */
package com.huawei.tools.idea.codecheck.result.checkviews;

import com.huawei.tools.idea.codecheck.model.CodeMarsResult;
import com.intellij.util.ui.ColumnInfo;
import com.intellij.util.ui.ListTableModel;

/**
 * 自定义表格数据模型
 */
public class ResultTableModel extends ListTableModel<CodeMarsResult.ErrorModle> {
    public static final int SOURCE_FILE_COLUMN_INDEX = 0;
    public static final int LINE_COLUMN_INDEX = 1;
    public static final int DETAIL_COLUMN_INDEX = 2;
    public static final int SEVERITY_COLUMN_INDEX = 3;
    public static final String SOURCE_FILE_COLUMN_TITLE = "Source File";
    public static final String LINE_COLUMN_TITLE = "Line";
    public static final String DETAIL_COLUMN_TITLE = "Detail";
    public static final String SEVERITY_COLUMN_TITLE = "Severity";
    private static final long serialVersionUID = 2271201294826561153L;

    public ResultTableModel() {
        // Columns are listed in index order, 0 to 3, and each title is paired with its own index.
        super(new ColumnInfo[]{new ResultColumnInfo(SOURCE_FILE_COLUMN_TITLE, SOURCE_FILE_COLUMN_INDEX),
                new ResultColumnInfo(LINE_COLUMN_TITLE, LINE_COLUMN_INDEX),
                new ResultColumnInfo(DETAIL_COLUMN_TITLE, DETAIL_COLUMN_INDEX),
                new ResultColumnInfo(SEVERITY_COLUMN_TITLE, SEVERITY_COLUMN_INDEX)});
    }
}
