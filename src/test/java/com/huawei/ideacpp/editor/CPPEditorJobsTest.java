/*
 * Exercises the editor and navigation features through host commands picked by name on one shared
 * temporary project. The boot step starts a single host on the project folder, then writes a
 * header and a source file that includes it. Several tests add more files to the same folder
 * before running a command. The run helper builds the command from its name, passes the file path
 * first and any offsets or typed text after it, and returns what the command printed. Each test
 * matches that output against an exact string or a fragment.
 */
package com.huawei.ideacpp.editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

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
import java.util.Arrays;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The C/C++ editor and navigation jobs, each run once through the host's command for its kind of extension on a
 * small project: a header with a struct, a function and a template, and a source file that uses them.
 */
public class CPPEditorJobsTest {
    private static final Disposable rootArea = Disposer.newDisposable();
    /**
     * The source includes this header as shape.h and uses its Point and area, so the two texts
     * must stay in step.
     */
    private static final String HEADER = "struct Point {\n    int x;\n    int sum(int scale, int offset);\n};\n"
        + "int area(int w, int h);\n";
    /**
     * Nothing declares total, which the annotator test expects to be flagged; several tests take
     * their offsets from indexOf on this text.
     */
    private static final String SOURCE = "#include \"shape.h\"\n\nint main() {\n    Point p;\n    int s = area(p.x, p.x);\n"
        + "    total = s;\n    return s;\n}\n";
    private static HostLauncher host;
    private static File dir;

    @BeforeClass
    public static void boot() throws Exception {
        Extensions.cleanRootArea(rootArea);
        dir = Files.createTempDirectory("cpp").toFile();
        // The property is cleared as soon as the launcher exists; the two files are written into
        // the folder only after that.
        System.setProperty("host.project", dir.getPath());
        host = new HostLauncher();
        System.clearProperty("host.project");
        Files.write(new File(dir, "shape.h").toPath(), HEADER.getBytes(StandardCharsets.UTF_8));
        Files.write(new File(dir, "main.cpp").toPath(), SOURCE.getBytes(StandardCharsets.UTF_8));
    }

    @AfterClass
    public static void dispose() {
        host.dispose();
        Disposer.dispose(rootArea);
    }

    /** What the host command prints for the arguments; the first is a file of the project. */
    private static String run(String command, String file, String... rest) throws Exception {
        // The file path goes first and the rest follow unchanged, so run("Complete", "box.cpp",
        // "84") passes the box.cpp path and then "84".
        String[] args = new String[rest.length + 1];
        args[0] = new File(dir, file).getPath();
        System.arraycopy(rest, 0, args, 1, rest.length);
        // The class is found by name, so "Format" loads host.FormatCommand. It needs a no-argument
        // constructor, and the cast fails unless it is a HostCommand.
        HostCommand handler = (HostCommand) Class.forName("host." + command + "Command").getDeclaredConstructor().newInstance();
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        handler.run(host, args, new PrintStream(bytes, true, "UTF-8"));
        return bytes.toString("UTF-8");
    }

    @Test
    public void annotatorsMarkTypeNamesAndUndeclaredVariables() throws Exception {
        String annotations = run("Annotate", "main.cpp");
        assertTrue(annotations, annotations.contains("'Point' CPP_TYPE_NAME"));
        assertTrue(annotations, annotations.contains("'total' ERRORS_ATTRIBUTES Undeclared variable"));
    }

    @Test
    public void formatterIndentsAndSpaces() throws Exception {
        Files.write(new File(dir, "ugly.cpp").toPath(), "int f(int x){if(x>0){return x*2;}\nreturn -x;}\n".getBytes(StandardCharsets.UTF_8));
        // The whole output must match. This pins a four-space indent per block, spaces around
        // binary operators, and a space before each opening brace.
        assertEquals("int f(int x) {\n    if (x > 0) {\n        return x * 2;\n    }\n    return -x;\n}\n", run("Format", "ugly.cpp"));
    }

