/*
 * Extracts a C/C++ selection (or the expression at the caret) into a new function and replaces the
 * original code with a call to it. `invoke` resolves the selection into either one expression or a
 * run of sibling statements, then `processExtraction` branches. Expressions go through occurrence
 * collection; both paths then run parameter inference and the naming dialog, and finally
 * `performExtraction` rewrites the file. All these steps read and fill one shared `CPPCodeBlock`.
 * Any failure shows an error hint and throws `ExecutionException`, which `invoke` swallows to stop
 * the flow.
 */
package com.huawei.ideacpp.refactoring.extract;

import com.huawei.ideacpp.language.CLanguage;
import com.huawei.ideacpp.psi.CPPAmbiguousBlockItem;
import com.huawei.ideacpp.psi.CPPAmbiguousIdentifier;
import com.huawei.ideacpp.psi.CPPCallExpression;
import com.huawei.ideacpp.psi.CPPCompoundStatement;
import com.huawei.ideacpp.psi.CPPDirectDeclarator;
import com.huawei.ideacpp.psi.CPPDoWhileStatement;
import com.huawei.ideacpp.psi.CPPElementFactory;
import com.huawei.ideacpp.psi.CPPExpression;
import com.huawei.ideacpp.psi.CPPExpressionStatement;
import com.huawei.ideacpp.psi.CPPFile;
import com.huawei.ideacpp.psi.CPPForRangeStatement;
import com.huawei.ideacpp.psi.CPPForStatement;
import com.huawei.ideacpp.psi.CPPFunctionDefinition;
import com.huawei.ideacpp.psi.CPPIdExpression;
import com.huawei.ideacpp.psi.CPPIfStatement;
import com.huawei.ideacpp.psi.CPPInitDeclarator;
import com.huawei.ideacpp.psi.CPPInitDeclaratorList;
import com.huawei.ideacpp.psi.CPPLabeledStatement;
import com.huawei.ideacpp.psi.CPPLinkageSpecification;
import com.huawei.ideacpp.psi.CPPPsiElement;
import com.huawei.ideacpp.psi.CPPReturnStatement;
import com.huawei.ideacpp.psi.CPPSimpleDeclaration;
import com.huawei.ideacpp.psi.CPPStructDeclaration;
import com.huawei.ideacpp.psi.CPPSwitchStatement;
import com.huawei.ideacpp.psi.CPPTryStatement;
import com.huawei.ideacpp.psi.CPPWhileStatement;
import com.huawei.ideacpp.psi.mixin.CPPAmbiguousIdentifierMixin;
import com.huawei.ideacpp.psi.symbol.CPPName;
import com.huawei.ideacpp.psi.symbol.CPPNamedElement;
import com.huawei.ideacpp.psi.type.CPPType;
import com.huawei.ideacpp.utils.CPPPsiUtils;
import com.intellij.codeInsight.PsiEquivalenceUtil;
import com.intellij.execution.ExecutionException;
import com.intellij.openapi.actionSystem.DataContext;
import com.intellij.openapi.application.TransactionGuard;
import com.intellij.openapi.command.WriteCommandAction;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.editor.SelectionModel;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiDocumentManager;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiWhiteSpace;
import com.intellij.psi.codeStyle.CodeStyleManager;
import com.intellij.psi.impl.source.tree.PsiWhiteSpaceImpl;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.refactoring.IntroduceTargetChooser;
import com.intellij.refactoring.RefactoringActionHandler;
import com.intellij.refactoring.introduce.inplace.OccurrencesChooser;
import com.intellij.refactoring.util.CommonRefactoringUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Stack;
import java.util.function.Function;

import org.jetbrains.annotations.Contract;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Refactoring handler driven from the editor. The `PsiElement[]` overload at the end does nothing,
 * so only the editor entry point extracts code.
 */
