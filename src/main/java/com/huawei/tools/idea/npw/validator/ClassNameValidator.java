/*
 * Rejects a class name that is empty, contains a dot or fails the identifier check, returning a
 * localized error result, and accepts any other name.
 */
package com.huawei.tools.idea.npw.validator;

import com.android.tools.adtui.validation.Validator;
import com.huawei.common.HarmonyBundle;
import com.intellij.openapi.util.text.StringUtil;

import org.jetbrains.android.util.AndroidUtils;
import org.jetbrains.annotations.NotNull;

/**
 * Function description: 类名校验
 */
public final class ClassNameValidator implements Validator<String> {
    @NotNull
    @Override
    public Result validate(@NotNull String name) {
        // The dot test rejects a qualified name such as a.B before the identifier check is
        // reached.
        if (StringUtil.isEmpty(name) || name.indexOf('.') >= 0 || !AndroidUtils.isIdentifier(name)) {
            return new Result(Severity.ERROR, HarmonyBundle.message(
                    "wizard.validate.invalid.class.name"));
        }
        return Result.OK;
    }
}
