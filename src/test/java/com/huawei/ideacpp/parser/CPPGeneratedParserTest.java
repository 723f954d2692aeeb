/*
 * Runs the parser definitions over C, C++ and CCE text and checks the resulting tree. parse feeds
 * a definition's lexer into a PsiBuilder and lets the same definition's parser build the file
 * node. tree renders only composite nodes as nested TYPE(CHILD, ...) strings, and errors collects
 * each error element with its start offset and message. Most tests compare the whole tree or look
 * for one telling subtree, and several check that text valid in one dialect gives errors in
 * another. The host is launched once per class, before any builder is created.
 */
package com.huawei.ideacpp.parser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.intellij.lang.ASTNode;
import com.intellij.lang.ParserDefinition;
import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilderFactory;
import com.intellij.openapi.Disposable;
import com.intellij.openapi.extensions.Extensions;
import com.intellij.openapi.util.Disposer;
import com.intellij.psi.PsiErrorElement;
import com.intellij.psi.impl.source.tree.LeafElement;

import host.HostLauncher;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Parses C, C++ and CCE text through the parser definitions (lexer, PPParser on CPPGeneratedParser) into an AST and
 * checks the nodes the PSI reads and the errors.
 */
public class CPPGeneratedParserTest {
    /**
     * Owns the root extension area; it is cleaned before the host starts and disposed after it.
     */
    private static final Disposable rootArea = Disposer.newDisposable();
    private static HostLauncher host;

    @BeforeClass
    public static void boot() throws Exception {
        Extensions.cleanRootArea(rootArea);
        host = new HostLauncher();
    }

    @AfterClass
    public static void dispose() {
        host.dispose();
        Disposer.dispose(rootArea);
    }

    private static ASTNode parse(ParserDefinition definition, String text) {
        // The builder gets the whole text and a fresh lexer from the same definition; null is
        // passed where a project would go.
        PsiBuilder builder = PsiBuilderFactory.getInstance().createBuilder(definition, definition.createLexer(null),
            text);
        // The definition's file node type becomes the root, and the returned node is that root.
        return definition.createParser(null).parse(definition.getFileNodeType(), builder);
    }

    private static ASTNode cpp(String text) {
        return parse(new CPPParserDefinition(), text);
    }

    /** The composite nodes under node, as TYPE(CHILD, ...); the file as FILE. */
    private static String tree(ASTNode node) {
        // The root has no parent and prints as FILE instead of its element type.
        StringBuilder text = new StringBuilder(node.getTreeParent() == null ? "FILE"
            : node.getElementType().toString());
        List<String> children = new ArrayList<>();
        for (ASTNode child = node.getFirstChildNode(); child != null; child = child.getTreeNext()) {
            // Leaf tokens are skipped, so keywords, punctuation and names' text never appear, only
            // the composite types such as IDENTIFIER.
            if (!(child instanceof LeafElement)) {
                children.add(tree(child));
            }
        }
        // A node with no composite children prints as its bare type, without empty parentheses.
        return children.isEmpty() ? text.toString()
            : text.append('(').append(String.join(", ", children)).append(')').toString();
    }

    /** "offset: description" of each error element. */
    private static List<String> errors(ASTNode node) {
        List<String> errors = new ArrayList<>();
        // The node itself is checked before its children, so the list comes out in tree order,
        // which is by start offset.
        if (node instanceof PsiErrorElement) {
            errors.add(node.getStartOffset() + ": " + ((PsiErrorElement) node).getErrorDescription());
        }
        for (ASTNode child = node.getFirstChildNode(); child != null; child = child.getTreeNext()) {
            errors.addAll(errors(child));
        }
        return errors;
    }