public class CPPIntroduceCodeBlockHandler implements RefactoringActionHandler {
    @Override
    public void invoke(@NotNull Project project, Editor editor, PsiFile file, DataContext dataContext) {
        CPPCodeBlock codeBlock = new CPPCodeBlock(project, editor, file);

        SelectionModel selectionModel = editor.getSelectionModel();

        try {
            // Without a selection, the caret's leaf element is the start point, and the enclosing
            // expressions are offered from it.
            if (!selectionModel.hasSelection()) {
                final int offset = editor.getCaretModel().getOffset();
                PsiElement statement = file.findElementAt(offset);

                if (statement == null) {
                    // `showErrorAndThrow` is declared to always fail, so the code below may rely
                    // on `statement` being non-null.
                    showErrorAndThrow(codeBlock, "No elements to extract here");
                }

                CPPFunctionDefinition function = PsiTreeUtil.getParentOfType(statement, CPPFunctionDefinition.class);

                if (function == null) {
                    showErrorAndThrow(codeBlock, "Extracted statements must belong to a function or a method");
                }

                codeBlock.function = function;

                CPPCompoundStatement functionBlock = function.getCompoundStatement();

                assert functionBlock != null;
                // `functionBlock` is where upward walks stop, so candidates are limited to the
                // chosen function body.
                collectExpressionsFromNode(codeBlock, statement, functionBlock);
            } else {
                int start = editor.getSelectionModel().getSelectionStart();
                int end = editor.getSelectionModel().getSelectionEnd();

                PsiElement element1 = file.findElementAt(start);
                // The selection end offset is exclusive, so `end - 1` is the last selected
                // character.
                PsiElement element2 = file.findElementAt(end - 1);

                if (element1 == null || element2 == null) {
                    showErrorAndThrow(codeBlock, "Cannot extract a code block using this selection");
                }

                // Leading and trailing whitespace leaves are moved inward to the nearest real
                // sibling, so padding around the selection does not widen the statement range.
                if (element1 instanceof PsiWhiteSpace) {
                    element1 = CPPPsiUtils.getSiblingSkippingWhitespace(element1, true);
                }

                if (element2 instanceof PsiWhiteSpace) {
                    element2 = CPPPsiUtils.getSiblingSkippingWhitespace(element2, false);
                }

                assert element1 != null && element2 != null;

                PsiElement common = PsiTreeUtil.findCommonParent(element1, element2);

                // The common parent being the whole file means the selection spans top-level
                // items, which cannot sit in one function.
                if (common instanceof CPPFile) {
                    showErrorAndThrow(codeBlock, "Cannot extract a code block using this selection");
                }

                // A non-strict lookup, so a selection that exactly covers a function definition
                // still counts as inside it.
                CPPFunctionDefinition function = PsiTreeUtil.getParentOfType(common, CPPFunctionDefinition.class, false);

                if (function == null) {
                    showErrorAndThrow(codeBlock, "Extracted statements must belong to a function or a method");
                }

                codeBlock.function = function;
                CPPCompoundStatement functionBlock = function.getCompoundStatement();

                assert functionBlock != null;

                PsiElement stmt1 = getEnclosingStatement(element1);
                // `stmt2` is the ancestor of the selection end that is a sibling of `stmt1`. If
                // the end lies at a shallower level than the start, the walk reaches the root and
                // yields null.
                PsiElement stmt2 = findEnclosingStatement(stmt1, element2);

                if (stmt2 == null) {
                    showErrorAndThrow(codeBlock, "Cannot extract a code block using this selection");
                }

                // Both ends in the same statement means a sub-statement selection, handled like a
                // caret position from their common parent.
                if (Objects.equals(stmt1, stmt2)) {
                    collectExpressionsFromNode(codeBlock, common, functionBlock);
                } else {
                    // Collects every sibling from `stmt1` up to `stmt2`, including whitespace and
                    // comments between them. If the sibling chain runs out first, `stmt2` is still
                    // appended below.
                    while (stmt1 != null && !Objects.equals(stmt1, stmt2)) {
                        codeBlock.statements.add(stmt1);

                        stmt1 = stmt1.getNextSibling();
                    }

                    codeBlock.statements.add(stmt2);

                    processExtraction(codeBlock);
                }
            }
        } catch (ExecutionException e) {
            // The error hint has already been shown
        }
    }

