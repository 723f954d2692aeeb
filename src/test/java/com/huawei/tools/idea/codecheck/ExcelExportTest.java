/*
 * Tests ExcelUtil.writeDefectsToExcel by reading the workbook back with Apache POI. With defects
 * in the table model, the "Defects" sheet holds the column headers and one row for each defect;
 * with none, it numbers the checked files. The rows helper turns every sheet row after the first
 * into cell texts joined by "|".
 */
package com.huawei.tools.idea.codecheck;

import static com.huawei.tools.idea.codecheck.CodeCheckTestSupport.defect;
import static org.junit.Assert.assertEquals;

import com.huawei.tools.idea.codecheck.result.checkviews.ResultTableModel;
import com.huawei.tools.idea.codecheck.utils.ExcelUtil;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Export to Excel: the defects the table lists, or the checked files when there is none.
 */
public class ExcelExportTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Row 0 is skipped, so the first string is sheet row 1, where the tests expect the column
     * headers.
     */
    private List<String> rows(File xlsx) throws Exception {
        List<String> rows = new ArrayList<>();
        try (XSSFWorkbook workbook = new XSSFWorkbook(new FileInputStream(xlsx))) {
            for (Row row : workbook.getSheet("Defects")) {
                if (row.getRowNum() == 0) {
                    continue;
                }
                StringBuilder text = new StringBuilder();
                for (Cell cell : row) {
                    // Puts a "|" before every cell but the first; numeric cells print in double
                    // form, which is why the file number shows as "1.0".
                    text.append(text.length() == 0 ? "" : "|").append(cell.toString());
                }
                rows.add(text.toString());
            }
        }
        return rows;
    }

    @Test
    public void writesARowForEachDefect() throws Exception {
        ResultTableModel model = new ResultTableModel();
        // Two defects in different files, whose rows must keep the order given here.
        model.setItems(new ArrayList<>(Arrays.asList(defect("/p/A.java", 3, "division by zero", "Low", "k1"),
            defect("/p/B.java", 9, "raw type", "Medium", "k2"))));
        File xlsx = tmp.newFile("defects.xlsx");
        // The checked files are passed along, but with defects present only the defect rows are
        // expected.
        ExcelUtil.writeDefectsToExcel(model, Arrays.asList("/p/A.java", "/p/B.java"), xlsx.getPath());
        assertEquals(Arrays.asList("Source File|Line|Detail|Severity", "/p/A.java|3|division by zero|Low",
            "/p/B.java|9|raw type|Medium"), rows(xlsx));
    }

    @Test
    public void listsTheCheckedFilesWhenThereIsNoDefect() throws Exception {
        File xlsx = tmp.newFile("clean.xlsx");
        // An empty model switches the sheet to the checked-file layout: a header "No.|Source File"
        // and then "1.0|/p/A.java".
        ExcelUtil.writeDefectsToExcel(new ResultTableModel(), Collections.singletonList("/p/A.java"), xlsx.getPath());
        assertEquals(Arrays.asList("No.|Source File", "1.0|/p/A.java"), rows(xlsx));
    }
}
