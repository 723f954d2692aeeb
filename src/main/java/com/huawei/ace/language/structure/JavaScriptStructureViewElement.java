/*
 * Turns PSI elements into structure view nodes and builds each node's children on every
 * getChildren call by walking the live PSI tree. getChildren gathers the node's own declarations
 * through collect, which asks isDeclaration where to stop. For a class it then follows superClass
 * up the extends chain and adds each base declaration whose methodName is not yet taken, as an
 * inherited node. JavaScriptSuperGrouper later reads that inherited flag to file such nodes under
 * their declaring class.
 */
package com.huawei.ace.language.structure;

import com.huawei.ace.language.psi.JavaScriptAssignExpression;
import com.huawei.ace.language.psi.JavaScriptAsyncFunctionDeclaration;
import com.huawei.ace.language.psi.JavaScriptAsyncGeneratorDeclaration;
import com.huawei.ace.language.psi.JavaScriptClassDeclaration;
import com.huawei.ace.language.psi.JavaScriptClassElement;
import com.huawei.ace.language.psi.JavaScriptClassExpression;
import com.huawei.ace.language.psi.JavaScriptExportDefaultAssignment;
import com.huawei.ace.language.psi.JavaScriptExpression;
import com.huawei.ace.language.psi.JavaScriptFunctionDeclaration;
import com.huawei.ace.language.psi.JavaScriptMemberExpression;
import com.huawei.ace.language.psi.JavaScriptMethodDefinition;
import com.huawei.ace.language.psi.JavaScriptObjectLiteral;
import com.huawei.ace.language.psi.JavaScriptPropertyDefinition;
import com.huawei.ace.language.psi.JavaScriptTypes;
import com.huawei.ace.language.psi.JavaScriptVariableDeclaration;
import com.intellij.ide.structureView.StructureViewTreeElement;
import com.intellij.ide.util.treeView.smartTree.SortableTreeElement;
import com.intellij.ide.util.treeView.smartTree.TreeElement;
import com.intellij.lang.ASTNode;
import com.intellij.navigation.ItemPresentation;
import com.intellij.pom.Navigatable;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.Nullable;

/**
 * A node of the JavaScript structure view. The children of a node are the declarations that stand in it, not
 * looking into function bodies nor into expressions other than object literals, assignments and class
 * expressions: functions, classes, variables, the methods of a class, the properties of an object literal, and
 * object literals that are exported by default or assigned to a member ("module.exports =").
 * A class that extends a class of the same file also lists the methods it inherits and does not override; those
 * nodes are inherited.
 */
public class JavaScriptStructureViewElement implements StructureViewTreeElement, SortableTreeElement {
    /**
     * The wrapped PSI node; edits can invalidate it, so getChildren reaches it through
     * getUpToDateElement.
     */
    private final PsiElement element;
    /**
     * Set for nodes copied from a base class; such nodes never have children, and equals keeps
     * them apart from the same element shown in its own class.
     */
    private final boolean inherited;

    public JavaScriptStructureViewElement(PsiElement element) {
        this(element, false);
    }

    public JavaScriptStructureViewElement(PsiElement element, boolean inherited) {
        this.element = element;
        this.inherited = inherited;
    }

    public boolean isInherited() {
        return inherited;
    }

    public PsiElement getRealElement() {
        return element;
    }

    @Nullable
    public PsiElement getUpToDateElement() {
        // Null once the element is no longer valid, so getChildren returns no children instead of
        // walking a stale tree.
        return element.isValid() ? element : null;
    }

    @Override
    public Object getValue() {
        return element;
    }

    @Override
    public ItemPresentation getPresentation() {
        return new JavaScriptItemPresentation(this);
    }

    @Override
    public String getAlphaSortKey() {
        // A null presentable text becomes the empty string, so sorting never meets null.
        String text = getPresentation().getPresentableText();
        return text == null ? "" : text;
    }

    @Override
    public TreeElement[] getChildren() {
        PsiElement current = getUpToDateElement();
        // Function and method bodies are never opened, so these nodes are leaves, as is any
        // inherited node.
        if (current == null || inherited || current instanceof JavaScriptFunctionDeclaration
            || current instanceof JavaScriptMethodDefinition || current instanceof JavaScriptAsyncFunctionDeclaration
            || current instanceof JavaScriptAsyncGeneratorDeclaration) {
            return EMPTY_ARRAY;
        }
        List<TreeElement> children = new ArrayList<>();
        List<PsiElement> declarations = new ArrayList<>();
        collect(current, declarations);
        // Holds the methodName of every own declaration, so a base member with the same name
        // counts as overridden and is skipped below.
        Set<String> names = new HashSet<>();
        for (PsiElement declaration : declarations) {
            children.add(new JavaScriptStructureViewElement(declaration));
            names.add(methodName(declaration));
        }
        if (current instanceof JavaScriptClassDeclaration) {
            Set<PsiElement> seen = new HashSet<>();
            // seen.add returns false for a class already visited, so a cycle such as A extends B
            // and B extends A ends the walk; for C extends B extends A it visits B, then A.
            for (JavaScriptClassDeclaration base = superClass((JavaScriptClassDeclaration) current);
                base != null && seen.add(base); base = superClass(base)) {
                List<PsiElement> methods = new ArrayList<>();
                collect(base, methods);
                for (PsiElement method : methods) {
                    // The nearest class wins: if C declares foo and B declares foo and bar, only
                    // B's bar is added, and a name taken by B also hides A's copy.
                    if (names.add(methodName(method))) {
                        children.add(new JavaScriptStructureViewElement(method, true));
                    }
                }
            }
        }
        return children.toArray(TreeElement.EMPTY_ARRAY);
    }

