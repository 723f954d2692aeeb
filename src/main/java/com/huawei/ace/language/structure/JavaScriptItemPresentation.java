/*
 * Turns a structure-view node into the label and icon that the file-structure tree shows for a
 * JavaScript PSI element. getPresentableText reads the current element from the wrapped node and
 * checks its PSI type in a fixed order to pick a label, falling back to the element's name or full
 * text. getIcon works on the real element instead. It handles a few cases that depend on the
 * element's parent, then looks the element's class up in a static table and defaults to the
 * property icon.
 */
package com.huawei.ace.language.structure;

import com.huawei.ace.language.psi.JavaScriptBooleanLiteral;
import com.huawei.ace.language.psi.JavaScriptClassDeclaration;
import com.huawei.ace.language.psi.JavaScriptExportDefaultAssignment;
import com.huawei.ace.language.psi.JavaScriptFunctionDeclaration;
import com.huawei.ace.language.psi.JavaScriptIdentifierName;
import com.huawei.ace.language.psi.JavaScriptInitializer;
import com.huawei.ace.language.psi.JavaScriptLiteral;
import com.huawei.ace.language.psi.JavaScriptMemberExpression;
import com.huawei.ace.language.psi.JavaScriptMethodDefinition;
import com.huawei.ace.language.psi.JavaScriptObjectKeyValue;
import com.huawei.ace.language.psi.JavaScriptObjectLiteral;
import com.huawei.ace.language.psi.JavaScriptParameterList;
import com.huawei.ace.language.psi.JavaScriptPrimaryExpression;
import com.huawei.ace.language.psi.JavaScriptPropertyDefinition;
import com.huawei.ace.language.psi.JavaScriptStringLiteral;
import com.huawei.ace.language.psi.JavaScriptTypes;
import com.huawei.ace.language.psi.JavaScriptVariableDeclaration;
import com.intellij.icons.AllIcons;
import com.intellij.lang.ASTNode;
import com.intellij.navigation.ItemPresentation;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiNamedElement;
import com.intellij.psi.TokenType;

import java.util.HashMap;
import java.util.Map;
import java.util.Optional;
import java.util.concurrent.atomic.AtomicReference;

import javax.annotation.Nonnull;
import javax.swing.Icon;

import org.apache.commons.lang.StringUtils;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The presentation that is used to show the file structure.
 *
 */
public class JavaScriptItemPresentation implements ItemPresentation {
    /**
     * The node whose PSI element is rendered; it is set once, in the constructor.
     */
    private JavaScriptStructureViewElement element;

    /**
     * Entries are matched with isInstance, so subtypes match too; if an element matches several
     * entries, HashMap iteration order decides which icon wins.
     */
    private static final Map<Class<?>, Icon> PSI_ICONS = new HashMap<>();

    static {
        PSI_ICONS.put(JavaScriptMethodDefinition.class, AllIcons.Nodes.Method);
        PSI_ICONS.put(JavaScriptClassDeclaration.class, AllIcons.Nodes.Class);
        PSI_ICONS.put(JavaScriptVariableDeclaration.class, AllIcons.Nodes.Variable);
        PSI_ICONS.put(JavaScriptFunctionDeclaration.class, AllIcons.Nodes.Function);
    }

    public JavaScriptItemPresentation(JavaScriptStructureViewElement jsStructureViewElement) {
        this.element = jsStructureViewElement;
    }

    public String getPresentableText() {
        PsiElement psiElement = element.getUpToDateElement();
        // A stale or missing element gets a placeholder label, so no text is read from a discarded
        // tree.
        if (psiElement == null || !psiElement.isValid()) {
            return "*invalid*";
        }
        if (psiElement instanceof JavaScriptObjectLiteral) {
            return getObjectLiteral(psiElement);
        }

        // A property definition whose first child is not a key-value pair, method or identifier
        // yields null and falls through to the later checks.
        if (psiElement instanceof JavaScriptPropertyDefinition) {
            String propertyDefinition = getPropertyDefinition(psiElement);
            if (StringUtils.isNotEmpty(propertyDefinition)) {
                return propertyDefinition;
            }
        }

        if (psiElement instanceof JavaScriptFunctionDeclaration) {
            return getFunctionDeclaration(psiElement);
        }

        if (psiElement instanceof JavaScriptVariableDeclaration) {
            return getVariableDeclaration((JavaScriptVariableDeclaration) psiElement);
        }

        if (psiElement instanceof JavaScriptMethodDefinition) {
            // Only the first child's text is shown, not the whole method text.
            return psiElement.getFirstChild().getText();
        }

        // PSI types without a name show their full source text.
        if (!(psiElement instanceof PsiNamedElement)) {
            return psiElement.getText();
        }

        String name = ((PsiNamedElement) psiElement).getName();
        return name == null ? "<anonymous>" : name;
    }


