/*
 * Runs each C/C++ refactoring once against files written to a temporary project directory, so that
 * each test edits a file of its own. boot writes every file, names the directory in host.project,
 * starts the host and installs the host's writable PSI; the tests then read the current file text
 * through psi and at. Rename, introduce variable, safe delete and the intention go through host
 * command classes loaded by name, and their printed output is returned. Extract and inline call
 * their handlers directly, replacing the dialog step. Files are shared only where one test leaves
 * its file unchanged: the keyword rename on delete.cpp and the refused variable inline on
 * inlinevar.cpp.
 */
package com.huawei.ideacpp.refactoring.extract;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.huawei.ideacpp.psi.CPPFunctionDefinition;
import com.huawei.ideacpp.psi.CPPInitDeclarator;
import com.huawei.ideacpp.psi.rename.CPPRenameNamesValidator;
import com.huawei.ideacpp.refactoring.inline.CPPFunctionInlineHandler;
import com.huawei.ideacpp.refactoring.inline.CPPInlineHandler;
import com.huawei.ideacpp.refactoring.inline.CPPVariableInlineHandler;
import com.intellij.lang.refactoring.InlineHandler;
import com.intellij.openapi.Disposable;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.extensions.Extensions;
import com.intellij.openapi.util.Disposer;
import com.intellij.psi.PsiDocumentManager;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;
import com.intellij.psi.PsiReference;
import com.intellij.psi.search.searches.ReferencesSearch;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.usageView.UsageInfo;

import host.HostCommand;
import host.HostLauncher;
import host.HostWritablePsi;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The C/C++ refactorings, each run once on a file of its own in one project, with the host's writable PSI: rename,
 * introduce variable and safe delete through the host's refactor command; extract method, extract #define and the
 * two inlines through their handlers (their dialogs are answered here as the user would).
 */
public class CPPRefactoringJobsTest {
    private static final Disposable rootArea = Disposer.newDisposable();
    /**
     * Header and source for the rename tests; the expected output lists counter.cpp before
     * counter.h, each with its whole new text.
     */
    private static final String COUNTER_H = "struct Counter {\n    int count;\n    int next(int step);\n};\n";
    private static final String COUNTER_CPP = "#include \"counter.h\"\n\nint Counter::next(int step) {\n    count = count + step;\n"
        + "    return count;\n}\n\nint use() {\n    Counter c;\n    return c.next(2);\n}\n";
    private static final String CONFIG_H = "extern int retries;\n";
    private static final String CONFIG_CPP = "#include \"config.h\"\n\nint retry() {\n    retries = retries - 1;\n    return retries;\n}\n";
    private static final String GAUGE_H = "struct Gauge {\n    Gauge();\n    int read();\n};\n";
    private static final String GAUGE_CPP = "#include \"gauge.h\"\n\nint Gauge::read() {\n    return 1;\n}\n";
    private static final String VEC = "struct V {\n    V plus(V o);\n};\n\nV add(V a, V b) {\n    return a.plus(b);\n}\n";
    /**
     * Template for six files. base, other and total feed the extract, introduce and inline tests;
     * other is assigned again after its declaration so it cannot be inlined; unused has no caller,
     * for safe delete.
     */
    private static final String MATH = "int twice(int value) {\n    return value * 2;\n}\n\nint unused(int y) {\n    return y;\n}\n\n"
        + "int calc() {\n    int base = 3;\n    int other = base + 10;\n    int total = twice(base) * 4 + other;\n"
        + "    other = 1;\n    return total;\n}\n";
    private static HostLauncher host;
    private static File dir;

