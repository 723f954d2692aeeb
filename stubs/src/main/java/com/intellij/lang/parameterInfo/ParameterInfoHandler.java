/*
 * Stand-in for the IntelliJ Platform's com.intellij.lang.parameterInfo.ParameterInfoHandler (not in Debian's 183
 * jars): a language's parameter info: finds the owner (a call) at the caret, shows a hint of its candidate
 * signatures (of type P), keeps the current parameter up to date and draws each row.
 */
package com.intellij.lang.parameterInfo;

import com.intellij.codeInsight.lookup.LookupElement;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface ParameterInfoHandler<O, P> {
    /** Whether parameter info may show for an item chosen in the completion list. */
    boolean couldShowInLookup();

    @Nullable
    Object[] getParametersForLookup(LookupElement item, ParameterInfoContext context);

    @Nullable
    O findElementForParameterInfo(@NotNull CreateParameterInfoContext context);

    void showParameterInfo(@NotNull O element, @NotNull CreateParameterInfoContext context);

    @Nullable
    O findElementForUpdatingParameterInfo(@NotNull UpdateParameterInfoContext context);

    void updateParameterInfo(@NotNull O parameterOwner, @NotNull UpdateParameterInfoContext context);

    void updateUI(P p, @NotNull ParameterInfoUIContext context);
}