    @Test
    public void parsesAProgramOfClassesTemplatesOverloadsAndMacrosWithoutErrors() {
        // Mixes directives, a namespace, a class with access sections, an initializer list, a
        // defaulted destructor and a pure virtual. It adds a template with a default non-type
        // parameter and a base, overloads, and a nested range-for that uses the macro.
        ASTNode file = cpp("#include <vector>\n#define SQUARE(x) ((x) * (x))\n"
            + "namespace geo {\nclass Shape {\npublic:\n  explicit Shape(int id) : id_(id) {}\n"
            + "  virtual ~Shape() = default;\n  virtual double area() const = 0;\nprotected:\n  int id_;\n};\n"
            + "template <typename T, int N = 3>\nstruct Box "
            + ": public Shape { T items[N]; double area() const override; };\n"
            + "int twice(int a);\ndouble twice(double a);\n"
            + "template <typename T> T sum(const std::vector<std::vector<T>> &v) {\n"
            + "  T s{};\n  for (const auto &row : v) for (auto x : row) s += SQUARE(x);\n  return s;\n}\n}\n");
        assertEquals(Collections.emptyList(), errors(file));
        String tree = tree(file);
        // The class definition is a simple declaration whose struct specifier holds the body; the
        // access label comes first, then the explicit constructor as a function definition.
        assertTrue(tree, tree.startsWith("FILE(PP_DIRECTIVE, PP_DIRECTIVE, NAMESPACE_DEFINITION(IDENTIFIER, "
            + "SIMPLE_DECLARATION(DECLARATION_SPECIFIERS(STRUCT_SPECIFIER(IDENTIFIER, "
            + "STRUCT_BODY(STRUCT_ACCESS_SPECIFIER("
            + "ACCESS_SPECIFIER), FUNCTION_DEFINITION(DECLARATION_SPECIFIERS(FUNCTION_SPECIFIER), "
            + "FUNCTION_DECLARATOR("));
        // typename T is a TYPE_PARAMETER, while int N = 3 is a parameter declaration whose default
        // is an INTEGER_CONSTANT. The base clause keeps its access specifier.
        assertTrue(tree,
            tree.contains("TEMPLATE_DECLARATION(TEMPLATE_PARAMETER_LIST(TEMPLATE_PARAMETER(TYPE_PARAMETER), "
            + "TEMPLATE_PARAMETER(PARAMETER_DECLARATION(DECLARATION_SPECIFIERS(BUILTIN_TYPE), DIRECT_DECLARATOR("
            + "ID_EXPRESSION(IDENTIFIER)), INTEGER_CONSTANT))), "
            + "SIMPLE_DECLARATION(DECLARATION_SPECIFIERS(STRUCT_SPECIFIER("
            + "IDENTIFIER, BASE_CLAUSE(BASE_SPECIFIER(ACCESS_SPECIFIER, CLASS_OR_DECLTYPE(IDENTIFIER))), "
            + "STRUCT_BODY("));
        assertTrue(tree, tree.contains("FOR_RANGE_STATEMENT(FOR_RANGE_DECLARATION("));
    }

    @Test
    public void expressionsNestByPriorityAndCollapseTheirWrappers() {
        // a = b ? ... nests to the right, the conditional's third operand holds the shift, and the
        // shift holds the addition. The unary minus wraps the index of the call. Levels with one
        // operand leave no wrapper, so a lone name is just ID_EXPRESSION.
        String tree = tree(cpp("int x = a = b ? c : d + e * -f(g)[1] << 2, y = sizeof(int) - (unsigned) z;"));
        // sizeof(int) becomes SIZE_OF_TYPE_EXPRESSION and (unsigned) z a CAST_EXPRESSION under the
        // MINUS_EXPRESSION.
        assertEquals("FILE(SIMPLE_DECLARATION(DECLARATION_SPECIFIERS(BUILTIN_TYPE), INIT_DECLARATOR_LIST("
            + "INIT_DECLARATOR(DIRECT_DECLARATOR(ID_EXPRESSION(IDENTIFIER)), "
            + "ASSIGN_EXPRESSION(ID_EXPRESSION(IDENTIFIER), "
            + "CONDITIONAL_EXPRESSION(ID_EXPRESSION(IDENTIFIER), ID_EXPRESSION(IDENTIFIER), LEFT_SHIFT_EXPRESSION("
            + "ADD_EXPRESSION(ID_EXPRESSION(IDENTIFIER), MULTIPLY_EXPRESSION(ID_EXPRESSION(IDENTIFIER), "
            + "NEGATE_EXPRESSION("
            + "ARRAY_INDEX_EXPRESSION(CALL_EXPRESSION(ID_EXPRESSION(IDENTIFIER), "
            + "ARGUMENT_LIST(ID_EXPRESSION(IDENTIFIER))), "
            + "INDEXER(INTEGER_CONSTANT))))), INTEGER_CONSTANT)))), INIT_DECLARATOR(DIRECT_DECLARATOR(ID_EXPRESSION("
            + "IDENTIFIER)), MINUS_EXPRESSION(SIZE_OF_TYPE_EXPRESSION(TYPE_NAME(BUILTIN_TYPE)), "
            + "CAST_EXPRESSION(TYPE_NAME("
            + "BUILTIN_TYPE), ID_EXPRESSION(IDENTIFIER)))))))", tree);
    }

