// Stand-in for the IntelliJ Platform's SearchUtil (com.intellij.ide.ui.search.SearchUtil), which Debian's 183 jars
// lack: appends a text to a coloured component with the parts that match the typed filter (case-insensitive)
// highlighted on the search-match background.
package com.intellij.ide.ui.search;

import com.intellij.ui.SimpleColoredComponent;
import com.intellij.ui.SimpleTextAttributes;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.awt.Color;
import java.util.Locale;

public final class SearchUtil {
    private static final Color SEARCH_MATCH = new Color(255, 234, 162);

    private SearchUtil() {
    }

    public static void appendFragments(@Nullable String filter, @Nullable String text, @SimpleTextAttributes.StyleAttributeConstant int style,
                                       Color foreground, Color background, @NotNull SimpleColoredComponent textRenderer) {
        if (text == null) {
            return;
        }
        SimpleTextAttributes plain = new SimpleTextAttributes(background, foreground, null, style);
        if (filter == null || filter.trim().isEmpty()) {
            textRenderer.append(text, plain);
            return;
        }
        SimpleTextAttributes match = new SimpleTextAttributes(SEARCH_MATCH, foreground, null, style | SimpleTextAttributes.STYLE_SEARCH_MATCH);
        String lowerText = text.toLowerCase(Locale.ROOT);
        // The trimmed filter is matched here as a single phrase, whereas the platform's version
        // splits the filter into separate words and highlights each word's matches.
        String lowerFilter = filter.trim().toLowerCase(Locale.ROOT);
        int from = 0;
        for (int at = lowerText.indexOf(lowerFilter); at >= 0; at = lowerText.indexOf(lowerFilter, from)) {
            if (at > from) {
                textRenderer.append(text.substring(from, at), plain);
            }
            textRenderer.append(text.substring(at, at + lowerFilter.length()), match);
            from = at + lowerFilter.length();
        }
        if (from < text.length()) {
            textRenderer.append(text.substring(from), plain);
        }
    }
}