    // Adds the declarations under parent, stopping at each one found; of expressions it enters only object
    // literals, assignments and class expressions (not functions, so not their bodies).
    private static void collect(PsiElement parent, List<PsiElement> out) {
        // Walks direct children through sibling links; token leaves have no children, so recursing
        // into them adds nothing.
        for (PsiElement child = parent.getFirstChild(); child != null; child = child.getNextSibling()) {
            if (isDeclaration(child)) {
                out.add(child);
            } else if (!(child instanceof JavaScriptExpression) || child instanceof JavaScriptObjectLiteral
                || child instanceof JavaScriptAssignExpression || child instanceof JavaScriptClassExpression) {
                if (!(child instanceof JavaScriptAsyncFunctionDeclaration
                    || child instanceof JavaScriptAsyncGeneratorDeclaration)) {
                    // Reached for non-expression nodes such as statements and class bodies, and
                    // among expressions only for object literals, assignments and class
                    // expressions; every other expression subtree is never searched.
                    collect(child, out);
                }
            }
        }
    }

    private static boolean isDeclaration(PsiElement element) {
        // An object literal is listed only as a default export or when its parent starts with a
        // member expression, as in module.exports = { ... }; any other object literal is entered,
        // so its properties list under the enclosing node.
        if (element instanceof JavaScriptObjectLiteral) {
            PsiElement parent = element.getParent();
            return parent instanceof JavaScriptExportDefaultAssignment
                || parent != null && parent.getFirstChild() instanceof JavaScriptMemberExpression;
        }
        // A method definition counts only when its parent is a class element.
        return element instanceof JavaScriptFunctionDeclaration || element instanceof JavaScriptClassDeclaration
            || element instanceof JavaScriptAsyncFunctionDeclaration
            || element instanceof JavaScriptAsyncGeneratorDeclaration
            || element instanceof JavaScriptVariableDeclaration || element instanceof JavaScriptPropertyDefinition
            || element instanceof JavaScriptMethodDefinition && element.getParent() instanceof JavaScriptClassElement;
    }

    // The class named after "extends", when it is declared at the top level of the same file.
    @Nullable
    private static JavaScriptClassDeclaration superClass(JavaScriptClassDeclaration declaration) {
        // The expression's whole text is compared with class names, so extends mixin(Base) looks
        // for a class named exactly mixin(Base).
        PsiElement base = declaration.getExpression();
        PsiFile file = declaration.getContainingFile();
        if (base == null || file == null) {
            return null;
        }
        // Only direct children of the file are searched, and the first class with a matching name
        // is returned.
        for (PsiElement child : file.getChildren()) {
            if (child instanceof JavaScriptClassDeclaration && base.getText().equals(
                ((JavaScriptClassDeclaration) child).getName())) {
                return (JavaScriptClassDeclaration) child;
            }
        }
        return null;
    }

    private static String methodName(PsiElement declaration) {
        // For a method definition that wraps an async method, the name token is looked for in that
        // inner node.
        PsiElement method = declaration instanceof JavaScriptMethodDefinition
            && ((JavaScriptMethodDefinition) declaration).getAsyncMethod() != null
            ? ((JavaScriptMethodDefinition) declaration).getAsyncMethod() : declaration;
        ASTNode name = method.getNode().findChildByType(JavaScriptTypes.IDENTIFIER);
        // findChildByType looks only at direct children; with no IDENTIFIER there, the whole
        // declaration text serves as the name and collides only with identical text.
        return name == null ? declaration.getText() : name.getText();
    }

    @Override
    public void navigate(boolean requestFocus) {
        if (element instanceof Navigatable) {
            ((Navigatable) element).navigate(requestFocus);
        }
    }

    @Override
    public boolean canNavigate() {
        return element instanceof Navigatable && ((Navigatable) element).canNavigate();
    }

    @Override
    public boolean canNavigateToSource() {
        return element instanceof Navigatable && ((Navigatable) element).canNavigateToSource();
    }

    @Override
    public boolean equals(Object o) {
        // Equal nodes need the same element instance and the same inherited flag; hashCode uses
        // the element alone, which stays consistent with this.
        return o instanceof JavaScriptStructureViewElement && ((JavaScriptStructureViewElement) o).element == element
            && ((JavaScriptStructureViewElement) o).inherited == inherited;
    }

    @Override
    public int hashCode() {
        return element.hashCode();
    }
}
