/*
 * Supplies the HML page of the IDE color settings: a demo snippet, the highlighter that lexes it,
 * and the list of text attributes users can edit. The platform lexes the demo text with the
 * highlighter from getHighlighter, then colors spans wrapped in pseudo-tags such as
 * <tagTagName>…</tagTagName> with the key the tag map gives for that tag name, and strips the
 * pseudo-tags from what is shown. The descriptor array decides which keys appear in the list, and
 * every key used in the tag map is also listed there, so each demo color can be edited.
 */
package com.huawei.ace.language;

import com.huawei.ace.util.HmlIcons;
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

public class HmlColorSettingsPage implements ColorSettingsPage {

    // 编辑器中的高亮关联
    private static Map<String, TextAttributesKey> ADDITIONAL_HIGHLIGHT_DESCRIPTORS =
        new HashMap<String, TextAttributesKey>();
    static { // 建立演示文本标记名和HmlSyntaxHighlighter中属性的关联
        // Keys must match the pseudo-tag names in getDemoText exactly; for example "tagEvent"
        // marks both "@click" and "onclick" with the EVENT key.
        ADDITIONAL_HIGHLIGHT_DESCRIPTORS.put("tagEvent", HmlSyntaxHighlighter.EVENT);
        ADDITIONAL_HIGHLIGHT_DESCRIPTORS.put("tagTagName", HmlSyntaxHighlighter.TAG_NAME);
        ADDITIONAL_HIGHLIGHT_DESCRIPTORS.put("tagAttribute", HmlSyntaxHighlighter.ATTRIBUTE);
        ADDITIONAL_HIGHLIGHT_DESCRIPTORS.put("tagHeadType", HmlSyntaxHighlighter.HEAD_TYPE);
    }

    @Nullable
    @Override
    public Icon getIcon() {
        return HmlIcons.FILE;
    }

    @NotNull
    @Override
    public SyntaxHighlighter getHighlighter() {
        // A new highlighter is built on each call; comments, strings, braces and the other keys
        // without a pseudo-tag get their color from its tokens alone.
        return new HmlSyntaxHighlighter();
    }

    @NotNull
    @Override
    public String getDemoText() {
        // Only the pseudo-tags are markup; every other angle bracket is literal HML, so
        // "<<tagTagName>div</tagTagName>" is shown as "<div" with "div" colored as a tag name. The
        // {{ }} expressions and the $t('…') call give the JS identifier, JS string, brace,
        // parenthesis and dot keys text to color.
        return "<!-- comment-->\n" +
            "<!DOCTYPE <tagHeadType>html</tagHeadType>>\n" +
                "<<tagTagName>div</tagTagName> <tagAttribute>class</tagAttribute>=\"container\" <tagEvent>@click</tagEvent>=\"title\">\n" +
                "    Normal {{ text }}\n" +
                "    Hello {{title}}\n" +
                "    <<tagTagName>text</tagTagName> <tagAttribute>class</tagAttribute>=\"img_text\" <tagEvent>onclick</tagEvent>=\"test\">{{$t('Strings.text')}}\n" +
                "    </<tagTagName>text</tagTagName>>\n" +
                "    <<tagTagName>list</tagTagName>>\n" +
                "        <<tagTagName>list-item</tagTagName> <tagAttribute>type</tagAttribute>=\"item\" <tagAttribute>for</tagAttribute>=\"scheduleList\">\n" +
                "            <<tagTagName>div</tagTagName> <tagAttribute>class</tagAttribute>=\"scheduleDiv\">\n" +
                "                <<tagTagName>text</tagTagName> <tagAttribute>class</tagAttribute>=\"txt1\">{{date}} message</<tagTagName>text</tagTagName>>\n" +
                "                <<tagTagName>text</tagTagName> <tagAttribute>class</tagAttribute>=\"txt2\">{{$item.schedule}}</<tagTagName>text</tagTagName>>\n" +
                "            </<tagTagName>div</tagTagName>>\n" +
                "        </<tagTagName>list-item</tagTagName>>\n" +
                "    </<tagTagName>list</tagTagName>>\n" +
                "</<tagTagName>div</tagTagName>>\n";
    }

    @Nullable
    @Override
    public Map<String, TextAttributesKey> getAdditionalHighlightingTagToDescriptorMap() {
        return ADDITIONAL_HIGHLIGHT_DESCRIPTORS;
    }

    @NotNull
    @Override
    public AttributesDescriptor[] getAttributeDescriptors() {
        // The order here is the order of the settings list, and the first argument is the label
        // users see; a highlighter key left out of this array cannot be changed on this page.
        return new AttributesDescriptor[]{
            new AttributesDescriptor("Text", HmlSyntaxHighlighter.TEXT),
            new AttributesDescriptor("String", HmlSyntaxHighlighter.STRING),
            new AttributesDescriptor("Comment", HmlSyntaxHighlighter.COMMENT),
            new AttributesDescriptor("Event", HmlSyntaxHighlighter.EVENT),
            new AttributesDescriptor("Document Type", HmlSyntaxHighlighter.DOCTYPE),
            new AttributesDescriptor("JS Identifier", HmlSyntaxHighlighter.JS_IDENTIFIER),
            new AttributesDescriptor("JS String", HmlSyntaxHighlighter.JS_STRING),
            new AttributesDescriptor("Braces", HmlSyntaxHighlighter.BRACES),
            new AttributesDescriptor("Parenthesis", HmlSyntaxHighlighter.PARENTHESIS),
            new AttributesDescriptor("Dot Sign", HmlSyntaxHighlighter.DOT_SIGN),
            new AttributesDescriptor("Equals Sign", HmlSyntaxHighlighter.EQUAL_SIGN),
            new AttributesDescriptor("Tag Sign", HmlSyntaxHighlighter.TAG_SIGN),
            new AttributesDescriptor("Tag Name", HmlSyntaxHighlighter.TAG_NAME),
            new AttributesDescriptor("Attribute", HmlSyntaxHighlighter.ATTRIBUTE),
            new AttributesDescriptor("Head Type", HmlSyntaxHighlighter.HEAD_TYPE),
        };
    }

    @NotNull
    @Override
    public ColorDescriptor[] getColorDescriptors() {
        // The page has no plain color settings, only text attributes, so the shared empty array is
        // returned.
        return ColorDescriptor.EMPTY_ARRAY;
    }

    @NotNull
    @Override
    public String getDisplayName() {
        return "HML";
    }
}
