package com.huawei.tools.idea.codecheck.utils;

public class ActionUtil {
    private ActionUtil() {
    }

    /**
     * is action place
     *
     * @param place event place
     * @return whether
     */
    public static boolean isEditorOrProjectViewPopup(String place) {
        return "EditorPopup".equals(place) || "ProjectViewPopup".equals(place);
    }
}
