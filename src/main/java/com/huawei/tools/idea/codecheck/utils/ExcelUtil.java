/*
 * Builds an .xlsx report from the result table and writes it to a file. writeDefectsToExcel builds
 * the whole workbook in memory and then streams it to the output path. createWorkbook always
 * writes a merged summary row at row 0 with the defect count and the current time. From row 1 it
 * then writes either a header and one row per defect, taken from the table model's column names
 * and ResultColumnInfo values, or, when there are no defects, a numbered list of the checked
 * files. Both tables freeze the summary and header rows.
 */
package com.huawei.tools.idea.codecheck.utils;

import com.huawei.tools.idea.codecheck.model.CodeMarsResult;
import com.huawei.tools.idea.codecheck.result.checkviews.ResultColumnInfo;
import com.huawei.tools.idea.codecheck.result.checkviews.ResultTableModel;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

import org.apache.poi.ss.usermodel.FillPatternType;
import org.apache.poi.ss.usermodel.HorizontalAlignment;
import org.apache.poi.ss.usermodel.IndexedColors;
import org.apache.poi.ss.usermodel.VerticalAlignment;
import org.apache.poi.ss.util.CellRangeAddress;
import org.apache.poi.xssf.usermodel.XSSFCell;
import org.apache.poi.xssf.usermodel.XSSFCellStyle;
import org.apache.poi.xssf.usermodel.XSSFRow;
import org.apache.poi.xssf.usermodel.XSSFSheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;

public class ExcelUtil {

    /**
     * Widths are in 1/256ths of a character, as setColumnWidth expects, so 16384 is 64 characters
     * wide.
     */
    private static final int FIRST_COLUMN_WIDTH = 16384;

    /**
     * One and a half times the first column: 24576 units, or 96 characters, used for column index
     * 2.
     */
    private static final int THREE_COLUMN_WIDTH = FIRST_COLUMN_WIDTH * 3 / 2;

    /**
     * Write defects to Excel file
     */
    public static void writeDefectsToExcel(ResultTableModel resultTableModel, List<String> checkFiles, String filePath)
        throws IOException {
        // The stream is opened before the workbook is built, so an unwritable path fails with
        // IOException before any sheet work. try-with-resources closes the stream on both success
        // and failure.
        try (FileOutputStream fos = new FileOutputStream(filePath)) {
            XSSFWorkbook workbook = createWorkbook(resultTableModel, checkFiles);
            workbook.write(fos);
        }
    }

    private static XSSFWorkbook createWorkbook(ResultTableModel resultTableModel, List<String> checkFiles) {
        XSSFWorkbook workbook = new XSSFWorkbook();
        XSSFSheet sheet = workbook.createSheet("Defects");
        createSummaryRow(resultTableModel, sheet);
        List<CodeMarsResult.ErrorModle> defects = resultTableModel.getItems();
        if (defects.isEmpty()) {
            // no defects: list the checked files
            createFileRows(checkFiles, workbook, sheet);
        } else {
            // create defect message row
            createDefectRows(resultTableModel, defects, workbook, sheet);
        }
        return workbook;
    }

    /**
     * Row 0 is merged across columns 0 to columnCount - 1 so the summary text spans the table.
     * With 5 columns the merged range is A1:E1.
     */
    private static void createSummaryRow(ResultTableModel resultTableModel, XSSFSheet sheet) {
        List<CodeMarsResult.ErrorModle> defects = resultTableModel.getItems();
        int totalCount = defects.size();
        StringBuilder sb = new StringBuilder();
        sb.append("summary： ").append(totalCount).append("               ");
        sb.append("data： ").append(DateUtil.getCurrentTime());
        int columnCount = resultTableModel.getColumnCount();
        CellRangeAddress cellRangeAddress = new CellRangeAddress(0, 0, 0, columnCount - 1);
        sheet.addMergedRegion(cellRangeAddress);
        sheet.createFreezePane(columnCount, 0);
        XSSFCell cell = sheet.createRow(0).createCell(0);
        cell.setCellValue(sb.toString());
    }

