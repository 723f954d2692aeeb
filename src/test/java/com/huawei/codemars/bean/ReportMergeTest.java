/*
 * Writes engine XML reports into a temporary folder and reads them with Util.getErrorReport,
 * checking how defects, fix snippets, events, escaped text and counts come out and that a missing
 * report raises CodeMarsException, then checks how ErrorReportCollection adds up defects and
 * counts from several reports.
 */
package com.huawei.codemars.bean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.huawei.codemars.analyzer.util.Util;
import com.huawei.codemars.exception.CodeMarsException;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Reading an engine report and merging the reports of several engines.
 */
public class ReportMergeTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Every error built here is in /s/a.c at column 3 with the same snippet, and extra is appended
     * after defectInfo for fix snippets or events; the description is escaped twice, so it must
     * come out as d < e.
     */
    private static String error(String checker, String line, String extra) {
        return "<error><defectInfo><checkerName>" + checker + "</checkerName><fileName>/s/a.c</fileName>"
            + "<reportLine>" + line + "</reportLine><column>3</column><description>d &amp;lt; e</description>"
            + "<codeSnippet><startLine>1</startLine><endLine>2</endLine><content>x</content></codeSnippet>"
            + "</defectInfo>" + extra + "</error>";
    }

    @Test
    public void unsafeFunctionFixIsMergedIntoRiskyFunctionAtTheSamePlace() throws IOException, CodeMarsException {
        File xml = tmp.newFile("errorreport.xml");
        String fix = "<fixSnippet><action type=\"replace\"/><startLine>7</startLine><endLine>7</endLine>"
            + "<content>strcpy_s</content><hash>h</hash></fixSnippet>";
        String events = "<events><event><file>/s/a.c</file><reportLine>4</reportLine><description>e1</description>"
            + "</event></events>";
        Files.write(xml.toPath(), ("<report><errors>" + error("RiskyFunction", "7", events)
            + error("UnsafeFunction", "7", fix) + error("Other", "9", "") + "</errors><filesCount>1</filesCount>"
            + "<codeLines>10</codeLines><errorsCount>3</errorsCount></report>").getBytes(StandardCharsets.UTF_8));
        ErrorReport report = new ErrorReport();
        report.setReportFilePath(xml.getPath());
        report = Util.getErrorReport(report, null);

        // The UnsafeFunction error on the same line as RiskyFunction is folded into it, so two
        // defects remain, with the merged one second.
        assertEquals(2, report.getDefects().size());
        Defect other = report.getDefects().get(0);
        assertEquals("Other", other.getCheckerName());
        assertEquals("d < e", other.getDescription());
        Defect risky = report.getDefects().get(1);
        assertEquals("RiskyFunction", risky.getCheckerName());
        // The fix snippet of UnsafeFunction now belongs to RiskyFunction, and the events of
        // RiskyFunction are kept.
        assertEquals("replace", risky.getToolfixSnippets().get(0).getAction());
        assertEquals("strcpy_s", risky.getToolfixSnippets().get(0).getContent());
        assertEquals("4", risky.getEvents().get(0).getReportLine());
        assertEquals("e1", risky.getEvents().get(0).getDescription());
        assertEquals("10", report.getCodeLines());
    }

    @Test(expected = CodeMarsException.class)
    public void missingEngineReportIsAnError() throws CodeMarsException {
        ErrorReport report = new ErrorReport();
        report.setReportFilePath(new File(tmp.getRoot(), "none.xml").getPath());
        // The report file does not exist in the temporary folder, so reading it must throw.
        Util.getErrorReport(report, null);
    }

    @Test
    public void collectionKeepsAllDefectsAndTheLastEnginesCounts() {
        ErrorReport first = new ErrorReport();
        first.setDefects(Arrays.asList(new Defect(), new Defect()));
        first.setCodeLines("10");
        ErrorReport second = new ErrorReport();
        second.setDefects(Arrays.asList(new Defect()));
        second.setCodeLines("20");
        ErrorReportCollection collection = new ErrorReportCollection();
        collection.merge(first);
        collection.merge(second);
        // The defects add up to 2 + 1 = 3, the code lines come from the last merged report, and
        // errorsCount stays null because neither report set it.
        assertEquals(3, collection.size());
        assertEquals("20", collection.getCodeLines());
        assertNull(collection.getErrorsCount());
    }
}
