/*
 * Implements the inline-function refactoring for C++ PSI: it checks that a function definition can
 * be inlined at its call sites, may ask the user through a dialog, then substitutes the call
 * arguments into a copy of the body and splices the resulting statements in at each call.
 * createInlineSettings validates references through canInlineAtReference, which via
 * checkStatementsForInline and checkNameConflicts writes the static
 * CPPInlineSettings.currentInlineMode; CPPInliner.replaceUsage later reads that mode to choose
 * between plain, assignment and block insertion. The static inlinedDefinitions set gathers the
 * caller definitions touched by inlining, so that reformatInlinedCode can reformat them once
 * removeDefinition has deleted the callee. Both static fields are reset at the start of each
 * createInlineSettings call, so validation must run before any inliner is used.
 */
package com.huawei.ideacpp.refactoring.inline;

import com.huawei.ideacpp.psi.CPPAmbiguousBlockItem;
import com.huawei.ideacpp.psi.CPPAmbiguousIdentifier;
import com.huawei.ideacpp.psi.CPPArgumentList;
import com.huawei.ideacpp.psi.CPPAssignExpression;
import com.huawei.ideacpp.psi.CPPBracketedExpression;
import com.huawei.ideacpp.psi.CPPCallExpression;
import com.huawei.ideacpp.psi.CPPCompoundStatement;
import com.huawei.ideacpp.psi.CPPDirectFunctionDeclarator;
import com.huawei.ideacpp.psi.CPPElementFactory;
import com.huawei.ideacpp.psi.CPPEmptyDeclaration;
import com.huawei.ideacpp.psi.CPPExpression;
import com.huawei.ideacpp.psi.CPPExpressionStatement;
import com.huawei.ideacpp.psi.CPPFunctionDefinition;
import com.huawei.ideacpp.psi.CPPIdExpression;
import com.huawei.ideacpp.psi.CPPInitDeclarator;
import com.huawei.ideacpp.psi.CPPParameterDeclaration;
import com.huawei.ideacpp.psi.CPPReturnStatement;
import com.huawei.ideacpp.psi.CPPSimpleDeclaration;
import com.huawei.ideacpp.psi.CPPStructSpecifier;
import com.huawei.ideacpp.psi.symbol.CPPName;
import com.huawei.ideacpp.psi.symbol.CPPNamedElement;
import com.huawei.ideacpp.psi.type.BuiltinType;
import com.huawei.ideacpp.utils.CPPPsiUtils;
import com.intellij.codeInsight.PsiEquivalenceUtil;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.fileEditor.FileDocumentManager;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiDocumentManager;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiReference;
import com.intellij.psi.PsiWhiteSpace;
import com.intellij.psi.codeStyle.CodeStyleManager;
import com.intellij.psi.search.searches.ReferencesSearch;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.refactoring.util.CommonRefactoringUtil;
import com.intellij.usageView.UsageInfo;
import com.intellij.util.containers.MultiMap;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.StringJoiner;
import java.util.stream.Collectors;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Entry point for the inline action on C++ functions; it holds per-invocation flags while the
 * inline mode and the touched callers live in static fields of CPPInlineSettings.
 */
public class CPPFunctionInlineHandler implements CPPInlineHandler {

    /**
     * When set, createInlineSettings skips the dialog and returns a settings lambda answering
     * false, after the problem checks have passed.
     */
    private boolean invokedOnDeclaration;
    /**
     * Ends true only when the reference the user invoked on passed its checks but some other
     * reference failed; createInlineSettings then returns a settings lambda answering true without
     * showing the dialog.
     */
    private boolean referenceChecked = false;

    @Override
    public void setInvokedOnDeclaration(boolean invokedOnDeclaration) {
        this.invokedOnDeclaration = invokedOnDeclaration;
    }

