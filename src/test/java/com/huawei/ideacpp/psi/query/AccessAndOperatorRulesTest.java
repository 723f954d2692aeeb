/*
 * Checks three query helpers: the order of access levels, the mapping from operator function names
 * to operators, and the types given to literals and pointer arithmetic. types wraps a body in a
 * function with an int and an int pointer parameter and parses it as a C++ file. It prints each
 * initializer's text with the type getType computes. The host is launched and the C++ parser
 * definition registered before any file is created from text.
 */
package com.huawei.ideacpp.psi.query;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.huawei.ideacpp.language.CPPLanguage;
import com.huawei.ideacpp.parser.CPPParserDefinition;
import com.huawei.ideacpp.psi.CPPExpression;
import com.huawei.ideacpp.psi.CPPInitDeclarator;
import com.intellij.lang.LanguageParserDefinitions;
import com.intellij.openapi.Disposable;
import com.intellij.openapi.extensions.Extensions;
import com.intellij.openapi.util.Disposer;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiFileFactory;
import com.intellij.psi.util.PsiTreeUtil;

import host.HostLauncher;

import java.util.ArrayList;
import java.util.List;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

public class AccessAndOperatorRulesTest {
    private static final Disposable rootArea = Disposer.newDisposable();
    private static HostLauncher host;

    @BeforeClass
    public static void boot() throws Exception {
        Extensions.cleanRootArea(rootArea);
        host = new HostLauncher();
        // Registers the C++ parser definition for the C++ language, the language
        // createFileFromText is given in types.
        LanguageParserDefinitions.INSTANCE.addExplicitExtension(CPPLanguage.INSTANCE, new CPPParserDefinition());
    }

    @AfterClass
    public static void dispose() {
        host.dispose();
        Disposer.dispose(rootArea);
    }

    /** "expression: type" for each initializer of the function's body, in text order. */
    private static List<String> types(String body) {
        // The parameters n and p give the initializers something typed to refer to.
        PsiFile file = PsiFileFactory.getInstance(host.getProject()).createFileFromText("a.cpp", CPPLanguage.INSTANCE,
            "void f(int n, int *p) {\n" + body + "\n}\n");
        List<String> out = new ArrayList<>();
        for (CPPInitDeclarator declarator : PsiTreeUtil.findChildrenOfType(file, CPPInitDeclarator.class)) {
            // getChildOfType returns null when a declarator has no expression child, so every
            // declarator in the body must have an initializer.
            CPPExpression e = PsiTreeUtil.getChildOfType(declarator, CPPExpression.class);
            out.add(e.getText() + ": " + e.getType());
        }
        return out;
    }

    @Test
    public void aViewerSeesSectionsUpToItsOwnLevel() {
        // A level sees its own section and the more open ones: private sees protected, protected
        // sees public, never the other way.
        assertTrue(AccessSpecifier.PRIVATE.canSee(AccessSpecifier.PROTECTED));
        assertTrue(AccessSpecifier.PROTECTED.canSee(AccessSpecifier.PUBLIC));
        assertFalse(AccessSpecifier.PROTECTED.canSee(AccessSpecifier.PRIVATE));
        assertFalse(AccessSpecifier.PUBLIC.canSee(AccessSpecifier.PROTECTED));
    }

    @Test
    public void goingIntoABaseKeepsTheLaxerLevel() {
        // from inside a class its base's protected members are seen, from outside only the public ones
        assertEquals(AccessSpecifier.PROTECTED, AccessSpecifier.PRIVATE.laxest(AccessSpecifier.PROTECTED));
        // laxest returns the more permissive of the two levels, whichever side it is called on.
        assertEquals(AccessSpecifier.PUBLIC, AccessSpecifier.PUBLIC.laxest(AccessSpecifier.PROTECTED));
    }

    @Test
    public void anOperatorFunctionNameGivesItsOperator() {
        assertEquals("+=", OverloadableOperator.getOverloadedOperator("operator+="));
        // Blanks between operator and its symbol are ignored, so "operator [ ]" gives "[]". A word
        // operator such as new keeps its name.
        assertEquals("[]", OverloadableOperator.getOverloadedOperator("operator [ ]"));
        assertEquals("new", OverloadableOperator.getOverloadedOperator("operator new"));
        // An unknown symbol, a name that only shares leading letters with operator, and a plain
        // name all give null.
        assertNull(OverloadableOperator.getOverloadedOperator("operator$"));
        assertNull(OverloadableOperator.getOverloadedOperator("operand"));
        assertNull(OverloadableOperator.getOverloadedOperator("plus"));
    }

    @Test
    public void literalsAndPointerArithmeticHaveTheirOwnTypes() {
        // A string literal is char*, true and noexcept(n) are bool, the f and l suffixes give
        // float and long double, and 2 + p with p an int* stays int*.
        assertEquals("[\"abc\": char*, true: bool, noexcept(n): bool, 1.f: float, 2.l: long double, 2 + p: int*]",
            types("auto s = \"abc\"; auto b = true; auto e = noexcept(n); auto g = 1.f; auto h = 2.l; auto q = 2 + p;").toString());
    }
}