    @BeforeClass
    public static void boot() throws Exception {
        dir = Files.createTempDirectory("refactor").toFile();
        write("counter.h", COUNTER_H);
        write("counter.cpp", COUNTER_CPP);
        write("config.h", CONFIG_H);
        write("config.cpp", CONFIG_CPP);
        write("gauge.h", GAUGE_H);
        write("gauge.cpp", GAUGE_CPP);
        write("vec.cpp", VEC);
        write("undeclared.cpp", "int f(int a) {\n    total = a * 2;\n    return total;\n}\n");
        write("block.cpp", "void bump(int step) {\n    int a = step;\n    a = a + 1;\n}\n");
        write("alike.cpp", "void print(int v);\n\nvoid show(int n) {\n    print(n + 1);\n    print(n * 2);\n    print(n + 1);\n}\n");
        write("cross.cpp", "void print(int v);\n\nvoid show(int n) {\n    if (n > 0) {\n        print(n + 1);\n    } else {\n        print(n + 1);\n    }\n}\n");
        write("pointer.cpp", "int sum(int *p) {\n    int total = p[0] + p[1];\n    return total;\n}\n");
        write("tick.cpp", "void tick() {\n    int a = 1;\n    a = a + 1;\n}\n");
        write("inlineret.cpp", "int half(int v) {\n    int h = v / 2;\n    return h;\n}\n\nint bump(int v) {\n    int r = v * 2;\n    return r;\n}\n\n"
            + "int use(int base) {\n    int y = half(base);\n    bump(base + 1);\n    return y;\n}\n\nvoid drop(int base) {\n    half(base + 1);\n}\n");
        write("inlinebool.cpp", "bool positive(int v) {\n    return v > 0;\n}\n\nint use(int n) {\n    bool p = positive(n);\n    return p;\n}\n");
        write("inlinevoid.cpp", "int total;\n\nvoid note(int v) {\n    total = v;\n}\n\nint use(int n) {\n    int k = (note(n), 1);\n    return k;\n}\n");
        write("inlineblock.cpp", "int bump(int v) {\n    int r = v * 2;\n    return r;\n}\n\nint keep(int base) {\n    int r = 3;\n    bump(base + 1);\n    return r;\n}\n");
        // Each copy gets its own function names, so "intro" yields introTwice and introCalc, and
        // searches made with at find only that file's names.
        for (String name : new String[] {"intro", "extract", "define", "inlinefn", "inlinevar", "delete"}) {
            write(name + ".cpp", MATH.replace("twice", name + "Twice").replace("calc", name + "Calc"));
        }
        // Names the temp directory as the project of the host started below; dispose clears it
        // again so later test classes do not see it.
        System.setProperty("host.project", dir.getPath());
        Extensions.cleanRootArea(rootArea);
        host = new HostLauncher();
        HostWritablePsi.install(host);
    }

    @AfterClass
    public static void dispose() {
        host.dispose();
        Disposer.dispose(rootArea);
        System.clearProperty("host.project");
    }

    private static void write(String name, String text) throws Exception {
        Files.write(new File(dir, name).toPath(), text.getBytes(StandardCharsets.UTF_8));
    }

    private static String refactor(String... args) throws Exception {
        return command("Refactor", args);
    }

    /**
     * Loads the command class by name, so "Refactor" becomes host.RefactorCommand, runs it with
     * the arguments and returns everything it printed, decoded as UTF-8. File changes appear there
     * as "--- name" headers followed by the new text.
     */
    private static String command(String name, String... args) throws Exception {
        HostCommand command = (HostCommand) Class.forName("host." + name + "Command").getDeclaredConstructor().newInstance();
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        command.run(host, args, new PrintStream(bytes, true, "UTF-8"));
        return bytes.toString("UTF-8");
    }

    private static PsiFile psi(String name) {
        // Finds the PSI of a file in the temp directory through the host's local file system; its
        // text includes edits made by earlier steps.
        return PsiManager.getInstance(host.getProject()).findFile(host.getApplicationEnvironment().getLocalFileSystem().findFileByIoFile(new File(dir, name)));
    }

    private static Editor editor(PsiFile file, int start, int end) {
        // An editor on the file's document whose selection runs from start to end, which the
        // handlers read as the user's selection.
        return HostWritablePsi.editor(host.getProject(), PsiDocumentManager.getInstance(host.getProject()).getDocument(file), start, end);
    }

    /**
     * Offset of the first occurrence in the current text, or -1 if the text is absent. Only the
     * first match counts, so callers pick text that first occurs where they mean it.
     */
    private static int at(String name, String text) {
        return psi(name).getText().indexOf(text);
    }