    /**
     * Works out what to extract from a position inside the function body and hands it to
     * `processExtraction`. The exception is asynchronous hand-off to a chooser when several
     * candidates exist.
     */
    private void collectExpressionsFromNode(
        CPPCodeBlock codeBlock,
        @NotNull PsiElement element,
        CPPCompoundStatement functionBlock
    ) throws ExecutionException {
        List<PsiElement> expressions = new ArrayList<>();

        // A direct child of the function body is a whole top-level statement, so that statement
        // alone is extracted as a block.
        if (Objects.equals(element.getParent(), functionBlock) && !(element instanceof PsiWhiteSpace)) {
            codeBlock.statements = Collections.singletonList(element);

            processExtraction(codeBlock);
            return;
        }

        // Climbs to the top-level statement of the function body, recording each enclosing
        // expression or expression statement from innermost outward. Bare identifiers are skipped,
        // since extracting a lone name gives nothing useful.
        while (element != null && element.getParent() != functionBlock) {
            if ((element instanceof CPPExpression || element instanceof CPPExpressionStatement) &&
                !(element instanceof CPPIdExpression)) {
                expressions.add(element);
            }

            element = element.getParent();
        }

        if (expressions.size() == 0) {
            // With no enclosing expression, only a simple declaration with exactly one
            // init-declarator is accepted, and its initializer becomes the expression. For
            // example, a caret on the `int` of `int x = foo();` selects `foo()`. A declarator
            // without an initializer sets neither field.
            if (element instanceof CPPSimpleDeclaration) {
                if (element.getChildren().length == 2 &&
                    element.getChildren()[1] instanceof CPPInitDeclaratorList) {
                    CPPInitDeclaratorList list = (CPPInitDeclaratorList) element.getChildren()[1];
                    List<?> declaratorList = list.getInitDeclaratorList();

                    if (declaratorList.size() != 1) {
                        showErrorAndThrow(codeBlock, "Cannot collect expressions from this selection");
                    } else {
                        CPPInitDeclarator declarator = (CPPInitDeclarator) declaratorList.get(0);

                        if (declarator.getInitializingExpression() != null) {
                            codeBlock.expression = declarator.getInitializingExpression();
                        }
                    }
                } else {
                    showErrorAndThrow(codeBlock, "Cannot collect expressions from this selection");
                }
            } else {
                showErrorAndThrow(codeBlock, "Cannot collect expressions from this selection");
            }
        } else if (expressions.size() == 1) {
            if (expressions.get(0) instanceof CPPExpressionStatement) {
                codeBlock.statements.add(expressions.get(0));
            } else {
                codeBlock.expression = (CPPPsiElement) expressions.get(0);
            }
        } else {
            // Several nested candidates: the user picks one and `CPPIntroduceElementPass` receives
            // the choice. Returning here prevents extraction from running before that choice.
            IntroduceTargetChooser.showChooser(codeBlock.editor, expressions,
                new CPPIntroduceElementPass(this, codeBlock), candidate -> candidate.getText());
            return;
        }

        processExtraction(codeBlock);
    }

    // Walks up from stmt2 until it shares a parent with stmt1
    @Nullable
    private static PsiElement findEnclosingStatement(PsiElement stmt1, PsiElement stmt2) {
        if (stmt1 == null) {
            return null;
        }

        while (!Objects.equals(stmt2.getParent(), stmt1.getParent())) {
            stmt2 = PsiTreeUtil.getParentOfType(stmt2,
                CPPLabeledStatement.class,
                CPPCompoundStatement.class,
                CPPExpressionStatement.class,
                CPPIfStatement.class,
                CPPSwitchStatement.class,
                CPPWhileStatement.class,
                CPPDoWhileStatement.class,
                CPPForStatement.class,
                CPPForRangeStatement.class,
                CPPReturnStatement.class,
                CPPTryStatement.class,
                CPPSimpleDeclaration.class
            );

            if (stmt2 == null) {
                return null;
            }
        }

        return stmt2;
    }

    @Nullable
    private static PsiElement getEnclosingStatement(PsiElement element) {
        // Non-strict, so an element that is itself a statement is returned unchanged. The type
        // list matches the one in `findEnclosingStatement`, keeping both ends of a selection at
        // the same kind of node.
        return PsiTreeUtil.getNonStrictParentOfType(element,
            CPPLabeledStatement.class,
            CPPCompoundStatement.class,
            CPPExpressionStatement.class,
            CPPIfStatement.class,
            CPPSwitchStatement.class,
            CPPWhileStatement.class,
            CPPDoWhileStatement.class,
            CPPForStatement.class,
            CPPForRangeStatement.class,
            CPPReturnStatement.class,
            CPPTryStatement.class,
            CPPSimpleDeclaration.class
        );
    }

    /**
     * Entry point shared with the chooser passes, which call it once the expression or statements
     * are fixed.
     */
    protected final void processExtraction(CPPCodeBlock codeBlock) throws ExecutionException {
        if (codeBlock.expression != null) {
            collectExpressionOccurrences(codeBlock);
        } else {
            analyzeAndExtract(codeBlock);
        }
    }

