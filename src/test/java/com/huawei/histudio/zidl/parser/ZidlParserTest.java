/*
 * Checks the parser's tree shape and its error recovery. Texts are parsed through one shared
 * ZidlTestHost, and the tree is walked with PsiTreeUtil. ZidlTestHost.errors returns the errors as
 * "offset: message" strings. The tree runs from the file to a statements node, then to the type
 * declarations and a single interface definition, then to the method declarations, each with its
 * declarator and parameters. Later tests break methods, braces and declarations and check which
 * errors are reported and which methods still parse.
 */
package com.huawei.histudio.zidl.parser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.huawei.histudio.zidl.ZidlTestHost;
import com.huawei.histudio.zidl.psi.ZidlFormalParameter;
import com.huawei.histudio.zidl.psi.ZidlInterfaceDefinition;
import com.huawei.histudio.zidl.psi.ZidlMethodDeclaration;
import com.huawei.histudio.zidl.psi.ZidlStatements;
import com.huawei.histudio.zidl.psi.ZidlType;
import com.huawei.histudio.zidl.psi.ZidlTypeDeclarations;
import com.intellij.psi.PsiFile;
import com.intellij.psi.util.PsiTreeUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

public class ZidlParserTest {
    /**
     * The sample covers a leading block comment, a sequenceable and a forward interface
     * declaration, a line comment before a oneway interface definition, and a comment among its
     * methods. The methods use in, out and inout parameters, List and Map types, a oneway void
     * method, and a method with no parameters that returns the interface's own type.
     */
    private static final String SAMPLE = "/* sample */\n"
            + "sequenceable ohos.content.Intent;\n"
            + "interface ohos.app.ICallback;\n"
            + "// the service\n"
            + "[oneway] interface ohos.app.IRemote {\n"
            + "    // query\n"
            + "    int Query([in] Intent intent, [out] List<Intent> all);\n"
            + "    [oneway] void Notify([in] ICallback callback, [inout] Map<String, long> flags);\n"
            + "    IRemote Self();\n"
            + "}\n";

    private static ZidlTestHost host;

    @BeforeClass
    public static void boot() throws Exception {
        host = new ZidlTestHost();
    }

    @AfterClass
    public static void dispose() {
        host.dispose();
    }

    /**
     * The statements node is a direct child of the file and holds the top-level comments,
     * declarations and definition.
     */
    private static ZidlStatements statements(PsiFile file) {
        return PsiTreeUtil.getChildOfType(file, ZidlStatements.class);
    }

    /**
     * Collects the names of all method declarations found anywhere in the file, in text order.
     * This includes methods that parsed after error recovery.
     */
    private static List<String> methodNames(PsiFile file) {
        List<String> names = new ArrayList<>();
        for (ZidlMethodDeclaration method : PsiTreeUtil.findChildrenOfType(file, ZidlMethodDeclaration.class)) {
            names.add(method.getMethodDeclarator().getMethodName().getText());
        }
        return names;
    }

    @Test
    public void parsesAnInterfaceWithItsDeclarationsMethodsAndTypes() {
        PsiFile file = host.parse(SAMPLE);
        assertEquals(Collections.emptyList(), ZidlTestHost.errors(file));
        ZidlStatements statements = statements(file);
        // The two comments before the definition are split: one belongs to the statements node and
        // the other to the type declarations node, as the check below confirms.
        assertEquals(1, statements.getCommentList().size());
        ZidlTypeDeclarations declarations = statements.getTypeDeclarations();
        assertEquals("Intent", declarations.getSequenceableClassDeclarationList().get(0).getSequenceableClassName().getText());
        // The namespace text keeps its trailing dot, and the class name is a separate node.
        assertEquals("ohos.content.", declarations.getSequenceableClassDeclarationList().get(0).getNamespaces().getText());
        assertEquals("ICallback", declarations.getInterfaceDeclarationList().get(0).getInterfaceName().getText());
        assertEquals(1, declarations.getCommentList().size());

        ZidlInterfaceDefinition definition = statements.getInterfaceDefinition();
        assertEquals("IRemote", definition.getInterfaceName().getText());
        // "ohos.app." gives two namespace elements, one for each dotted part.
        assertEquals(2, definition.getNamespaces().getNamespaceList().size());
        // The attribute text is the bare word, without its square brackets.
        assertEquals("oneway", definition.getInterfaceAttributesDeclaration().getInterfaceAttributes().getText());
        assertEquals(1, definition.getMethodDeclarations().getCommentList().size());
        assertEquals(Arrays.asList("Query", "Notify", "Self"), methodNames(file));

        List<ZidlMethodDeclaration> methods = definition.getMethodDeclarations().getMethodDeclarationList();
        assertNull(methods.get(0).getMethodAttributesDeclaration());
        // The int result type resolves to a primitive type node.
        assertNotNull(methods.get(0).getResultType().getType().getPrimitiveType());
        List<ZidlFormalParameter> query = methods.get(0).getMethodDeclarator().getFormalParameters().getFormalParameterList();
        assertEquals("in", query.get(0).getFormalParameterAttribute().getText());
        assertEquals("Intent", query.get(0).getType().getSequenceableType().getSequenceableClassName().getText());
        assertEquals("all", query.get(1).getIdent().getText());
        // List<Intent> is a list type whose element type is the sequenceable type.
        assertNotNull(query.get(1).getType().getListType().getType().getSequenceableType());

        assertNotNull(methods.get(1).getMethodAttributesDeclaration());
        // A void result has a result-type node but no type child.
        assertNull(methods.get(1).getResultType().getType());
        List<ZidlFormalParameter> notify = methods.get(1).getMethodDeclarator().getFormalParameters().getFormalParameterList();
        assertEquals("ICallback", notify.get(0).getType().getInterfaceType().getInterfaceName().getText());
        List<ZidlType> map = notify.get(1).getType().getMapType().getTypeList();
        assertEquals(Arrays.asList("String", "long"), Arrays.asList(map.get(0).getText(), map.get(1).getText()));
        // A method without parameters has no formal-parameters node, so the getter returns null
        // rather than an empty list.
        assertNull(methods.get(2).getMethodDeclarator().getFormalParameters());
    }

