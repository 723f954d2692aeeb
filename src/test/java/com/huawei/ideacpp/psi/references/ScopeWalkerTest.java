/*
 * Parses C++ snippets into PSI files on a headless host and checks what each name's reference
 * resolves to. boot resets the root extension area, starts the host and registers the C++ parser
 * definition, which createFileFromText in resolve needs to parse the text. dispose releases the
 * host before the root disposable. resolve renders every reference as one string, and each test
 * compares the joined list, covering parameters, locals, lambdas, block scope, member access and
 * class members.
 */
package com.huawei.ideacpp.psi.references;

import static org.junit.Assert.assertEquals;

import com.huawei.ideacpp.language.CPPLanguage;
import com.huawei.ideacpp.parser.CPPParserDefinition;
import com.intellij.lang.LanguageParserDefinitions;
import com.intellij.openapi.Disposable;
import com.intellij.openapi.extensions.Extensions;
import com.intellij.openapi.util.Disposer;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiFileFactory;
import com.intellij.psi.PsiReference;
import com.intellij.psi.util.PsiTreeUtil;

import host.HostLauncher;

import java.util.ArrayList;
import java.util.List;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Resolves the names of C++ code through the PSI references, which walk the scopes from the name outwards.
 */
public class ScopeWalkerTest {
    private static final Disposable rootArea = Disposer.newDisposable();
    private static HostLauncher host;

    @BeforeClass
    public static void boot() throws Exception {
        // Binds a fresh root extension area to rootArea, which dispose releases after the host.
        Extensions.cleanRootArea(rootArea);
        host = new HostLauncher();
        LanguageParserDefinitions.INSTANCE.addExplicitExtension(CPPLanguage.INSTANCE, new CPPParserDefinition());
    }

    @AfterClass
    public static void dispose() {
        host.dispose();
        Disposer.dispose(rootArea);
    }

    /** "name@offset -> target text" for each reference of the text, in text order. */
    private static List<String> resolve(String text) {
        PsiFile file = PsiFileFactory.getInstance(host.getProject()).createFileFromText("a.cpp", CPPLanguage.INSTANCE, text);
        List<String> out = new ArrayList<>();
        for (PsiElement element : PsiTreeUtil.collectElements(file, element -> element.getReference() != null)) {
            PsiReference reference = element.getReference();
            // The absolute offset of the name is the element's start plus the reference's range
            // inside it, so "int twice(...)" gives twice@4.
            int start = element.getTextRange().getStartOffset() + reference.getRangeInElement().getStartOffset();
            PsiElement target = reference.resolve();
            // A reference that resolves to no element is written as "nothing", so unresolved names
            // still show up in the list.
            out.add(reference.getRangeInElement().substring(element.getText()) + "@" + start + " -> "
                + (target == null ? "nothing" : target.getText()));
        }
        return out;
    }

    @Test
    public void parametersAndLocalsOfTheEnclosingBlocksAreFound() {
        // The capture [w] at offset 47 yields no entry, while w@70 in the lambda body reaches the
        // outer local. Locals render as their declarator text, "w = 2", and parameters render with
        // their type.
        assertEquals("[twice@4 -> nothing, v@38 -> int v, w@42 -> w = 2, k@66 -> int k, w@70 -> w = 2]",
            resolve("int twice(int v) { int w = 2;\n return v * w + [w](int k) { return k + w; }(1); }").toString());
    }

    @Test
    public void aLocalIsFoundOnlyAfterItsDeclarationAndNotOutsideItsBlock() {
        // y@19 comes before the inner declaration and y@44 after its block has closed, so both
        // resolve to nothing.
        assertEquals("[f@4 -> nothing, x@15 -> int x, y@19 -> nothing, y@44 -> nothing]",
            resolve("int f(int x) { x = y; { int y = 1; } return y; }").toString());
    }

    @Test
    public void membersAreFoundThroughTheTypeOfTheObjectOrPointer() {
        // Entries follow the tree order of collectElements, so a member name such as y@68 comes
        // before its object p@66. The pointer q resolves to its declarator "*q = &p".
        assertEquals("[f@32 -> nothing, P@43 -> struct P { int x; int y; }, P@48 -> struct P { int x; int y; }, p@56 -> p, "
                + "y@68 -> y, p@66 -> p, x@75 -> x, q@72 -> *q = &p]",
            resolve("struct P { int x; int y; };\nint f(int a) { P p; P *q = &p; return p.y + q->x; }").toString());
    }

    @Test
    public void aClassBodyFindsTheClassOwnPrivateMembers() {
        // T@40 and n@57 are declared before "public:", yet both are found from later in the same
        // class body.
        assertEquals("[T@40 -> T, n@57 -> n]",
            resolve("class A { typedef int T; int n; public: T get(); int m = n; };").toString());
    }
}