    private void collectExpressionOccurrences(CPPCodeBlock codeBlock) throws ExecutionException {
        CPPPsiElement expression = codeBlock.expression;

        // Structurally equivalent copies are searched in the whole function, so the selected
        // expression counts as one of its own occurrences.
        List<CPPPsiElement> elements = collectElementsInScope(
            codeBlock.function,
            element -> PsiEquivalenceUtil.areElementsEquivalent(element, expression)
        );

        codeBlock.occurrences.addAll(elements);

        // Exactly one match means only the selection itself, so no replace-all choice is needed.
        if (codeBlock.occurrences.size() != 1) {
            showOccurrencesChooser(codeBlock);
        } else {
            analyzeAndExtract(codeBlock);
        }
    }

    private void showOccurrencesChooser(CPPCodeBlock codeBlock) {
        OccurrencesChooser.simpleChooser(codeBlock.editor).showChooser(codeBlock.expression, codeBlock.occurrences,
            new CPPIntroduceChoicePass(this, codeBlock));
    }

    /**
     * Depth-first search over the descendants of `scope`; `scope` itself is never tested. Children
     * are pushed first-to-last and popped last-to-first, so results come out roughly in reverse
     * document order. A matching element is recorded without searching inside it.
     */
    private static List<CPPPsiElement> collectElementsInScope(
        @NotNull PsiElement scope,
        Function<CPPPsiElement, Boolean> check
    ) {
        List<CPPPsiElement> occurrences = new LinkedList<>();
        Stack<PsiElement> stack = new Stack<>();

        PsiElement element = scope.getFirstChild();

        while (element != null) {
            stack.push(element);

            element = element.getNextSibling();
        }

        while (!stack.isEmpty()) {
            element = stack.pop();

            // Nested struct declarations are not searched
            if (element instanceof CPPStructDeclaration) {
                continue;
            }

            if (element instanceof CPPPsiElement && check.apply((CPPPsiElement) element)) {
                occurrences.add((CPPPsiElement) element);
                continue;
            }

            // Reached only for elements that did not match, so nested matches below a match are
            // never reported.
            element = element.getFirstChild();

            while (element != null) {
                stack.push(element);

                element = element.getNextSibling();
            }
        }

        return occurrences;
    }

    /**
     * Parameters and return type must be filled before the dialog, which shows them.
     */
    protected final void analyzeAndExtract(CPPCodeBlock codeBlock) throws ExecutionException {
        inferParameters(codeBlock);
        showExtractDialog(codeBlock);
    }

    protected void showExtractDialog(CPPCodeBlock codeBlock) {
        // Runs the modal dialog inside a transaction and waits. The rewrite happens only if the
        // code block has a name once the dialog closes.
        TransactionGuard.getInstance().submitTransactionAndWait(() -> {
            CPPIntroduceCodeBlockDialog dialog =
                new CPPIntroduceCodeBlockDialog(this, codeBlock.project, codeBlock, codeBlock);

            dialog.show();

            if (codeBlock.name != null) {
                performExtraction(codeBlock);
            }
        });
    }

    private void inferParameters(CPPCodeBlock codeBlock) throws ExecutionException {
        if (codeBlock.expression != null) {
            CPPType retType = codeBlock.expression.getType();

            // For C sources an expression without an inferred type is rejected up front; elsewhere
            // a missing type falls back to `auto`.
            if (codeBlock.expression.getContainingFile().getLanguage().equals(CLanguage.INSTANCE) && retType == null) {
                showErrorAndThrow(codeBlock, "Cannot infer type of this expression");
            }
        }

        Collection<CPPPsiElement> maybeVars = new ArrayList<>();

        // Every identifier inside the expression or the extracted statements is a candidate
        // variable for classification.
        if (codeBlock.expression != null) {
            maybeVars.addAll(collectElementsInScope(
                codeBlock.expression,
                el -> el instanceof CPPIdExpression || el instanceof CPPAmbiguousIdentifier)
            );
        } else {
            for (PsiElement element : codeBlock.statements) {
                maybeVars.addAll(collectElementsInScope(
                    element,
                    el -> el instanceof CPPIdExpression || el instanceof CPPAmbiguousIdentifier)
                );
            }
        }
        List<CPPCodeBlock.CPPCodeBlockParameter> parameters = getCppCodeBlockParameters(codeBlock, maybeVars);

        // A null result leaves any parameters already on the code block unchanged.
        if (parameters == null) {
            return;
        }

        codeBlock.parameters = parameters;
    }