    /**
     * 顶级入口函数,返回一个Settings实例用来表示是否可以进行inline操作
     *
     * @param element 所选目标, 可以是引用也可以是定义
     * @param editor editor实例，所选目标的文件
     * @param invokedOnReference 用户是否在引用处选择了重构
     * @return Settings实例
     */
    @Override
    @Nullable
    public Settings prepareInlineElement(@NotNull PsiElement element, @Nullable Editor editor, boolean invokedOnReference) {
        // Without an editor there is no file, so the caret reference below also stays null.
        PsiFile file = editor == null ? null : PsiDocumentManager.getInstance(element.getProject()).getPsiFile(editor.getDocument());
        // The reference under the caret is looked up only when the action was started on a
        // reference; otherwise null is passed on.
        PsiReference reference = invokedOnReference && file != null ? file.findReferenceAt(editor.getCaretModel().getOffset()) : null;
        // All references are collected up front and passed to the detailed checks.
        return createInlineSettings(element, ReferencesSearch.search(element).findAll(), editor, reference);
    }

    /**
     * 对inline行为的详细检查。考虑所选目标且是函数，且可inline时，返回一个InlineSettings实例用来表示用户选择和是否可以进行inline操作
     *
     * @param definition 所选目标
     * @param refs 所选目标的引用
     * @param editor editor实例，所选目标的文件
     * @param invokedOnReference 用户选择重构时所在的引用，可为null
     * @return Settings实例
     */
    public final Settings createInlineSettings(@NotNull final PsiElement definition, Collection<PsiReference> refs,
            @Nullable Editor editor, @Nullable PsiReference invokedOnReference) {
        // These resets matter because the mode and the set of inlined callers are static and would
        // otherwise carry over from an earlier run.
        boolean hasProblem = false;
        referenceChecked = false;
        CPPInlineSettings.currentInlineMode = InlineMode.NORMAL;
        CPPInlineSettings.inlinedDefinitions.clear();
        if (definition instanceof CPPFunctionDefinition) {
            CPPFunctionDefinition func = (CPPFunctionDefinition) definition;
            final Project project = func.getProject();
            // A missing body or a body with no child elements cannot be inlined; this also
            // guarantees the non-empty statements array indexed by its last element in the checks
            // below.
            if (func.getCompoundStatement() == null || func.getCompoundStatement().getChildren().length == 0) {
                CommonRefactoringUtil.showErrorHint(
                        project,
                        editor,
                        String.format("Cannot perform inline refactoring: %s", "No statements to inline in the function"),
                        "Cannot inline method",
                        null);
                hasProblem = true;
            } else {
                // The reference the user invoked on is checked first, so that referenceChecked
                // records whether at least that one call can be inlined.
                if (invokedOnReference != null) {
                    if (!canInlineAtReference(func, invokedOnReference, editor)) {
                        hasProblem = true;
                    } else {
                        referenceChecked = true;
                    }
                }
                if (!hasProblem) {
                    boolean allInlinable = true;
                    // Each remaining reference is checked and the loop stops at the first failure;
                    // the invoked reference is skipped because it was already checked above.
                    for (PsiReference ref : refs) {
                        if (invokedOnReference != null
                            && ref.getElement() == invokedOnReference.getElement()) {
                            continue;
                        }
                        if (!canInlineAtReference(func, ref, editor)) {
                            // If the invoked reference passed, a failure elsewhere is not fatal:
                            // the refactoring can still proceed on that one call. Without an
                            // invoked reference, any failure cancels the whole refactoring.
                            hasProblem = !referenceChecked;
                            allInlinable = false;
                            break;
                        }
                    }
                    // The flag is only reset when every reference could be inlined
                    if (allInlinable) {
                        // Clearing the flag sends a fully inlinable function on to the dialog
                        // instead of the single-reference shortcut below.
                        referenceChecked = false;
                    }
                }
            }
        } else {
            hasProblem = true;
        }
        if (hasProblem) {
            return Settings.CANNOT_INLINE_SETTINGS;
        }
        // Comes after the problem checks, so an invocation on the declaration still reports errors
        // before returning a settings lambda answering false.
        if (invokedOnDeclaration) {
            return () -> false;
        }

        // Some other reference cannot be inlined, so a settings lambda answering true is returned
        // without asking the user.
        if (referenceChecked) {
            return () -> true;
        }

        // In unit test mode null is returned instead of showing the dialog.
        if (ApplicationManager.getApplication().isUnitTestMode()) {
            return null;
        }

        // The dialog receives the first reference found, or null when there is none, together with
        // the total number of references.
        Collection<PsiReference> all = ReferencesSearch.search(definition).findAll();
        final PsiReference reference = all.size() == 0 ? null : all.iterator().next();
        CPPInlineLocalDialog dialog = new CPPInlineLocalDialog(definition.getProject(), (CPPNamedElement) definition, reference,
                all.size(), true);
        // Cancelling the dialog is reported the same way as a failed check.
        if (!dialog.showAndGet()) {
            return Settings.CANNOT_INLINE_SETTINGS;
        }

        // The user's choice of inlining only this reference becomes the settings value read
        // through isOnlyOneReferenceToInline.
        return new CPPInlineSettings(dialog.isInlineThisOnly());
    }

