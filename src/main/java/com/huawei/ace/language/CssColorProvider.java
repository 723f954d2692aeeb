/*
 * Shows color swatches for CSS color values in the editor and writes a picked color back into the
 * source. getColorFrom recognises hex tokens, rgb()/rgba() calls and named keywords, which it
 * looks up in a static table; input it cannot parse yields null, so no swatch appears. setColorTo
 * formats the chosen color as six-digit hex and parses a throwaway stylesheet to obtain a fresh
 * value token. It then swaps that token in as a named command on the file's document. The keyword
 * table is filled once when the class loads and is only read after that.
 */
package com.huawei.ace.language;

import com.huawei.ace.language.psi.CssFunction;
import com.huawei.ace.language.psi.CssPropertyValue;
import com.huawei.ace.language.psi.CssStyleSheet;
import com.huawei.ace.language.psi.CssTypes;
import com.intellij.ide.IdeBundle;
import com.intellij.lang.ASTNode;
import com.intellij.openapi.command.CommandProcessor;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.editor.ElementColorProvider;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiDocumentManager;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiFileFactory;

import java.awt.Color;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Pattern;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The IDE calls getColorFrom for each candidate element to decide whether to draw a swatch, and
 * calls setColorTo when the user picks a new color from that swatch.
 */
public class CssColorProvider implements ElementColorProvider {
    /**
     * Maps CSS keyword names to their colors. Every key is lowercase because getColorFrom
     * lowercases the text before the lookup. Spelling variants such as gray/grey and aqua/cyan are
     * separate keys holding equal values.
     */
    private static final Map<String, Color> COLOR_MAP = new HashMap<>();

