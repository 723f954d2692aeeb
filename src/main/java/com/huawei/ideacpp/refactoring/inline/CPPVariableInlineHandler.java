/*
 * Implements inline-variable refactoring for local C++ variables that have an initializer.
 * prepareInlineElement climbs from the clicked name to its init declarator, rejects unsupported
 * cases through cannotInline, and asks the user whether to inline one usage or all of them.
 * createInliner rechecks the same rules and replaces each reference with the initializer, wrapped
 * in parentheses when CPPPsiUtils.isValueExpression accepts it. removeDefinition then deletes the
 * declaration, or only this declarator. The invokedOnDeclaration flag must be set before
 * prepareInlineElement, and when true it skips the dialog.
 */
package com.huawei.ideacpp.refactoring.inline;

import com.huawei.ideacpp.psi.CPPAmbiguousCastExpression;
import com.huawei.ideacpp.psi.CPPBracketedExpression;
import com.huawei.ideacpp.psi.CPPCastLevelExpression;
import com.huawei.ideacpp.psi.CPPCompoundLiteralExpression;
import com.huawei.ideacpp.psi.CPPConditionalExpression;
import com.huawei.ideacpp.psi.CPPDestructorId;
import com.huawei.ideacpp.psi.CPPElementFactory;
import com.huawei.ideacpp.psi.CPPElementTypes;
import com.huawei.ideacpp.psi.CPPExpression;
import com.huawei.ideacpp.psi.CPPFunctionDefinition;
import com.huawei.ideacpp.psi.CPPFunctionalConversionExpression;
import com.huawei.ideacpp.psi.CPPIdentifier;
import com.huawei.ideacpp.psi.CPPInitDeclarator;
import com.huawei.ideacpp.psi.CPPInitDeclaratorList;
import com.huawei.ideacpp.psi.CPPQualifiedId;
import com.huawei.ideacpp.psi.CPPSimpleDeclaration;
import com.huawei.ideacpp.psi.CPPThisExpression;
import com.huawei.ideacpp.utils.CPPPsiUtils;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.fileEditor.FileDocumentManager;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiDocumentManager;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiReference;
import com.intellij.psi.PsiWhiteSpace;
import com.intellij.psi.codeStyle.CodeStyleManager;
import com.intellij.psi.impl.source.tree.LeafPsiElement;
import com.intellij.psi.search.searches.ReferencesSearch;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.refactoring.util.CommonRefactoringUtil;
import com.intellij.usageView.UsageInfo;
import com.intellij.util.containers.MultiMap;

