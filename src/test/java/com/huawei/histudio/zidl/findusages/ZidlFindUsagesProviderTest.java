/*
 * Checks how the find-usages provider splits text into words and how the host's usages command
 * reports the uses of a declared sequenceable across files. The first test feeds a small text to
 * the provider's words scanner and records each word with its kind. The second writes three idl
 * files into a temporary folder and points the host at that folder through the "host.project"
 * system property. It then loads the usages command by reflection and captures what it prints. The
 * property is set before the launcher is built, and the finally block disposes the launcher and
 * root area and clears the property, so later tests start without this folder.
 */
package com.huawei.histudio.zidl.findusages;

import static org.junit.Assert.assertEquals;

import com.intellij.lang.cacheBuilder.WordOccurrence;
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
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class ZidlFindUsagesProviderTest {
    @Test
    public void indexesIdentifiersAsCodeAndCommentWordsAsComments() {
        String text = "// see IRemote\ninterface a.IRemote {\n    void Start([in] Intent intent);\n}";
        List<String> words = new ArrayList<>();
        new ZidlFindUsagesProvider().getWordsScanner().processWords(text, occurrence -> {
            // Every kind other than COMMENTS is labelled CODE, so the expected list only separates
            // comment words from all other words.
            String kind = occurrence.getKind() == WordOccurrence.Kind.COMMENTS ? "COMMENTS" : "CODE";
            words.add(kind + " " + occurrence.getBaseText().subSequence(occurrence.getStart(), occurrence.getEnd()));
            // Returning true asks the scanner to keep going, so every word up to the end of the
            // text is recorded.
            return true;
        });
        // Brackets, parentheses, the semicolon and the dot in "a.IRemote" produce no words, so "a"
        // and "IRemote" come out as two separate code words.
        assertEquals(Arrays.asList("COMMENTS see", "COMMENTS IRemote", "CODE interface", "CODE a", "CODE IRemote",
                "CODE void", "CODE Start", "CODE in", "CODE Intent", "CODE intent"), words);
    }

    /** The host's usages command on a sequenceable declared in a.idl lists its uses in the types of b.idl and c.idl. */
    @Test
    public void findsTheUsesOfASequenceableInOtherFiles() throws Exception {
        File dir = Files.createTempDirectory("zidl").toFile();
        Files.write(new File(dir, "a.idl").toPath(), "sequenceable a.b.Point;\ninterface a.b.IA {\n}\n".getBytes(StandardCharsets.UTF_8));
        Files.write(new File(dir, "b.idl").toPath(), "interface IB {\n    void draw([in] Point p);\n}\n".getBytes(StandardCharsets.UTF_8));
        Files.write(new File(dir, "c.idl").toPath(), "interface IC {\n    List<Point> all();\n}\n".getBytes(StandardCharsets.UTF_8));
        System.setProperty("host.project", dir.getPath());
        Disposable rootArea = Disposer.newDisposable();
        Extensions.cleanRootArea(rootArea);
        HostLauncher host = new HostLauncher();
        try {
            HostCommand command = (HostCommand) Class.forName("host.UsagesCommand").getDeclaredConstructor().newInstance();
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            // The offset "17" points into a.idl: "sequenceable a.b." is 17 characters long, so
            // offset 17 is the "P" of Point.
            command.run(host, new String[] {new File(dir, "a.idl").getPath(), "17"}, new PrintStream(bytes, true, "UTF-8"));
            String[] lines = bytes.toString("UTF-8").split("\n");
            // Sorting starts at index 1, so the heading stays first and the result does not depend
            // on the order in which the command visits b.idl and c.idl.
            Arrays.sort(lines, 1, lines.length);
            // Each usage offset is counted from the start of its file. In b.idl, "interface IB
            // {\n" is 15 characters and "    void draw([in] " is 19, which gives 34. In c.idl, 15
            // plus "    List<" (9) gives 24.
            assertEquals(Arrays.asList("usages of Idl property Point", "  b.idl:34 (line 2) 'Point' ",
                    "  c.idl:24 (line 2) 'Point' "), Arrays.asList(lines));
        } finally {
            host.dispose();
            Disposer.dispose(rootArea);
            System.clearProperty("host.project");
        }
    }
}
