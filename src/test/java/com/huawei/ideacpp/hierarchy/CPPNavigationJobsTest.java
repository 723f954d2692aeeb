/*
 * Runs the host's navigation commands end to end on a small project. boot writes a header with a
 * three-level struct chain, a source file that defines and calls its method, and a template file,
 * then launches the host on that directory. run finds a command class by name, runs it with string
 * arguments and returns what it printed. Each test compares that output, which carries offsets,
 * line numbers and source snippets. Offsets passed in come from indexOf on the same strings, but
 * the offsets written in the expected output are literals tied to the exact texts.
 */
package com.huawei.ideacpp.hierarchy;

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

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The C/C++ navigation jobs that rest on the stub indices, each run once through the host's command on a project of
 * a header with a small class hierarchy and a source file with the definitions.
 */
public class CPPNavigationJobsTest {
    /**
     * Owns the root extension area; it is cleaned before the host starts and disposed after it.
     */
    private static final Disposable rootArea = Disposer.newDisposable();
    /**
     * Shape declares area, Circle derives from Shape and Ring from Circle: the chain the hierarchy
     * test prints.
     */
    private static final String HEADER = "struct Shape {\n    int area(int k);\n};\n\nstruct Circle : Shape {\n};\n\n"
        + "struct Ring : Circle {\n};\n";
    /**
     * Defines Shape::area and calls it through a Ring, two levels below Shape; the include names
     * the header written next to it.
     */
    private static final String SOURCE = "#include \"kinds.h\"\n\nint Shape::area(int k) {\n    return k;\n}\n\n"
        + "int use(Ring r) {\n    return r.area(2);\n}\n";
    /**
     * A class template with a virtual member defined out of class, and Crate, which derives from
     * Box<int> and overrides size.
     */
    private static final String TEMPLATE = "template<class T> struct Box {\n    virtual int size();\n};\n\n"
        + "template<class T> int Box<T>::size() {\n    return 0;\n}\n\nstruct Crate : Box<int> {\n    int size();\n};\n\n"
        + "int Crate::size() {\n    return 1;\n}\n";
    private static HostLauncher host;
    private static File dir;

    @BeforeClass
    public static void boot() throws Exception {
        dir = Files.createTempDirectory("nav").toFile();
        // All three files are written before the host is launched on the directory.
        Files.write(new File(dir, "kinds.h").toPath(), HEADER.getBytes(StandardCharsets.UTF_8));
        Files.write(new File(dir, "kinds.cpp").toPath(), SOURCE.getBytes(StandardCharsets.UTF_8));
        Files.write(new File(dir, "box.cpp").toPath(), TEMPLATE.getBytes(StandardCharsets.UTF_8));
        System.setProperty("host.project", dir.getPath());
        Extensions.cleanRootArea(rootArea);
        host = new HostLauncher();
    }

    @AfterClass
    public static void dispose() {
        host.dispose();
        Disposer.dispose(rootArea);
        System.clearProperty("host.project");
    }

    private static String run(String command, String... args) throws Exception {
        // Builds the command by reflection from its name, so "Hierarchy" gives
        // host.HierarchyCommand. It needs a no-argument constructor and must implement
        // HostCommand.
        HostCommand handler = (HostCommand) Class.forName("host." + command + "Command").getDeclaredConstructor().newInstance();
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // The print stream flushes automatically and encodes UTF-8, the same charset used to
        // decode the bytes below.
        handler.run(host, args, new PrintStream(bytes, true, "UTF-8"));
        return bytes.toString("UTF-8");
    }

    private static String file(String name) {
        return new File(dir, name).getPath();
    }

    @Test
    public void typeHierarchyShowsSupertypesAndSubtypes() throws Exception {
        // Asked at Circle's offset, the command prints the chain from the root down, each level
        // indented two more spaces.
        assertEquals("Shape\n  Circle\n    Ring\n", run("Hierarchy", file("kinds.h"), String.valueOf(HEADER.indexOf("Circle"))));
    }

    @Test
    public void lineMarkersLeadToSubtypesAndDefinitions() throws Exception {
        // Each marker line gives its anchor's start and end offsets, the anchor text and tooltip,
        // then the target as file:offset, line and text. For example, (7,12) is Shape in "struct
        // Shape", and 47 is where the name Circle starts in the header.
        assertEquals("(7,12) 'Shape' Navigate to Subtypes -> kinds.h:47 (line 5) 'struct Circle : Shape {\\n}'\n"
            + "(23,27) 'area' Go to implementation -> kinds.cpp:24 (line 3) 'int Shape::area(int k) {\\n    return k;\\n}'\n"
            + "(47,53) 'Circle' Navigate to Subtypes -> kinds.h:75 (line 8) 'struct Ring : Circle {\\n}'\n",
            run("LineMarkers", file("kinds.h")));
    }

    @Test
    public void lineMarkersLeadFromAMemberOfATemplateToItsOverride() throws Exception {
        String out = run("LineMarkers", file("box.cpp"));
        // Checks only that this one marker is printed: the Box of the out-of-class Box<T>::size
        // leads to Crate::size.
        assertTrue(out, out.contains("(81,84) 'Box' Navigate to Overriding Methods -> box.cpp:165 (line 13) 'int Crate::size() {\\n"));
    }

    @Test
    public void findUsagesListsTheDefinitionAndTheCallThroughTheSubclass() throws Exception {
        // The usages of the area declaration are the qualified name in the definition and the call
        // through r. The call's offset is computed from the source text.
        assertEquals("usages of Method forward declaration area\n  kinds.cpp:24 (line 3) 'Shape::area' [Variable access]\n"
            + "  kinds.cpp:" + SOURCE.indexOf("r.area") + " (line 8) 'r.area' [Member access]\n",
            run("Usages", file("kinds.h"), String.valueOf(HEADER.indexOf("area"))));
    }

    @Test
    public void implementationsOnADeclarationsNameFindTheDefinition() throws Exception {
        // Implementations asked at the declaration's name give the out-of-class definition in the
        // source file.
        assertEquals("kinds.cpp:24 (line 3) 'int Shape::area(int k) {\\n    return k;\\n}'\n",
            run("Implementations", file("kinds.h"), String.valueOf(HEADER.indexOf("area"))));
    }

    @Test
    public void gotoClassFindsTheStructsByPrefix() throws Exception {
        // The prefix "Ci" with kind "class" matches exactly one symbol, Circle.
        assertEquals("kinds.h:47 (line 5) 'struct Circle : Shape {\\n}'\n", run("GotoSymbol", "Ci", "class"));
    }
}