    @Test
    public void templateArgumentsCloseOnGreaterThanAndSplitShifts() {
        // The closing >>> of the map type, lexed as >> and >, must close three template lists. In
        // a < b && c > d and a >> 2, the same signs stay comparisons and a shift.
        ASTNode file = cpp("std::map<int, std::vector<std::vector<int>>> m;\nbool ok = a < b "
            + "&& c > d;\nint s = a >> 2;\n");
        assertEquals(Collections.emptyList(), errors(file));
        String tree = tree(file);
        // map's argument list nests vector<vector<int>> template arguments three levels deep.
        assertTrue(tree, tree.startsWith("FILE(SIMPLE_DECLARATION(DECLARATION_SPECIFIERS(NAMED_TYPE(IDENTIFIER, "
            + "SIMPLE_TEMPLATE_ID(TEMPLATE_NAME, TEMPLATE_ARGUMENT_LIST(TEMPLATE_ARGUMENT(TYPE_ID(BUILTIN_TYPE)), "
            + "TEMPLATE_ARGUMENT(TYPE_ID(NAMED_TYPE(IDENTIFIER, SIMPLE_TEMPLATE_ID(TEMPLATE_NAME, "
            + "TEMPLATE_ARGUMENT_LIST("
            + "TEMPLATE_ARGUMENT(TYPE_ID(NAMED_TYPE(IDENTIFIER, SIMPLE_TEMPLATE_ID(TEMPLATE_NAME, "
            + "TEMPLATE_ARGUMENT_LIST("));
        // Outside template arguments, < and > give comparisons joined by &&, and >> stays one
        // right shift.
        assertTrue(tree, tree.contains("LOGICAL_AND_EXPRESSION(LESS_THAN_EXPRESSION(ID_EXPRESSION(IDENTIFIER), "
            + "ID_EXPRESSION(IDENTIFIER)), GREATER_THAN_EXPRESSION(ID_EXPRESSION(IDENTIFIER), "
            + "ID_EXPRESSION(IDENTIFIER)))"));
        assertTrue(tree, tree.contains("RIGHT_SHIFT_EXPRESSION(ID_EXPRESSION(IDENTIFIER), INTEGER_CONSTANT)"));
    }