    static {
        COLOR_MAP.put("aliceblue", Color.decode("#F0F8FF"));
        COLOR_MAP.put("antiquewhite", Color.decode("#FAEBD7"));
        COLOR_MAP.put("aqua", Color.decode("#00FFFF"));
        COLOR_MAP.put("aquamarine", Color.decode("#7FFFD4"));
        COLOR_MAP.put("azure", Color.decode("#F0FFFF"));
        COLOR_MAP.put("beige", Color.decode("#F5F5DC"));
        COLOR_MAP.put("bisque", Color.decode("#FFE4C4"));
        COLOR_MAP.put("black", Color.decode("#000000"));
        COLOR_MAP.put("blanchedalmond", Color.decode("#FFEBCD"));
        COLOR_MAP.put("blue", Color.decode("#0000FF"));
        COLOR_MAP.put("blueviolet", Color.decode("#8A2BE2"));
        COLOR_MAP.put("brown", Color.decode("#A52A2A"));
        COLOR_MAP.put("burlywood", Color.decode("#DEB887"));
        COLOR_MAP.put("cadetblue", Color.decode("#5F9EA0"));
        COLOR_MAP.put("chartreuse", Color.decode("#7FFF00"));
        COLOR_MAP.put("chocolate", Color.decode("#D2691E"));
        COLOR_MAP.put("coral", Color.decode("#FF7F50"));
        COLOR_MAP.put("cornflowerblue", Color.decode("#6495ED"));
        COLOR_MAP.put("cornsilk", Color.decode("#FFF8DC"));
        COLOR_MAP.put("crimson", Color.decode("#DC143C"));
        COLOR_MAP.put("cyan", Color.decode("#00FFFF"));
        COLOR_MAP.put("darkblue", Color.decode("#00008B"));
        COLOR_MAP.put("darkcyan", Color.decode("#008B8B"));
        COLOR_MAP.put("darkgoldenrod", Color.decode("#B8860B"));
        COLOR_MAP.put("darkgray", Color.decode("#A9A9A9"));
        COLOR_MAP.put("darkgreen", Color.decode("#006400"));
        COLOR_MAP.put("darkgrey", Color.decode("#A9A9A9"));
        COLOR_MAP.put("darkkhaki", Color.decode("#BDB76B"));
        COLOR_MAP.put("darkmagenta", Color.decode("#8B008B"));
        COLOR_MAP.put("darkolivegreen", Color.decode("#556B2F"));
        COLOR_MAP.put("darkorange", Color.decode("#FF8C00"));
        COLOR_MAP.put("darkorchid", Color.decode("#9932CC"));
        COLOR_MAP.put("darkred", Color.decode("#8B0000"));
        COLOR_MAP.put("darksalmon", Color.decode("#E9967A"));
        COLOR_MAP.put("darkseagreen", Color.decode("#8FBC8F"));
        COLOR_MAP.put("darkslateblue", Color.decode("#483D8B"));
        COLOR_MAP.put("darkslategray", Color.decode("#2F4F4F"));
        COLOR_MAP.put("darkslategrey", Color.decode("#2F4F4F"));
        COLOR_MAP.put("darkturquoise", Color.decode("#00CED1"));
        COLOR_MAP.put("darkviolet", Color.decode("#9400D3"));
        COLOR_MAP.put("deeppink", Color.decode("#FF1493"));
        COLOR_MAP.put("deepskyblue", Color.decode("#00BFFF"));
        COLOR_MAP.put("dimgray", Color.decode("#696969"));
        COLOR_MAP.put("dimgrey", Color.decode("#696969"));
        COLOR_MAP.put("dodgerblue", Color.decode("#1E90FF"));
        COLOR_MAP.put("firebrick", Color.decode("#B22222"));
        COLOR_MAP.put("floralwhite", Color.decode("#FFFAF0"));
        COLOR_MAP.put("forestgreen", Color.decode("#228B22"));
        COLOR_MAP.put("fuchsia", Color.decode("#FF00FF"));
        COLOR_MAP.put("gainsboro", Color.decode("#DCDCDC"));
        COLOR_MAP.put("ghostwhite", Color.decode("#F8F8FF"));
        COLOR_MAP.put("gold", Color.decode("#FFD700"));
        COLOR_MAP.put("goldenrod", Color.decode("#DAA520"));
        COLOR_MAP.put("gray", Color.decode("#808080"));
        COLOR_MAP.put("green", Color.decode("#008000"));
        COLOR_MAP.put("greenyellow", Color.decode("#ADFF2F"));
        COLOR_MAP.put("grey", Color.decode("#808080"));
        COLOR_MAP.put("honeydew", Color.decode("#F0FFF0"));
        COLOR_MAP.put("hotpink", Color.decode("#FF69B4"));
        COLOR_MAP.put("indianred", Color.decode("#CD5C5C"));
        COLOR_MAP.put("indigo", Color.decode("#4B0082"));
        COLOR_MAP.put("ivory", Color.decode("#FFFFF0"));
        COLOR_MAP.put("khaki", Color.decode("#F0E68C"));
        COLOR_MAP.put("lavender", Color.decode("#E6E6FA"));
        COLOR_MAP.put("lavenderblush", Color.decode("#FFF0F5"));
        COLOR_MAP.put("lawngreen", Color.decode("#7CFC00"));
        COLOR_MAP.put("lemonchiffon", Color.decode("#FFFACD"));
        COLOR_MAP.put("lightblue", Color.decode("#ADD8E6"));
        COLOR_MAP.put("lightcoral", Color.decode("#F08080"));
        COLOR_MAP.put("lightcyan", Color.decode("#E0FFFF"));
        COLOR_MAP.put("lightgoldenrodyellow", Color.decode("#FAFAD2"));
        COLOR_MAP.put("lightgray", Color.decode("#D3D3D3"));
        COLOR_MAP.put("lightgreen", Color.decode("#90EE90"));
        COLOR_MAP.put("lightgrey", Color.decode("#D3D3D3"));
        COLOR_MAP.put("lightpink", Color.decode("#FFB6C1"));
        COLOR_MAP.put("lightsalmon", Color.decode("#FFA07A"));
        COLOR_MAP.put("lightseagreen", Color.decode("#20B2AA"));
        COLOR_MAP.put("lightskyblue", Color.decode("#87CEFA"));
        COLOR_MAP.put("lightslategray", Color.decode("#778899"));
        COLOR_MAP.put("lightslategrey", Color.decode("#778899"));
        COLOR_MAP.put("lightsteelblue", Color.decode("#B0C4DE"));
        COLOR_MAP.put("lightyellow", Color.decode("#FFFFE0"));
        COLOR_MAP.put("lime", Color.decode("#00FF00"));
        COLOR_MAP.put("limegreen", Color.decode("#32CD32"));
        COLOR_MAP.put("linen", Color.decode("#FAF0E6"));
        COLOR_MAP.put("magenta", Color.decode("#FF00FF"));
        COLOR_MAP.put("maroon", Color.decode("#800000"));
        COLOR_MAP.put("mediumaquamarine", Color.decode("#66CDAA"));
        COLOR_MAP.put("mediumblue", Color.decode("#0000CD"));
        COLOR_MAP.put("mediumorchid", Color.decode("#BA55D3"));
        COLOR_MAP.put("mediumpurple", Color.decode("#9370DB"));
        COLOR_MAP.put("mediumseagreen", Color.decode("#3CB371"));
        COLOR_MAP.put("mediumslateblue", Color.decode("#7B68EE"));
        COLOR_MAP.put("mediumspringgreen", Color.decode("#00FA9A"));
        COLOR_MAP.put("mediumturquoise", Color.decode("#48D1CC"));
        COLOR_MAP.put("mediumvioletred", Color.decode("#C71585"));
        COLOR_MAP.put("midnightblue", Color.decode("#191970"));
        COLOR_MAP.put("mintcream", Color.decode("#F5FFFA"));
        COLOR_MAP.put("mistyrose", Color.decode("#FFE4E1"));
        COLOR_MAP.put("moccasin", Color.decode("#FFE4B5"));
        COLOR_MAP.put("navajowhite", Color.decode("#FFDEAD"));
        COLOR_MAP.put("navy", Color.decode("#000080"));
        COLOR_MAP.put("oldlace", Color.decode("#FDF5E6"));
        COLOR_MAP.put("olive", Color.decode("#808000"));
        COLOR_MAP.put("olivedrab", Color.decode("#6B8E23"));
        COLOR_MAP.put("orange", Color.decode("#FFA500"));
        COLOR_MAP.put("orangered", Color.decode("#FF4500"));
        COLOR_MAP.put("orchid", Color.decode("#DA70D6"));
        COLOR_MAP.put("palegoldenrod", Color.decode("#EEE8AA"));
        COLOR_MAP.put("palegreen", Color.decode("#98FB98"));
        COLOR_MAP.put("paleturquoise", Color.decode("#AFEEEE"));
        COLOR_MAP.put("palevioletred", Color.decode("#DB7093"));
        COLOR_MAP.put("papayawhip", Color.decode("#FFEFD5"));
        COLOR_MAP.put("peachpuff", Color.decode("#FFDAB9"));
        COLOR_MAP.put("peru", Color.decode("#CD853F"));
        COLOR_MAP.put("pink", Color.decode("#FFC0CB"));
        COLOR_MAP.put("plum", Color.decode("#DDA0DD"));
        COLOR_MAP.put("powderblue", Color.decode("#B0E0E6"));
        COLOR_MAP.put("purple", Color.decode("#800080"));
        COLOR_MAP.put("rebeccapurple", Color.decode("#663399"));
        COLOR_MAP.put("red", Color.decode("#FF0000"));
        COLOR_MAP.put("rosybrown", Color.decode("#BC8F8F"));
        COLOR_MAP.put("royalblue", Color.decode("#4169E1"));
        COLOR_MAP.put("saddlebrown", Color.decode("#8B4513"));
        COLOR_MAP.put("salmon", Color.decode("#FA8072"));
        COLOR_MAP.put("sandybrown", Color.decode("#F4A460"));
        COLOR_MAP.put("seagreen", Color.decode("#2E8B57"));
        COLOR_MAP.put("seashell", Color.decode("#FFF5EE"));
        COLOR_MAP.put("sienna", Color.decode("#A0522D"));
        COLOR_MAP.put("silver", Color.decode("#C0C0C0"));
        COLOR_MAP.put("skyblue", Color.decode("#87CEEB"));
        COLOR_MAP.put("slateblue", Color.decode("#6A5ACD"));
        COLOR_MAP.put("slategray", Color.decode("#708090"));
        COLOR_MAP.put("slategrey", Color.decode("#708090"));
        COLOR_MAP.put("snow", Color.decode("#FFFAFA"));
        COLOR_MAP.put("springgreen", Color.decode("#00FF7F"));
        COLOR_MAP.put("steelblue", Color.decode("#4682B4"));
        COLOR_MAP.put("tan", Color.decode("#D2B48C"));
        COLOR_MAP.put("teal", Color.decode("#008080"));
        COLOR_MAP.put("thistle", Color.decode("#D8BFD8"));
        COLOR_MAP.put("tomato", Color.decode("#FF6347"));
        COLOR_MAP.put("turquoise", Color.decode("#40E0D0"));
        COLOR_MAP.put("violet", Color.decode("#EE82EE"));
        COLOR_MAP.put("wheat", Color.decode("#F5DEB3"));
        COLOR_MAP.put("white", Color.decode("#FFFFFF"));
        COLOR_MAP.put("whitesmoke", Color.decode("#F5F5F5"));
        COLOR_MAP.put("yellow", Color.decode("#FFFF00"));
        COLOR_MAP.put("yellowgreen", Color.decode("#9ACD32"));
    }