    /**
     * When the parent's first child is a member expression, that expression's text becomes the
     * label; an object under export default shows "default"; any other object literal shows "{ }".
     */
    private String getObjectLiteral(PsiElement psiElement) {
        if (psiElement.getParent() != null && psiElement.getParent().getFirstChild() instanceof JavaScriptMemberExpression) {
            return psiElement.getParent().getFirstChild().getText();
        } else {
            if (psiElement.getParent() instanceof JavaScriptExportDefaultAssignment) {
                return "default";
            }
        }
        return "{ }";
    }

    /**
     * Returns the key text of a key-value pair, the first child of a method definition, or the
     * identifier itself; null tells the caller to try its other rules.
     */
    private String getPropertyDefinition(PsiElement psiElement) {
        PsiElement firstChild = psiElement.getFirstChild();
        if (firstChild instanceof JavaScriptObjectKeyValue) {
            return ((JavaScriptObjectKeyValue) firstChild).getKey().getText();
        } else if (firstChild instanceof JavaScriptMethodDefinition) {
            return firstChild.getFirstChild().getText();
        } else if (firstChild instanceof JavaScriptIdentifierName) {
            return firstChild.getText();
        } else {
            return null;
        }
    }

    private String getFunctionDeclaration(PsiElement psiElement) {
        // The name is taken as the first non-whitespace node after the first child; if none
        // follows, "<anonymous>" is used. For a name foo and parameter list text "a, b" the label
        // is "foo(a, b)"; with no parameter list it is "foo()".
        ASTNode child = psiElement.getFirstChild().getNode().getTreeNext();
        while (child != null && child.getElementType() == TokenType.WHITE_SPACE) {
            child = child.getTreeNext();
        }
        String name = (child == null ? "<anonymous>" : child.getText()) + "(";
        JavaScriptParameterList parameterList = ((JavaScriptFunctionDeclaration) psiElement).getParameterList();
        if (parameterList != null) {
            name += parameterList.getText();
        }
        return name + ")";
    }

    /**
     * Adds a type hint taken from a literal initializer: a numeric literal gives "x: number", a
     * string literal ": string", a boolean ": boolean"; without an initializer or literal, only
     * the name is shown.
     */
    private String getVariableDeclaration(JavaScriptVariableDeclaration psiElement) {
        String name = psiElement.getFirstChild().getText();
        JavaScriptInitializer initializer = psiElement.getInitializer();
        if (initializer == null) {
            return name;
        }
        // Only the initializer's last child is inspected, so anything other than a primary
        // expression adds no hint.
        PsiElement assignExpression = initializer.getLastChild();
        if (assignExpression instanceof JavaScriptPrimaryExpression) {
            JavaScriptLiteral literal = ((JavaScriptPrimaryExpression) assignExpression).getLiteral();
            if (literal == null) {
                return name;
            }
            PsiElement type = literal.getFirstChild();
            // Numbers are recognised by token type, strings and booleans by PSI class.
            if (type != null && type.getNode().getElementType() == JavaScriptTypes.NUMERIC_LITERAL) {
                name += ": number";
            }
            if (type instanceof JavaScriptStringLiteral) {
                name += ": string";
            }
            if (type instanceof JavaScriptBooleanLiteral) {
                name += ": boolean";
            }
        }
        return name;
    }

    @Nullable
    public String getLocationString() {
        // No location text is shown beside the nodes.
        return null;
    }

    @Nullable
    @Override
    public Icon getIcon(boolean unused) {
        // Icons come from the real element, not the up-to-date one used for labels; only validity
        // is checked here.
        PsiElement psiElement = element.getRealElement();
        if (!psiElement.isValid()) {
            return null;
        }
        return getIcon(psiElement);
    }

    private static Icon getIcon(@Nonnull PsiElement element) {
        // This is checked before the table, so a property holding a method gets the method icon
        // instead of the property default.
        if (element instanceof JavaScriptPropertyDefinition && element.getFirstChild() instanceof JavaScriptMethodDefinition) {
            return AllIcons.Nodes.Method;
        }

        // These two cases match the "default" and member-expression labels from getObjectLiteral
        // and show those objects as classes.
        if (element instanceof JavaScriptObjectLiteral) {
            if (element.getParent() instanceof JavaScriptExportDefaultAssignment) {
                return AllIcons.Nodes.Class;
            }

            if (element.getParent() != null && element.getParent().getFirstChild() instanceof JavaScriptMemberExpression) {
                return AllIcons.Nodes.Class;
            }
        }
        // Anything unmatched gets the property icon.
        return getPsiElementIcon(element).orElse(AllIcons.Nodes.Property);
    }

    private static Optional<Icon> getPsiElementIcon(@NotNull final PsiElement element) {
        // The AtomicReference is a holder that the lambda can assign; the last matching entry in
        // iteration order is kept.
        final AtomicReference<Icon> icon = new AtomicReference<>();
        PSI_ICONS.forEach((psiClass, psiIcon) -> {
            if (psiClass.isInstance(element)) {
                icon.set(psiIcon);
            }
        });

        return Optional.ofNullable(icon.get());
    }

}
