/*
 * Runs every report renderer through one shared path. render writes a small C file and builds
 * parameters and a single-defect report in a temporary folder. It lets the Context pick a renderer
 * from the format name, calls start, renderFileReport, end and flush in that order, and returns
 * the output file. Each test reads that file back with a matching reader (dom4j, plain text, Gson,
 * Apache POI) and checks a few fields. An unknown format name is expected to raise
 * IllegalArgumentException.
 */
package com.huawei.codemars.renderers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.huawei.codemars.bean.Defect;
import com.huawei.codemars.bean.ErrorReport;
import com.huawei.codemars.bean.ErrorReportCollection;
import com.huawei.codemars.bean.Event;
import com.huawei.codemars.cli.CmdParameters;
import com.huawei.codemars.core.Context;
import com.huawei.codemars.exception.CodeMarsException;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Collections;

import org.apache.poi.xssf.usermodel.XSSFSheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.dom4j.Document;
import org.dom4j.io.SAXReader;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * What each renderer writes for one defect.
 */
public class RenderersTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Set by render and read by the text test, which looks for the absolute path the renderer
     * writes.
     */
    private File source;

    private File render(String format) throws IOException, InstantiationException, IllegalAccessException,
        CodeMarsException {
        // TemporaryFolder.newFile fails if the name already exists, so render can run only once
        // per test; each test calls it once.
        source = tmp.newFile("a.c");
        Files.write(source.toPath(), "int main(void)\n{\n    return 1 / 0;\n}\n".getBytes(StandardCharsets.UTF_8));
        // The output name ends in the format, e.g. CodeMars.xml for xml.
        File output = new File(tmp.getRoot(), "CodeMars." + format);
        CmdParameters parameters = new CmdParameters();
        parameters.setC(true);
        parameters.setSource(tmp.getRoot().getPath());
        parameters.setOutput(output.getPath());
        parameters.setFolder(tmp.getRoot().getPath());
        parameters.setReportFormat(format);
        // The renderer is chosen from these parameters, so the report format must be set before
        // createRenderer.
        Context context = new Context();
        context.setParameters(parameters);

        Defect defect = new Defect();
        defect.setCheckerName("zerodiv");
        defect.setCategory("cat");
        defect.setSeverity("High");
        defect.setFileName(source.getPath());
        defect.setRelativeFileName("a.c");
        defect.setFunction("main");
        defect.setReportLine("3");
        defect.setDescription("Division by <zero>");
        defect.setText("    return 1 / 0;");
        defect.setStartLine(3);
        defect.setEndLine(3);
        Event event = new Event();
        event.setFile(source.getPath());
        event.setFunction("main");
        event.setReportLine("3");
        event.setDescription("here");
        defect.setEvents(Collections.singletonList(event));
        ErrorReport report = new ErrorReport();
        report.setDefects(Collections.singletonList(defect));
        report.setFilesCount("1");
        report.setCodeLines("4");
        report.setErrorsCount("1");
        report.setTimeCost("5");
        // The renderer takes a collection, so the single report is merged into a new, empty one.
        ErrorReportCollection collection = new ErrorReportCollection();
        collection.merge(report);

        // The tests read the output file only after these four calls, ending with flush, have
        // returned.
        Renderer renderer = context.createRenderer();
        renderer.start();
        renderer.renderFileReport(collection);
        renderer.end();
        renderer.flush();
        return output;
    }

    private static String read(File file) throws IOException {
        return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
    }

    @Test
    public void xmlReport() throws Exception {
        // mergeKey is not set in render, so only its length of 32 is checked; codeLines must echo
        // the 4 given to setCodeLines.
        Document doc = new SAXReader().read(render("xml"));
        assertEquals("zerodiv", doc.valueOf("/RESULT/errors/error/defectInfo/checkerName"));
        assertEquals("Division by <zero>", doc.valueOf("/RESULT/errors/error/defectInfo/description"));
        assertEquals(32, doc.valueOf("/RESULT/errors/error/defectInfo/mergeKey").length());
        assertEquals("4", doc.valueOf("/RESULT/codeLines"));
    }

    @Test
    public void txtReport() throws Exception {
        String txt = read(render("txt"));
        // The defect line holds path, function, checker, line and description, each followed by a
        // colon and a tab; the event line names the function and path, then a tab and the line.
        assertTrue(txt.contains(source.getPath() + ":\tmain:\tzerodiv:\t3:\tDivision by <zero>"));
        assertTrue(txt.contains("-----------> main in " + source.getPath() + "\t3"));
    }

    @Test
    public void jsonReport() throws Exception {
        // errorCount is expected as a JSON string, domain as C with the C flag set in render, file
        // as the relative name a.c, and one code snippet for the one defect.
        JsonObject json = JsonParser.parseString(read(render("json"))).getAsJsonObject();
        assertEquals("1", json.get("errorCount").getAsString());
        JsonObject error = json.getAsJsonArray("errors").get(0).getAsJsonObject();
        assertEquals("zerodiv", error.get("checker").getAsString());
        assertEquals("C", error.get("domain").getAsString());
        assertEquals("a.c", error.get("file").getAsString());
        assertEquals(1, json.getAsJsonArray("codeSnippets").size());
    }

    @Test
    public void htmlReportCarriesTheDefectsAndItsScripts() throws Exception {
        // The defect data sits in the page's script as a new-defect total of 1 and a JSON checker
        // name; the text must not hold </script>' anywhere, and report.js must be written to
        // assist/js beside the report.
        String html = read(render("html"));
        assertTrue(html.contains("var localNewDefectsTotal=1;"));
        assertTrue(html.contains("\"checkerName\":\"zerodiv\""));
        assertFalse(html.contains("</script>'"));
        assertTrue(new File(tmp.getRoot(), "assist/js/report.js").isFile());
    }

    @Test
    public void xlsxReport() throws Exception {
        // Row 0 is the header and row 1 the defect; column 3 holds the checker name and column 5
        // the source line text, and try-with-resources closes the workbook.
        try (XSSFWorkbook workbook = new XSSFWorkbook(render("xlsx"))) {
            XSSFSheet sheet = workbook.getSheetAt(0);
            assertEquals("checkerName", sheet.getRow(0).getCell(3).getStringCellValue());
            assertEquals("zerodiv", sheet.getRow(1).getCell(3).getStringCellValue());
            assertEquals("    return 1 / 0;", sheet.getRow(1).getCell(5).getStringCellValue());
        }
    }

    @Test(expected = IllegalArgumentException.class)
    public void unknownFormatIsRejected() throws Exception {
        // No renderer exists for pdf, so the exception is expected from within render.
        render("pdf");
    }
}