    /**
     * Checks a single reference in a fixed order: it must lie inside a call, an initializer call
     * needs a trailing return, member functions may only be inlined within their own struct, calls
     * nested in expressions pass checkStatementsForInline, and finally name conflicts are checked.
     * The later checks may overwrite the static inline mode.
     */
    private boolean canInlineAtReference(CPPFunctionDefinition def, PsiReference ref, Editor editor) {
        // Callers only reach this method after createInlineSettings has rejected a missing or
        // empty body.
        assert def.getCompoundStatement() != null;
        PsiElement[] statements = def.getCompoundStatement().getChildren();
        // The nearest enclosing call is used, so a reference that is not inside any call (for
        // example the bare function name) is rejected without a hint.
        CPPCallExpression callNode = PsiTreeUtil.getParentOfType(ref.getElement(), CPPCallExpression.class);
        if (callNode == null) {
            return false;
        }

        // For an initializer such as int x = f(); the body's last statement must be a return,
        // since its value becomes the initial value.
        if (callNode.getParent() instanceof CPPInitDeclarator && !(statements[statements.length - 1] instanceof CPPReturnStatement)) {
            // Void return function being inlined as initializer, which doesn't make sense to begin with
            CommonRefactoringUtil.showErrorHint(
                    def.getProject(),
                    editor,
                    String.format("Cannot perform inline refactoring: %s", "Must have return value to inline into an assignment"),
                    "Cannot inline method",
                    null);
            return false;
        }

        // Only functions nested in a struct are restricted; the reference must then lie inside
        // that same struct specifier, so a call from outside the struct is rejected.
        CPPStructSpecifier maybeFunctionOwner = PsiTreeUtil.getParentOfType(def, CPPStructSpecifier.class);
        if (maybeFunctionOwner != null && maybeFunctionOwner != PsiTreeUtil.getParentOfType(ref.getElement(), CPPStructSpecifier.class)) {
            CommonRefactoringUtil.showErrorHint(
                    def.getProject(),
                    editor,
                    String.format("Cannot perform inline refactoring: %s", "Cannot inline method calls outside of the struct itself"),
                    "Cannot inline method",
                    null);
            return false;
        }

        boolean isExpression = false;
        // A call that forms a whole statement needs no expression checks; any other parent means
        // the call's value is used inside a larger expression.
        if (!(callNode.getParent() instanceof CPPExpressionStatement) && !(callNode.getParent() instanceof CPPAmbiguousBlockItem)) {
            // Here, parent is an expression, so double-check that it doesn't contain multiple return statements
            isExpression = true;
        }

        if (isExpression && !checkStatementsForInline(def, editor, statements, callNode)) {
            return false;
        }

        // Name conflicts are checked last, so a successful conflict check can still change the
        // mode to BLOCK.
        return checkNameConflicts(def, ref, editor);
    }