    @Test
    public void statementsThatMayBeDeclarationsGiveAmbiguityNodes() {
        // a * b could declare pointer b or multiply; g(x) could declare x or call g. The three
        // parenthesised forms could each be casts.
        String tree = tree(cpp("void f() { a * b; g(x); y = (t) - 1; z = (h)(2); w = (int) - 1; }"));
        // Each of the first two statements becomes an AMBIGUOUS_BLOCK_ITEM holding its own kind of
        // ambiguity node.
        assertTrue(tree, tree.contains("COMPOUND_STATEMENT(AMBIGUOUS_BLOCK_ITEM(AMBIGUOUS_DECL_OR_MULTIPLY("
            + "AMBIGUOUS_IDENTIFIER, AMBIGUOUS_IDENTIFIER)), "
            + "AMBIGUOUS_BLOCK_ITEM(AMBIGUOUS_DECL_OR_FUNCTION(AMBIGUOUS_DIRECT_DECL(ARGUMENT_LIST("
            + "ID_EXPRESSION(IDENTIFIER))))), "));
        // (t) - 1 may cast -1 or subtract, so it is the prefix-or-infix case.
        assertTrue(tree, tree.contains("AMBIGUOUS_CAST_EXPRESSION(AMBIGUOUS_CAST_EXPRESSION_PREFIX_OR_INFIX_CASE("
            + "IDENTIFIER, NEGATE_EXPRESSION(INTEGER_CONSTANT)))"));
        // (h)(2) may call h or cast 2, so it is the call case.
        assertTrue(tree, tree.contains("AMBIGUOUS_CAST_EXPRESSION(AMBIGUOUS_CAST_EXPRESSION_CALL_CASE(IDENTIFIER, "
            + "BRACKETED_EXPRESSION(INTEGER_CONSTANT)))"));
        // (int) - 1 has a built-in type in parentheses, so it is a plain cast with no ambiguity.
        assertTrue(tree, tree.contains("CAST_EXPRESSION(TYPE_NAME(BUILTIN_TYPE), "
            + "NEGATE_EXPRESSION(INTEGER_CONSTANT))"));
    }

    @Test
    public void alignasAndTypeidTakeAnExpressionThatStartsWithAName() {
        // The arguments of alignas and typeid both start with a name that could begin a type, yet
        // both must parse as expressions.
        ASTNode file = cpp("struct alignas(N * 2) A {};\nauto &t = typeid(a.b);\n");
        assertEquals(Collections.emptyList(), errors(file));
        String tree = tree(file);
        assertTrue(tree, tree.contains("ALIGNMENT_SPECIFIER(MULTIPLY_EXPRESSION(ID_EXPRESSION(IDENTIFIER), "
            + "INTEGER_CONSTANT))"));
        assertTrue(tree, tree.contains("TYPE_ID_EXPRESSION(MEMBER_EXPRESSION(ID_EXPRESSION(IDENTIFIER), "
            + "MEMBER_ID(IDENTIFIER)))"));
    }

    @Test
    public void constructorsDestructorsAndOperatorsAreDeclaratorsNotTypes() {
        String tree = tree(cpp("class Foo { Foo(int x); Foo &operator=(const Foo &) = delete; "
            + "operator bool() const; };\n"
            + "Foo::~Foo() {}\n"));
        // The constructor is a struct declarator, a name with parameters, with no type specifier
        // before it.
        assertTrue(tree,
            tree.contains("STRUCT_BODY(STRUCT_DECLARATION(STRUCT_DECLARATOR(DIRECT_DECLARATOR(ID_EXPRESSION("
            + "IDENTIFIER), PARAMETERS_AND_QUALIFIERS("));
        // operator= is an OPERATOR_FUNCTION_ID, while operator bool carries its type as
        // declaration specifiers inside a CONVERSION_FUNCTION_ID.
        assertTrue(tree, tree.contains("ID_EXPRESSION(OPERATOR_FUNCTION_ID)"));
        assertTrue(tree, tree.contains("ID_EXPRESSION(CONVERSION_FUNCTION_ID(DECLARATION_SPECIFIERS(BUILTIN_TYPE)))"));
        // The destructor defined out of class is a QUALIFIED_ID of the class name and a
        // DESTRUCTOR_ID, with no declaration specifiers before its declarator.
        assertTrue(tree,
            tree.endsWith("FUNCTION_DEFINITION(FUNCTION_DECLARATOR(DIRECT_FUNCTION_DECLARATOR(ID_EXPRESSION("
            + "QUALIFIED_ID(IDENTIFIER, DESTRUCTOR_ID)), PARAMETERS_AND_QUALIFIERS(PARAMETER_TYPE_LIST))), COMPOUND_STATEMENT))"));
    }