    /**
     * An empty checkFiles list adds no header, so the sheet holds only the summary row.
     */
    private static void createFileRows(List<String> checkFiles, XSSFWorkbook workbook, XSSFSheet sheet) {
        if (checkFiles.isEmpty()) {
            return;
        }
        // Row 0 holds the summary, so the header goes in row 1 and files start at row 2. The first
        // file row is created with rowIndex 2, which the post-increment makes 3, so rowIndex - 2
        // writes No. 1. The second file gets 2, and so on.
        int rowIndex = 1;
        int columnCount = 2;
        XSSFRow header = sheet.createRow(rowIndex++);
        // Freezing above row 2 keeps the summary and header rows visible while scrolling.
        sheet.createFreezePane(0, rowIndex);
        XSSFCellStyle headerStyle = workbook.createCellStyle();
        headerStyle.setAlignment(HorizontalAlignment.CENTER);
        // The colour is the background of the LEAST_DOTS pattern, so the header shows light-green
        // dots rather than a solid fill.
        headerStyle.setFillBackgroundColor(IndexedColors.LIGHT_GREEN.getIndex());
        headerStyle.setFillPattern(FillPatternType.LEAST_DOTS);
        String[] columnNames = {"No.", "Source File"};
        int columnIndex;
        for (columnIndex = 0; columnIndex < columnCount; columnIndex++) {
            XSSFCell cell = header.createCell(columnIndex);
            cell.setCellValue(columnNames[columnIndex]);
            cell.setCellStyle(headerStyle);
        }
        XSSFCellStyle cellStyle = workbook.createCellStyle();
        cellStyle.setAlignment(HorizontalAlignment.LEFT);
        cellStyle.setWrapText(true);
        for (String file : checkFiles) {
            XSSFRow row = sheet.createRow(rowIndex++);
            for (columnIndex = 0; columnIndex < columnCount; columnIndex++) {
                XSSFCell cell = row.createCell(columnIndex);
                if (columnIndex == 0) {
                    cell.setCellValue(rowIndex - 2);
                } else {
                    cell.setCellValue(file);
                }
                cell.setCellStyle(cellStyle);
            }
        }
        for (columnIndex = 0; columnIndex < columnCount; columnIndex++) {
            sheet.autoSizeColumn(columnIndex);
        }
    }

    /**
     * Column count, header names and cell text all come from the table model and ResultColumnInfo,
     * so the sheet follows the on-screen table column for column. Each defect becomes one row,
     * starting at row 2.
     */
    private static void createDefectRows(ResultTableModel resultTableModel, List<CodeMarsResult.ErrorModle> defects, XSSFWorkbook workbook,
                                         XSSFSheet sheet) {
        int rowIndex = 1;
        int columnCount = resultTableModel.getColumnCount();
        XSSFRow header = sheet.createRow(rowIndex++);
        sheet.createFreezePane(0, rowIndex);
        XSSFCellStyle headerStyle = workbook.createCellStyle();
        headerStyle.setAlignment(HorizontalAlignment.CENTER);
        headerStyle.setFillBackgroundColor(IndexedColors.LIGHT_GREEN.getIndex());
        headerStyle.setFillPattern(FillPatternType.LEAST_DOTS);
        int columnIndex;
        for (columnIndex = 0; columnIndex < columnCount; columnIndex++) {
            String columnName = resultTableModel.getColumnName(columnIndex);
            XSSFCell cell = header.createCell(columnIndex);
            cell.setCellValue(columnName);
            cell.setCellStyle(headerStyle);
        }
        XSSFCellStyle cellStyle = workbook.createCellStyle();
        cellStyle.setAlignment(HorizontalAlignment.LEFT);
        cellStyle.setVerticalAlignment(VerticalAlignment.CENTER);
        cellStyle.setWrapText(true);
        for (CodeMarsResult.ErrorModle defect : defects) {
            XSSFRow row = sheet.createRow(rowIndex++);
            for (columnIndex = 0; columnIndex < columnCount; columnIndex++) {
                XSSFCell cell = row.createCell(columnIndex);
                cell.setCellValue(ResultColumnInfo.getValue(defect, columnIndex));
                cell.setCellStyle(cellStyle);
            }
        }
        // Columns 0 and 2 get fixed widths, so long text wraps inside them because cellStyle
        // enables wrapping. Every other column is sized to its content.
        for (columnIndex = 0; columnIndex < columnCount; columnIndex++) {
            if (columnIndex == 0) {
                sheet.setColumnWidth(columnIndex, FIRST_COLUMN_WIDTH);
            } else if (columnIndex == 2) {
                sheet.setColumnWidth(columnIndex, THREE_COLUMN_WIDTH);
            } else {
                sheet.autoSizeColumn(columnIndex);
            }

        }

    }
}