    /**
     * Sorts identifiers into three groups. Names declared in the block are `newBlockLocals`, and
     * function locals declared outside it are `oldBlockLocals`. Everything else is `enclosing`. It
     * then picks the return variable and return type, and builds parameters from the outside
     * locals.
     */
    @Nullable
    private List<CPPCodeBlock.CPPCodeBlockParameter> getCppCodeBlockParameters(
        CPPCodeBlock codeBlock,
        Collection<CPPPsiElement> maybeVars
    ) throws ExecutionException {
        Map<String, List<PsiElement>> newBlockLocals = new HashMap<>();
        Map<String, List<PsiElement>> oldBlockLocals = new HashMap<>();
        Map<String, List<PsiElement>> enclosing = new HashMap<>();

        if (!classifyVariables(codeBlock, maybeVars, newBlockLocals, oldBlockLocals, enclosing)) {
            return null;
        }

        // The scan for later uses starts after the statement holding the expression, or after the
        // last extracted statement. It only covers following siblings in that same parent.
        PsiElement starter = codeBlock.expression != null
            ? getEnclosingStatement(codeBlock.expression)
            : codeBlock.statements.get(codeBlock.statements.size() - 1);
        CPPNamedElement returnVariable = null;

        starter = starter == null ? null : starter.getNextSibling();

        // Locals of the extracted block that are used afterwards must be returned
        while (starter != null) {
            List<CPPPsiElement> after = collectElementsInScope(
                starter,
                element -> element instanceof CPPIdExpression || element instanceof CPPAmbiguousIdentifier
            );

            // A later identifier whose name was declared inside the block must become the return
            // value. The check is per reference, so a second matching reference raises the error
            // even if it names the same variable.
            for (CPPPsiElement maybeVar : after) {
                if (maybeVar instanceof CPPAmbiguousIdentifier) {
                    if (newBlockLocals.containsKey(maybeVar.getText())) {
                        if (returnVariable == null) {
                            returnVariable = (CPPNamedElement) maybeVar;
                        } else {
                            showErrorAndThrow(codeBlock,"Too many variables are used as return values");
                        }
                    }
                } else if (maybeVar instanceof CPPNamedElement) {
                    CPPName cppName = ((CPPNamedElement)maybeVar).getCPPName();

                    assert cppName != null;

                    if (newBlockLocals.containsKey(cppName.getSimpleName())) {
                        if (returnVariable == null) {
                            returnVariable = (CPPNamedElement) maybeVar;
                        } else {
                            showErrorAndThrow(codeBlock, "Too many variables are used as return values");
                        }
                    }
                }
            }

            starter = starter.getNextSibling();
        }

        CPPNamedElement retVar = returnVariable;

        // Return type: the expression's type, or `auto` if unknown. For statements it is the
        // return variable's type (or `auto`), or `void` when nothing is returned.
        if (codeBlock.expression != null) {
            CPPType type = codeBlock.expression.getType();
            codeBlock.returnType = type == null ? "auto" : type.toString();
        } else {
            if (retVar != null) {
                codeBlock.returnVariableName = retVar.getCPPName().getSimpleName();
            }

            if (retVar != null) {
                CPPType type = ((CPPPsiElement) retVar).getType();
                codeBlock.returnType = type == null ? "auto" : type.toString();
            } else {
                codeBlock.returnType = "void";
            }
        }

        return createParameters(oldBlockLocals);
    }

    /**
     * Makes one parameter per outside-local name, typed from its first recorded usage. The order
     * follows the hash map's iteration order, not the order of use.
     */
    @NotNull
    private static List<CPPCodeBlock.CPPCodeBlockParameter> createParameters(
        Map<String, List<PsiElement>> oldBlockLocals
    ) {
        List<CPPCodeBlock.CPPCodeBlockParameter> parameters = new ArrayList<>();

        for (List<PsiElement> usages : oldBlockLocals.values()) {
            if (usages.size() == 0) {
                continue;
            }

            PsiElement expression = usages.get(0);

            if (expression instanceof CPPIdExpression) {
                CPPType idType = ((CPPIdExpression) expression).getType();

                parameters.add(new CPPCodeBlock.CPPCodeBlockParameter(
                    ((CPPIdExpression) expression).getCPPName(),
                    idType == null ? "auto" : idType.toString()
                ));
            } else if (expression instanceof CPPAmbiguousIdentifierMixin) {
                // Ambiguous identifiers carry no type themselves, so the type comes from the
                // resolved init-declarator, else `auto`.
                PsiElement element = expression.getReference().resolve();
                String type = "auto";

                if (element instanceof CPPInitDeclarator && ((CPPInitDeclarator) element).getType() != null) {
                    type = ((CPPInitDeclarator) element).getType().toString();
                }

                parameters.add(new CPPCodeBlock.CPPCodeBlockParameter(
                    ((CPPAmbiguousIdentifierMixin) expression).getCPPName(),
                    type
                ));
            }
        }

        return parameters;
    }

