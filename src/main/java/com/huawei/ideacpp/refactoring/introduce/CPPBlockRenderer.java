/*
 * Turns an element into a short display label: a whole file becomes "Top level", a compound
 * statement "Block", and any other element its own source text.
 */
package com.huawei.ideacpp.refactoring.introduce;

import com.huawei.ideacpp.psi.CPPCompoundStatement;
import com.huawei.ideacpp.psi.CPPFile;
import com.intellij.psi.PsiElement;

public class CPPBlockRenderer {
    public static <T extends PsiElement> String render(T enclosure) {
        String result;
        if (enclosure instanceof CPPFile) {
            result = "Top level";
        } else if (enclosure instanceof CPPCompoundStatement) {
            result = "Block";
        } else {
            result = enclosure.getText();
        }
        return result;
    }
}
