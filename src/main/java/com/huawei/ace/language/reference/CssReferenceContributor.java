/*
 * Registers a reference provider on assignment elements in the markup language. Each
 * space-separated name in a class attribute value becomes its own reference to CSS class
 * selectors. The provider computes a range relative to the element for every name, so the editor
 * can highlight and navigate each name separately.
 */
package com.huawei.ace.language.reference;

import com.huawei.ace.language.HmlLanguage;
import com.huawei.ace.language.psi.HmlAssignment;
import com.intellij.openapi.util.TextRange;
import com.intellij.patterns.PlatformPatterns;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiReference;
import com.intellij.psi.PsiReferenceContributor;
import com.intellij.psi.PsiReferenceProvider;
import com.intellij.psi.PsiReferenceRegistrar;
import com.intellij.util.ProcessingContext;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class CssReferenceContributor extends PsiReferenceContributor {
    @Override
    public void registerReferenceProviders(@NotNull PsiReferenceRegistrar registrar) {
        registrar.registerReferenceProvider(
                PlatformPatterns.psiElement(HmlAssignment.class).withLanguage(HmlLanguage.INSTANCE),
                new XmlReferenceProvider()
        );
    }

    private static class XmlReferenceProvider extends PsiReferenceProvider {
        @NotNull
        @Override
        public PsiReference[] getReferencesByElement(@NotNull PsiElement element, @NotNull ProcessingContext context) {
            // Only assignments whose first child's text is exactly "class" and that have a last
            // child holding the value are handled; every other element yields no references.
            if (element.getFirstChild().getText().equals("class") && element.getLastChild() != null) {
                TextRange total = element.getTextRange();
                TextRange range = element.getLastChild().getTextRange();
                // +1 skips the opening quote of the attribute value
                int start = range.getStartOffset() - total.getStartOffset() + 1;

                String text = element.getLastChild().getText().replace("\"", "");
                List<XmlClassToCssFileReference> ls = new ArrayList<>();
                int searchFrom = 0;
                for (String v : text.split(" ")) {
                    // Searching from the end of the previous match keeps a name that also occurs
                    // inside an earlier one from mapping to the wrong spot. For example, "ab b"
                    // gives "ab" at index 0 and then "b" at index 3, not 1.
                    int index = text.indexOf(v, searchFrom);
                    searchFrom = index + v.length();
                    int inStart = start + index;
                    TextRange property = new TextRange(inStart, inStart + v.length());
                    ls.add(new XmlClassToCssFileReference(v, element, property));
                }
                return ls.toArray(new XmlClassToCssFileReference[0]);
            }
            return new PsiReference[0];
        }
    }
}