    /** Runs the extract handler on the selection, answering its dialog with the name. */
    private static void extract(CPPIntroduceCodeBlockHandler handler, String file, String selected, String name) throws Exception {
        PsiFile psiFile = psi(file);
        int start = at(file, selected);
        // A one-element array lets the anonymous class hand the captured block out.
        CPPCodeBlock[] block = {null};
        // A plain intro handler only collects the block, with its dialog replaced by a capture;
        // the handler passed in then performs the extraction, so the extract-define tests share
        // this collecting step. If the selection is refused, block[0] stays null and the next
        // statement throws.
        new CPPIntroduceCodeBlockHandler() {
            @Override
            protected void showExtractDialog(CPPCodeBlock codeBlock) {
                block[0] = codeBlock;
            }
        }.invoke(host.getProject(), editor(psiFile, start, start + selected.length()), psiFile, null);
        block[0].name = name;
        HostWritablePsi.runCommand(host.getProject(), "Extract", () -> handler.performExtraction(block[0]));
    }

    private static CPPFunctionDefinition function(String file, String name) {
        // The offset of "int name" plus 4 lands on the name token, and its enclosing definition is
        // returned. This only finds functions written with an int return type.
        return PsiTreeUtil.getParentOfType(psi(file).findElementAt(at(file, "int " + name) + 4), CPPFunctionDefinition.class);
    }

    /** Inlines the element as the host does when the user starts from its declaration. */
    private static InlineHandler.Settings inline(CPPInlineHandler handler, PsiElement element) throws Exception {
        handler.setInvokedOnDeclaration(true);
        InlineHandler.Settings settings = handler.prepareInlineElement(element, editor(element.getContainingFile(), 0, 0), false);
        // A refused inline returns here before any change; the refusal tests compare this result
        // by identity.
        if (settings == InlineHandler.Settings.CANNOT_INLINE_SETTINGS) {
            return settings;
        }
        InlineHandler.Inliner inliner = handler.createInliner(element, settings);
        HostWritablePsi.runCommand(host.getProject(), "Inline", () -> {
            // References are searched from the element, so every usage is inlined before
            // removeDefinition deletes it, all inside one command.
            for (PsiReference reference : ReferencesSearch.search(element).findAll()) {
                inliner.inlineUsage(new UsageInfo(reference), element);
            }
            handler.removeDefinition(element, settings);
        });
        return settings;
    }

    @Test
    public void renameChangesTheStructItsUsesAndItsOutOfBodyMember() throws Exception {
        // The first "Counter" in COUNTER_H is the struct name at offset 7. The rename must also
        // reach Counter::next and Counter c in counter.cpp.
        String out = refactor("rename", new File(dir, "counter.h").getPath(), String.valueOf(COUNTER_H.indexOf("Counter")), "Tally");
        assertEquals("--- counter.cpp\n" + COUNTER_CPP.replace("Counter", "Tally") + "--- counter.h\n" + COUNTER_H.replace("Counter", "Tally"), out);
    }

    @Test
    public void renameChangesAGlobalVariableInTheFilesThatUseIt() throws Exception {
        String out = refactor("rename", new File(dir, "config.h").getPath(), String.valueOf(CONFIG_H.indexOf("retries")), "attempts");
        assertEquals("--- config.cpp\n" + CONFIG_CPP.replace("retries", "attempts") + "--- config.h\n" + CONFIG_H.replace("retries", "attempts"), out);
    }

    @Test
    public void renameFromAConstructorAlsoChangesTheQualifierOfOutOfBodyMembers() throws Exception {
        // The offset points at the constructor declaration Gauge(), not at the struct name, yet
        // the struct, the constructor and the Gauge:: qualifier in gauge.cpp all change.
        String out = refactor("rename", new File(dir, "gauge.h").getPath(), String.valueOf(GAUGE_H.indexOf("Gauge()")), "Meter");
        assertEquals("--- gauge.cpp\n" + GAUGE_CPP.replace("Gauge", "Meter") + "--- gauge.h\n" + GAUGE_H.replace("Gauge", "Meter"), out);
    }

