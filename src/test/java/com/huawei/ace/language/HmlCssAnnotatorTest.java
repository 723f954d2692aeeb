/*
 * Runs the HML and CSS annotators over parsed text and checks which pieces get which text
 * attribute keys. A dynamic proxy implements the annotation holder, records each information
 * annotation and throws on any other holder call; the recorded ranges are then cut from the file
 * text and paired with the key names the annotators set.
 */
package com.huawei.ace.language;

import static org.junit.Assert.assertEquals;

import com.intellij.lang.annotation.Annotation;
import com.intellij.lang.annotation.AnnotationHolder;
import com.intellij.lang.annotation.Annotator;
import com.intellij.lang.annotation.HighlightSeverity;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.util.PsiTreeUtil;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

public class HmlCssAnnotatorTest {
    private static HmlCssTestHost host;

    @BeforeClass
    public static void boot() throws Exception {
        host = new HmlCssTestHost();
    }

    @AfterClass
    public static void dispose() {
        host.dispose();
    }

    /** Runs the annotator over every element; "text KEY" of each information annotation made. */
    private static List<String> annotate(Annotator annotator, PsiFile file) {
        List<Annotation> annotations = new ArrayList<>();
        // Only this proxy sees the annotator's calls, so the list holds exactly the annotations
        // made during this run.
        AnnotationHolder holder = (AnnotationHolder) Proxy.newProxyInstance(AnnotationHolder.class.getClassLoader(),
            new Class<?>[] {AnnotationHolder.class}, (proxy, method, args) -> {
                // Any holder method other than createInfoAnnotation throws, so an annotator using
                // another kind of annotation fails the test.
                if (!method.getName().equals("createInfoAnnotation")) {
                    throw new UnsupportedOperationException(method.toString());
                }
                // The first argument is either a PSI element or a text range; both are reduced to
                // a range.
                TextRange range = args[0] instanceof PsiElement ? ((PsiElement) args[0]).getTextRange() : (TextRange) args[0];
                // The annotation is returned so the annotator can set its text attributes, which
                // are read back below as the key name.
                Annotation annotation = new Annotation(range.getStartOffset(), range.getEndOffset(),
                    HighlightSeverity.INFORMATION, null, null);
                annotations.add(annotation);
                return annotation;
            });
        // Every element of the file is passed to the annotator, from the file down to single
        // tokens.
        for (PsiElement element : PsiTreeUtil.collectElementsOfType(file, PsiElement.class)) {
            annotator.annotate(element, holder);
        }
        List<String> result = new ArrayList<>();
        for (Annotation annotation : annotations) {
            result.add(file.getText().substring(annotation.getStartOffset(), annotation.getEndOffset()) + " "
                + annotation.getTextAttributes().getExternalName());
        }
        return result;
    }

    @Test
    public void hmlColoursTagNamesAttributesEventsAndTheirHandlers() {
        PsiFile file = host.parseHml("<div class=\"a\" onclick=\"tap\" @touchstart=\"touch\"></div>");
        // Handler values are coloured as strings both for onclick and for the @touchstart form,
        // and the closing tag's name is coloured as well as the opening one.
        assertEquals("[div ACE_HML_TAG_NAME, class ACE_HML_ATTRIBUTE, onclick ACE_HML_EVENT, tap ACE_HML_STRING, "
            + "touch ACE_HML_STRING, div ACE_HML_TAG_NAME]", annotate(new HmlAnnotator(), file).toString());
    }

    @Test
    public void cssColoursSelectorsPropertiesUnitsAndFunctions() {
        PsiFile file = host.parseCss(".a { width: 10px; color: rgb(1, 2, 3); }");
        // The class name is annotated without its dot, and the numbers 10, 1, 2 and 3 get no
        // annotation.
        assertEquals("[a ACE_CSS_CLASS_SECTOR, width ACE_CSS_PROPERTY_NAME, px ACE_CSS_CSS_UNITS, color ACE_CSS_PROPERTY_NAME, "
            + "rgb ACE_CSS_FUNCTION]", annotate(new CssSemanticAnnotator(), file).toString());
    }
}
