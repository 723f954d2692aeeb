/*
 * Stand-in for the IntelliJ Platform's com.intellij.codeInsight.generation.ClassMemberWithElement (not in Debian's
 * 183 jars): a member chooser entry for a class member, with the PSI element it stands for and the entry (the
 * class) it is listed under.
 */
package com.intellij.codeInsight.generation;

import com.intellij.psi.PsiElement;

public interface ClassMemberWithElement extends MemberChooserObject {
    MemberChooserObject getParentNodeDelegate();

    PsiElement getElement();
}