    @Test
    public void renameOfAMemberCallToAnOperatorKeepsTheArgument() throws Exception {
        String out = refactor("rename", new File(dir, "vec.cpp").getPath(), String.valueOf(VEC.indexOf("plus")), "operator+");
        // Renaming to operator+ writes the declaration as "operator +" and turns the member call
        // a.plus(b) into the infix a + b.
        assertEquals("--- vec.cpp\n" + VEC.replace("plus(V o)", "operator +(V o)").replace("a.plus(b)", "a + b"), out);
    }

    @Test
    public void renameRefusesAKeyword() throws Exception {
        // A refused rename prints the reason and "no file changed", so delete.cpp stays as the
        // safe delete test expects.
        assertEquals("'while' is not a valid identifier\nno file changed\n",
            refactor("rename", new File(dir, "delete.cpp").getPath(), String.valueOf(at("delete.cpp", "base")), "while"));
    }

    @Test
    public void namesValidatorTakesOperatorNamesAndRefusesKeywords() {
        CPPRenameNamesValidator validator = new CPPRenameNamesValidator();
        // Operator names count as identifiers and a leading digit does not; keywords are reported
        // separately.
        assertTrue(validator.isIdentifier("operator+", null));
        assertFalse(validator.isIdentifier("2nd", null));
        assertTrue(validator.isKeyword("while", null));
        assertTrue(validator.isKeyword("namespace", null));
    }

    @Test
    public void introduceVariableDeclaresTheExpressionBeforeItsStatement() throws Exception {
        int start = at("intro.cpp", "introTwice(base) * 4");
        // The range is passed as "start-end". The new variable, of type long here, takes the place
        // of the expression in total's initializer.
        String out = refactor("introduceVariable", new File(dir, "intro.cpp").getPath(), start + "-" + (start + "introTwice(base) * 4".length()));
        assertTrue(out, out.contains("    int other = base + 10;\n    long x = introTwice(base) * 4;\n    int total = x + other;\n"));
    }

    @Test
    public void introduceUndeclaredVariableDeclaresItOnALineBeforeItsStatement() throws Exception {
        // The Intention command takes the offset of the undeclared total and the intention's name.
        // Only the end of the output is checked, where the file shows an auto declaration with an
        // empty initializer on the line before the assignment.
        String out = command("Intention", new File(dir, "undeclared.cpp").getPath(), String.valueOf(at("undeclared.cpp", "total")), "Introduce");
        assertTrue(out, out.endsWith("--- undeclared.cpp\nint f(int a) {\n    auto total = ;\n    total = a * 2;\n    return total;\n}\n"));
    }

    @Test
    public void extractMethodMovesTheExpressionIntoAFunctionOfItsVariables() throws Exception {
        extract(new CPPIntroduceCodeBlockHandler(), "extract.cpp", "extractTwice(base) * 4", "quad");
        String text = psi("extract.cpp").getText();
        // The new function goes right before extractCalc and takes base, the only variable the
        // expression reads; its return type is long.
        assertTrue(text, text.contains("}\n\nlong quad(int base) {\n    return extractTwice(base) * 4;\n}\n\nint extractCalc() {"));
        assertTrue(text, text.contains("    int total = quad(base) + other;\n"));
    }

    @Test
    public void extractMethodTakesEveryStatementUpToTheLastSelectedOfOneBlock() throws Exception {
        // The selection holds three statements, two of them alike. All three move, and the call
        // passes n.
        extract(new CPPIntroduceCodeBlockHandler(), "alike.cpp", "print(n + 1);\n    print(n * 2);\n    print(n + 1);", "emit");
        String text = psi("alike.cpp").getText();
        assertTrue(text, text.contains("void emit(int n) {\n    print(n + 1);\n    print(n * 2);\n    print(n + 1);\n}\n\nvoid show(int n) {\n    emit(n);\n}"));
        // alike statements of two blocks are no selection of statements
        PsiFile cross = psi("cross.cpp");
        boolean[] shown = {false};
        new CPPIntroduceCodeBlockHandler() {
            @Override
            protected void showExtractDialog(CPPCodeBlock codeBlock) {
                shown[0] = true;
            }
        }.invoke(host.getProject(), editor(cross, at("cross.cpp", "print(n"), cross.getText().lastIndexOf(';') + 1), cross, null);
        assertFalse(shown[0]);
    }