    @Test
    public void formatterKeepsAnEndOfLineCommentOnItsLine() throws Exception {
        Files.write(new File(dir, "note.cpp").toPath(), "int f(int x) {\n    return x; // done\n}\n".getBytes(StandardCharsets.UTF_8));
        assertEquals("int f(int x) {\n    return x; // done\n}\n", run("Format", "note.cpp"));
    }

    @Test
    public void foldingFoldsBodiesAndComments() throws Exception {
        Files.write(new File(dir, "fold.cpp").toPath(), "/* a\n b */\nint f() {\n    return 1;\n}\n".getBytes(StandardCharsets.UTF_8));
        String folds = run("Fold", "fold.cpp");
        // Each fold line gives the range, the escaped text and the placeholder. The comment covers
        // offsets 0 to 10, and the body of f runs from its brace at 19 to 36.
        assertTrue(folds, folds.contains("(0,10) '/* a\\n b */' -> '/*...*/'"));
        assertTrue(folds, folds.contains("(19,36) '{\\n    return 1;\\n}' -> '{...}'"));
    }

    @Test
    public void foldingFoldsConditionalBlocksButNotParameterLists() throws Exception {
        Files.write(new File(dir, "cond.cpp").toPath(), "#if DEBUG\nint a = 1;\n#else\nint a = 2;\n#endif\nint f(int x);\n".getBytes(StandardCharsets.UTF_8));
        // Only the conditional block is folded, and it starts collapsed. It ends at 44, just
        // before the last newline, and its shown text is cut after 30 characters with "...". The
        // parameter list of f gives no region.
        assertEquals("(0,44) '#if DEBUG\\nint a = 1;\\n#else\\nint...' -> '#if...' collapsed\n", run("Fold", "cond.cpp"));
    }

    @Test
    public void bracesMatchAroundAComparison() throws Exception {
        Files.write(new File(dir, "less.cpp").toPath(), "int f(int x) { return x < 3; }\n".getBytes(StandardCharsets.UTF_8));
        // The < in x < 3 must not pair with anything, so the only pair is the body braces at 13
        // and 29.
        assertEquals("'{'@13 -> '}'@29\n", run("Braces", "less.cpp"));
    }

    @Test
    public void formatterSpacesTheStructAndEnumBody() throws Exception {
        Files.write(new File(dir, "body.cpp").toPath(), "struct P{\n    int x;\n};\nenum E{\n    A\n};\n".getBytes(StandardCharsets.UTF_8));
        assertEquals("struct P {\n    int x;\n};\nenum E {\n    A\n};\n", run("Format", "body.cpp"));
    }

    @Test
    public void resolveGoesThroughAClassWithATemplatedConstructor() throws Exception {
        Files.write(new File(dir, "pair.cpp").toPath(), ("struct Pair { template<typename... A> Pair(int, A...); int first; };\n"
            + "int g(Pair p) { return p.first; }\n").getBytes(StandardCharsets.UTF_8));
        // Offset 94 is first in p.first and 59 is the member declaration; the variadic template
        // constructor before it must not stop the lookup.
        assertTrue(run("Resolve", "pair.cpp").contains("'first'@94 -> pair.cpp:59 'first'"));
    }

    @Test
    public void aCharacterConstantPicksTheCharOverload() throws Exception {
        String text = "void f(int v) {}\nvoid f(char c) {}\nvoid g() {\n    f('a');\n}\n";
        Files.write(new File(dir, "chars.cpp").toPath(), text.getBytes(StandardCharsets.UTF_8));
        String resolved = run("Resolve", "chars.cpp");
        // The call with 'a' must pick the char overload, whose line starts at offset 17 right
        // after the int one.
        assertTrue(resolved, resolved.contains("'f'@" + text.indexOf("f('a')") + " -> chars.cpp:17 'void f(char c) {}'\n"));
    }

