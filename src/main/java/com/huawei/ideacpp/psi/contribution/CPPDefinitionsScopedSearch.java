/*
 * Finds the declarator enclosing the target, collects its definitions through the line marker
 * provider under a read action, and passes them to the consumer. CPPDeclarationHandler's
 * declaration test acts as the filter.
 */
package com.huawei.ideacpp.psi.contribution;

import com.huawei.ideacpp.lineMarker.CPPLineMarkerProvider;
import com.huawei.ideacpp.utils.CPPPsiUtils;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.util.Computable;
import com.intellij.psi.PsiElement;
import com.intellij.util.Processor;
import com.intellij.util.QueryExecutor;

import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * Definition search: reports the definitions found for the element and skips declarations.
 */
public class CPPDefinitionsScopedSearch implements QueryExecutor<PsiElement, PsiElement> {
    @Override
    public boolean execute(@NotNull PsiElement target, @NotNull Processor<? super PsiElement> consumer) {
        if (target == null) {
            throwNullArgumentException(0);
        }
        if (consumer == null) {
            throwNullArgumentException(1);
        }
        // The lookup reads PSI, so it runs inside a read action; the whole list is built before
        // any result reaches the consumer.
        List<? extends PsiElement> list = ApplicationManager.getApplication()
                .runReadAction((Computable<List<? extends PsiElement>>) () -> CPPLineMarkerProvider.findDefinitions(CPPPsiUtils.findEnclosingDeclarator(target)));
        for (PsiElement element : list) {
            if (CPPDeclarationHandler.isDeclarationElement(element)) {
                continue;
            }
            // Stops as soon as the consumer returns false and passes that false on; otherwise true
            // is returned once every element has been seen.
            if (!consumer.process(element)) {
                return false;
            }
        }
        return true;
    }

    private static void throwNullArgumentException(int i) {
        String message = String.format("Argument for @NotNull parameter '%s' of %s.%s must not be null", i == 1 ? "consumer" : "element",
                "com/huawei/ideacpp/psi/contribution/CPPDefinitionsScopedSearch", "execute");
        throw new IllegalArgumentException(message);
    }
}