    /**
     * Decides whether a call whose value is used can take the body. Void functions are refused. An
     * initializer, or an assignment to a plain identifier, whose body ends in return selects
     * ASSIGNMENT mode. Otherwise only a one-statement body is allowed and the mode is left
     * unchanged. For example y = f(a); with a body ending in return selects ASSIGNMENT, while
     * g(f(a)) with a two-statement body is refused.
     */
    private static boolean checkStatementsForInline(CPPFunctionDefinition def, Editor editor, PsiElement[] statements,
            CPPCallExpression callNode) {
        if (BuiltinType.VOID.isEquivalentTo(def.getReturnType())) {
            // There isn't enough information to inline this
            String error = "attempting to inline into expression, but return type is void";
            CommonRefactoringUtil.showErrorHint(
                    def.getProject(),
                    editor,
                    String.format("Cannot perform inline refactoring: %s", error),
                    "Cannot inline method",
                    null);
            return false;
        }

        if (callNode.getParent() instanceof CPPInitDeclarator
                && statements[statements.length - 1] instanceof CPPReturnStatement) {
            // Return statement being inlined as expression, we want to take its value
            CPPFunctionInlineHandler.CPPInlineSettings.currentInlineMode = InlineMode.ASSIGNMENT;
        } else if (callNode.getParent() instanceof CPPAssignExpression && statements[statements.length - 1] instanceof CPPReturnStatement
                && callNode.getParent().getFirstChild() instanceof CPPIdExpression) {
            CPPFunctionInlineHandler.CPPInlineSettings.currentInlineMode = InlineMode.ASSIGNMENT;
        } else if (statements.length > 1) { // We call inside an expression but inlining has more statements
            String error = "Too many statements to inline here";
            CommonRefactoringUtil.showErrorHint(
                    def.getProject(),
                    editor,
                    String.format("Cannot perform inline refactoring: %s", error),
                    "Cannot inline method",
                    null);
            return false;
        }
        return true;
    }

    /**
     * Finds names declared through init declarators in both the callee and the function that
     * contains the call; only names present in both sets can clash. For example, if both declare
     * tmp, then int y = f(tmp2); is refused outright, f(tmp) is refused because the argument
     * mentions tmp, and a plain f(x) is allowed but forced into BLOCK mode.
     */
    private static boolean checkNameConflicts(CPPFunctionDefinition def, PsiReference ref, Editor editor) {
        Set<CPPName> calleeNames = new HashSet<>();
        for (CPPInitDeclarator declarator : PsiTreeUtil.findChildrenOfType(def, CPPInitDeclarator.class)) {
            calleeNames.add(declarator.getCPPName());
        }

        Set<CPPName> callerNames = new HashSet<>();
        CPPFunctionDefinition parentOfType = PsiTreeUtil.getParentOfType(ref.getElement(), CPPFunctionDefinition.class);
        for (CPPInitDeclarator declarator : PsiTreeUtil.findChildrenOfType(parentOfType, CPPInitDeclarator.class)) {
            callerNames.add(declarator.getCPPName());
        }

        // Names are matched through CPPName set membership, so the result is the intersection of
        // the two sets.
        Set<CPPName> boundNames = calleeNames.stream().filter(callerNames::contains).collect(Collectors.toSet());
        if (boundNames.size() == 0) {
            return true;
        }

        CPPCallExpression call = PsiTreeUtil.getParentOfType(ref.getElement(), CPPCallExpression.class);
        assert call != null;
        // With the call as an initializer, the inlined declarations would share the caller's scope
        // with the declared variable, so the check stops here without looking at the arguments.
        if (call.getParent() instanceof CPPInitDeclarator) {
            // Short path: expression is being assigned with callee in argument list. not valid
            CommonRefactoringUtil.showErrorHint(
                    def.getProject(),
                    editor,
                    String.format("Cannot perform inline refactoring: %s", "Conflicting declarations"),
                    "Cannot inline method",
                    null);
            return false;
        }

        CPPArgumentList argumentList = call.getArgumentList();
        // Any identifier in the arguments that is also declared by the callee would be captured by
        // the callee's declaration once the arguments are substituted into the body.
        for (CPPNamedElement var : PsiTreeUtil.findChildrenOfAnyType(argumentList, CPPIdExpression.class, CPPAmbiguousIdentifier.class)) {
            if (boundNames.contains(var.getCPPName())) {
                // Then declared in the function, and is used by an argument
                CommonRefactoringUtil.showErrorHint(
                        def.getProject(),
                        editor,
                        String.format("Cannot perform inline refactoring: %s", "Conflicting declarations"),
                        "Cannot inline method",
                        null);
                return false;
            }
        }
        // If the inline can be performed, then it is safe to do so in a new block
        CPPFunctionInlineHandler.CPPInlineSettings.currentInlineMode = InlineMode.BLOCK;
        return true;
    }