    /**
     * Classification runs in the order of `maybeVars`. A name counts as new-block-local only once
     * its declarator has been seen, and later hits of that name are added to it.
     */
    private boolean classifyVariables(
        CPPCodeBlock codeBlock,
        Collection<CPPPsiElement> maybeVars,
        Map<String, List<PsiElement>> newBlockLocals,
        Map<String, List<PsiElement>> oldBlockLocals,
        Map<String, List<PsiElement>> enclosing
    ) throws ExecutionException {
        for (PsiElement maybeVar : maybeVars) {
            if (maybeVar instanceof CPPIdExpression) {
                CPPName name = ((CPPIdExpression) maybeVar).getCPPName();

                // Identifiers in call position are function names, not variables, so they are
                // skipped.
                if (name == null || maybeVar.getParent() instanceof CPPCallExpression) {
                    continue;
                }

                // An identifier whose parent is a direct declarator is the name being declared, so
                // it marks a new block-local.
                if (maybeVar.getParent() instanceof CPPDirectDeclarator) {
                    newBlockLocals.compute(name.getSimpleName(), (key, exprs) -> appendUsage(exprs, maybeVar));
                } else if (newBlockLocals.containsKey(name.getSimpleName())) {
                    newBlockLocals.compute(name.getSimpleName(), (key, exprs) -> appendUsage(exprs, maybeVar));
                } else {
                    classifyVariable(codeBlock, name, maybeVar, oldBlockLocals, enclosing);
                }
            } else if (maybeVar instanceof CPPAmbiguousIdentifier) {
                PsiElement decl = maybeVar.getReference().resolve();

                // Only ambiguous identifiers that resolve to an init-declarator are considered;
                // any other resolution is ignored.
                if (decl instanceof CPPInitDeclarator) {
                    CPPName name = ((CPPInitDeclarator) decl).getCPPName();

                    if (name == null) {
                        continue;
                    }

                    classifyVariable(codeBlock, name, maybeVar, oldBlockLocals, enclosing);
                }
            }
        }

        return true;
    }

    /**
     * Resolves the identifier to its declaration and records the usage by simple name. A
     * declaration strictly inside the function goes to `oldBlockLocals` and later becomes a
     * parameter; one outside it, such as a global, goes to `enclosing`.
     */
    private boolean classifyVariable(
        CPPCodeBlock codeBlock,
        CPPName name,
        PsiElement element,
        Map<String, List<PsiElement>> oldBlockLocals,
        Map<String, List<PsiElement>> enclosing
    ) throws ExecutionException {
        PsiElement context = element.getReference() == null ? null : element.getReference().resolve();

        if (context == null) {
            showErrorAndThrow(codeBlock, String.format("Variable %s has an unknown origin, cannot extract", name.getSimpleName()));
        } else if (PsiTreeUtil.isAncestor(codeBlock.function, context, true)) {
            // A function local that is assigned to inside the extracted code stops the extraction
            // with an error.
            if (CPPPsiUtils.isAssignmentExpression(element.getParent())) {
                showErrorAndThrow(codeBlock, "Cannot extract when an assignment is present");
            }

            oldBlockLocals.compute(name.getSimpleName(), (key, exprs) -> appendUsage(exprs, element));
        } else {
            enclosing.compute(name.getSimpleName(), (key, exprs) -> appendUsage(exprs, element));
        }

        return false;
    }

    /**
     * Used as a `Map.compute` remapper: it creates the list on the first usage of a key and
     * appends after that.
     */
    private static List<PsiElement> appendUsage(List<PsiElement> list, PsiElement newUsage) {
        if (list == null) {
            list = new ArrayList<>();
        }

        list.add(newUsage);

        return list;
    }

