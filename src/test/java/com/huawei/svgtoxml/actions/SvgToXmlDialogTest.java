/*
 * Converts SVG text to vector XML with Svg2Vector and passes the result through the private
 * checkHarmony rewrite of SvgToXmlDialog. The tests then check that the output uses the ohos
 * namespace and that no android or aapt names are left. The dialog is created without running its
 * own constructors, so only the rewrite runs and no UI is built.
 */
package com.huawei.svgtoxml.actions;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.android.ide.common.vectordrawable.Svg2Vector;

import java.io.ByteArrayOutputStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.Test;

import sun.reflect.ReflectionFactory;

public class SvgToXmlDialogTest {
    /**
     * A single path with a solid fill, whose colour #FF8800 must survive the rewrite.
     */
    private static final String STAR = "<svg xmlns=\"http://www.w3.org/2000/svg\" width=\"24\" height=\"24\""
        + " viewBox=\"0 0 24 24\"><path fill=\"#FF8800\" d=\"M12 2l3 7h7l-5.5 4.5L2 9h7z\"/></svg>";

    /**
     * A rectangle filled by a linear gradient; after the rewrite it must appear as an attr element
     * naming fillColor, with no aapt prefix.
     */
    private static final String GRADIENT = "<svg xmlns=\"http://www.w3.org/2000/svg\" width=\"24\" height=\"24\""
        + " viewBox=\"0 0 24 24\"><defs><linearGradient id=\"g\" x1=\"0\" y1=\"0\" x2=\"24\" y2=\"0\""
        + " gradientUnits=\"userSpaceOnUse\"><stop offset=\"0\" stop-color=\"#FF0000\"/>"
        + "<stop offset=\"1\" stop-color=\"#0000FF\"/></linearGradient></defs>"
        + "<rect width=\"24\" height=\"24\" fill=\"url(#g)\"/></svg>";

    @Test
    public void convertsSvgToOhosVectorXml() throws Exception {
        String xml = convert(STAR);
        assertTrue(xml, xml.startsWith("<vector xmlns:ohos=\"http://schemas.huawei.com/res/ohos\""));
        assertTrue(xml, xml.contains("ohos:fillColor=\"#FF8800\""));
        assertFalse(xml, xml.contains("android"));
    }

    @Test
    public void rewritesAaptAttributesAndDropsTheirNamespace() throws Exception {
        String xml = convert(GRADIENT);
        assertTrue(xml, xml.contains("<attr ohos:name=\"fillColor\">"));
        assertTrue(xml, xml.contains("</attr>"));
        assertFalse(xml, xml.contains("aapt"));
        assertFalse(xml, xml.contains("android"));
    }

    // Svg2Vector's output through the dialog's own rewrite (checkHarmony), on a dialog made without its UI
    private static String convert(String svg) throws Exception {
        // Svg2Vector reads from a file, so the SVG is written to a temporary one, which is deleted
        // in finally.
        Path file = Files.createTempFile("image", ".svg");
        try {
            Files.write(file, svg.getBytes(StandardCharsets.UTF_8));
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            Svg2Vector.parseSvgToXml(file.toFile(), out);
            // ReflectionFactory builds a constructor that allocates a SvgToXmlDialog but runs only
            // Object's constructor. None of the dialog's fields or UI are set up, so checkHarmony
            // must work without them.
            Constructor<?> bare = ReflectionFactory.getReflectionFactory()
                .newConstructorForSerialization(SvgToXmlDialog.class, Object.class.getDeclaredConstructor());
            Object dialog = bare.newInstance();
            // checkHarmony is private, hence the reflective lookup and setAccessible.
            Method checkHarmony = SvgToXmlDialog.class.getDeclaredMethod("checkHarmony", String.class);
            checkHarmony.setAccessible(true);
            // out.toString() decodes the Svg2Vector bytes with the platform's default charset.
            return (String) checkHarmony.invoke(dialog, out.toString());
        } finally {
            Files.deleteIfExists(file);
        }
    }
}