    /**
     * 移除被inline的定义
     *
     * @param element 被移除的定义
     * @param settings Settings实例，表示用户inline的设置
     */
    @Override
    public void removeDefinition(@NotNull PsiElement element, @NotNull Settings settings) {
        // Deletes the callee definition, then reformats every caller recorded during inlining.
        Project project = element.getProject();
        PsiElement nextWS = element.getNextSibling();
        // A directly following whitespace or empty declaration is removed in the same range, so no
        // blank gap or stray semicolon is left behind.
        if (nextWS instanceof PsiWhiteSpace || nextWS instanceof CPPEmptyDeclaration) {
            element.getParent().deleteChildRange(element, nextWS);
        } else {
            element.delete();
        }
        reformatInlinedCode(project);
    }

    /**
     * 对全局函数方法inline后的重新格式化
     *
     * @param project project实例
     */
    public static void reformatInlinedCode(Project project) {
        // The set is filled only when inlineUsage ran with CPPInlineSettings, which comes from the
        // dialog path.
        PsiDocumentManager psiDocManager = PsiDocumentManager.getInstance(project);
        for (PsiElement def : CPPFunctionInlineHandler.CPPInlineSettings.inlinedDefinitions) {
            // Callers whose file has no document are skipped.
            Document document = FileDocumentManager.getInstance().getDocument(def.getContainingFile().getVirtualFile());
            if (document != null) {
                // Pending PSI edits must be flushed into the document before reformatting, and
                // again afterwards, so the document and PSI agree for later operations.
                psiDocManager.doPostponedOperationsAndUnblockDocument(document);
                CodeStyleManager.getInstance(project).reformat(def);
                psiDocManager.doPostponedOperationsAndUnblockDocument(document);
            }
        }
    }

    /**
     * inline Inliner类实例
     *
     * @param element 所选目标
     * @param settings Settings实例， 用户inline设置
     * @return CPPInliner实例
     */
    @Nullable
    public Inliner createInliner(@NotNull PsiElement element, @NotNull Settings settings) {
        // Each call creates a new inliner bound to the given settings; the element is not used.
        return new CPPInliner(settings);
    }

    /**
     * 执行inline操作的内部类
     */
    private static class CPPInliner implements Inliner {

        private final Settings settings;

        public CPPInliner(Settings settings) {
            this.settings = settings;
        }

        /**
         * 检测inline是否有问题并返回消息-整型映射
         *
         * @param reference 引用
         * @param referenced 定义
         * @return 消息-整型映射
         */
        @Nullable
        @Override
        public MultiMap<PsiElement, String> getConflicts(@NotNull PsiReference reference, @NotNull PsiElement referenced) {
            // Null reports no conflicts here; all checks were already done in
            // createInlineSettings.
            return null;
        }

        /**
         * 调用inline方法执行inline操作
         *
         * @param usage 经调用被编辑的用法
         * @param referenced 表示被引用的定义
         */
        @Override
        public void inlineUsage(@NotNull UsageInfo usage, @NotNull PsiElement referenced) {
            // Usages of anything other than a function definition are left unchanged.
            if (referenced instanceof CPPFunctionDefinition) {
                // The caller is recorded for reformatting only on the dialog path, where the
                // settings are CPPInlineSettings.
                if (settings instanceof CPPInlineSettings) {
                    CPPFunctionInlineHandler.CPPInlineSettings.inlinedDefinitions.add(
                            PsiTreeUtil.getParentOfType(usage.getElement(), CPPFunctionDefinition.class));
                }
                CPPFunctionDefinition definition = (CPPFunctionDefinition) referenced;
                // Maps each parameter position to the text offsets of that parameter's references
                // in the original definition; the offsets are used to find the same spots in a
                // copy.
                final Map<Integer, List<Integer>> usageIndex = new HashMap<>();
                CPPDirectFunctionDeclarator directFunctionDeclarator = definition.getFunctionDeclarator().getDirectFunctionDeclarator();
                CPPParameterDeclaration[] declarations = new CPPParameterDeclaration[0];
                if (directFunctionDeclarator != null) {
                    declarations = PsiTreeUtil.findChildrenOfType(directFunctionDeclarator, CPPParameterDeclaration.class)
                        .toArray(new CPPParameterDeclaration[0]);
                }
                for (int i = 0, length = declarations.length; i < length; i++) {
                    CPPParameterDeclaration declaration = declarations[i];
                    Collection<PsiReference> all = ReferencesSearch.search(declaration).findAll();
                    List<Integer> refIndex = new ArrayList<>();
                    for (PsiReference reference : all) {
                        refIndex.add(reference.getElement().getTextOffset());
                    }
                    usageIndex.put(i, refIndex);
                }
                // The body is edited on a copy, so the original definition stays unchanged for the
                // other call sites. The definition's start offset turns absolute offsets into
                // offsets within the copy: a definition at 100 with a parameter reference at 130
                // gives findElementAt(30) in the copy.
                PsiElement[] children = buildInlinedStatements(usage, (CPPFunctionDefinition) definition.copy(),
                        definition.getFirstChild().getTextOffset(), usageIndex);
                // If statements are a return, don't use a block statement. Instead take expression
                if (children.length == 1 && children[0] instanceof CPPReturnStatement) {
                    expressionInline(usage, children);
                    return;
                }
                replaceUsage(usage, children);
            }
        }

