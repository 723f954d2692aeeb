/*
 * Settles a block item that can be read either as a declaration or as an expression, by asking
 * whether a leading name is a type in scope. In the declaration-or-multiply form, a type name
 * means a declaration and any other name means a multiply; in the declaration-or-function form, a
 * name that is not a type means a call. When getReference finds a call reading, it schedules a
 * write action that puts the built call into the tree. Other methods report which identifiers name
 * types and which resolve to nothing.
 */
package com.huawei.ideacpp.psi.mixin;

import com.huawei.ideacpp.psi.CPPAmbiguousBlockItem;
import com.huawei.ideacpp.psi.CPPAmbiguousDeclOrFunction;
import com.huawei.ideacpp.psi.CPPAmbiguousDeclOrMultiply;
import com.huawei.ideacpp.psi.CPPAmbiguousIdentifier;
import com.huawei.ideacpp.psi.CPPCallExpression;
import com.huawei.ideacpp.psi.CPPElementFactory;
import com.huawei.ideacpp.psi.CPPElementTypes;
import com.huawei.ideacpp.psi.CPPExpression;
import com.huawei.ideacpp.psi.CPPIdExpression;
import com.huawei.ideacpp.psi.CPPMultiplyExpression;
import com.huawei.ideacpp.psi.CPPPsiElement;
import com.huawei.ideacpp.psi.ambiguity.ResolvedSimpleDeclaration;
import com.huawei.ideacpp.psi.query.TypeProvider;
import com.huawei.ideacpp.psi.references.ScopeWalker;
import com.huawei.ideacpp.psi.symbol.CIdExpressionResolveCollector;
import com.huawei.ideacpp.psi.symbol.CPPName;
import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.command.WriteCommandAction;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.editor.Document;
import com.intellij.psi.PsiDocumentManager;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiReference;
import com.intellij.psi.tree.TokenSet;
import com.intellij.psi.util.PsiTreeUtil;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class CPPAmbiguousBlockItemMixin extends ASTWrapperPsiElement implements CPPAmbiguousBlockItem {
    public CPPAmbiguousBlockItemMixin(@NotNull ASTNode node) {
        super(node);
    }

    @Override
    public PsiReference getReference()  {
        CPPPsiElement disambiguate;
        if ((disambiguate = getDisambiguatedElement()) instanceof CPPCallExpression) {
            // PSI may not be changed while references are being looked up, so the replacement is
            // deferred to the event queue and wrapped in a write command; the isValid check skips
            // it if this element was removed in the meantime.
            ApplicationManager.getApplication().invokeLater(() -> {
                if (isValid()) {
                    WriteCommandAction.runWriteCommandAction(getProject(), (Runnable) () -> replaceAmbiguousWith(disambiguate));
                }
            });
        }
        // Always returns null, and each call re-runs disambiguation and may schedule another
        // replacement.
        return null;
    }

    /**
     * Swaps the ambiguous declaration-or-function child for the given element and returns the
     * element now in the tree, or null when there is nothing to replace, no document, or the
     * replace fails.
     */
    @Nullable
    public final PsiElement replaceAmbiguousWith(CPPPsiElement disambiguate) {
        if (disambiguate == null) {
            return null;
        }

        Document document;
        if ((document = disambiguate.getContainingFile().getViewProvider().getDocument()) == null) {
            return null;
        }

        final CPPAmbiguousDeclOrFunction ambiguousDeclOrFunction;
        if ((ambiguousDeclOrFunction = getAmbiguousDeclOrFunction()) == null) {
            return null;
        }

        PsiElement returnElement = null;

        try {
            // Committing both before and after the edit keeps the document and the PSI in step;
            // any failure is only logged at debug level, and null is returned.
            commitDocumentChanges(document);
            returnElement = ambiguousDeclOrFunction.replace(disambiguate);
            commitDocumentChanges(document);
        } catch (Exception e) {
            Logger.getInstance(CPPAmbiguousBlockItemMixin.class).debug("Could not update ambiguous block");
        }

        return returnElement;
    }

    private void commitDocumentChanges(Document document) {
        final PsiDocumentManager documentManager = PsiDocumentManager.getInstance(getProject());
        documentManager.doPostponedOperationsAndUnblockDocument(document);
        documentManager.commitDocument(document);
    }

    /**
     * The declaration-or-multiply form is tried first, and the declaration-or-function form only
     * when that child is absent; null means neither form is present or no reading was chosen.
     */
    @Override
    public final CPPPsiElement  getDisambiguatedElement()
    {
        CPPAmbiguousDeclOrMultiply declOrMultiply;
        if ((declOrMultiply = getAmbiguousDeclOrMultiply()) != null) {
            return resolveDeclOrMultiply(declOrMultiply);
        }
        else {
            CPPAmbiguousDeclOrFunction ambiguousDeclOrFunction;
            if ((ambiguousDeclOrFunction = getAmbiguousDeclOrFunction()) != null) {
                return resolveDeclOrFunction(ambiguousDeclOrFunction);
            }
        }
        return null;
    }

    private CPPPsiElement resolveDeclOrFunction(CPPAmbiguousDeclOrFunction declOrFunction) {
        ASTNode[] identifiers = declOrFunction.getNode().getChildren(TokenSet.create(CPPElementTypes.identToken));

        if (identifiers.length > 0) {
            CPPName name = CPPName.fromString(identifiers[0].getText());
            // For f(x), f not being a type makes the text a call; if f is a type, the item stays a
            // declaration and null is returned.
            if (!TypeProvider.isTypeName(this, name)) {
                return CPPElementFactory.createExpression(this, declOrFunction.getText(), CPPCallExpression.class);
            }
        }

        return null;
    }

    private CPPPsiElement resolveDeclOrMultiply(CPPAmbiguousDeclOrMultiply declOrMultiply) {
        CPPMultiplyExpression multiplyExpression;
        ASTNode node = declOrMultiply.getNode();
        ASTNode[] identifiers = node.getChildren(TokenSet.create(CPPElementTypes.ambiguousIdentifierType));

        // At least two ambiguous identifiers are expected: in T * p, T is the candidate type and p
        // is the declared name.
        String lhsName = identifiers[0].getText();
        String rhsName = identifiers[1].getText();

        if (TypeProvider.isTypeName(this, CPPName.fromString(lhsName))) {
            // With T a type, T * p becomes a declaration of p built over the same node, with this
            // item's parent as its parent.
            return new ResolvedSimpleDeclaration(node,
                                                 this.getParent(),
                                                 rhsName);
        } else {
            // Otherwise the whole item's text is reparsed as a multiply, and each operand's
            // identifier is replaced, by position, with the matching ambiguous identifier of the
            // original, so in a * b the first operand gets a and the second gets b.
            multiplyExpression = CPPElementFactory.createExpression(this, getText(), CPPMultiplyExpression.class);

            List<CPPExpression> cppExpressionList = multiplyExpression.getExpressionList();
            List<CPPAmbiguousIdentifier> ambiguousIdentifierList = declOrMultiply.getAmbiguousIdentifierList();
            for (int i = 0; i < ambiguousIdentifierList.size(); i++) {
                CPPAmbiguousIdentifier ambiguousIdentifier = ambiguousIdentifierList.get(i);
                CPPIdExpression cppIdExpression = (CPPIdExpression) cppExpressionList.get(i);
                cppIdExpression.getIdentifier().replace(ambiguousIdentifier);
            }

            return multiplyExpression;
        }
    }

    /**
     * Only the first ambiguous identifier of a declaration-or-multiply child is checked, and it is
     * listed if it names a type in scope; other forms yield an empty list.
     */
    @Override
    public List<CPPPsiElement> getElementsResolvingToTypes() {
        List<CPPPsiElement> types = new ArrayList<>();

        CPPAmbiguousDeclOrMultiply declOrMultiply;
        if ((declOrMultiply = PsiTreeUtil.getChildOfType(CPPAmbiguousBlockItemMixin.this, CPPAmbiguousDeclOrMultiply.class)) != null) {
            CPPAmbiguousIdentifier maybeType;
            if ((maybeType = PsiTreeUtil.getChildOfType(declOrMultiply, CPPAmbiguousIdentifier.class)) == null) {
                return types;
            }

            CPPName name = CPPName.fromString(maybeType.getIdent().getText());
            if (TypeProvider.isTypeName(this, name)) {
                types.add(maybeType);
            }
        }

        return types;
    }

    /**
     * Lists each ambiguous identifier of a declaration-or-multiply child whose name, walked
     * through the scopes from this item, has no resolution; the list is empty when that child is
     * absent.
     */
    @NotNull
    public List<CPPAmbiguousIdentifier> getElementsNotResolving() {
        List<CPPAmbiguousIdentifier> unresolvedVariables = new ArrayList<>();
        CPPAmbiguousDeclOrMultiply declOrMultiply;

        if ((declOrMultiply = PsiTreeUtil.getChildOfType(this, CPPAmbiguousDeclOrMultiply.class)) != null) {
            CPPAmbiguousIdentifier[] identifiers;
            if ((identifiers = PsiTreeUtil.getChildrenOfType(declOrMultiply, CPPAmbiguousIdentifier.class)) == null) {
                return unresolvedVariables;
            }

            for (CPPAmbiguousIdentifier identifier : identifiers) {
                if (identifier == null) {
                    continue;
                }

                CPPName name = CPPName.fromString(identifier.getIdent().getText());
                CIdExpressionResolveCollector collector = new CIdExpressionResolveCollector(name);
                ScopeWalker.walk(this, collector);
                if (collector.getResolution().isEmpty()) {
                    unresolvedVariables.add(identifier);
                }
            }
        }

        return unresolvedVariables;
    }
}
