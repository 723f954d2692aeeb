/*
 * Tells the IDE comment actions to wrap HML in <!-- --> block comments, because HML has no line
 * comment. When a block that already holds a comment is commented again, the inner markers are
 * swapped for the escaped forms given here.
 */
package com.huawei.ace.language;

import com.intellij.lang.Commenter;

import org.jetbrains.annotations.Nullable;

public class HmlCommenter implements Commenter {
    @Nullable
    @Override
    public String getLineCommentPrefix() {
        // Null because HML has no line comment syntax.
        return null;
    }

    @Nullable
    @Override
    public String getBlockCommentPrefix() {
        return "<!--";
    }

    @Nullable
    @Override
    public String getBlockCommentSuffix() {
        return "-->";
    }

    @Nullable
    @Override
    public String getCommentedBlockCommentPrefix() {
        return "&lt;!&ndash;";
    }

    @Nullable
    @Override
    public String getCommentedBlockCommentSuffix() {
        return "&ndash;&gt;";
    }
}
