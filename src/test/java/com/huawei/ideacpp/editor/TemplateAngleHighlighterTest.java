/*
 * Checks the template angle highlighter by starting it as a component next to one host, writing a
 * single source file, and moving an editor caret in it with the host's edit command. Each call
 * prints the highlighters the editor then holds. A test therefore compares the exact pair of angle
 * ranges, or an empty string when the caret sits next to a comparison.
 */
package com.huawei.ideacpp.editor;

import static org.junit.Assert.assertEquals;

import com.intellij.openapi.Disposable;
import com.intellij.openapi.extensions.Extensions;
import com.intellij.openapi.util.Disposer;

import host.HostCommand;
import host.HostLauncher;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The template angle highlighter, started as the host starts application components: the caret of the host's editor
 * moves next to an angle bracket and the matching one of the same template is highlighted with it.
 */
public class TemplateAngleHighlighterTest {
    private static final Disposable rootArea = Disposer.newDisposable();
    private static final String TEXT = "template <typename T> struct Box { T v; };\nBox<Box<int> > b;\nbool n = 1 < 2;\n";
    /**
     * The single instance serves every test; it is initialised after the host boots and disposed
     * before the host is.
     */
    private static final TemplateAngleHighlighter HIGHLIGHTER = new TemplateAngleHighlighter();
    private static HostLauncher host;
    private static File file;

    @BeforeClass
    public static void boot() throws Exception {
        Extensions.cleanRootArea(rootArea);
        host = new HostLauncher();
        HIGHLIGHTER.initComponent();
        file = new File(Files.createTempDirectory("angles").toFile(), "box.cpp");
        Files.write(file.toPath(), TEXT.getBytes(StandardCharsets.UTF_8));
    }

    @AfterClass
    public static void dispose() {
        HIGHLIGHTER.disposeComponent();
        host.dispose();
        Disposer.dispose(rootArea);
    }

    /** The highlighters of the editor after its caret moved to the offset (host command "edit"). */
    private static String highlightedAt(int offset) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // The edit command takes the file path and a caret offset, and prints one line per
        // highlighter with its range, layer and text.
        HostCommand edit = (HostCommand) Class.forName("host.EditCommand").getDeclaredConstructor().newInstance();
        edit.run(host, new String[] {file.getPath(), String.valueOf(offset)}, new PrintStream(bytes, true, "UTF-8"));
        return bytes.toString("UTF-8");
    }

    @Test
    public void highlightsBothAnglesOfTheTemplateAtTheCaret() throws Exception {
        // The caret is at the first <, so the pair is the parameter list's angles at 9-10 and
        // 20-21.
        assertEquals("highlighter 9-10 layer 5500 '<'\nhighlighter 20-21 layer 5500 '>'\n", highlightedAt(TEXT.indexOf('<')));
    }

    @Test
    public void pairsNestedTemplatesByTheirOwnArgumentListsAndLeavesComparisonsAlone() throws Exception {
        // outer is the < after the first Box, and inner, four later, is the < of the nested Box.
        // The nested list closes at inner + 4, and the outer one at inner + 6, after the space.
        int outer = TEXT.indexOf("Box<Box") + 3;
        int inner = outer + 4;
        // A caret right after the outer < gives the outer pair, and a caret right after the inner
        // > at inner + 5 gives the inner one.
        assertEquals("highlighter " + outer + "-" + (outer + 1) + " layer 5500 '<'\nhighlighter " + (inner + 6) + "-" + (inner + 7)
            + " layer 5500 '>'\n", highlightedAt(outer + 1));
        assertEquals("highlighter " + inner + "-" + (inner + 1) + " layer 5500 '<'\nhighlighter " + (inner + 4) + "-" + (inner + 5)
            + " layer 5500 '>'\n", highlightedAt(inner + 5));
        // The caret is right after the < of 1 < 2, a comparison, so nothing is printed.
        assertEquals("", highlightedAt(TEXT.indexOf("1 <") + 2));
    }
}