        /**
         * 构造inline函数的函数体
         *
         * @param usage 经调用被编辑的用法
         * @param definition 表示被引用的定义
         * @param definitionOffset 定义的偏移量
         * @param usageIndexes usage的索引
         * @return inline后的函数体内容
         */
        private PsiElement[] buildInlinedStatements(UsageInfo usage, CPPFunctionDefinition definition, int definitionOffset,
                Map<Integer, List<Integer>> usageIndexes) {
            // The usage element must be the direct child of the call; any other shape throws.
            if (!(usage.getElement().getParent() instanceof CPPCallExpression)) {
                throw new UnsupportedOperationException();
            }
            CPPCallExpression parent = (CPPCallExpression) usage.getElement().getParent();
            CPPArgumentList argumentList = parent.getArgumentList();
            PsiElement[] arguments = argumentList.getChildren();

            // Maps each call argument to the usages of its parameter in the copied definition,
            // which are then replaced by the argument
            Map<PsiElement, List<PsiElement>> usageVariables = new HashMap<>();
            for (int i = 0, argumentsLength = arguments.length; i < argumentsLength; i++) {
                PsiElement arg = arguments[i];
                // Removing each matched index leaves only parameters without a call argument in
                // the map, which collectParameterUsages then handles.
                final List<Integer> paramUsages = usageIndexes.remove(i);
                if (paramUsages != null) {
                    List<PsiElement> usages = new ArrayList<>();
                    for (int paramUsageIndex : paramUsages) {
                        // A reference's absolute offset minus the definition's start lands on the
                        // same token in the copy; the identifier expression around that token is
                        // the node to replace.
                        PsiElement expr = definition.findElementAt(paramUsageIndex - definitionOffset);
                        expr = PsiTreeUtil.getParentOfType(expr, CPPIdExpression.class, CPPAmbiguousIdentifier.class);
                        if (expr != null) {
                            usages.add(expr);
                        }
                    }
                    usageVariables.put(arg, usages);
                }
            }
            if (usageVariables.size() > 0) {
                collectParameterUsages(definition, definitionOffset, usageIndexes, usageVariables);
            }
            for (Map.Entry<PsiElement, List<PsiElement>> entry : usageVariables.entrySet()) {
                PsiElement argument = entry.getKey();
                for (PsiElement varUsage : entry.getValue()) {
                    // Arguments that isValueExpression accepts are wrapped in parentheses to keep
                    // their grouping: an argument a + b substituted into x * 2 yields (a + b) * 2.
                    if (CPPPsiUtils.isValueExpression(argument)) {
                        final PsiElement exprInParens = CPPElementFactory.createExpression(argument, "(" + argument.getText() + ")",
                                CPPBracketedExpression.class);
                        varUsage.replace(exprInParens);
                    } else {
                        // Each usage gets its own copy of the argument, because one PSI element
                        // cannot be placed at several spots in the tree.
                        varUsage.replace(argument.copy());
                    }
                }
            }

            // The children come from the edited copy, so they already contain the substituted
            // arguments.
            return definition.getCompoundStatement().getChildren();
        }