    /**
     * The definition and call are built and the call reformatted before the write action, as
     * detached elements. Only the insertions and deletions into the file happen inside it.
     */
    protected final void performExtraction(CPPCodeBlock codeBlock) {
        PsiElement newDefinition = generateDefinition(codeBlock);
        PsiElement newCall = generateCall(codeBlock);

        PsiElement newCallReformat = CodeStyleManager.getInstance(codeBlock.project).reformat(newCall);

        WriteCommandAction.runWriteCommandAction(codeBlock.project, () -> {
            if (codeBlock.expression != null) {
                // If the call was built as a full statement (with its semicolon) and the
                // expression is a whole expression statement, the statement is replaced. This
                // avoids a doubled semicolon.
                PsiElement replacement = (newCallReformat instanceof CPPAmbiguousBlockItem && codeBlock.expression.getParent() instanceof CPPExpressionStatement) ? codeBlock.expression.getParent() : codeBlock.expression;
                // A fresh copy is inserted each time so every occurrence gets its own element.
                replacement.replace(newCallReformat.copy());

                if (codeBlock.replaceAll) {
                    for (PsiElement expression : codeBlock.occurrences) {
                        // The selected expression was already replaced above, so it is skipped
                        // among the occurrences.
                        if (expression == codeBlock.expression) {
                            continue;
                        }

                        replacement = (newCallReformat instanceof CPPAmbiguousBlockItem && expression.getParent() instanceof CPPExpressionStatement) ? expression.getParent() : expression;

                        replacement.replace(newCallReformat.copy());
                    }
                }
            } else {
                // The last statement becomes the call and the earlier ones are deleted. Whitespace
                // siblings are kept, and the final reformat tidies them.
                List<PsiElement> statements = codeBlock.statements;
                PsiElement element = statements.get(statements.size() - 1);

                element.replace(newCallReformat);

                if (statements.size() > 1) {
                    for (int i = 0; i < statements.size() - 1; i++) {
                        PsiElement statement = statements.get(i);

                        if (!(statement instanceof PsiWhiteSpace)) {
                            statement.delete();
                        }
                    }
                }
            }

            PsiElement parent = codeBlock.function.getParent();
            PsiElement anchor = codeBlock.function;

            // When the function sits inside a linkage specification, the new definition goes
            // before the whole specification, so it stays at the same nesting level.
            if (parent instanceof CPPLinkageSpecification) {
                anchor = parent;
                parent = anchor.getParent();
            }

            parent.addBefore(newDefinition, anchor);

            String spaces = getSpaces();

            if (!spaces.isEmpty()) {
                // The separator from `getSpaces` is added as a raw whitespace node between the new
                // definition and the anchor.
                parent.getNode().addChild(new PsiWhiteSpaceImpl(spaces), anchor.getNode());
            }

            Document document = PsiDocumentManager.getInstance(codeBlock.project).getDocument(codeBlock.function.getContainingFile());

            if (document != null) {
                // Commits pending PSI changes to the document and unblocks it before the function
                // is reformatted.
                PsiDocumentManager.getInstance(codeBlock.project).doPostponedOperationsAndUnblockDocument(document);
                CodeStyleManager.getInstance(codeBlock.project).reformat(codeBlock.function);
            }
        });
    }

    @NotNull
    protected String getSpaces() {
        return "\n\n";
    }

    @NotNull
    protected PsiElement generateCall(CPPCodeBlock codeBlock) {
        if (codeBlock.returnVariableName != null) {
            String text = String.format("%s %s = %s%s(%s);",
                codeBlock.returnType,
                codeBlock.returnVariableName,
                codeBlock.function.isMethod() && !isStaticContext(codeBlock) ? "this->" : "",
                codeBlock.name,
                codeBlock.joinParameterNames()
            );

            return CPPElementFactory.createStatement(codeBlock.function, text, CPPSimpleDeclaration.class);
        }

        String text = String.format("%s%s(%s);",
            codeBlock.function.isMethod() && !isStaticContext(codeBlock) ? "this->" : "",
            codeBlock.name,
            codeBlock.joinParameterNames()
        );
        CPPAmbiguousBlockItem ambiguous = CPPElementFactory.createStatement(codeBlock.function, text, CPPAmbiguousBlockItem.class);

        if (codeBlock.expression == null) {
            // For statement extraction the ambiguous block item is preferred, with an expression
            // statement as fallback.
            PsiElement element = ambiguous != null ? ambiguous : CPPElementFactory.createStatement(codeBlock.function, text, CPPExpressionStatement.class);

            return element;
        }

        // Inside an expression the call goes in without the statement's semicolon.
        PsiElement call = CPPElementFactory.createExpression(codeBlock.function, text.substring(0, text.length() - 1), CPPCallExpression.class);
        // Fallback order: call expression, then ambiguous block item, then a statement parse.
        PsiElement element = call != null ? call : ambiguous != null ? ambiguous : CPPElementFactory.createStatement(codeBlock.function, text, CPPCallExpression.class);

        return element;
    }