    /**
     * Expands shorthand hex by doubling each digit, for example "#F0A": inserting "F" at 1 gives
     * "#FF0A", inserting "0" at 3 gives "#FF00A", and inserting "A" at 5 gives "#FF00AA". The
     * caller guarantees the input is exactly "#" plus three hex digits, so the substrings at
     * indexes 1 to 4 always exist.
     */
    private String getValueByThreeDigit(String value) {
        StringBuffer valueBuffer = new StringBuffer(value);
        String rStr = valueBuffer.substring(1, 2);
        String gStr = valueBuffer.substring(2, 3);
        String bStr = valueBuffer.substring(3, 4);
        valueBuffer.insert(1, rStr);
        valueBuffer.insert(3, gStr);
        valueBuffer.insert(5, bStr);
        return valueBuffer.toString();
    }

    /**
     * Returns null, meaning no swatch, for any element that is not a parseable color. A
     * CssFunction whose getRgbColor result is null falls through to the keyword check below and
     * then reaches the final return null.
     */
    @Nullable
    @Override
    public Color getColorFrom(@NotNull PsiElement element) {
        if (element.getNode().getElementType() == CssTypes.COLOR_HEX) {
            String value = element.getText();
            try {
                // The eight-digit form is read as RRGGBBAA. A Long is used so that a top byte of
                // 0x80 or more does not turn negative. For example, "#FF000080" gives red 255/255
                // = 1.0, green and blue 0, and alpha 128/255 ≈ 0.502. Letters outside a-f pass
                // this regex but make Long.valueOf throw, which the catch below turns into null.
                if (Pattern.matches("^#[a-zA-Z0-9]{8}$", value)) {
                    Long rgba = Long.valueOf(value.substring(1), 16);
                    float fRed = (rgba >> 24) / 255.0f;
                    float fGreen = ((rgba >> 16) & 0xff) / 255.0f;
                    float fBlue = ((rgba >> 8) & 0xff) / 255.0f;
                    float fAlpha = (rgba & 0xff) / 255.0f;
                    return new Color(fRed, fGreen, fBlue, fAlpha);
                } else if (Pattern.matches("^#[a-fA-F0-9]{3}$", value)) {
                    return Color.decode(getValueByThreeDigit(value));
                } else {
                    // Color.decode reads the whole value after "#" as one hex integer, so the
                    // usual six-digit "#RRGGBB" maps straight to red, green and blue. Non-hex text
                    // throws NumberFormatException.
                    return Color.decode(value);
                }
            } catch (NumberFormatException e) {
                return null;
            }
        } else if (element instanceof CssFunction) {
            Color rgb = getRgbColor(element);
            if (rgb != null) {
                return rgb;
            }
        }

        // Keyword matching ignores case, so "Red" and "RED" both find "red". A name missing from
        // the table makes the map lookup return null.
        if (element.getNode().getElementType() == CssTypes.PROPERTY_VALUE) {
            String value = element.getText();
            return COLOR_MAP.get(value.toLowerCase(Locale.ROOT));
        }

        return null;
    }

