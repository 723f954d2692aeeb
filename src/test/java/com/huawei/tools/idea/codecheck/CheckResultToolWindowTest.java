/*
 * Checks that the CodeCheck tool window hides defects whose merge keys are blocked in
 * ShieldConfig, lists the rest in line order, and that DefectLineMarkerProvider puts a gutter
 * marker on each listed line. Each test gets a project from CodeCheckTestSupport whose base folder
 * holds one Demo.java. The tests feed the same three defects to refreshData and then read the
 * table through rows(), which first waits for the queued UI work to finish. The marker test walks
 * the PSI of Demo.java and asks the provider about every element.
 */
package com.huawei.tools.idea.codecheck;

import static com.huawei.tools.idea.codecheck.CodeCheckTestSupport.defect;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.huawei.tools.idea.codecheck.components.ShieldConfig;
import com.huawei.tools.idea.codecheck.model.CodeMarsResult;
import com.huawei.tools.idea.codecheck.result.editor.DefectLineMarkerProvider;
import com.intellij.codeInsight.daemon.LineMarkerInfo;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.psi.PsiDocumentManager;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;
import com.intellij.psi.util.PsiTreeUtil;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The CodeCheck tool window's shield rules (Block False Positives, shield_config.xml) and the gutter markers of the
 * defects it lists.
 */
public class CheckResultToolWindowTest {
    /**
     * Gives each test a new folder and deletes it afterwards, so Demo.java and the project state
     * start fresh every time.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private CodeCheckTestSupport ide;

    private File demo;

    @Before
    public void setUp() throws Exception {
        File base = tmp.newFolder("project");
        // Demo.java is written before the support object is built, so the file is already there
        // when the project's base folder is looked up.
        demo = new File(base, "Demo.java");
        Files.write(demo.toPath(), ("public class Demo {\n"
            + "    int divide(int a) {\n"
            + "        int b = a / 0;\n"
            + "        return b;\n"
            + "    }\n"
            + "}\n").getBytes(StandardCharsets.UTF_8));
        ide = new CodeCheckTestSupport(base);
    }

    @After
    public void tearDown() {
        // Disposes the application and project and clears the cached progress manager, so the next
        // test can build its own environment.
        ide.close();
    }

    private List<CodeMarsResult.ErrorModle> defects() {
        return new ArrayList<>(Arrays.asList(defect(demo.getPath(), 3, "division by zero", "Low", "k1"),
            defect(demo.getPath(), 4, "unused", "Medium", "k2"), defect(demo.getPath(), 2, "raw type", "High", "k3")));
    }

    @Test
    public void hidesTheBlockedDefects() throws Exception {
        ShieldConfig.getInstance(ide.project).setMergeKeys("k3,k2");
        ide.toolWindow().refreshData(defects());
        assertEquals(Arrays.asList("3|division by zero|Low"), ide.rows());
        // "k12,k3" hides only k3: k1 and k2 are not whole entries of the list, so k1 still shows
        // even though it is a prefix of k12.
        ShieldConfig.getInstance(ide.project).setMergeKeys("k12,k3");
        ide.toolWindow().refreshData(defects());
        assertEquals(Arrays.asList("3|division by zero|Low", "4|unused|Medium"), ide.rows());
    }

    @Test
    public void showsAllDefectsWhenNoneIsBlocked() throws Exception {
        ide.toolWindow().refreshData(defects());
        // With no keys blocked, all three rows appear sorted by line (2, 3, 4), although the
        // defects were given as 3, 4, 2.
        assertEquals(Arrays.asList("2|raw type|High", "3|division by zero|Low", "4|unused|Medium"), ide.rows());
    }

    @Test
    public void marksTheLinesOfTheDefects() throws Exception {
        ide.toolWindow().refreshData(defects());
        // The result is discarded and the call is used only for its waiting, so the refreshed
        // defects are in place before the markers are requested.
        ide.rows();
        PsiFile file = PsiManager.getInstance(ide.project).findFile(LocalFileSystem.getInstance().findFileByIoFile(demo));
        Document document = PsiDocumentManager.getInstance(ide.project).getDocument(file);
        DefectLineMarkerProvider provider = new DefectLineMarkerProvider();
        List<String> markers = new ArrayList<>();
        // Records each marker as the 1-based line of its element's offset plus the first line of
        // the element's text; returning true lets the walk visit every element.
        PsiTreeUtil.processElements(file, element -> {
            LineMarkerInfo<?> marker = provider.getLineMarkerInfo(element);
            if (marker != null) {
                // getLineNumber counts from 0, so 1 is added to match the defects' report lines.
                markers.add((document.getLineNumber(marker.getElement().getTextOffset()) + 1) + " "
                    + marker.getElement().getText().split("\n")[0]);
                // Every marker's tooltip must contain an H3 heading.
                assertTrue(marker.getLineMarkerTooltip().contains("<H3>"));
            }
            return true;
        });
        assertEquals(Arrays.asList("2 int divide(int a) {", "3 int b = a / 0;", "4 return b;"), markers);
    }
}