    @Test
    public void attributeArgumentsAreKeptAsBalancedText() {
        // Both the bracketed attribute list and the __attribute__ form must parse without errors.
        ASTNode file = cpp("[[deprecated(\"old\"), gnu::cold]] void f() __attribute__((noreturn));");
        assertEquals(Collections.emptyList(), errors(file));
        // The argument of deprecated is kept as one ATTRIBUTE_ARGUMENT_TEXT node, and gnu::cold
        // becomes a scoped token of two identifiers.
        assertTrue(tree(file), tree(file).startsWith("FILE(SIMPLE_DECLARATION(ATTRIBUTE_SPECIFIER_SEQ("
            + "ATTRIBUTE_SPECIFIER(ATTRIBUTE(ATTRIBUTE_TOKEN(IDENTIFIER), "
            + "ATTRIBUTE_ARGUMENT_CLAUSE(ATTRIBUTE_ARGUMENT_TEXT)), "
            + "ATTRIBUTE(ATTRIBUTE_TOKEN(ATTRIBUTE_SCOPED_TOKEN(IDENTIFIER, IDENTIFIER)))))"));
    }

    @Test
    public void memorySpacesAndTargetsAreCceOnly() {
        // A kernel with the target words __global__ and aicore, the memory spaces __gm__ and
        // __ubuf__, and the type half.
        String text = "__global__ aicore void k(__gm__ half *x) { __ubuf__ half buf[16]; }";
        ASTNode cce = parse(new CCEParserDefinition(), text);
        assertEquals(Collections.emptyList(), errors(cce));
        // The target specifiers sit directly under FUNCTION_DEFINITION, ahead of the declaration
        // specifiers. __gm__ is a MEMORY_SPACE_QUALIFIER inside the parameter's specifiers.
        assertTrue(tree(cce), tree(cce).startsWith("FILE(FUNCTION_DEFINITION(TARGET_SPECIFIER, TARGET_SPECIFIER, "
            + "DECLARATION_SPECIFIERS(BUILTIN_TYPE), "
            + "FUNCTION_DECLARATOR(DIRECT_FUNCTION_DECLARATOR(ID_EXPRESSION(IDENTIFIER), "
            + "PARAMETERS_AND_QUALIFIERS(PARAMETER_TYPE_LIST(PARAMETER_LIST(PARAMETER_DECLARATION("
            + "DECLARATION_SPECIFIERS("
            + "MEMORY_SPACE_QUALIFIER, BUILTIN_TYPE)"));
        // Under the C++ definition the same text gives at least one error.
        assertFalse(errors(cpp(text)).isEmpty());
    }

    @Test
    public void oldStyleParameterDeclarationsAreC() {
        // An old-style definition: bare names in the parentheses, with their declarations between
        // the ) and the body.
        String text = "int f(a, b) int a; char b; { return a; }";
        assertEquals(Collections.emptyList(), errors(parse(new CParserDefinition(), text)));
        // The names become an IDENTIFIER_LIST and the declarations a DECLARATION_LIST of simple
        // declarations.
        assertTrue(tree(parse(new CParserDefinition(), text)).contains("IDENTIFIER_LIST(IDENTIFIER, IDENTIFIER))), "
            + "DECLARATION_LIST(SIMPLE_DECLARATION"));
        // The C++ definition rejects the same definition.
        assertFalse(errors(cpp(text)).isEmpty());
    }

    @Test
    public void aMissingInitializerIsReportedInItsDeclaration() {
        ASTNode file = cpp("int x = ;\nint y = 1;");
        // The only error starts at offset 7, just past the '=', and sits inside the first
        // INIT_DECLARATOR in place of the initializer. The next declaration parses normally.
        assertEquals(Collections.singletonList("7: <expression> expected, got ';'"), errors(file));
        assertEquals("FILE(SIMPLE_DECLARATION(DECLARATION_SPECIFIERS(BUILTIN_TYPE), INIT_DECLARATOR_LIST("
            + "INIT_DECLARATOR(DIRECT_DECLARATOR(ID_EXPRESSION(IDENTIFIER)), ERROR_ELEMENT))), SIMPLE_DECLARATION("
            + "DECLARATION_SPECIFIERS(BUILTIN_TYPE), "
            + "INIT_DECLARATOR_LIST(INIT_DECLARATOR(DIRECT_DECLARATOR(ID_EXPRESSION("
            + "IDENTIFIER)), INTEGER_CONSTANT))))", tree(file));
    }