        /**
         * Handles parameters left without a call argument: each parameter's own expression becomes
         * the replacement for that parameter's references in the copy. Indexes beyond the number
         * of parameters are ignored.
         */
        private static void collectParameterUsages(CPPFunctionDefinition definition, int definitionOffset,
                Map<Integer, List<Integer>> usageIndexes, Map<PsiElement, List<PsiElement>> usageVariables) {
            CPPDirectFunctionDeclarator declarator = definition.getFunctionDeclarator().getDirectFunctionDeclarator();
            CPPParameterDeclaration[] params = new CPPParameterDeclaration[0];
            if (declarator != null) {
                params = PsiTreeUtil.findChildrenOfType(declarator, CPPParameterDeclaration.class).toArray(new CPPParameterDeclaration[0]);
            }
            for (Map.Entry<Integer, List<Integer>> paramWithDefault : usageIndexes.entrySet()) {
                int paramNumber = paramWithDefault.getKey();
                if (paramNumber < params.length) {
                    CPPParameterDeclaration parameter = params[paramNumber];
                    List<PsiElement> usages = new ArrayList<>();
                    for (int paramUsageIndex : paramWithDefault.getValue()) {
                        PsiElement expr = definition.findElementAt(paramUsageIndex - definitionOffset);
                        expr = PsiTreeUtil.getParentOfType(expr, CPPIdExpression.class, CPPAmbiguousIdentifier.class);
                        if (expr != null) {
                            usages.add(expr);
                        }
                    }
                    // The parameter's expression is the map key, so buildInlinedStatements then
                    // replaces those references with it just like an argument.
                    usageVariables.put(parameter.getExpression(), usages);
                }
            }
        }

        /**
         * Replaces the whole call with the first child element of the lone return statement, so
         * f(3) with body return x * 2; becomes the substituted expression; nothing happens if the
         * call or that child is missing.
         */
        private static void expressionInline(@NotNull UsageInfo usage, PsiElement[] children) {
            final PsiElement element = children[0].getChildren()[0];
            PsiElement call = PsiTreeUtil.getParentOfType(usage.getElement(), CPPCallExpression.class);
            if (call != null && element != null) {
                call.replace(element);
            }
        }

