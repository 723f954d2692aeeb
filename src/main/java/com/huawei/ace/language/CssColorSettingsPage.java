/*
 * Builds the CSS page in the IDE color settings. It supplies a lexer-based highlighter, a sample
 * stylesheet and the list of attributes a user can recolor. The platform lexes the demo text with
 * getHighlighter and strips the angle-bracket tags out of getDemoText. Each tag name is looked up
 * in ADDITIONAL_HIGHLIGHT_DESCRIPTORS, and the span it wraps gets that key's color on top of the
 * lexer colors. The demo text, the tag map and the descriptor list must therefore agree on tag
 * names and keys. The only shared state is the static tag map, which is filled once when the class
 * loads.
 */
package com.huawei.ace.language;

import com.huawei.ace.util.CssIcons;
import com.intellij.openapi.editor.colors.TextAttributesKey;
import com.intellij.openapi.fileTypes.SyntaxHighlighter;
import com.intellij.openapi.options.colors.AttributesDescriptor;
import com.intellij.openapi.options.colors.ColorDescriptor;
import com.intellij.openapi.options.colors.ColorSettingsPage;

import java.util.HashMap;
import java.util.Map;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Color settings page for CSS
 */
public class CssColorSettingsPage implements ColorSettingsPage {
    /**
     * Maps each tag name used in getDemoText to the attribute key its span is painted with. The
     * lookup is by exact string, so the existing spelling such as "tagSimpleSector" must match the
     * demo text character for character. The map is static and filled once, so every instance of
     * the page shares it.
     */
    private static Map<String, TextAttributesKey> ADDITIONAL_HIGHLIGHT_DESCRIPTORS = new HashMap<String, TextAttributesKey>();

    static {
        // Only these thirteen keys are applied by tag. Every other key in getAttributeDescriptors
        // can only color demo text through the tokens the highlighter itself produces.
        ADDITIONAL_HIGHLIGHT_DESCRIPTORS.put("tagSimpleSector", CssSyntaxHighlighter.SIMPLE_SELECTOR);
        ADDITIONAL_HIGHLIGHT_DESCRIPTORS.put("tagClassSector", CssSyntaxHighlighter.CLASS_SELECTOR);
        ADDITIONAL_HIGHLIGHT_DESCRIPTORS.put("tagIdSector", CssSyntaxHighlighter.ID_SELECTOR);
        ADDITIONAL_HIGHLIGHT_DESCRIPTORS.put("tagPropertyName", CssSyntaxHighlighter.PROPERTY_NAME);
        ADDITIONAL_HIGHLIGHT_DESCRIPTORS.put("tagPropertyValue", CssSyntaxHighlighter.PROPERTY_VALUE);
        ADDITIONAL_HIGHLIGHT_DESCRIPTORS.put("tagPseudoClass", CssSyntaxHighlighter.PSEUDO_CLASS_SELECTOR);
        ADDITIONAL_HIGHLIGHT_DESCRIPTORS.put("tagPseudoElement", CssSyntaxHighlighter.PSEUDO_ELEMENT_SELECTOR);
        ADDITIONAL_HIGHLIGHT_DESCRIPTORS.put("tagUnits", CssSyntaxHighlighter.UNITS);
        ADDITIONAL_HIGHLIGHT_DESCRIPTORS.put("tagFunction", CssSyntaxHighlighter.FUNCTION);
        ADDITIONAL_HIGHLIGHT_DESCRIPTORS.put("tagMediaType", CssSyntaxHighlighter.MEDIA_TYPE);
        ADDITIONAL_HIGHLIGHT_DESCRIPTORS.put("tagMediaFeature", CssSyntaxHighlighter.MEDIA_FEATURE);
        ADDITIONAL_HIGHLIGHT_DESCRIPTORS.put("tagMediaFeatureValue", CssSyntaxHighlighter.MEDIA_FEATURE_VALUE);
        ADDITIONAL_HIGHLIGHT_DESCRIPTORS.put("tagKeyframesName", CssSyntaxHighlighter.KEYFRAMES_NAME);
    }

