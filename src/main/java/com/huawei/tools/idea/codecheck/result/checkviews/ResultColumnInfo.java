/*
 * Describes one column of the defect results table. Each instance is bound to a column index from
 * ResultTableModel (0 to 3), and that index picks the cell text, the width and the sort comparator
 * for ErrorModle rows. getValue is static, so the same index-to-text mapping can be used without a
 * column instance.
 */
package com.huawei.tools.idea.codecheck.result.checkviews;

import com.huawei.tools.idea.codecheck.model.CodeMarsResult;
import com.huawei.tools.idea.codecheck.utils.CodeCheckUtil;
import com.intellij.util.ui.ColumnInfo;

import java.util.Comparator;

import javax.swing.JTable;

import org.jetbrains.annotations.Nullable;

public class ResultColumnInfo extends ColumnInfo<CodeMarsResult.ErrorModle, String> {
    /**
     * Must be 0 to 3: getWidth indexes columnWidth directly, so any other value throws
     * ArrayIndexOutOfBoundsException, while valueOf and getComparator fall back to defaults.
     */
    private int columnIndex;

    /*
    0：SOURCE_FILE_COLUMN_INDEX      源文件
    1：LINE_COLUMN_INDEX            代码行
    2：DETAIL_COLUMN_INDEX           描述信息
    3：SEVERITY_COLUMN_INDEX         严重度
     */
    private int[] columnWidth = new int[]{-1, 60, -1, 80};

    /**
     * @param columnTitle 每一列的头名字
     */
    public ResultColumnInfo(String columnTitle, int columnIndex) {
        super(columnTitle);
        this.columnIndex = columnIndex;
    }

    @Nullable
    @Override
    public String valueOf(CodeMarsResult.ErrorModle defect) {
        return getValue(defect, columnIndex);
    }

    @Override
    public int getWidth(JTable table) {
        return columnWidth[columnIndex];
    }

    @Nullable
    @Override
    public Comparator<CodeMarsResult.ErrorModle> getComparator() {
        Comparator<CodeMarsResult.ErrorModle> comparator = null;
        // Line sorts by number, so 9 comes before 10 rather than after it as the text "9" would.
        // Severity sorts by CodeCheckUtil.getSeverityNum instead of the severity text. File and
        // detail sort as plain strings.
        switch (columnIndex) {
            case ResultTableModel.SOURCE_FILE_COLUMN_INDEX:
                comparator = Comparator.comparing(errorModle -> errorModle.getDefectInfo().getFileName());
                break;
            case ResultTableModel.LINE_COLUMN_INDEX:
                comparator = Comparator.comparingInt(errorModle -> errorModle.getDefectInfo().getReportLine());
                break;
            case ResultTableModel.DETAIL_COLUMN_INDEX:
                comparator = Comparator.comparing(errorModle -> errorModle.getDefectInfo().getDescription());
                break;
            case ResultTableModel.SEVERITY_COLUMN_INDEX:
                comparator = Comparator.comparingInt(errorModle ->
                        CodeCheckUtil.getSeverityNum(errorModle.getDefectInfo().getSeverity()));
                break;
            default:
                // An unknown index keeps the inherited comparator.
                return super.getComparator();
        }
        return comparator;
    }

    /**
     * 获得列值
     *
     * @param errorModle  实体类
     * @param columnIndex 列序号
     * @return 列值，未知列序号时为空字符串
     */
    public static String getValue(CodeMarsResult.ErrorModle errorModle, int columnIndex) {
        // The line number becomes text through String.valueOf, so 42 shows as "42". An unknown
        // index gives "" rather than null.
        switch (columnIndex) {
            case ResultTableModel.SOURCE_FILE_COLUMN_INDEX:
                return errorModle.getDefectInfo().getFileName();
            case ResultTableModel.LINE_COLUMN_INDEX:
                return String.valueOf(errorModle.getDefectInfo().getReportLine());
            case ResultTableModel.DETAIL_COLUMN_INDEX:
                return errorModle.getDefectInfo().getDescription();
            case ResultTableModel.SEVERITY_COLUMN_INDEX:
                return errorModle.getDefectInfo().getSeverity();
            default:
                return "";
        }
    }
}