    @Test
    public void brokenStatementsAndMembersAreSkippedUpToTheirEnd() {
        // A class with a broken member f( and a member y missing its ';', a function with a
        // missing ';', an empty operand and a stray '@', then one valid declaration.
        ASTNode file = cpp("class A { int f( { return 1; } int y };\nvoid g() { a = 1 if (a > ) {} @ x; return a; }\n"
            + "int after = 2;");
        // Five errors in offset order, e.g. 15 is the '(' after f and 70 the '@'.
        assertEquals(Arrays.asList("15: ';' or <member declaration> expected, got '('", "36: ';' expected, got '}'",
            "56: ';' expected, got 'if'", "64: <expression> expected, got ')'", "70: <statement> expected, got '@'"),
            errors(file));
        String tree = tree(file);
        // The member int f keeps an ERROR_ELEMENT at its end, and the text up to the next member
        // becomes a BOGUS_DECLARATION. y's declaration follows.
        assertTrue(tree, tree.contains("STRUCT_BODY(STRUCT_DECLARATION(DECLARATION_SPECIFIERS(BUILTIN_TYPE), "
            + "STRUCT_DECLARATOR(DIRECT_DECLARATOR(ID_EXPRESSION(IDENTIFIER))), ERROR_ELEMENT), BOGUS_DECLARATION, "
            + "STRUCT_DECLARATION("));
        // The statement starting at '@' is skipped as a BOGUS_BLOCK_ITEM, and return a is parsed
        // after it.
        assertTrue(tree, tree.contains("BOGUS_BLOCK_ITEM(ERROR_ELEMENT), RETURN_STATEMENT("));
        // The declaration after the broken class and function still parses cleanly as the last
        // node.
        assertTrue(tree, tree.endsWith("SIMPLE_DECLARATION(DECLARATION_SPECIFIERS(BUILTIN_TYPE), INIT_DECLARATOR_LIST("
            + "INIT_DECLARATOR(DIRECT_DECLARATOR(ID_EXPRESSION(IDENTIFIER)), INTEGER_CONSTANT))))"));
    }

    @Test
    public void garbageBetweenDeclarationsBecomesABogusDeclaration() {
        ASTNode file = cpp("int a;\n) ) b c;\nint d;");
        // The stray line becomes one BOGUS_DECLARATION with an error at its first ')', offset 7,
        // and parsing resumes at int d.
        assertEquals(Collections.singletonList("7: <declaration> expected, got ')'"), errors(file));
        assertTrue(tree(file), tree(file).contains("), BOGUS_DECLARATION(ERROR_ELEMENT), SIMPLE_DECLARATION("));
    }

    @Test
    public void anExpressionUnitParsesAlone() {
        PsiBuilder builder = PsiBuilderFactory.getInstance().createBuilder(new CPPParserDefinition(),
            new CPPParserDefinition().createLexer(null), "p->x + 1");
        // parseExpression parses the text as one expression under the C++ file element type, with
        // no declaration around it.
        new PPParser().parseExpression(CPPParserDefinition.fileElementType, builder);
        // p->x is an ARROW_EXPRESSION with the member as MEMBER_ID, and the whole sum is wrapped
        // in EXPRESSION_UNIT.
        assertEquals("FILE(EXPRESSION_UNIT(ADD_EXPRESSION(ARROW_EXPRESSION(ID_EXPRESSION(IDENTIFIER), MEMBER_ID("
            + "IDENTIFIER)), INTEGER_CONSTANT)))", tree(builder.getTreeBuilt()));
    }
}