    /**
     * Checks which names count as interface types. IOther is declared with a forward declaration
     * and IMain is the interface being defined, so both are interface types. Other is neither, so
     * it is parsed as a sequenceable type.
     */
    @Test
    public void aNameIsAnInterfaceTypeOnlyWhenDeclaredOrDefinedAsInterface() {
        PsiFile file = host.parse("interface IOther;\ninterface IMain {\n"
                + "    void a([in] IOther o, [in] IMain m, [in] Other p);\n}\n");
        assertEquals(Collections.emptyList(), ZidlTestHost.errors(file));
        List<ZidlFormalParameter> parameters = new ArrayList<>(PsiTreeUtil.findChildrenOfType(file, ZidlFormalParameter.class));
        assertNotNull(parameters.get(0).getType().getInterfaceType());
        assertNotNull(parameters.get(1).getType().getInterfaceType());
        assertNull(parameters.get(2).getType().getInterfaceType());
        assertNotNull(parameters.get(2).getType().getSequenceableType());
    }

    @Test
    public void aBrokenMethodIsSkippedToItsSemicolonAndTheNextOneParses() {
        PsiFile file = host.parse("interface IA {\n    int a([in] int x, int y);\n    void b([in] String s;\n    void c();\n}\n");
        // The first error is for "int y", which has no attribute, so it is not a formal parameter.
        // The second is for "b", whose ";" comes where a "," or ")" is needed. Method b is still
        // recovered, and c after it parses normally.
        assertEquals(Arrays.asList("36: <formal parameter> expected, got 'int'",
                "69: IdlTokenType., or IdlTokenType.) expected, got ';'"), ZidlTestHost.errors(file));
        assertEquals(Arrays.asList("a", "b", "c"), methodNames(file));
    }

    @Test
    public void junkBetweenMethodsIsReportedAndSkipped() {
        PsiFile file = host.parse("interface IA {\n    ) junk;\n    ;\n    void c();\n}\n");
        // ") junk;" produces a single error for the whole line up to its semicolon, and the stray
        // ";" on the next line produces a second one. Only c is a method.
        assertEquals(Arrays.asList("19: <comment> or <method declaration> expected, got ')'",
                "26: <comment> or <method declaration> expected, got ';'"), ZidlTestHost.errors(file));
        assertEquals(Collections.singletonList("c"), methodNames(file));
    }

    @Test
    public void aMissingClosingBraceIsReportedAtTheEnd() {
        PsiFile file = host.parse("interface IA {\n    void c();\n");
        // The first line is 15 characters and "    void c();" is 13 more, so the missing brace is
        // reported at 28, just past the last ";". The definition node is still built.
        assertEquals(Collections.singletonList("28: IdlTokenType.} expected, unexpected end of file"),
                ZidlTestHost.errors(file));
        assertNotNull(statements(file).getInterfaceDefinition());
    }

    @Test
    public void aBrokenSequenceableDeclarationRecoversAtTheNextDeclaration() {
        // In "a. b c", the parser expects "." or ";" after "b" and finds "c". The broken
        // declaration is still counted, giving two sequenceable declarations, and the interface
        // after it parses.
        PsiFile file = host.parse("sequenceable a. b c;\nsequenceable d;\ninterface IA {\n}\n");
        assertEquals(Collections.singletonList("17: IdlTokenType.. or IdlTokenType.; expected, got 'c'"),
                ZidlTestHost.errors(file));
        assertEquals(2, statements(file).getTypeDeclarations().getSequenceableClassDeclarationList().size());
        assertEquals("IA", statements(file).getInterfaceDefinition().getInterfaceName().getText());
    }

    @Test
    public void aFileWithoutInterfaceDefinitionOrWithTextAfterItHasErrors() {
        PsiFile file = host.parse("sequenceable a.B;\n");
        List<String> errors = ZidlTestHost.errors(file);
        assertEquals(1, errors.size());
        // "sequenceable a.B;" is 17 characters, so the missing definition is reported at its end.
        assertTrue(errors.get(0), errors.get(0).startsWith("17: ") && errors.get(0).contains("<interface definition>"));
        assertEquals(1, statements(file).getTypeDeclarations().getSequenceableClassDeclarationList().size());
        // "interface IA {}" is 15 characters. Anything after the definition other than a comment
        // is reported at offset 15.
        assertEquals(Collections.singletonList("15: <comment> expected, got 'extra'"),
                ZidlTestHost.errors(host.parse("interface IA {}\nextra")));
    }
}