    @Test
    public void extractDialogTakesAParameterOfPointerType() throws Exception {
        PsiFile psiFile = psi("pointer.cpp");
        int start = at("pointer.cpp", "p[0] + p[1]");
        // Stays "not shown" unless the dialog is reached. String.valueOf turns a null validation
        // result into "null", which means the pointer parameter raised no problem.
        String[] problem = {"not shown"};
        new CPPIntroduceCodeBlockHandler() {
            @Override
            protected void showExtractDialog(CPPCodeBlock codeBlock) {
                CPPIntroduceCodeBlockDialog dialog = new CPPIntroduceCodeBlockDialog(this, codeBlock.project, codeBlock, codeBlock);
                dialog.nameField.setText("pair");
                problem[0] = String.valueOf(dialog.doValidate());
            }
        }.invoke(host.getProject(), editor(psiFile, start, start + "p[0] + p[1]".length()), psiFile, null);
        assertEquals("null", problem[0]);
    }

    @Test
    public void extractDefineBracketsAnExpressionAndItsParameters() throws Exception {
        extract(new CPPExtractDefineHandler(), "define.cpp", "defineTwice(base) * 4", "QUAD");
        String text = psi("define.cpp").getText();
        // The parameter and the whole expression are both bracketed in the macro body, so QUAD(x +
        // 1) would expand to (defineTwice(((x + 1))) * 4) and keep its meaning.
        assertTrue(text, text.contains("#define QUAD(base) (defineTwice((base)) * 4)\n"));
        assertTrue(text, text.contains("    int total = QUAD(base) + other;\n"));
    }

    @Test
    public void extractDefineWrapsStatementsInDoWhile() throws Exception {
        extract(new CPPExtractDefineHandler(), "block.cpp", "int a = step;\n    a = a + 1;", "BUMP");
        String text = psi("block.cpp").getText();
        // Statements go into do { ... } while (0) with a backslash line continuation, so the use
        // takes a semicolon like a single statement.
        assertTrue(text, text.contains("#define BUMP(step) do { int a = (step);\\\n    a = a + 1; } while (0)\n"));
        assertTrue(text, text.contains("    BUMP(step);\n}"));
    }

    @Test
    public void extractDefineOfStatementsWithoutParametersEndsItsUseWithASemicolon() throws Exception {
        extract(new CPPExtractDefineHandler(), "tick.cpp", "int a = 1;\n    a = a + 1;", "TICK");
        String text = psi("tick.cpp").getText();
        // Without parameters the macro has no parentheses, neither in the #define nor in its use
        // TICK;.
        assertTrue(text, text.contains("#define TICK do { int a = 1;\\\n    a = a + 1; } while (0)\n"));
        assertTrue(text, text.contains("    TICK;\n}"));
    }

    @Test
    public void inlineFunctionPutsItsBodyAtTheCallAndRemovesIt() throws Exception {
        CPPFunctionDefinition twice = PsiTreeUtil.getParentOfType(psi("inlinefn.cpp").findElementAt(at("inlinefn.cpp", "inlinefnTwice")),
            CPPFunctionDefinition.class);
        inline(new CPPFunctionInlineHandler(), twice);
        String text = psi("inlinefn.cpp").getText();
        assertFalse(text, text.contains("int inlinefnTwice"));
        // The call takes the body's expression with value replaced by base, so twice(base) * 4
        // becomes base * 2 * 4.
        assertTrue(text, text.contains("    int total = base * 2 * 4 + other;\n"));
    }