    /**
     * Builds `[static ]<returnType> <name>(<parameters>) { <body> }` from text. For example,
     * expression `a+b` with type `int` and name `sum` gives a body of `return a+b;`. Statements
     * are copied verbatim, followed by `return <var>;` when a return variable exists.
     */
    protected PsiElement generateDefinition(CPPCodeBlock codeBlock) {
        StringBuilder bodyBuilder = new StringBuilder();

        if (codeBlock.expression != null) {
            bodyBuilder = new StringBuilder(String.format("return %s;", codeBlock.expression.getText()));
        } else {
            for (PsiElement element : codeBlock.statements) {
                bodyBuilder.append(element.getText());
            }

            if (codeBlock.returnVariableName != null) {
                bodyBuilder.append(String.format("return %s;", codeBlock.returnVariableName));
            }
        }

        String definition = String.format("%s%s %s(%s) { %s }",
            isStaticContext(codeBlock) ? "static " : "",
            codeBlock.returnType,
            codeBlock.name,
            codeBlock.joinParameterDeclarations(),
            bodyBuilder.toString()
        );

        CPPFunctionDefinition baseDefinition = CPPElementFactory.createElementFromText(
            codeBlock.function,
            definition,
            CPPFunctionDefinition.class
        );

        return renameParameters(codeBlock, baseDefinition);
    }

    /**
     * Maps each parameter's original name to its current name and rewrites matching identifiers in
     * the new definition. Matching uses the simple name only, so any identifier spelled the same
     * is rewritten.
     */
    protected final PsiElement renameParameters(CPPCodeBlock codeBlock, PsiElement definition) {
        Map<String, String> newIdsMapping = new HashMap<>();

        for (CPPCodeBlock.CPPCodeBlockParameter parameter : codeBlock.parameters) {
            newIdsMapping.put(parameter.originalName, parameter.name);
        }

        Collection<CPPIdExpression> ids = PsiTreeUtil.findChildrenOfType(definition, CPPIdExpression.class);

        for (CPPIdExpression id : ids) {
            CPPName name = id.getCPPName();

            if (name != null) {
                String idName = name.getSimpleName();
                String newName = newIdsMapping.get(idName);

                if (newName != null) {
                    id.replace(createRenamedId(id, newName));
                }
            }
        }

        return definition;
    }

    /**
     * Overridable factory for the renamed identifier, built in the context of the identifier it
     * replaces.
     */
    protected PsiElement createRenamedId(CPPIdExpression id, String newName) {
        return CPPElementFactory.createIdExpression(id, newName);
    }

    /**
     * The function counts as static if its declaration specifiers' text contains `static`. The
     * extracted function is then also `static` and is called without `this->`.
     */
    private static boolean isStaticContext(
        CPPCodeBlock codeBlock
    ) {
        PsiElement declSpecifiers = codeBlock.function.getDeclarationSpecifiers();

        return declSpecifiers != null && declSpecifiers.getText().contains("static");
    }

    /**
     * The contract tells analyzers this method never returns normally, which is why callers treat
     * values as non-null after their checks.
     */
    @Contract("_, _ -> fail")
    private static void showErrorAndThrow(CPPCodeBlock codeBlock, String message) throws ExecutionException {
        CommonRefactoringUtil.showErrorHint(
            codeBlock.project,
            codeBlock.editor,
            String.format("Cannot perform extract refactoring: %s", message),
            "Cannot extract code block",
            null
        );

        throw new ExecutionException(message);
    }

    /**
     * Element-array invocation is not supported by this handler.
     */
    @Override
    public void invoke(@NotNull Project project, @NotNull PsiElement[] elements, DataContext dataContext) {
        // Do nothing
    }
}
