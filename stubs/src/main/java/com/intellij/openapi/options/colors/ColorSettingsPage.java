/*
 * Stand-in for the IntelliJ Platform's com.intellij.openapi.options.colors.ColorSettingsPage (not in Debian's 183
 * jars): a page of the host's colour settings for one language; the host calls these methods to show it.
 */
package com.intellij.openapi.options.colors;

import com.intellij.openapi.editor.colors.TextAttributesKey;
import com.intellij.openapi.fileTypes.SyntaxHighlighter;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import javax.swing.Icon;
import java.util.Map;

public interface ColorSettingsPage {
    @Nullable
    Icon getIcon();

    @NotNull
    SyntaxHighlighter getHighlighter();

    /** Sample text; a part between &lt;tag&gt; and &lt;/tag&gt; is shown with the key the map gives for tag. */
    @NotNull
    String getDemoText();

    @Nullable
    Map<String, TextAttributesKey> getAdditionalHighlightingTagToDescriptorMap();

    @NotNull
    AttributesDescriptor[] getAttributeDescriptors();

    @NotNull
    ColorDescriptor[] getColorDescriptors();

    @NotNull
    String getDisplayName();
}
