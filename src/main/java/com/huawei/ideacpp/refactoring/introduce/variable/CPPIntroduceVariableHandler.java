/*
 * Extracts a C++ expression into a new local or file-level variable: it maps the selection or
 * caret to candidate expressions, finds equivalent occurrences, picks an insertion point, inserts
 * a declaration and replaces the chosen occurrences with the new name. One IntroduceOperation
 * object carries every intermediate result from stage to stage: the element, initializer,
 * occurrences, replace-all flag, caret occurrence index, scope, anchor and name. Whenever the user
 * must choose between several expressions, occurrence modes or scopes, the next stage runs later
 * inside a Pass callback. Each callback catches CPPRefactoringException itself and shows it as an
 * error hint, because no caller remains on the stack to do so. The last step either starts an
 * in-place rename template or asks for the name in a dialog.
 */
package com.huawei.ideacpp.refactoring.introduce.variable;

import com.huawei.ideacpp.psi.CPPCompoundStatement;
import com.huawei.ideacpp.psi.CPPDirectDeclarator;
import com.huawei.ideacpp.psi.CPPDirectFunctionDeclarator;
import com.huawei.ideacpp.psi.CPPElementFactory;
import com.huawei.ideacpp.psi.CPPExpression;
import com.huawei.ideacpp.psi.CPPExpressionStatement;
import com.huawei.ideacpp.psi.CPPFile;
import com.huawei.ideacpp.psi.CPPFunctionDefinition;
import com.huawei.ideacpp.psi.CPPIdExpression;
import com.huawei.ideacpp.psi.CPPLambdaExpression;
import com.huawei.ideacpp.psi.CPPPsiElement;
import com.huawei.ideacpp.psi.CPPSimpleDeclaration;
import com.huawei.ideacpp.psi.CPPStructDeclaration;
import com.huawei.ideacpp.psi.CPPSwitchStatement;
import com.huawei.ideacpp.psi.mixin.CPPSimpleDeclarationMixin;
import com.huawei.ideacpp.psi.rename.CPPNameSuggester;
import com.huawei.ideacpp.psi.type.CPPType;
import com.huawei.ideacpp.refactoring.introduce.CPPBlockRenderer;
import com.huawei.ideacpp.refactoring.introduce.CPPInplaceVariableIntroducer;
import com.huawei.ideacpp.refactoring.introduce.IntroduceOperation;
import com.huawei.ideacpp.utils.CPPPsiUtils;
import com.intellij.codeInsight.CodeInsightUtilCore;
import com.intellij.codeInsight.PsiEquivalenceUtil;
import com.intellij.codeInsight.template.impl.TemplateManagerImpl;
import com.intellij.codeInsight.template.impl.TemplateState;
import com.intellij.openapi.actionSystem.DataContext;
import com.intellij.openapi.command.WriteCommandAction;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.editor.SelectionModel;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.util.Pass;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiNamedElement;
import com.intellij.psi.PsiReference;
import com.intellij.psi.PsiWhiteSpace;
import com.intellij.psi.search.searches.ReferencesSearch;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.refactoring.IntroduceTargetChooser;
import com.intellij.refactoring.RefactoringActionHandler;
import com.intellij.refactoring.introduce.inplace.OccurrencesChooser;
import com.intellij.refactoring.listeners.RefactoringEventData;
import com.intellij.refactoring.listeners.RefactoringEventListener;
import com.intellij.refactoring.util.CommonRefactoringUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Stack;
import java.util.stream.Collectors;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class CPPIntroduceVariableHandler implements RefactoringActionHandler {
    @Override
    public void invoke(@NotNull Project project, Editor editor, PsiFile file, DataContext dataContext) {
        // Read-only files are rejected, and so is a new extraction while the in-place template of
        // an earlier one is still unfinished. Any CPPRefactoringException raised before the first
        // chooser opens ends up in the catch below.
        try {
            if (!CommonRefactoringUtil.checkReadOnlyStatus(file)) {
                throw new CPPRefactoringException("File is read-only");
            }
            if (editor.getSettings().isVariableInplaceRenameEnabled()) {
                TemplateState templateState = TemplateManagerImpl.getTemplateState(editor);
                if (templateState != null && !templateState.isFinished()) {
                    throw new CPPRefactoringException("Cannot extract twice");
                }
            }
            invokeSelectionCallback(project, editor, file);
        } catch (CPPRefactoringException ex) {
            showErrorHint(project, editor, ex.getMessage());
        }
    }

    private void invokeSelectionCallback(Project project, Editor editor, PsiFile file) throws CPPRefactoringException {
        IntroduceOperation operation = new IntroduceOperation(project, editor, file);

        PsiElement start;
        PsiElement end;

        SelectionModel selectionModel = editor.getSelectionModel();
        if (selectionModel.hasSelection()) {
            start = file.findElementAt(selectionModel.getSelectionStart());
            if (start instanceof PsiWhiteSpace) {
                start = CPPPsiUtils.getSiblingSkippingWhitespace(start, true);
            }
            // The selection end offset is exclusive, so the last selected character sits at end -
            // 1.
            end = file.findElementAt(selectionModel.getSelectionEnd() - 1);
            if (end instanceof PsiWhiteSpace) {
                end = CPPPsiUtils.getSiblingSkippingWhitespace(end, false);
            }
        } else {
            // With no selection the caret element serves as both ends, so the common parent is
            // that leaf itself.
            start = end = file.findElementAt(editor.getCaretModel().getOffset());
            if (start instanceof PsiWhiteSpace) {
                start = end = CPPPsiUtils.getSiblingSkippingWhitespace(start, true);
            }
        }

        if (start == null || end == null) {
            throw new CPPRefactoringException("Cannot select element to extract here");
        }

        // Walks up from the common parent and collects each expression ancestor, innermost first.
        // For a caret in b of `a + b * c;`, if each operand and operator node is a CPPExpression,
        // the list becomes b, b * c, a + b * c. The walk stops at the expression statement whose
        // parent is the block.
        PsiElement root = PsiTreeUtil.findCommonParent(start, end);
        List<PsiElement> extractableList = new ArrayList<>();
        while (true) {
            // expressions that are part of a declarator are not collected
            if (!((root instanceof CPPExpression) && !(root.getParent() instanceof CPPDirectDeclarator) && !(root.getParent() instanceof CPPDirectFunctionDeclarator))) {
                // A null root also reaches this branch, because instanceof is false for null, so
                // walking past the top ends the loop instead of throwing.
                if (root == null) {
                    break;
                }
                // Other non-expression nodes do not stop the walk unless their parent is a block,
                // an expression statement or the file, so expressions above them can still be
                // collected.
                PsiElement parent = root.getParent();
                boolean isExtractableEnclosingStructure
                        = parent instanceof CPPCompoundStatement
                        || parent instanceof CPPExpressionStatement
                        || parent instanceof CPPFile;
                if (isExtractableEnclosingStructure) {
                    break;
                }
            } else {
                extractableList.add(root);
            }
            root = root.getParent();
        }
        // No candidate is an error, one candidate proceeds directly, and several open a chooser.
        if (extractableList.size() == 0) {
            throw new CPPRefactoringException("Cannot extract anything except valid expressions");
        } else if (extractableList.size() == 1) {
            operation.setElement(extractableList.get(0));
            // The picked expression is both the pattern for occurrence matching and the
            // initializer text of the new declaration.
            operation.setInitializer((CPPPsiElement) extractableList.get(0));
            introduceWithOccurrences(operation);
        } else {
            invokeExpressionChooserCallback(project, editor, operation, (ArrayList<PsiElement>)extractableList);
        }
    }

    /*
        Ask user to choose within which expression the introduction should happen
     */
    private void invokeExpressionChooserCallback(Project project, Editor editor, IntroduceOperation operation, ArrayList<PsiElement> expressions) {
        // Candidates are listed in collection order, innermost first, and rendered by their source
        // text.
        IntroduceTargetChooser.showChooser(
                operation.getEditor(), expressions,
                new Pass<PsiElement>() {
                    @Override
                    public void pass(PsiElement expression) {
                        operation.setElement(expression);
                        operation.setInitializer((CPPPsiElement) expression);
                        try {
                            introduceWithOccurrences(operation);
                        } catch (CPPRefactoringException ex) {
                            showErrorHint(project, editor, ex.getMessage());
                        }
                    }
                },
                expression -> expression.getText(),
                "Select expression to extract");
    }

    protected final void introduceWithOccurrences(IntroduceOperation operation) throws CPPRefactoringException {
        PsiElement[] occurrences = findOccurrences(operation);
        operation.setOccurrences(occurrences);

        // An empty result means not even the selected element was found under its enclosing scope.
        // With exactly one occurrence there is nothing to choose, so replace-all is set without
        // asking.
        if (occurrences.length == 0) {
            throw new CPPRefactoringException("Refactoring failure has happened");
        } else if (occurrences.length == 1) {
            operation.setReplaceAll(true);
            introduceInScope(operation);
        } else {
            chooseReplaceMode(operation);
        }
    }

    private void chooseReplaceMode(IntroduceOperation operation) {
        OccurrencesChooser.simpleChooser(operation.getEditor()).showChooser(operation.getElement(), java.util.Arrays.asList(operation.getOccurrences()), new Pass<OccurrencesChooser.ReplaceChoice>() {
            @Override
            public void pass(final OccurrencesChooser.ReplaceChoice replaceChoice) {
                // Any choice other than ALL leaves replace-all off, so insertDeclaration replaces
                // only the selected initializer.
                operation.setReplaceAll(replaceChoice == OccurrencesChooser.ReplaceChoice.ALL);
                try {
                    introduceInScope(operation);
                } catch (CPPRefactoringException ex) {
                    showErrorHint(operation.getProject(), operation.getEditor(), ex.getMessage());
                }
            }
        });
    }

    protected final void introduceInScope(IntroduceOperation operation) throws CPPRefactoringException {
        List<Pair<PsiElement, PsiElement>> anchorAndScopePairs = getAnchorAndScopePairs(operation);

        // Each pair is an insertion point: the declaration goes into the pair's scope, just before
        // its anchor.
        if (anchorAndScopePairs.size() == 0) {
            throw new CPPRefactoringException("Cannot infer scope for extraction of this expression");
        } else if (anchorAndScopePairs.size() == 1) {
            operation.setParent(anchorAndScopePairs.get(0).second);
            operation.setAnchor(anchorAndScopePairs.get(0).first);
            performIntroduction(operation);
        } else {
            chooseScope(operation, anchorAndScopePairs);
        }
    }

    @NotNull
    private static List<Pair<PsiElement, PsiElement>> getAnchorAndScopePairs(IntroduceOperation operation)
            throws CPPRefactoringException {
        // Pairs are collected from the innermost scope outward and stop at the enclosing function,
        // lambda or struct. If the anchor sits in an if block inside a function body, the result
        // is (anchor, if block) followed by (if statement, function body).
        List<Pair<PsiElement, PsiElement>> anchorAndScopePairs = new LinkedList<>();
        PsiElement anchor = findAnchor(operation);

        if (anchor == null) {
            throw new CPPRefactoringException("Cannot infer scope for extraction of this expression");
        }

        // The innermost pair is skipped when the anchor's parent is a direct child of a switch
        // statement.
        if (isNotInSwitch(anchor)) {
            anchorAndScopePairs.add(Pair.create(anchor, anchor.getParent()));
        }

        while ((anchor = anchor.getParent()) != null
                && !(anchor instanceof CPPFunctionDefinition)
                && !(anchor instanceof CPPLambdaExpression)
                && !(anchor instanceof CPPStructDeclaration)) {
            if ((anchor.getParent() instanceof CPPCompoundStatement) && isNotInSwitch(anchor)) {
                anchorAndScopePairs.add(Pair.create(anchor, anchor.getParent()));
            } else if (anchor.getParent() instanceof CPPFile) {
                anchorAndScopePairs.add(Pair.create(anchor, anchor.getParent()));
            }
        }
        return anchorAndScopePairs;
    }

    private static boolean isNotInSwitch(PsiElement anchor) {
        // Assumes the anchor has a parent. The method returns false only when the anchor's
        // grandparent is a switch statement.
        PsiElement parent = anchor.getParent();
        PsiElement grandParent = parent.getParent();
        if (!(grandParent instanceof CPPSwitchStatement)) {
            return true;
        }
        return false;
    }

    private void chooseScope(IntroduceOperation operation,
                             final List<Pair<PsiElement, PsiElement>> anchorAndScope) {
        // Only scopes are shown to the user. The anchor is then recovered as the first pair whose
        // scope equals the chosen element.
        assert anchorAndScope.size() >= 2 : "Scope selection method was called with less than 2 scopes to choose from";
        IntroduceTargetChooser.showChooser(operation.getEditor(),
                anchorAndScope.stream().map(p -> p.second).collect(Collectors.toList()),
                new Pass<PsiElement>() {
                    @Override
                    public void pass(PsiElement element) {
                        operation.setParent(element);
                        operation.setAnchor(anchorAndScope.stream()
                                .filter(s -> s.second.equals(element))
                                .findFirst()
                                .get().first);
                        try {
                            performIntroduction(operation);
                        } catch (CPPRefactoringException ex) {
                            showErrorHint(operation.getProject(), operation.getEditor(), ex.getMessage());
                        }
                    }
                }, CPPBlockRenderer::render,
                "Select creation scope");
    }

    /*
        Find all occurrences in scope and choose selected one
     */
    @NotNull
    private static PsiElement[] findOccurrences(IntroduceOperation operation) {
        // Occurrences are searched within the nearest enclosing struct, function, lambda or file.
        // If none of these encloses the element, nothing is found and the caller reports a
        // failure.
        PsiElement scope = PsiTreeUtil.getParentOfType(
                operation.getElement(),
                CPPStructDeclaration.class, CPPFunctionDefinition.class, CPPLambdaExpression.class, CPPFile.class);
        List<PsiElement> occurrences = new LinkedList<>();
        if (scope == null) {
            return occurrences.toArray(PsiElement.EMPTY_ARRAY);
        }
        Stack<PsiElement> dfsStack = new Stack<>();

        for (PsiElement child = scope.getFirstChild(); child != null; child = child.getNextSibling()) {
            dfsStack.push(child);
        }
        // Depth-first search that never descends into nested struct, function or lambda
        // definitions, so equal text inside them is not offered for replacement.
        while (!dfsStack.isEmpty()) {
            PsiElement candidate = dfsStack.pop();
            if (candidate instanceof CPPStructDeclaration
                    || candidate instanceof CPPFunctionDefinition
                    || candidate instanceof CPPLambdaExpression) {
                continue;
            }
            // The children of a match are not pushed, so a matched subtree is counted once and
            // occurrences never overlap.
            if (PsiEquivalenceUtil.areElementsEquivalent(operation.getElement(), candidate)) {
                occurrences.add(candidate);
            } else {
                for (PsiElement child = candidate.getFirstChild(); child != null; child = child.getNextSibling()) {
                    dfsStack.push(child);
                }
            }
        }
        // Sorts occurrences by starting position
        occurrences.sort(Comparator.comparing(PsiElement::getTextOffset));

        // Records the index of the occurrence under the caret. If none contains the caret, the
        // stored index stays as it was.
        for (int i = 0; i < occurrences.size(); ++i) {
            PsiElement occurrence = occurrences.get(i);
            if (occurrence.getTextRange().contains(operation.getEditor().getCaretModel().getOffset())) {
                operation.setCaretOnOccurrence(i);
            }
        }
        return occurrences.toArray(PsiElement.EMPTY_ARRAY);
    }

    protected final void performIntroduction(IntroduceOperation operation) throws CPPRefactoringException {

        Editor editor = operation.getEditor();
        // In in-place mode a default name is chosen first and then edited live. Otherwise the
        // dialog supplies the name.
        if (editor.getSettings().isVariableInplaceRenameEnabled()) {
            setupName(operation);
            introduceInplace(operation);
        } else {
            introduceWithDialog(operation);
        }
    }

    /*
        Finds available names based on expression to enclose.
     */
    protected void setupName(IntroduceOperation operation) {
        PsiElement element = operation.getElement();
        List<String> suggestedNames = CPPNameSuggester.suggestFor(element);
        operation.setSuggestedNames(suggestedNames);
        // The first suggestion becomes the initial name, and "x" is used when the suggester
        // returns none.
        if (suggestedNames.size() <= 0) {
            operation.setName("x");
        } else {
            operation.setName(suggestedNames.get(0));
        }
    }

    /*
        Actual in-place introducer invocation
     */
    private void introduceInplace(IntroduceOperation operation) throws CPPRefactoringException {
        PsiElement declaration = createDeclaration(operation);
        // A null declaration means the insertion or its postprocessing failed, so no template is
        // started.
        if (declaration == null) {
            throw new CPPRefactoringException("Refactoring failure");
        }
        startInplaceIntroducer(operation, (CPPSimpleDeclarationMixin) declaration);
    }


    /*
    Dialog callback
    */
    private void introduceWithDialog(IntroduceOperation operation) {

        CPPIntroduceDialog dialog = new CPPIntroduceDialog(operation.getProject());
        // Cancelling returns before any PSI change. On this path the typed name is final and no
        // template follows.
        if (!dialog.showAndGet()) {
            return;
        }

        operation.setName(dialog.getName());

        createDeclaration(operation);
    }

    protected void startInplaceIntroducer(IntroduceOperation operation, CPPSimpleDeclarationMixin declaration) {
        // The first init declarator of the freshly inserted declaration is the new variable. Its
        // references are the replaced usages, sorted by offset to match the order recorded in
        // findOccurrences.
        final PsiNamedElement newDeclaration = (PsiNamedElement) declaration.getInitDeclaratorList().getInitDeclaratorList().get(0);
        PsiElement[] occurrences = ReferencesSearch
                .search(newDeclaration)
                .findAll()
                .stream()
                .map(PsiReference::getElement)
                .sorted(Comparator.comparing(PsiElement::getTextOffset))
                .collect(Collectors.toList())
                .toArray(PsiElement.EMPTY_ARRAY);

        // After a replace-all with the caret on occurrence 1, the caret moves to the second
        // reference. Without replace-all only one usage exists, so index 0 is used.
        if (operation.getCaretOnOccurrence() >= 0) {
            if (operation.isReplaceAll()) {
                operation.getEditor().getCaretModel().moveToOffset(
                        occurrences[operation.getCaretOnOccurrence()].getTextOffset());
            } else {
                operation.getEditor().getCaretModel().moveToOffset(occurrences[0].getTextOffset());
            }
        }
        CPPInplaceVariableIntroducer introducer = new CPPInplaceVariableIntroducer(
                newDeclaration, operation, occurrences);
        introducer.performInplaceRefactoring(new LinkedHashSet<>(operation.getSuggestedNames()));
    }

    /*
        Common creation of declaration AST element
     */
    private PsiElement createDeclaration(IntroduceOperation operation) {
        PsiElement element = operation.getElement();
        // When no type can be inferred the declaration falls back to auto. Otherwise the type's
        // string form is written, e.g. `int count = a + b;`.
        CPPType type = getInitializerType(operation);

        String declText;
        if (type != null) {
            declText = String.format("%s %s = %s;",
                    type,
                    operation.getName(),
                    getInitializerText(operation));
        } else {
            declText = String.format("auto %s = %s;", operation.getName(), getInitializerText(operation));
        }
        // The text is parsed as a simple declaration using the element as context. After
        // insertion, pending postprocessing is forced and the surviving element is returned.
        PsiElement declaration = CPPElementFactory.createStatement(
                element, declText, CPPSimpleDeclaration.class);
        declaration = insertDeclaration(declaration, operation);
        return CodeInsightUtilCore.forcePsiPostprocessAndRestoreElement(declaration);
    }

    /**
     * Overridable hook for the initializer text written into the declaration.
     */
    protected String getInitializerText(IntroduceOperation operation) {
        return operation.getInitializer().getText();
    }

    /**
     * Overridable hook for the declared type. Returning null selects auto.
     */
    protected CPPType getInitializerType(IntroduceOperation operation) {
        return operation.getInitializer().getType();
    }

    private static PsiElement insertDeclaration(final PsiElement declaration,
                                                final IntroduceOperation operation) {
        PsiElement expression = operation.getInitializer();
        Project project = operation.getProject();
        // All PSI changes happen inside one write command action. The started and done refactoring
        // events wrap them, and the finally block makes sure done is published even if a
        // replacement throws.
        return WriteCommandAction.writeCommandAction(project).compute(() -> {
            final PsiElement finalDeclaration =
                    operation.getParent().addBefore(declaration, operation.getAnchor());
            try {
                final RefactoringEventData afterData = new RefactoringEventData();
                afterData.addElement(finalDeclaration);
                project.getMessageBus().syncPublisher(RefactoringEventListener.REFACTORING_EVENT_TOPIC)
                        .refactoringStarted("refactoring.cpp.introduce.variable", afterData);
                // A single id expression is built from the name. In replace-all mode each
                // occurrence receives its own copy of it, and the stored occurrences become the
                // new elements.
                PsiElement newVariableUsage = CPPElementFactory.createExpression(expression, operation.getName(), CPPIdExpression.class);
                if (operation.isReplaceAll()) {
                    List<PsiElement> newOccurrences = new ArrayList<>();
                    for (PsiElement usage : operation.getOccurrences()) {
                        PsiElement newOccurrence = usage.replace(newVariableUsage.copy());
                        if (newOccurrence != null) {
                            newOccurrences.add(newOccurrence);
                        }
                    }
                    operation.setOccurrences(newOccurrences.toArray(PsiElement.EMPTY_ARRAY));
                } else {
                    // In single mode only the initializer itself is replaced, so one occurrence
                    // remains.
                    PsiElement newOccurrence = expression.replace(newVariableUsage);
                    operation.setOccurrences(new PsiElement[]{newOccurrence});
                }
            } finally {
                final RefactoringEventData afterData = new RefactoringEventData();
                afterData.addElement(finalDeclaration);
                project.getMessageBus().syncPublisher(RefactoringEventListener.REFACTORING_EVENT_TOPIC)
                        .refactoringDone("refactoring.cpp.introduce.variable", afterData);
            }
            return finalDeclaration;
        });
    }

    @Nullable
    private static PsiElement findAnchor(IntroduceOperation operation) {
        PsiElement preAnchor;
        // The anchor is the statement before which the declaration is inserted. For replace-all it
        // starts from the common parent of all occurrences, otherwise from the initializer.
        if (operation.isReplaceAll()) {
            preAnchor = PsiTreeUtil.findCommonParent(operation.getOccurrences());
        } else {
            preAnchor = operation.getInitializer();
        }
        // If the common parent is itself a block or the file, the anchor becomes the child of that
        // block holding the earliest occurrence. With occurrences in statements 2 and 4 of a
        // block, statement 2 is chosen, so the declaration precedes both. This sort reorders the
        // operation's occurrence array in place.
        if (preAnchor instanceof CPPCompoundStatement || preAnchor instanceof CPPFile) {
            Arrays.sort(operation.getOccurrences(), (o1, o2) ->  {
                return Comparator.comparingInt(PsiElement::getTextOffset).compare(o1, o2);
            });
            final PsiElement finalPreAnchor = preAnchor;
            preAnchor = PsiTreeUtil.findFirstParent(operation.getOccurrences()[0], node -> {
                if (node != null && node.getParent().equals(finalPreAnchor)) {
                    return true;
                }
                return false;
            });
        }

        // Climbs to the ancestor whose parent is a block or the file. It returns null when none
        // exists, which the caller reports as an error.
        PsiElement parent = preAnchor;
        while (parent != null
                && !(parent.getParent() instanceof CPPCompoundStatement)
                && !(parent.getParent() instanceof CPPFile)) {
            parent = parent.getParent();
        }
        return parent;
    }

    protected static void showErrorHint(Project project, Editor editor, String message) {
        // Every failure is shown as a hint with the extract-variable title and help id, not as a
        // dialog.
        CommonRefactoringUtil.showErrorHint(project, editor, message, "Extract variable", "refactoring.extractVariable");
    }

    public void invoke(@NotNull Project project, @NotNull PsiElement[] elements, DataContext dataContext) {}
}