    @Nullable
    @Override
    public Icon getIcon() {
        // Icon drawn beside the page's entry in the settings tree; it reuses the CSS file icon.
        return CssIcons.FILE;
    }

    @NotNull
    @Override
    public SyntaxHighlighter getHighlighter() {
        // A fresh highlighter is built on each call. It colors every untagged part of the demo
        // text from the lexer's tokens, for example the "@import" keyword or the "#FAFAFA" hex
        // values.
        return new CssSyntaxHighlighter();
    }

    @NotNull
    @Override
    public String getDemoText() {
        // Each tag pair is removed before display, and its content is colored with the mapped key.
        // For example "<tagClassSector>container</tagClassSector>" shows as plain "container"
        // painted with CLASS_SELECTOR. Adding a new tag here requires adding the same name to the
        // map. The snippet covers @import, @media, @keyframes, class, id and pseudo selectors,
        // functions, units and a trailing comment, so each listed attribute has visible text to
        // preview.
        return "@import \"manual.css\" <tagMediaType>screen</tagMediaType> and (50 <= <tagMediaFeature>height</tagMediaFeature> <= 600);\n" +
                ".<tagClassSector>container</tagClassSector> {\n" +
                "    <tagPropertyName>flex-direction</tagPropertyName>: <tagPropertyValue>column</tagPropertyValue>;\n" +
                "    <tagPropertyName>justify-content</tagPropertyName>: <tagPropertyValue>center</tagPropertyValue>;\n" +
                "}\n" +
                "<tagSimpleSector>h1</tagSimpleSector>:<tagPseudoClass>disabled</tagPseudoClass> {\n" +
                "    <tagPropertyName>align-items</tagPropertyName>: <tagPropertyValue>center</tagPropertyValue>;\n" +
                "    <tagPropertyName>background</tagPropertyName>: <tagFunction>linear-gradient</tagFunction>(45<tagUnits>deg</tagUnits>, <tagFunction>rgb</tagFunction>(255,0,0),<tagFunction>rgb</tagFunction>(0, 0, 255));\n" +
                "}\n" +
                "<tagIdSector>#title</tagIdSector>::<tagPseudoElement>first-line</tagPseudoElement> {\n" +
                "    <tagPropertyName>font-size</tagPropertyName>: 100<tagUnits>px</tagUnits>;\n" +
                "    <tagPropertyName>background-color</tagPropertyName>: #FAFAFA;\n" +
                "    <tagPropertyName>src</tagPropertyName>: url(\"hello.ttf\");\n" +
                "}\n" +
                "@media <tagMediaType>screen</tagMediaType> and (<tagMediaFeature>height</tagMediaFeature> >= 600) and (<tagMediaFeature>orientation</tagMediaFeature>: <tagMediaFeatureValue>portrait</tagMediaFeatureValue>) and (<tagMediaFeature>aspect-ratio</tagMediaFeature>: 1/2) {\n" +
                "    .<tagClassSector>container</tagClassSector> {\n" +
                "        <tagPropertyName>width</tagPropertyName>: 500<tagUnits>px</tagUnits>;\n" +
                "        <tagPropertyName>height</tagPropertyName>: 500<tagUnits>px</tagUnits>;\n" +
                "        <tagPropertyName>background-color</tagPropertyName>: #FA8072;\n" +
                "    }\n" +
                "}\n" +
                "@keyframes <tagKeyframesName>transition</tagKeyframesName> {\n" +
                "    from {\n" +
                "        <tagPropertyName>background-color</tagPropertyName>: #F76160;\n" +
                "        <tagPropertyName>width</tagPropertyName>: 6<tagUnits>px</tagUnits>;\n" +
                "    }\n" +
                "    to {\n" +
                "        <tagPropertyName>height</tagPropertyName>: 20%;\n" +
                "        <tagPropertyName>transform</tagPropertyName>: <tagPropertyValue>translate</tagPropertyValue>;\n" +
                "        <tagPropertyName>opacity</tagPropertyName>: 0;\n" +
                "    }\n" +
                "}/* test comment */\n" +
                "&!";
    }

