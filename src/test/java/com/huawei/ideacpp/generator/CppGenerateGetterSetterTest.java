/*
 * Drives the getter-and-setter generator without a UI. Each test writes a header into a temporary
 * project directory, finds its PSI file, and runs the handler inside a write command with the
 * caret just after the first brace. It then compares the whole resulting text, with blank runs
 * squeezed to single spaces. The member chooser dialog is overridden so it picks the struct
 * declarators whose names are passed in, kept only if the handler's own filter predicate for that
 * struct accepts them. One host, launched once per class, is shared by both tests.
 */
package com.huawei.ideacpp.generator;

import static org.junit.Assert.assertEquals;

import com.huawei.ideacpp.psi.CPPStructDeclarator;
import com.huawei.ideacpp.psi.CPPStructSpecifier;
import com.intellij.codeInsight.generation.ClassMemberWithElement;
import com.intellij.openapi.Disposable;
import com.intellij.openapi.extensions.Extensions;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Disposer;
import com.intellij.psi.PsiDocumentManager;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;

import host.HostLauncher;
import host.HostWritablePsi;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/** Getter and setter generation in a struct of a header, the user choosing the fields named. */
public class CppGenerateGetterSetterTest {
    /**
     * Owns the root extension area; it is cleaned before the host starts and disposed only after
     * the host.
     */
    private static final Disposable rootArea = Disposer.newDisposable();
    private static HostLauncher host;
    private static File dir;

    @BeforeClass
    public static void boot() throws Exception {
        // Points the host.project property at the fresh temporary directory before the launcher is
        // built; dispose clears it again.
        dir = Files.createTempDirectory("generate").toFile();
        System.setProperty("host.project", dir.getPath());
        Extensions.cleanRootArea(rootArea);
        host = new HostLauncher();
        // Writable PSI support is installed once here, before any test reaches
        // HostWritablePsi.runCommand in generate.
        HostWritablePsi.install(host);
    }

    @AfterClass
    public static void dispose() {
        // The host goes first, then the root area it was started under.
        host.dispose();
        Disposer.dispose(rootArea);
        System.clearProperty("host.project");
    }

    /** Runs the getter-and-setter handler with the caret in the struct of the text; the text after, blanks joined. */
    private static String generate(String name, String text, String... chosen) throws Exception {
        // Writes the text under the given name, replacing any earlier file of that name, so each
        // test uses its own file name.
        File file = new File(dir, name);
        Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
        Project project = host.getProject();
        // Maps the file on disk to a virtual file through the host's local file system, then to
        // its PSI file.
        PsiFile psiFile = PsiManager.getInstance(project).findFile(host.getApplicationEnvironment().getLocalFileSystem().findFileByIoFile(file));
        CppGenerateGetterAndSetterHandler handler = new CppGenerateGetterAndSetterHandler() {
            @Override
            public List<ClassMemberWithElement> showMemberChooser(Project project, CPPStructSpecifier structSpec, List<CPPStructDeclarator> attributes) {
                // Keeps the declarators whose name is one of chosen and wraps each as a chooser
                // object of kind "struct". It then drops any that the filter predicate built for
                // this struct rejects.
                return attributes.stream().filter(a -> Arrays.asList(chosen).contains(a.getCPPName().toString()))
                    .map(a -> new CppMemberChooserObject(a.getCPPName().toString(), null, a, a.getDeclarationSpecifiers(),
                        a.getPointerDeclarator(), "struct"))
                    .filter(makeFilterPredicate(structSpec)).collect(Collectors.toList());
            }
        };
        // Puts the caret just inside the struct body: in "struct Point {" the brace is at offset
        // 13, so the caret is 14.
        int caret = text.indexOf('{') + 1;
        // The handler runs as a named command, with an editor over the file's document that is
        // given the caret offset twice.
        HostWritablePsi.runCommand(project, "Generate", () -> handler.invoke(project,
            HostWritablePsi.editor(project, PsiDocumentManager.getInstance(project).getDocument(psiFile), caret, caret), psiFile));
        // Squeezes every whitespace run to one space and trims, so the expected strings do not
        // depend on the indentation or line breaks the generator writes.
        return psiFile.getText().replaceAll("\\s+", " ").trim();
    }

    @Test
    public void getterAndSetterOfTheChosenField() throws Exception {
        // With only x chosen, its setter and getter are inserted ahead of the fields, and visible
        // gets nothing.
        assertEquals("struct Point { void setX(int x) { this->x = x; } int getX() { return this->x; } int x; bool visible; };",
            generate("point.hpp", "struct Point {\n    int x;\n    bool visible;\n};\n", "x"));
    }

    @Test
    public void onlyTheMissingAccessorIsAddedAndPointerTypesKeepTheirStars() throws Exception {
        // name gets both accessors, with its type written "char *". x already has getX, so it
        // gains only setX.
        assertEquals("struct Named { void setName(char * name) { this->name = name; } char * getName() { return this->name; } "
                + "void setX(int x) { this->x = x; } char *name; int x; int getX() { return x; } };",
            generate("named.hpp", "struct Named {\n    char *name;\n    int x;\n    int getX() { return x; }\n};\n", "name", "x"));
    }
}