import java.util.Collection;
import java.util.List;
import java.util.stream.Collectors;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class CPPVariableInlineHandler implements CPPInlineHandler {
    /**
     * Read only by prepareInlineElement; when true, the settings returned answer false, the same
     * answer as a dialog choice not to inline this usage only.
     */
    private boolean invokedOnDeclaration;

    @Override
    public void setInvokedOnDeclaration(boolean invokedOnDeclaration) {
        this.invokedOnDeclaration = invokedOnDeclaration;
    }

    /**
     * Returns CANNOT_INLINE_SETTINGS on rejection or a cancelled dialog, null in unit test mode,
     * and otherwise settings whose one answer is whether only the current usage is inlined.
     */
    @Override
    @Nullable
    public Settings prepareInlineElement(@NotNull PsiElement element, @Nullable Editor editor, boolean invokedOnReference) {
        // Walk up from the name token to the init declarator
        if (element instanceof LeafPsiElement && ((LeafPsiElement) element).getElementType() == CPPElementTypes.identToken) {
            element = element.getParent();
        }
        if (element instanceof CPPIdentifier) {
            element = element.getParent();
        }
        // Each climb step is optional, so plain, destructor and qualified names all end on their
        // enclosing node; if that node is not a CPPInitDeclarator, cannotInline rejects it.
        if (element instanceof CPPDestructorId) {
            element = element.getParent();
        }
        if (element instanceof CPPQualifiedId) {
            element = element.getParent();
        }

        if (cannotInline(element, editor)) {
            return Settings.CANNOT_INLINE_SETTINGS;
        }

        if (invokedOnDeclaration) {
            return () -> false;
        }

        // In unit test mode this returns null before any reference search or dialog.
        if (ApplicationManager.getApplication().isUnitTestMode()) {
            return null;
        }

        Collection<PsiReference> references;
        // The first reference found is passed to the dialog as the current one, or null when there
        // are none, and the dialog also receives the total count.
        PsiReference currentRef = (references = ReferencesSearch.search(element).findAll()).size() == 0 ? null
                : references.iterator().next();
        CPPInlineLocalDialog dialog;
        // The cast cannot fail because cannotInline has already rejected anything that is not a
        // CPPInitDeclarator.
        if (!(dialog = new CPPInlineLocalDialog(element.getProject(), (CPPInitDeclarator) element, currentRef,
                references.size(), true)).showAndGet()) {
            return Settings.CANNOT_INLINE_SETTINGS;
        }

        final boolean inlineThisOnly = dialog.isInlineThisOnly();
        return () -> inlineThisOnly;
    }

    /**
     * Checks run in order and stop at the first failure, so at most one hint is shown; the
     * assignment check passes the editor straight to showErrorHint without the null test that
     * showInlineError applies.
     */
    private boolean cannotInline(PsiElement element, @Nullable Editor editor) {
        if (!(element instanceof CPPInitDeclarator)) {
            return true;
        }
        CPPInitDeclarator decl;
        // The variable is not inside a function definition
        if (PsiTreeUtil.getParentOfType((decl = (CPPInitDeclarator) element), CPPFunctionDefinition.class) == null) {
            showInlineError(element, editor, "The variable must be local");
            return true;
        }

        // The variable is initialized with braced initializer
        if (decl.getBracedInitList() != null) {
            showInlineError(element, editor, "Cannot inline a variable with braced initializer yet");
            return true;
        }
        // The variable is not initialized
        if (decl.getExpression() == null) {
            showInlineError(element, editor, "The variable is not initialized");
            return true;
        }
        // The initialization expression cannot be inlined (conditional, this, compound literal, casts)
        if (isNonInlinableExpression(decl.getExpression())) {
            showInlineError(element, editor, "Cannot inline a variable with such initializer");
            return true;
        }

        // A reference counts as assigned when its direct parent is an assignment expression, e.g.
        // the x in x = 5.
        for (PsiReference ref : ReferencesSearch.search(element).findAll()) {
            // The variable is assigned to somewhere
            if (CPPPsiUtils.isAssignmentExpression(ref.getElement().getParent())) {
                CommonRefactoringUtil.showErrorHint(element.getProject(),
                        editor,
                        String.format("Cannot perform inline refactoring: %s",
                                "The variable is assigned to and cannot be inlined"),
                        "Cannot inline variable",
                        null);
                return true;
            }
        }

        return false;
    }

    /**
     * With a null editor no hint is shown, and the rejection reaches the caller only through
     * cannotInline's return value.
     */
    private static void showInlineError(PsiElement element, @Nullable Editor editor, String message) {
        if (editor != null) {
            CommonRefactoringUtil.showErrorHint(element.getProject(),
                    editor,
                    String.format("Cannot perform inline refactoring: %s", message),
                    "Cannot inline variable",
                    null);
        }
    }

    /**
     * Returns without changes when no enclosing declarator list is found, or when a single
     * declarator has no enclosing simple declaration.
     */
    @Override
    public void removeDefinition(@NotNull PsiElement element, @NotNull Settings settings) {
        Project project;
        PsiDocumentManager psiDocManager = PsiDocumentManager.getInstance(project = element.getProject());
        Document document = FileDocumentManager.getInstance().getDocument(element.getContainingFile().getVirtualFile());

        CPPInitDeclaratorList list;
        if ((list = PsiTreeUtil.getParentOfType(element, CPPInitDeclaratorList.class)) == null) {
            return;
        }
        List<CPPInitDeclarator> initDeclaratorList;
        if ((initDeclaratorList = list.getInitDeclaratorList()).size() == 1) {
            PsiElement statement;
            if ((statement = PsiTreeUtil.getParentOfType(element, CPPSimpleDeclaration.class)) == null) {
                return;
            }
            PsiElement parent = statement.getParent();
            PsiElement newline;
            // Deleting the following whitespace along with the statement keeps an empty line from
            // being left behind.
            if ((newline = statement.getNextSibling()) instanceof PsiWhiteSpace) {
                parent.deleteChildRange(statement, newline);
            } else {
                statement.delete();
            }
            // Reparse and reformat code
            if (document != null) {
                // Postponed PSI operations are flushed and the document is unblocked before the
                // enclosing parent is reformatted.
                psiDocManager.doPostponedOperationsAndUnblockDocument(document);
                CodeStyleManager.getInstance(project).reformat(parent);
            }
            return;
        }
        // Other declarators remain, so replace the declarator list with one that lacks this declarator
        List<CPPInitDeclarator> declsLeft = initDeclaratorList.stream()
                .filter(d -> !d.isEquivalentTo(element)).collect(Collectors.toList());
        // A declaration is parsed from text only to obtain a new list; the int type just makes it
        // parse. E.g. for int a = 1, b = 2, c; inlining b builds int a = 1, c; and keeps its list.
        CPPInitDeclaratorList newList = CPPElementFactory.createStatement(element,
                String.format("int %s;", declsLeft.stream().map(PsiElement::getText).collect(Collectors.joining(", "))
                ),
                CPPInitDeclaratorList.class);
        list.replace(newList);
    }

    /**
     * Rechecks with a null editor, so showInlineError displays no hints here and a rejected
     * element yields a null inliner.
     */
    @Override
    @Nullable
    public Inliner createInliner(@NotNull PsiElement element, @NotNull Settings settings) {
        if (cannotInline(element, null)) {
            return null;
        }
        return new Inliner() {
            @Nullable
            @Override
            public MultiMap<PsiElement, String> getConflicts(@NotNull PsiReference reference,
                                                             @NotNull PsiElement referenced) {
                // No conflicts are reported for any usage.
                return null;
            }

            @Override
            public void inlineUsage(@NotNull UsageInfo usage, @NotNull PsiElement referenced) {
                if (referenced instanceof CPPInitDeclarator) {
                    // Find out the initialization expression
                    PsiElement init;
                    if ((init = ((CPPInitDeclarator) referenced).getExpression()) == null) {
                        return;
                    }
                    // If isValueExpression accepts a + b in int x = a + b;, the use x * 2 becomes
                    // (a + b) * 2 rather than a + b * 2.
                    if (CPPPsiUtils.isValueExpression(init)) {
                        // Wrap the initializer in parentheses so the surrounding expression keeps its meaning
                        PsiElement exprInParens = CPPElementFactory.createExpression(referenced, "(" + init.getText() + ")",
                                CPPBracketedExpression.class);
                        usage.getElement().replace(exprInParens);
                        return;
                    }
                    // A copy is used so the declaration keeps its own initializer until
                    // removeDefinition deletes it.
                    usage.getElement().replace(init.copy());
                }
            }
        };
    }

    /**
     * Only the top-level node type of the initializer is tested: a conditional, this, a compound
     * literal, or one of the three cast forms.
     */
    private static boolean isNonInlinableExpression(CPPExpression expr) {
        return expr instanceof CPPConditionalExpression
                || expr instanceof CPPThisExpression
                || expr instanceof CPPCompoundLiteralExpression
                || expr instanceof CPPAmbiguousCastExpression
                || expr instanceof CPPCastLevelExpression
                || expr instanceof CPPFunctionalConversionExpression;
    }
}
