/*
 * Builds an Excel workbook from a list of defects and writes it straight to the configured output
 * path, without using the shared writer. renderFileDefects creates a streaming workbook and adds a
 * bold header row from HEADER. It then fills one row per defect through createCell, whose column
 * order has to match HEADER. start and end write nothing, so each call to renderFileDefects
 * produces a complete file and replaces whatever was at that path.
 */
package com.huawei.codemars.renderers;

import com.huawei.codemars.analyzer.util.Util;
import com.huawei.codemars.bean.Defect;
import com.huawei.codemars.config.CodeMarsProperties;
import com.huawei.codemars.exception.CodeMarsException;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.Font;
import org.apache.poi.xssf.streaming.SXSSFCell;
import org.apache.poi.xssf.streaming.SXSSFRow;
import org.apache.poi.xssf.streaming.SXSSFSheet;
import org.apache.poi.xssf.streaming.SXSSFWorkbook;

/**
 *  转化xlsx/xls类型的渲染器
 */
public class XLSXRenderer extends AbstractIncrementingRenderer {

    /**
     * xlsx渲染类型
     */
    public static final String XLSX_NAME = "xlsx";

    /**
     * xls渲染类型
     */
    public static final String XLS_NAME = "xls";

    /**
     * These are the column titles for row 0. The title at position i names the cell that
     * createCell fills at index i, so adding or moving a column means changing both places.
     */
    private static final String[] HEADER = {"category", "subCategory", "issueType", "checkerName", "function",
            "codeSnippet", "reportLine", "severity", "events", "folder", "fileName", "description", "extra", "mergeKey"};

    @Override
    public void renderFileDefects(List<Defect> defects) throws IOException, CodeMarsException {
        SXSSFWorkbook workbook = null;
        try {
            // xlsx流式写写入(避免内存溢出)
            workbook = new SXSSFWorkbook(1000);
            SXSSFSheet sheet = workbook.createSheet();
            CellStyle contentStyle = getFirstRowContentStyle(workbook);

            // 第一行, 第一行的格式都相同
            final SXSSFRow firstRow = sheet.createRow(0);
            for (int ind = 0; ind < HEADER.length; ind++) {
                final SXSSFCell cell = firstRow.createCell(ind);
                cell.setCellValue(HEADER[ind]);
                cell.setCellStyle(contentStyle);
            }

            // 缺陷写入
            int rowIndex = 1;
            for (Defect defect : defects) {
                SXSSFRow row = sheet.createRow(rowIndex);
                createCell(defect,row);
                rowIndex++;
            }
            try (FileOutputStream outputStream = new FileOutputStream(context.getParameters().getOutput())) {
                workbook.write(outputStream);
            }

        } finally {
            // close runs even when building or writing throws, so the workbook's resources are
            // released. The workbook is null here only if its constructor threw.
            if (workbook != null) {
                workbook.close();
            }
        }
    }

    /**
     * Fills the 14 cells of one row in HEADER order by post-incrementing index, so cell 0 holds
     * the category and cell 13 the merge key.
     */
    private void createCell(Defect defect, SXSSFRow row) throws CodeMarsException {
        String codeSnippet = defect.getText();
        // An Excel cell holds at most 32767 characters. Text longer than 32766 is swapped for a
        // fixed notice so that setting the cell value does not fail.
        int excelMaxLength = 32766;
        int index = 0;
        // 防止代码或者描述过长（超出Excel单元格限制)时写到excel出错， 将其设置成指定字符串
        if(codeSnippet != null && codeSnippet.length() > excelMaxLength) {
            codeSnippet = "代码片段长度过长，超出了Excel单元格的最大长度限制";
        }

        row.createCell(index++).setCellValue(defect.getCategory());
        row.createCell(index++).setCellValue(defect.getSubCategory());
        row.createCell(index++).setCellValue(defect.getIssueType());
        row.createCell(index++).setCellValue(defect.getCheckerName());
        row.createCell(index++).setCellValue(defect.getFunction());
        // When the global setting hides code snippets, the column is still written but left blank,
        // which keeps later columns aligned with HEADER.
        if(CodeMarsProperties.HIDECODESNIPPET) {
            row.createCell(index++).setCellValue("");
        } else {
            row.createCell(index++).setCellValue(codeSnippet);
        }
        row.createCell(index++).setCellValue(defect.getReportLine());
        row.createCell(index++).setCellValue(defect.getSeverity());
        // The events column is always written as an empty string.
        row.createCell(index++).setCellValue("");
        row.createCell(index++).setCellValue(defect.getFolder());
        row.createCell(index++).setCellValue(defect.getFileName());
        String description = defect.getDescription();

        if(description.length() > excelMaxLength) {
            description = "描述长度过长，超出了Excel单元格的最大长度32767限制";
        }
        row.createCell(index++).setCellValue(description);
        row.createCell(index++).setCellValue(defect.getExtra());
        row.createCell(index++).setCellValue(Util.generateMergeKey(defect));
    }

    /**
     * excel格式, 只是第一行使用
     *
     * @param workbook，工作簿
     * @return 第一行的单元格样式
     */
    private static CellStyle getFirstRowContentStyle(SXSSFWorkbook workbook) {
        // Only the header row uses this bold 12-point style; data cells keep the workbook's
        // default style.
        short fontSize = 12;
        String fontName = "宋体";
        Font font = workbook.createFont();
        font.setFontName(fontName);
        font.setFontHeightInPoints(fontSize);
        font.setBold(true);
        CellStyle style = workbook.createCellStyle();
        style.setFont(font);
        return style;
    }

    @Override
    public String defaultFileExtension() {
        return "xlsx";
    }

    @Override
    public void start() throws IOException {
    }

    @Override
    public void end() throws IOException {
    }
}
