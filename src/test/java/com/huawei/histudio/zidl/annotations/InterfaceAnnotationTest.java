/*
 * Checks the warnings InterfaceAnnotation makes on parsed ZIDL text. The annotate helper parses
 * the text through ZidlTestHost and feeds every PSI element to the annotator. A dynamic proxy
 * stands in for the annotation holder and records each warning as a printable line.
 */
package com.huawei.histudio.zidl.annotations;

import static org.junit.Assert.assertEquals;

import com.huawei.histudio.zidl.ZidlTestHost;
import com.intellij.lang.annotation.Annotation;
import com.intellij.lang.annotation.AnnotationHolder;
import com.intellij.lang.annotation.HighlightSeverity;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.util.PsiTreeUtil;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

public class InterfaceAnnotationTest {
    private static ZidlTestHost host;

    @BeforeClass
    public static void boot() throws Exception {
        host = new ZidlTestHost();
    }

    @AfterClass
    public static void dispose() {
        host.dispose();
    }

    /** Runs the annotator over every element; "severity start-end message [fix texts]" of each warning made. */
    private static List<String> annotate(String text) {
        PsiFile file = host.parse(text);
        List<Annotation> annotations = new ArrayList<>();
        // The proxy answers only createWarningAnnotation on a PsiElement, so any other holder call
        // the annotator makes shows up as an UnsupportedOperationException.
        AnnotationHolder holder = (AnnotationHolder) Proxy.newProxyInstance(AnnotationHolder.class.getClassLoader(),
                new Class<?>[] {AnnotationHolder.class}, (proxy, method, args) -> {
                    if (!method.getName().equals("createWarningAnnotation") || !(args[0] instanceof PsiElement)) {
                        throw new UnsupportedOperationException(method.toString());
                    }
                    PsiElement element = (PsiElement) args[0];
                    // The recorded annotation spans the element's text range, and its message is
                    // the call's second argument.
                    Annotation annotation = new Annotation(element.getTextRange().getStartOffset(),
                            element.getTextRange().getEndOffset(), HighlightSeverity.WARNING, (String) args[1], null);
                    annotations.add(annotation);
                    return annotation;
                });
        InterfaceAnnotation annotator = new InterfaceAnnotation();
        for (PsiElement element : PsiTreeUtil.collectElementsOfType(file, PsiElement.class)) {
            annotator.annotate(element, holder);
        }
        List<String> result = new ArrayList<>();
        for (Annotation annotation : annotations) {
            List<String> fixes = new ArrayList<>();
            // Quick fixes are read from the annotation after the annotator returns, so fixes it
            // registers on the returned annotation appear in the line.
            for (Annotation.QuickFixInfo fix : annotation.getQuickFixes()) {
                fixes.add(fix.quickFix.getText());
            }
            result.add(annotation.getSeverity() + " " + annotation.getStartOffset() + "-" + annotation.getEndOffset()
                    + " " + annotation.getMessage() + " " + fixes);
        }
        return result;
    }

    @Test
    public void warnsOnAnInterfaceNameWithoutIPrefixAndOffersTheFix() {
        // "sequenceable a.B;\n" is 18 characters, and the interface text after it is 36 long. The
        // warning therefore covers the whole interface declaration, from offset 18 to 54.
        assertEquals(Arrays.asList("WARNING 18-54 Interface name should be prefixed by 'I' [Add prefix I with Remote]"),
                annotate("sequenceable a.B;\ninterface a.Remote {\n    void a();\n}"));
    }

    @Test
    public void acceptsAnIPrefixedInterfaceAndIgnoresDeclarations() {
        // "interface a.Other;" has no body and draws no warning, even though its name lacks the
        // prefix.
        assertEquals(Collections.emptyList(), annotate("interface a.Other;\ninterface a.IRemote {\n}"));
    }
}
