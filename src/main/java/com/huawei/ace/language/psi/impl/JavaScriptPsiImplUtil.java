/*
 * Static helpers that read, find and replace the identifier token naming a class declaration.
 * Renaming parses the new name as a small JavaScript snippet, takes the identifier token from that
 * tree and swaps it for the old one in place.
 */
package com.huawei.ace.language.psi.impl;

import com.huawei.ace.language.JavaScriptLanguage;
import com.huawei.ace.language.psi.JavaScriptClassDeclaration;
import com.huawei.ace.language.psi.JavaScriptPrimaryExpression;
import com.huawei.ace.language.psi.JavaScriptTypes;
import com.intellij.lang.ASTNode;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiFileFactory;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.Nullable;

public class JavaScriptPsiImplUtil {
    public static String getName(JavaScriptClassDeclaration jsClassDecl) {
        ASTNode keyNode = jsClassDecl.getNode().findChildByType(JavaScriptTypes.IDENTIFIER);
        if (keyNode != null) {
            // A backslash followed by a space becomes a plain space, so the token text a\ b gives
            // the name a b.
            return keyNode.getText().replaceAll("\\\\ ", " ");
        } else {
            return null;
        }
    }

    static PsiElement setName(JavaScriptClassDeclaration jsClassDecl, String newName) {
        ASTNode keyNode = jsClassDecl.getNode().findChildByType(JavaScriptTypes.IDENTIFIER);
        if (keyNode != null) {
            ASTNode newKeyNode = createNameIdentifier(jsClassDecl.getProject(), newName);
            // If the name does not parse to a primary expression, nothing is replaced.
            if (newKeyNode != null) {
                jsClassDecl.getNode().replaceChild(keyNode, newKeyNode);
            }
        }
        // The declaration itself is returned whether or not the rename happened.
        return jsClassDecl;
    }

    private static ASTNode createNameIdentifier(Project project, String name) {
        // For Foo the snippet Foo; is parsed, and the first child of its first top-level element
        // must be a primary expression whose first node is the new token.
        PsiElement element = createJSTreeFromTextImpl(project,  name + ";");
        if (element != null) {
            PsiElement refExpression = element.getFirstChild();
            if (refExpression instanceof JavaScriptPrimaryExpression) {
                return refExpression.getNode().getFirstChildNode();
            }
        }

        return null;
    }

    @Nullable
    private static PsiElement createJSTreeFromTextImpl(Project project, @NonNls String text) {
        PsiFile dummy = PsiFileFactory.getInstance(project).createFileFromText("dummy.js", JavaScriptLanguage.INSTANCE, text);
        return dummy.getFirstChild();
    }

    static PsiElement getNameIdentifier(JavaScriptClassDeclaration jsClassDecl) {
        ASTNode keyNode = jsClassDecl.getNode().findChildByType(JavaScriptTypes.IDENTIFIER);
        if (keyNode != null) {
            return keyNode.getPsi();
        } else {
            return null;
        }
    }
}
