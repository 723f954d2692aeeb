/*
 * Holds static helpers that PSI element classes can delegate to for shared behaviour.
 */
package com.huawei.ace.language.psi.impl;

import com.huawei.ace.language.psi.HmlAssignment;
import com.intellij.psi.PsiReference;
import com.intellij.psi.impl.source.resolve.reference.ReferenceProvidersRegistry;

public class HmlPsiImplUtil {
    public static PsiReference[] getReferences(HmlAssignment element) {
        // Collects the references that registered reference providers contribute for the given
        // assignment element.
        return ReferenceProvidersRegistry.getReferencesFromProviders(element);
    }
}