    @Test
    public void resolveGoesToAMemberTemplateGivenFewerOrMoreArgumentsThroughADefaultOrAPack() throws Exception {
        // two gets one explicit argument for two parameters, the second defaulted, and many gets
        // two for a pack. Both must resolve to the member names.
        String text = "struct S {\n    template<typename T, typename U = int> T two();\n    template<typename... Ts> int many();\n};\n"
            + "void use(S s) {\n    s.two<int>();\n    s.many<int, char>();\n}\n";
        Files.write(new File(dir, "members.cpp").toPath(), text.getBytes(StandardCharsets.UTF_8));
        String resolved = run("Resolve", "members.cpp");
        assertTrue(resolved, resolved.contains("'s.two<int>'@" + text.indexOf("s.two") + " -> members.cpp:" + text.indexOf("two()") + " 'two()'"));
        assertTrue(resolved, resolved.contains("'s.many<int, char>'@" + text.indexOf("s.many") + " -> members.cpp:" + text.indexOf("many()") + " 'many()'"));
    }

    @Test
    public void typingAnArrowKeepsTheTextAndOffersTheMembers() throws Exception {
        String text = "struct S { int v; };\nint f(S *a) {\n    return a-;\n}\n";
        Files.write(new File(dir, "arrow.cpp").toPath(), text.getBytes(StandardCharsets.UTF_8));
        // The offset is just after "a-", so typing > completes the arrow. The output must show the
        // caret after it and a lookup offering v.
        String typed = run("Typed", "arrow.cpp", String.valueOf(text.indexOf("a-") + 2), ">");
        assertTrue(typed, typed.contains("return a-><caret>;\n}\n") && typed.contains("lookup: v"));
    }

    @Test
    public void typingALessThanAfterATemplateAddsNoClosingAngle() throws Exception {
        String text = "template <typename T> struct Box { T v; };\nbool n = 1 ;\n";
        Files.write(new File(dir, "compare.cpp").toPath(), text.getBytes(StandardCharsets.UTF_8));
        // The offset is right before the semicolon. Although a template is declared earlier in the
        // file, typing < there adds no closing >.
        String typed = run("Typed", "compare.cpp", String.valueOf(text.indexOf("1 ;") + 2), "<");
        assertTrue(typed, typed.contains("bool n = 1 <<caret>;\n"));
    }

    @Test
    public void completionAfterDotListsTheMembers() throws Exception {
        Files.write(new File(dir, "box.cpp").toPath(), "struct Box {\n    int width;\n    int height;\n};\nint use() {\n    Box b;\n    return b.w;\n}\n"
            .getBytes(StandardCharsets.UTF_8));
        // Offset 84 is just after "b.w", so of the two members only width matches the prefix.
        assertEquals("width\n", run("Complete", "box.cpp", "84"));
    }

    @Test
    public void completionListsATypeOfTheIncludedHeader() throws Exception {
        // The offset is two characters into Point, inside the type name. The lookup is split into
        // lines so that Point must be a whole entry.
        String lookup = run("Complete", "main.cpp", String.valueOf(SOURCE.indexOf("Point p") + 2));
        assertTrue(lookup, Arrays.asList(lookup.split("\n")).contains("Point"));
    }

    @Test
    public void parameterInfoShowsTheCurrentParameter() throws Exception {
        // The offset is at the second argument of area, so the output brackets h as the current
        // parameter.
        String info = run("ParameterInfo", "main.cpp", String.valueOf(SOURCE.indexOf("p.x);")));
        assertTrue(info, info.contains("int w, [int h]"));
    }

    @Test
    public void gotoDeclarationCrossesToTheHeader() throws Exception {
        // The use of area in main.cpp must lead into the included header, at the offset where area
        // is declared there.
        assertTrue(run("GotoDeclaration", "main.cpp", String.valueOf(SOURCE.indexOf("area"))).startsWith("shape.h:" + HEADER.indexOf("area")));
    }
}