    @Nullable
    @Override
    public Map<String, TextAttributesKey> getAdditionalHighlightingTagToDescriptorMap() {
        // Returns the shared static map itself, not a new map, on every call.
        return ADDITIONAL_HIGHLIGHT_DESCRIPTORS;
    }

    @NotNull
    @Override
    public AttributesDescriptor[] getAttributeDescriptors() {
        // Each descriptor pairs the label shown in the settings list with the key used by the
        // highlighter and the demo tags. Recoloring a row therefore changes both lexer-colored and
        // tagged spans for that key. Every key used by the tag map also appears here, so every
        // tagged span in the preview can be edited by the user.
        return new AttributesDescriptor[]{
                new AttributesDescriptor("Separator", CssSyntaxHighlighter.SEPARATOR),
                new AttributesDescriptor("Error Character", CssSyntaxHighlighter.BAD_CHARACTER),
                new AttributesDescriptor("Comment", CssSyntaxHighlighter.COMMENT),
                new AttributesDescriptor("Number", CssSyntaxHighlighter.NUMBER),
                new AttributesDescriptor("Color hex", CssSyntaxHighlighter.COLOR_HEX),
                new AttributesDescriptor("String", CssSyntaxHighlighter.STRING),
                new AttributesDescriptor("Semi Colon", CssSyntaxHighlighter.SEMI_COLON),
                new AttributesDescriptor("Colon", CssSyntaxHighlighter.COLON),
                new AttributesDescriptor("Braces", CssSyntaxHighlighter.BRACES),
                new AttributesDescriptor("Regular Selector", CssSyntaxHighlighter.SIMPLE_SELECTOR),
                new AttributesDescriptor("Class Selector", CssSyntaxHighlighter.CLASS_SELECTOR),
                new AttributesDescriptor("ID Selector", CssSyntaxHighlighter.ID_SELECTOR),
                new AttributesDescriptor("Property Name", CssSyntaxHighlighter.PROPERTY_NAME),
                new AttributesDescriptor("Property Value", CssSyntaxHighlighter.PROPERTY_VALUE),
                new AttributesDescriptor("Pseudo-Class", CssSyntaxHighlighter.PSEUDO_CLASS_SELECTOR),
                new AttributesDescriptor("Pseudo-Element", CssSyntaxHighlighter.PSEUDO_ELEMENT_SELECTOR),
                new AttributesDescriptor("Operator", CssSyntaxHighlighter.OPERATION),
                new AttributesDescriptor("Import Keyword", CssSyntaxHighlighter.AT_CHAR_KEY),
                new AttributesDescriptor("Unit", CssSyntaxHighlighter.UNITS),
                new AttributesDescriptor("Function", CssSyntaxHighlighter.FUNCTION),
                new AttributesDescriptor("Media Type", CssSyntaxHighlighter.MEDIA_TYPE),
                new AttributesDescriptor("Media Feature", CssSyntaxHighlighter.MEDIA_FEATURE),
                new AttributesDescriptor("Media Feature Value", CssSyntaxHighlighter.MEDIA_FEATURE_VALUE),
                new AttributesDescriptor("URL", CssSyntaxHighlighter.URL),
                new AttributesDescriptor("Parenthesis", CssSyntaxHighlighter.PARENTHESIS),
                new AttributesDescriptor("Mathematical Symbol", CssSyntaxHighlighter.MATH_SING),
                new AttributesDescriptor("Percent Sign", CssSyntaxHighlighter.PERCENT_SING),
                new AttributesDescriptor("Comma", CssSyntaxHighlighter.COMMA),
                new AttributesDescriptor("Keyframes Name", CssSyntaxHighlighter.KEYFRAMES_NAME)
        };
    }

    @NotNull
    @Override
    public ColorDescriptor[] getColorDescriptors() {
        // The page offers no color-only settings such as backgrounds or gutter colors, only text
        // attributes.
        return ColorDescriptor.EMPTY_ARRAY;
    }

    @NotNull
    @Override
    public String getDisplayName() {
        // Title of this page in the color settings tree.
        return "CSS";
    }
}