    /**
     * Accepts only functions whose first child's text is exactly "rgb" or "rgba", compared
     * case-sensitively. Each of the first three arguments must be a plain integer, so a value such
     * as "50%" fails to parse and null is returned.
     */
    private Color getRgbColor(PsiElement element) {
        PsiElement key = element.getFirstChild();
        // Element must be rgb
        if (null == key) {
            return null;
        }
        if (!key.getText().equals("rgb") && !key.getText().equals("rgba")) {
            return null;
        }

        // At least three arguments are required. With "rgb", a fourth argument is ignored; with
        // "rgba" and only three arguments, the color is opaque.
        List<CssPropertyValue> ls = ((CssFunction) element).getTermList().getPropertyValueList();
        try {
            if (ls.isEmpty() || ls.size() < 3) {
                return null;
            }
            int rv = Integer.parseInt(ls.get(0).getText());
            int gv = Integer.parseInt(ls.get(1).getText());
            int bv = Integer.parseInt(ls.get(2).getText());
            if (key.getText().equals("rgba") && ls.size() > 3) {
                // Alpha is given as a fraction and scaled to 0–255 with rounding, for example 0.5
                // × 255 = 127.5, which rounds to 128. A fraction above 1 gives more than 255, and
                // the Color constructor then rejects it.
                float av = Float.parseFloat(ls.get(3).getText());
                return new Color(rv, gv, bv, Math.round(av * 255));
            }
            return new Color(rv, gv, bv);
        } catch (IllegalArgumentException e) {
            // unparsable or out-of-range components
        }

        return null;
    }

