package com.huawei.ace.language;

import com.intellij.codeInsight.generation.EscapingCommenter;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.editor.RangeMarker;

import org.jetbrains.annotations.Nullable;

/**
 * Block commenter for CSS
 */
public class CssCommenter implements EscapingCommenter {
    @Nullable
    @Override
    public String getLineCommentPrefix() {
        // Null means there is no line comment syntax for CSS.
        return null;
    }

    @Nullable
    @Override
    public String getBlockCommentPrefix() {
        return "/*";
    }

    @Nullable
    @Override
    public String getBlockCommentSuffix() {
        return "*/";
    }

    @Nullable
    @Override
    public String getCommentedBlockCommentPrefix() {
        return "&frasl;*";
    }

    @Nullable
    @Override
    public String getCommentedBlockCommentSuffix() {
        return "*&frasl;";
    }

    /**
     * Both escape hooks are empty, so no extra rewriting happens beyond the prefix and suffix
     * swap.
     */
    @Override
    public void escape(Document document, RangeMarker rangeMarker) {

    }

    @Override
    public void unescape(Document document, RangeMarker rangeMarker) {

    }
}
