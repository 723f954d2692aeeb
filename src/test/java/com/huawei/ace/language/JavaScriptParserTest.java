/*
 * Parses JavaScript through the shared test host and checks the PSI trees the parser builds. The
 * cases cover the statement kinds of a full module, operator nesting, where a statement without a
 * semicolon ends, for-in and for-of versus counting loops, and error recovery. Most tests compare
 * each top-level child, flattened by JavaScriptTestHost.tree, followed by the error list with
 * offsets. The last test drives the parser directly with a PsiBuilder and a partial element root,
 * to parse a fragment instead of a file.
 */
package com.huawei.ace.language;

import static org.junit.Assert.assertEquals;

import com.huawei.ace.language.parser.JavaScriptParser;
import com.huawei.ace.psi.JavaScriptPartialElementType;
import com.intellij.lang.ASTNode;
import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilderFactory;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiWhiteSpace;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

public class JavaScriptParserTest {
    private static JavaScriptTestHost host;

    @BeforeClass
    public static void boot() throws Exception {
        host = new JavaScriptTestHost();
    }

    @AfterClass
    public static void dispose() {
        host.dispose();
    }

    /**
     * Each top-level child becomes one string, with whitespace skipped, and the errors follow, so
     * one list shows both shape and diagnostics. An empty error element prints as an empty string,
     * which shows up as a doubled or trailing blank in the expected trees.
     */
    private static List<String> statements(String text) {
        PsiFile file = host.parse(text);
        List<String> trees = new ArrayList<>();
        for (PsiElement child : file.getChildren()) {
            if (!(child instanceof PsiWhiteSpace)) {
                trees.add(JavaScriptTestHost.tree(child));
            }
        }
        trees.addAll(JavaScriptTestHost.errors(file));
        return trees;
    }

    @Test
    public void parsesAModuleWithoutErrors() {
        PsiFile file = host.parse("import a, { b as c } from './m';\n"
            + "export default { data: { t: `x${a}` }, onInit() { this.t = /y+/g.test(c); } };\n"
            + "export class A extends B { static m(x = 1, ...r) { return async (p) => await p; } get n() {} }\n"
            + "function f(a, [b, , c], { d, e: g = 2 }) { for (const [k, v] of m) { try {} catch ({ e }) {} } }\n"
            + "const { h, ...i } = o, [j = 1, ...k] = l;\n"
            + "label: do x++; while (x < 3)\n"
            + "switch (x) { case 1: case 2: break; default: }");
        // No construct here yields an error element, including destructuring with holes, defaults
        // and rest, a labelled do-while without a final semicolon, and a switch with an empty
        // default.
        assertEquals(Collections.emptyList(), JavaScriptTestHost.errors(file));
        List<String> types = new ArrayList<>();
        for (PsiElement child : file.getChildren()) {
            if (!(child instanceof PsiWhiteSpace)) {
                types.add(child.getNode().getElementType().toString());
            }
        }
        // export stays a separate top-level token followed by its declaration, so the seven lines
        // give nine children; the switch comes back as a BREAKABLE_STATEMENT.
        assertEquals(Arrays.asList("IMPORT_DECLARATION", "JavaScriptTokenType.EXPORT", "EXPORT_DEFAULT_ASSIGNMENT",
            "JavaScriptTokenType.EXPORT", "CLASS_DECLARATION", "FUNCTION_DECLARATION", "VARIABLE_STATEMENT",
            "LABELLED_STATEMENT", "BREAKABLE_STATEMENT"), types);
    }

    @Test
    public void parsesAnArrowFunctionWithATemplateSubstitutionInItsParameters() {
        // The "${" of the template inside a parenthesised default value must not stop the parser
        // from taking the parentheses as an arrow function's parameters.
        assertEquals(Collections.emptyList(), JavaScriptTestHost.errors(host.parse("f = (a = `x${b}`) => a;")));
    }

    @Test
    public void nestsOperatorsByPrecedence() {
        // Subtraction groups to the left, with a - b first. ** groups to the right, with d ** e
        // innermost, and takes the unary minus as its left operand. The conditional wraps all of
        // it, and the spread sits in an ARGUMENT_LIST.
        assertEquals(Arrays.asList("EXPRESSION_STATEMENT(ASSIGN_EXPRESSION(PRIMARY_EXPRESSION(r) = "
                + "CONDITIONAL_EXPRESSION(SUBTRACT_EXPRESSION(SUBTRACT_EXPRESSION(PRIMARY_EXPRESSION(a) - "
                + "PRIMARY_EXPRESSION(b)) - EXPONENTIATION_EXPRESSION(UNARY_MINUS_EXPRESSION(- PRIMARY_EXPRESSION(c)) ** "
                + "EXPONENTIATION_EXPRESSION(PRIMARY_EXPRESSION(d) ** PRIMARY_EXPRESSION(e)))) ? "
                + "PRIMARY_EXPRESSION(f) : CALL_EXPRESSION(MEMBER_EXPRESSION(PRIMARY_EXPRESSION(g) . "
                + "IDENTIFIER_NAME(h)) ( ARGUMENT_LIST(SPREAD_EXPRESSION(... PRIMARY_EXPRESSION(i))) )))) ;)"),
            statements("r = a - b - -c ** d ** e ? f : g.h(...i);"));
    }

