/*
 * Checks the JavaScript annotator by parsing source, running the annotator on every PSI element
 * through a proxy AnnotationHolder that records each annotation, and comparing the recorded
 * ranges. Error annotations are listed with their message. Other annotations are listed by the
 * external name of their text attributes, and only when colours are asked for. The tests cover an
 * unparenthesised unary minus before **, assignment to something that is not a variable, misuse of
 * rest parameters, and the colour keys of declared names.
 */
package com.huawei.ace.language;

import static org.junit.Assert.assertEquals;

import com.intellij.lang.annotation.Annotation;
import com.intellij.lang.annotation.AnnotationHolder;
import com.intellij.lang.annotation.HighlightSeverity;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.util.PsiTreeUtil;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

public class JavaScriptAnnotatorTest {
    private static JavaScriptTestHost host;

    @BeforeClass
    public static void boot() throws Exception {
        host = new JavaScriptTestHost();
    }

    @AfterClass
    public static void dispose() {
        host.dispose();
    }

    /** Runs the annotator over every element; "start-end message" of each error, and "start-end KEY" of colours. */
    private static List<String> annotate(String text, boolean colours) {
        PsiFile file = host.parse(text);
        List<Annotation> annotations = new ArrayList<>();
        // The proxy answers whatever holder method the annotator calls: args[0] is either an
        // element or a range, and args[1] is taken as the message.
        AnnotationHolder holder = (AnnotationHolder) Proxy.newProxyInstance(AnnotationHolder.class.getClassLoader(),
            new Class<?>[] {AnnotationHolder.class}, (proxy, method, args) -> {
                TextRange range = args[0] instanceof PsiElement ? ((PsiElement) args[0]).getTextRange() : (TextRange) args[0];
                // Only createErrorAnnotation counts as an error; every other method is recorded as
                // INFORMATION, which the listing below treats as a colour.
                HighlightSeverity severity = method.getName().equals("createErrorAnnotation")
                    ? HighlightSeverity.ERROR : HighlightSeverity.INFORMATION;
                Annotation annotation = new Annotation(range.getStartOffset(), range.getEndOffset(), severity,
                    (String) args[1], null);
                annotations.add(annotation);
                // Returning the recorded annotation lets the annotator set text attributes on it,
                // and the colour entries read those attributes.
                return annotation;
            });
        JavaScriptAnnotator annotator = new JavaScriptAnnotator();
        // Every element, leaves included, is offered to the annotator, so the ranges depend only
        // on which nodes it chooses to flag.
        for (PsiElement element : PsiTreeUtil.collectElementsOfType(file, PsiElement.class)) {
            annotator.annotate(element, holder);
        }
        List<String> result = new ArrayList<>();
        for (Annotation annotation : annotations) {
            String range = annotation.getStartOffset() + "-" + annotation.getEndOffset() + " ";
            if (annotation.getSeverity() == HighlightSeverity.ERROR) {
                result.add(range + annotation.getMessage());
            } else if (colours) {
                // A non-error annotation is named by the external name of its text attributes key.
                result.add(range + annotation.getTextAttributes().getExternalName());
            }
        }
        return result;
    }

    @Test
    public void reportsUnaryMinusImmediatelyBeforeExponentiation() {
        // Range 4-11 is "-2 ** 2"; the parenthesised (-2) ** 2 gives nothing.
        assertEquals(Arrays.asList("4-11 Uncaught SyntaxError: Unary operator used immediately before exponentiation "
                + "expression. Parenthesis must be used to disambiguate operator precedence"),
            annotate("x = -2 ** 2; y = (-2) ** 2;", false));
    }

    @Test
    public void reportsAssignmentToSomethingThatIsNoVariable() {
        // 0-1 is the literal 1 and 23-28 is "a + b"; a.b and c[0] are accepted as targets, even in
        // a chained assignment.
        assertEquals(Arrays.asList("0-1 Invalid left-hand side in assignment expression",
                "23-28 Invalid left-hand side in assignment expression"),
            annotate("1 = a;\na.b = c[0] = d;\na + b = c;", false));
    }

    @Test
    public void reportsAnInitializedRestParameterAndParametersAfterIt() {
        // 11-19 spans "...a = 1" and 29-30 is b, after the comment; g, whose rest parameter comes
        // last, passes.
        assertEquals(Arrays.asList("11-19 Rest parameter should not be initialized",
                "29-30 No parameter is allowed after rest parameter"),
            annotate("function f(...a = 1, /* c */ b) {}\nfunction g(a, ...b) {}", false));
    }

    @Test
    public void coloursDeclaredNamesByTheirRole() {
        // Offsets 6, 20, 22, 32 and 40 are A, f, p, v and the A after new, each coloured by its
        // role.
        assertEquals(Arrays.asList("6-7 ACE_JS_CLASS", "20-21 ACE_JS_FUNCTION_NAME", "22-23 ACE_JS_PARAMETER",
                "32-33 ACE_JS_VARIABLE", "40-41 ACE_JS_NEW_CLASS"),
            annotate("class A {}\nfunction f(p) {}\nvar v = new A();", true));
    }
}