        /**
         * Inserts the body according to the static mode: BLOCK wraps everything in braces, NORMAL
         * splices the statements before the call statement, and ASSIGNMENT splices them before the
         * declaration or assignment and then rebuilds it around the returned value.
         */
        private static void replaceUsage(UsageInfo usage, PsiElement[] children) {
            PsiElement call = usage.getElement();
            InlineMode mode = CPPInlineSettings.currentInlineMode;
            PsiElement elemToReplace = null;
            if (mode == InlineMode.ASSIGNMENT) {
                // The nearest initializer or assignment around the call is replaced, not just the
                // call itself.
                elemToReplace = PsiTreeUtil.getParentOfType(
                        call, CPPInitDeclarator.class, CPPAssignExpression.class);
            }
            if (elemToReplace == null) {
                // Another call of the function may be a plain statement
                mode = mode == InlineMode.ASSIGNMENT ? InlineMode.NORMAL : mode;
                elemToReplace = PsiTreeUtil.getParentOfType(call, CPPExpressionStatement.class);
            }
            assert elemToReplace != null;

            if (mode == InlineMode.BLOCK) {
                // Example: the body int t = a; return t; produces the text {, int t = a;, t;, }
                // joined by newlines. The trailing return becomes a plain expression statement, or
                // an empty line if it returns nothing.
                final StringJoiner blockText = new StringJoiner("\n");
                blockText.add("{");
                for (PsiElement child : children) {
                    boolean lastReturn = child == children[children.length - 1] && child instanceof CPPReturnStatement;
                    CPPExpression returned = lastReturn ? ((CPPReturnStatement) child).getExpression() : null;
                    blockText.add(!lastReturn ? child.getText() : returned == null ? "" : returned.getText() + ";");
                }
                blockText.add("}");
                // The text is parsed into a compound statement in the context of the replaced
                // statement; the braces keep the body's declarations from clashing with names in
                // the caller.
                final PsiElement block = CPPElementFactory.createStatement(elemToReplace, blockText.toString(), CPPCompoundStatement.class);
                elemToReplace.replace(block);
                return;
            }

            if (mode == InlineMode.NORMAL) {
                for (int i = 0, childrenLength = children.length; i < childrenLength; i++) {
                    PsiElement child = children[i];
                    // Every statement but the last is inserted before the call statement, in
                    // order.
                    if (i + 1 != childrenLength) {
                        elemToReplace.getParent().addBefore(child, elemToReplace);
                    } else if (child instanceof CPPReturnStatement) {
                        CPPExpression expr = ((CPPReturnStatement) child).getExpression();
                        // A return without a value leaves nothing to evaluate, so the whole call
                        // statement is removed; with a value, only the call expression is swapped
                        // for it.
                        if (expr == null) {
                            elemToReplace.delete();
                        } else {
                            PsiTreeUtil.getParentOfType(call, CPPCallExpression.class).replace(expr);
                        }
                    } else {
                        // A last statement that is not a return replaces the call statement
                        // itself.
                        elemToReplace.replace(child);
                    }
                }
                return;
            }

            if (mode == InlineMode.ASSIGNMENT) {
                // Leading statements must go before the full declaration or expression statement,
                // not inside the initializer or assignment.
                PsiElement wholeStatement = PsiTreeUtil.getParentOfType(
                        elemToReplace, CPPSimpleDeclaration.class, CPPExpressionStatement.class);
                assert wholeStatement != null;
                for (int i = 0, childrenLength = children.length; i < childrenLength; i++) {
                    PsiElement child = children[i];
                    if (i + 1 != childrenLength) {
                        wholeStatement.getParent().addBefore(child, wholeStatement);
                    } else {
                        // The last statement is cast to a return; checkStatementsForInline chose
                        // ASSIGNMENT only when the body ends in one.
                        CPPExpression expr = ((CPPReturnStatement) child).getExpression();
                        PsiElement replacer = null;
                        if (elemToReplace instanceof CPPInitDeclarator) {
                            // The initializer is rebuilt from text with the declared name and the
                            // returned expression: int t = a * 2; return t + 1; inlined into y's
                            // initializer inserts the first statement before the declaration and
                            // rebuilds the declarator as y = t + 1.
                            final String newDeclTest = String.format(
                                    "int %s = %s", ((CPPInitDeclarator) elemToReplace).getCPPName().getSimpleName(), expr.getText());
                            replacer = CPPElementFactory.createStatement(child, newDeclTest, CPPInitDeclarator.class);
                        } else if (elemToReplace instanceof CPPAssignExpression) {
                            // The assignment keeps its original left side and takes the returned
                            // expression on the right.
                            final String assignmentText = String.format(
                                    "%s = %s", elemToReplace.getFirstChild().getText(), expr.getText());
                            replacer = CPPElementFactory.createStatement(child, assignmentText, CPPAssignExpression.class);
                        }
                        elemToReplace.replace(replacer);
                    }
                }
            }
        }
    }

    /**
     * 继承 Settings 以包含用户在全局方法上的 inline 选择
     */
    public static class CPPInlineSettings implements Settings {

        /**
         * Caller definitions touched by inlining; cleared in createInlineSettings, filled in
         * inlineUsage and read by reformatInlinedCode.
         */
        public static Set<PsiElement> inlinedDefinitions = new HashSet<>();
        /**
         * Written during validation by checkStatementsForInline and checkNameConflicts, read by
         * replaceUsage; the value left by the last reference checked applies to every usage
         * inlined afterwards.
         */
        public static InlineMode currentInlineMode = InlineMode.NORMAL;
        /**
         * Holds the dialog's inline-this-only choice.
         */
        private boolean onlyOneReference;

        public CPPInlineSettings(boolean inlineSingleRef) {
            this.onlyOneReference = inlineSingleRef;
        }

        @Override
        public boolean isOnlyOneReferenceToInline() {
            return onlyOneReference;
        }
    }

}