    @Override
    public void setColorTo(@NotNull PsiElement element, @NotNull Color color) {
        // Writes lowercase hex and then uppercases it, for example (255, 128, 0) becomes "#ff8000"
        // and then "#FF8000". Alpha is not written, so a translucent pick loses its transparency
        // once it is in the source.
        String hex =
            String.format(Locale.ROOT, "#%02x%02x%02x", color.getRed(), color.getGreen(), color.getBlue()).toUpperCase(Locale.ROOT);
        // The replacement token is obtained by parsing a small stylesheet that holds the new hex,
        // not by building a node by hand, so its element types match what the CSS parser produces
        // for real files.
        Runnable command = () -> {
            PsiElement newElement = createTreeFromTextImpl(element.getProject(), ".title { color: " + hex + ";}");

            // Also covers a null result from createTreeFromTextImpl, because instanceof is false
            // for null. In that case the command does nothing and the element is left as it was.
            if (!(newElement instanceof CssStyleSheet)) {
                return;
            }

            // Walks down from the parsed snippet in this order: the rule statement, its first
            // child, the block, the color property, its value list, then that list's first child
            // and that child's first child. The result is the node for the hex token, which
            // replaces the original element.
            ASTNode newColor = newElement.getNode()
                                   .findChildByType(CssTypes.RULE_STATEMENT)
                                   .getFirstChildNode()
                                   .findChildByType(CssTypes.BLOCK)
                                   .findChildByType(CssTypes.PROPERTY)
                                   .findChildByType(CssTypes.PROPERTY_VALUE_LIST)
                                   .getFirstChildNode()
                                   .getFirstChildNode();

            element.replace(newColor.getPsi());
        };

        // Running the replacement through CommandProcessor records it as one named command on the
        // containing file's document. The label comes from the IDE's own message bundle.
        Document document = PsiDocumentManager.getInstance(element.getProject()).getDocument(element.getContainingFile());
        CommandProcessor.getInstance().executeCommand(
            element.getProject(), command, IdeBundle.message("change.color.command.text"), null, document);
    }

    /**
     * Parses text in memory as a CSS file named "dummy.css" using this plugin's language, and
     * returns the file's first child, the stylesheet root that setColorTo expects. It is annotated
     * nullable, and the caller handles a null or unexpected result.
     */
    @Nullable
    private static PsiElement createTreeFromTextImpl(final Project project, @NonNls final String text) {
        PsiFile dummyFile = PsiFileFactory.getInstance(project).createFileFromText("dummy.css", CssLanguage.INSTANCE, text);
        return dummyFile.getFirstChild();
    }
}