    @Test
    public void inlineFunctionCalledAsAStatementKeepsTheCallerRunning() throws Exception {
        // half is inlined before bump; function() looks each one up in the current text, so the
        // offsets follow the first edit.
        inline(new CPPFunctionInlineHandler(), function("inlineret.cpp", "half"));
        inline(new CPPFunctionInlineHandler(), function("inlineret.cpp", "bump"));
        String text = psi("inlineret.cpp").getText();
        // A call used as an initializer leaves the body's local h before the statement, followed
        // by y = h. A call used as a statement keeps the body's result as the expression statement
        // r;. The argument base + 1 is bracketed where it replaces v.
        assertTrue(text, text.contains("    int h = base / 2;\n    int y = h;\n    int r = (base + 1) * 2;\n    r;\n    return y;\n}"));
        assertTrue(text, text.contains("void drop(int base) {\n    int h = (base + 1) / 2;\n    h;\n}"));
        // a local of the caller named as one of the function's puts the body in a block of its own
        inline(new CPPFunctionInlineHandler(), function("inlineblock.cpp", "bump"));
        text = psi("inlineblock.cpp").getText();
        // The caller already declares r, so the inlined r lives in braces and return r still reads
        // the caller's 3.
        assertTrue(text, text.contains("    int r = 3;\n    {\n        int r = (base + 1) * 2;\n        r;\n    }\n    return r;\n}"));
    }

    @Test
    public void inlineFunctionIntoAnExpressionTakesABoolResultAndRefusesAVoidOne() throws Exception {
        PsiElement note = PsiTreeUtil.getParentOfType(psi("inlinevoid.cpp").findElementAt(at("inlinevoid.cpp", "note")), CPPFunctionDefinition.class);
        // note returns void and is called inside a comma expression, so the inline is refused and
        // the file is left as it is.
        assertSame(InlineHandler.Settings.CANNOT_INLINE_SETTINGS, inline(new CPPFunctionInlineHandler(), note));
        inline(new CPPFunctionInlineHandler(), PsiTreeUtil.getParentOfType(psi("inlinebool.cpp").findElementAt(at("inlinebool.cpp", "positive")),
            CPPFunctionDefinition.class));
        String text = psi("inlinebool.cpp").getText();
        // The return expression of a bool function replaces the call, and no trace of positive
        // remains.
        assertTrue(text, text.contains("int use(int n) {\n    bool p = n > 0;\n    return p;\n}\n") && !text.contains("positive"));
    }

    @Test
    public void inlineVariableRefusesAVariableAssignedLater() throws Exception {
        // The first "other =" is its declaration; the later "other = 1;" makes the handler refuse.
        CPPInitDeclarator other = PsiTreeUtil.getParentOfType(psi("inlinevar.cpp").findElementAt(at("inlinevar.cpp", "other =")),
            CPPInitDeclarator.class);
        assertSame(InlineHandler.Settings.CANNOT_INLINE_SETTINGS, inline(new CPPVariableInlineHandler(), other));
    }

    @Test
    public void inlineVariableReplacesItsUsesWithItsInitializer() throws Exception {
        CPPInitDeclarator total = PsiTreeUtil.getParentOfType(psi("inlinevar.cpp").findElementAt(at("inlinevar.cpp", "total =")),
            CPPInitDeclarator.class);
        inline(new CPPVariableInlineHandler(), total);
        String text = psi("inlinevar.cpp").getText();
        assertFalse(text, text.contains("int total"));
        // The initializer is bracketed where it replaces total in the return.
        assertTrue(text, text.contains("    return (inlinevarTwice(base) * 4 + other);\n"));
    }

    @Test
    public void safeDeleteRemovesAnUnusedFunctionAndRefusesAUsedOne() throws Exception {
        String delete = new File(dir, "delete.cpp").getPath();
        // deleteTwice is called in deleteCalc, so the command reports the use instead of deleting
        // the function.
        assertTrue(refactor("safeDelete", delete, String.valueOf(at("delete.cpp", "deleteTwice"))).startsWith("used at delete.cpp:"));
        String out = refactor("safeDelete", delete, String.valueOf(at("delete.cpp", "unused")));
        assertFalse(out, out.contains("unused"));
        // The output is the new text of delete.cpp, which no longer mentions unused.
        assertTrue(out, out.startsWith("--- delete.cpp\nint deleteTwice(int value) {"));
    }
}