    @Test
    public void endsAStatementWithoutSemicolonOnlyAtALineBreakOrBrace() {
        // A return followed by a line break ends there, so b is its own statement, and '}' ends c.
        // Between d and e nothing ends the statement, so an error is reported at 18, just after d,
        // and e is still parsed.
        assertEquals(Arrays.asList("EXPRESSION_STATEMENT(PRIMARY_EXPRESSION(a))",
                "RETURN_STATEMENT(return)", "EXPRESSION_STATEMENT(PRIMARY_EXPRESSION(b))",
                "BLOCK_STATEMENT({ STATEMENT_LIST(EXPRESSION_STATEMENT(PRIMARY_EXPRESSION(c))) })",
                "EXPRESSION_STATEMENT(PRIMARY_EXPRESSION(d) )", "EXPRESSION_STATEMENT(PRIMARY_EXPRESSION(e))",
                "18: JavaScriptTokenType.SEMI_COLON expected, got 'e'"),
            statements("a\nreturn\nb\n{ c }\nd e"));
    }

    @Test
    public void tellsForInAndForOfLoopsFromCountingLoops() {
        // The var loop is FOR_IN, and for await takes a member expression as its target. Because
        // "for (let i = k in o;;)" has semicolons, its "in" is an IN_EXPRESSION inside the
        // initializer of a counting loop.
        assertEquals(Arrays.asList("BREAKABLE_STATEMENT(ITERATION_STATEMENT(FOR_IN_STATEMENT(for ( var k in "
                + "PRIMARY_EXPRESSION(o) ) EMPTY_STATEMENT(;))))",
                "BREAKABLE_STATEMENT(ITERATION_STATEMENT(FOR_AWAIT_STATEMENT(for await ( MEMBER_EXPRESSION("
                + "PRIMARY_EXPRESSION(a) . IDENTIFIER_NAME(b)) of PRIMARY_EXPRESSION(s) ) EMPTY_STATEMENT(;))))",
                "BREAKABLE_STATEMENT(ITERATION_STATEMENT(FOR_STATEMENT(for ( VARIABLE_STATEMENT(let "
                + "VARIABLE_DECLARATION_LIST(VARIABLE_DECLARATION(i INITIALIZER(= IN_EXPRESSION(PRIMARY_EXPRESSION(k) in "
                + "PRIMARY_EXPRESSION(o)))))) ; ; ) EMPTY_STATEMENT(;))))"),
            statements("for (var k in o);\nfor await (a.b of s);\nfor (let i = k in o;;);"));
    }

    @Test
    public void reportsWhatIsMissingAndGoesOn() {
        // The missing ')' at 5 and the missing class name at 14 become empty error elements, and
        // parsing continues. The '#' at 24 becomes an ERROR_ELEMENT inside the class body and the
        // stray '}' at 27 one at top level, after which x still parses.
        assertEquals(Arrays.asList("IF_STATEMENT(IF_PART(if ( PRIMARY_EXPRESSION(a)  BLOCK_STATEMENT({ })))",
                "CLASS_DECLARATION(class  { CLASS_ELEMENT(METHOD_DEFINITION(m ( ) BLOCK_STATEMENT({ }))) ERROR_ELEMENT(#) })",
                "ERROR_ELEMENT(})", "EXPRESSION_STATEMENT(PRIMARY_EXPRESSION(x))",
                "5: JavaScriptTokenType.CLOSE_PARENTHESIS expected, got '{'",
                "14: JavaScriptTokenType.IDENTIFIER expected, got '{'",
                "24: <class member> expected, got '#'",
                "27: <statement> expected, got '}'"),
            statements("if (a {}\nclass { m() {} #}\n}\nx"));
    }

    @Test
    public void parsesACodeFragmentUnderAPartialElementRoot() {
        JavaScriptParserDefinition definition = new JavaScriptParserDefinition();
        // The lexer comes from the parser definition with no project, and the builder is made
        // directly over the text, with no file.
        PsiBuilder builder = PsiBuilderFactory.getInstance().createBuilder(definition, definition.createLexer(null),
            "a.b + 1");
        ASTNode root = new JavaScriptParser().parse(new JavaScriptPartialElementType(JavaScriptLanguage.INSTANCE),
            builder);
        // The root takes the given partial element type, and the fragment parses as one statement
        // holding an add expression.
        assertEquals("PARTIAL_ELEMENT", root.getElementType().toString());
        assertEquals("EXPRESSION_STATEMENT", root.getFirstChildNode().getElementType().toString());
        assertEquals("ADD_EXPRESSION", root.getFirstChildNode().getFirstChildNode().getElementType().toString());
    }
}
