/*
 * Tests CcUiUtil.showDefectResult, which reads the result file under the cache folder for each
 * CheckInfo and fills the tool window. It returns an empty string on success and a message line,
 * prefixed with the language, when the file is missing or empty. show writes a complete RESULT
 * document around the given error elements. showJava runs only the read step, so the missing-file
 * and empty-file cases can set up the folder by hand.
 */
package com.huawei.tools.idea.codecheck;

import static org.junit.Assert.assertEquals;

import com.huawei.tools.idea.codecheck.model.CheckInfo;
import com.huawei.tools.idea.codecheck.utils.CcUiUtil;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Reading CodeMars's output.xml into the CodeCheck tool window.
 */
public class CodeCheckResultTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private CodeCheckTestSupport ide;

    private File cache;

    @Before
    public void setUp() throws Exception {
        ide = new CodeCheckTestSupport(tmp.newFolder("project"));
        // The cache folder is separate from the project; results are read from its java subfolder.
        cache = tmp.newFolder("code-check");
    }

    @After
    public void tearDown() {
        ide.close();
    }

    private static String error(int line, String description, String severity) {
        return "  <error>\n   <defectInfo>\n     <category>不良代码质量</category>\n"
            + "     <reportLine>" + line + "</reportLine>\n"
            + "     <fileName><![CDATA[/p/src/A.java]]></fileName>\n"
            + "     <description><![CDATA[" + description + "]]></description>\n"
            + "     <mergeKey>0f" + line + "a</mergeKey>\n"
            + "     <severity>" + severity + "</severity>\n   </defectInfo>\n   <events/>\n  </error>\n";
    }

    private String show(String errors) throws Exception {
        File java = new File(cache, "java");
        java.mkdirs();
        // The file and error counts are fixed at 1 and 2 whatever the errors hold, and the tests
        // check only the listed rows.
        Files.write(new File(java, "output.xml").toPath(), ("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<RESULT>\n"
            + " <errors>\n" + errors + " </errors>\n<filesCount>1</filesCount>\n<errorsCount>2</errorsCount>\n"
            + "</RESULT>\n").getBytes(StandardCharsets.UTF_8));
        return showJava();
    }

    private String showJava() throws Exception {
        CheckInfo java = new CheckInfo();
        // The language "Java" is also the prefix of the messages that the failure tests expect.
        java.setCheckLanguage("Java");
        return CcUiUtil.showDefectResult(cache.getPath(), Collections.singletonList(java), ide.toolWindow());
    }

    @Test
    public void listsEachErrorByLine() throws Exception {
        assertEquals("", show(error(9, "raw <List> type", "Medium") + error(3, "division by zero", "Low")));
        List<String> rows = ide.rows();
        assertEquals(Arrays.asList("3|division by zero|Low", "9|raw <List> type|Medium"), rows);
    }

    @Test
    public void listsASingleError() throws Exception {
        assertEquals("", show(error(5, "redundant cast to int", "Low")));
        assertEquals(Collections.singletonList("5|redundant cast to int|Low"), ide.rows());
    }

    @Test
    public void listsNothingForNoErrors() throws Exception {
        // An empty errors element gives no message and no rows.
        assertEquals("", show(""));
        assertEquals(Collections.emptyList(), ide.rows());
    }

    @Test
    public void reportsAMissingResultFile() throws Exception {
        // Without the java folder the result is a message ending in the platform line separator,
        // and the table stays empty.
        assertEquals("Java: the code check left no result file." + System.lineSeparator(), showJava());
        assertEquals(Collections.emptyList(), ide.rows());
    }

    @Test
    public void reportsAnEmptyResultFile() throws Exception {
        File java = new File(cache, "java");
        java.mkdirs();
        // A zero-byte output.xml gives a different message from a missing file.
        Files.write(new File(java, "output.xml").toPath(), new byte[0]);
        assertEquals("Java: the code check result cannot be read." + System.lineSeparator(), showJava());
        assertEquals(Collections.emptyList(), ide.rows());
    }
}
