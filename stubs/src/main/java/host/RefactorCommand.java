/*
 * Stand-in for the IntelliJ Platform host program: the command "refactor KIND FILE OFFSET[-END] [NAME]". It opens
 * the file of the project (host.project) in an editor with the caret at OFFSET (and OFFSET-END selected), runs one
 * refactoring as the IDE's Refactor menu does, with the writable PSI (HostWritablePsi), and prints the text of each
 * file of the project that changed (the host does not save it). KIND is
 * - rename: the element at OFFSET (what the reference there resolves to, else the named element around it) and the
 *   elements its renamePsiElementProcessor adds take NAME, checked first by the language's lang.namesValidator;
 *   every reference found before the change is pointed at the new name;
 * - introduceVariable, extractMethod: the handler of the language's lang.refactoringSupport;
 * - inline: the first refactoring.inlineHandler of the language that can inline the element; each reference is
 *   inlined (or only the one at OFFSET when the settings say so), then the definition is removed;
 * - safeDelete: when lang.refactoringSupport allows it, the elements the refactoring.safeDeleteProcessor names
 *   for the element at OFFSET are deleted if nothing uses them; else their usages are printed;
 * - the id of an action of plugin.xml: the action is performed in the editor (a refactoring action such as an
 *   extract action).
 * A dialog that opens (under a display) gets NAME typed into its first text field and OK pressed (HostUser);
 * headless, dialogs end as cancelled.
 */
package host;

import com.intellij.lang.LanguageExtension;
import com.intellij.lang.refactoring.InlineHandler;
import com.intellij.lang.refactoring.NamesValidator;
import com.intellij.lang.refactoring.RefactoringSupportProvider;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.CommonDataKeys;
import com.intellij.openapi.actionSystem.DataContext;
import com.intellij.openapi.command.WriteCommandAction;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.extensions.Extensions;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VfsUtilCore;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiDocumentManager;
import com.intellij.codeInsight.TargetElementUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;
import com.intellij.psi.PsiNamedElement;
import com.intellij.psi.PsiReference;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.psi.search.searches.ReferencesSearch;
import com.intellij.refactoring.RefactoringActionHandler;
import com.intellij.refactoring.rename.RenamePsiElementProcessor;
import com.intellij.refactoring.safeDelete.SafeDeleteProcessorDelegateBase;
import com.intellij.usageView.UsageInfo;
import com.intellij.util.containers.MultiMap;

import org.jdom.Element;
import org.jetbrains.annotations.NotNull;

import java.awt.GraphicsEnvironment;
import java.awt.event.AWTEventListener;
import java.io.File;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public final class RefactorCommand implements HostCommand {
    private static final LanguageExtension<RefactoringSupportProvider> REFACTORING_SUPPORT =
        new LanguageExtension<>("com.intellij.lang.refactoringSupport");
    private static final LanguageExtension<NamesValidator> NAMES_VALIDATORS = new LanguageExtension<>("com.intellij.lang.namesValidator");
    private static final LanguageExtension<InlineHandler> INLINE_HANDLERS = new LanguageExtension<>("com.intellij.refactoring.inlineHandler");

    @Override
    public int run(HostLauncher host, String[] args, PrintStream out) throws Exception {
        if (args.length < 3) {
            System.err.println("usage: host refactor rename|introduceVariable|extractMethod|inline|safeDelete|ACTION_ID FILE OFFSET[-END] [NAME]");
            return 2;
        }
        HostWritablePsi.install(host);
        Project project = host.getProject();
        PsiFile file = GotoDeclarationCommand.open(host, new File(args[1]));
        if (file == null) {
            System.err.println("no PSI for " + args[1]);
            return 1;
        }
        String[] range = args[2].split("-");
        int start = Integer.parseInt(range[0]);
        int end = range.length > 1 ? Integer.parseInt(range[1]) : start;
        String name = args.length > 3 ? args[3] : null;
        Map<VirtualFile, String> before = texts(project);
        Editor editor = HostWritablePsi.editor(project, PsiDocumentManager.getInstance(project).getDocument(file), start, end);
        AWTEventListener answers = GraphicsEnvironment.isHeadless() ? null : HostUser.answerDialogs(name == null ? "" : name, out);
        int[] status = {0};
        try {
            HostWritablePsi.runCommand(project, "Refactor", () -> status[0] = refactor(host, args[0], file, editor, start, name, out));
        } catch (RuntimeException | AssertionError e) {
            e.printStackTrace();
            status[0] = 1;
        } finally {
            if (answers != null) {
                HostWindows.stopWatching(answers);
            }
        }
        printChanges(project, before, out);
        return status[0];
    }

    private static int refactor(HostLauncher host, String kind, PsiFile file, Editor editor, int offset, String name, PrintStream out) {
        Project project = file.getProject();
        RefactoringSupportProvider provider = REFACTORING_SUPPORT.forLanguage(file.getLanguage());
        DataContext dataContext = dataId -> CommonDataKeys.PROJECT.is(dataId) ? project : CommonDataKeys.EDITOR.is(dataId) ? editor
            : CommonDataKeys.PSI_FILE.is(dataId) ? file : null;
        switch (kind) {
            case "rename":
                return rename(target(file, offset), name, out);
            case "introduceVariable":
            case "extractMethod":
                RefactoringActionHandler handler = provider == null ? null
                    : kind.equals("extractMethod") ? provider.getExtractMethodHandler() : provider.getIntroduceVariableHandler();
                if (handler == null) {
                    out.println("no " + kind + " for " + file.getLanguage().getID());
                    return 1;
                }
                handler.invoke(project, editor, file, dataContext);
                return 0;
            case "inline":
                return inline(file, editor, offset, out);
            case "safeDelete":
                return safeDelete(provider, file.findElementAt(offset), out);
            default:
                AnAction action = action(host, kind);
                if (action == null) {
                    out.println("no refactoring " + kind + " (nor an action of that id in plugin.xml)");
                    return 2;
                }
                action.actionPerformed(AnActionEvent.createFromDataContext("EditorPopup", null, dataContext));
                return 0;
        }
    }

    /** The element a refactoring at the offset is about: what the reference there resolves to, else the named element around it. */
    static PsiElement target(PsiFile file, int offset) {
        PsiReference reference = file.findReferenceAt(offset);
        PsiElement resolved = reference == null ? null : reference.resolve();
        if (resolved != null) {
            return resolved;
        }
        PsiElement named = TargetElementUtil.getInstance().getNamedElement(file.findElementAt(offset), 0);
        if (named != null) {
            return named;
        }
        PsiElement element = file.findElementAt(offset);
        while (element != null && !(element instanceof PsiFile) && !(element instanceof PsiNamedElement)) {
            element = element.getParent();
        }
        return element;
    }

    /** Renames the element and those its processor adds, after finding every reference to each. */
    static int rename(PsiElement element, String newName, PrintStream out) {
        Project project = element.getProject();
        NamesValidator validator = NAMES_VALIDATORS.forLanguage(element.getLanguage());
        if (newName == null || validator != null && (!validator.isIdentifier(newName, project) || validator.isKeyword(newName, project))) {
            out.println("'" + newName + "' is not a valid identifier");
            return 1;
        }
        Map<PsiElement, String> renames = new LinkedHashMap<>();
        renames.put(element, newName);
        processor(element).prepareRenaming(element, newName, renames);
        Map<PsiElement, UsageInfo[]> usages = new LinkedHashMap<>();
        for (Map.Entry<PsiElement, String> rename : renames.entrySet()) {
            List<UsageInfo> found = new ArrayList<>();
            for (PsiReference reference : processor(rename.getKey()).findReferences(rename.getKey(), GlobalSearchScope.allScope(project), false)) {
                found.add(new UsageInfo(reference));
            }
            usages.put(rename.getKey(), found.toArray(UsageInfo.EMPTY_ARRAY));
        }
        WriteCommandAction.runWriteCommandAction(project, () -> {
            for (Map.Entry<PsiElement, String> rename : renames.entrySet()) {
                processor(rename.getKey()).renameElement(rename.getKey(), rename.getValue(), usages.get(rename.getKey()), null);
            }
        });
        return 0;
    }

    private static RenamePsiElementProcessor processor(PsiElement element) {
        String ep = "com.intellij.renamePsiElementProcessor";
        for (Object processor : Extensions.getRootArea().hasExtensionPoint(ep) ? Extensions.getRootArea().getExtensionPoint(ep).getExtensions() : new Object[0]) {
            if (((RenamePsiElementProcessor) processor).canProcessElement(element)) {
                return (RenamePsiElementProcessor) processor;
            }
        }
        return new RenamePsiElementProcessor() {
            @Override
            public boolean canProcessElement(@NotNull PsiElement element) {
                return true;
            }
        };
    }

    /** Inlines the element at the offset with the first inline handler of its language that can. */
    static int inline(PsiFile file, Editor editor, int offset, PrintStream out) {
        PsiElement element = target(file, offset);
        PsiReference atCaret = file.findReferenceAt(offset);
        for (InlineHandler handler : element == null ? Collections.<InlineHandler>emptyList() : INLINE_HANDLERS.allForLanguage(file.getLanguage())) {
            InlineHandler.Settings settings = handler.prepareInlineElement(element, editor, atCaret != null);
            if (settings == null || settings == InlineHandler.Settings.CANNOT_INLINE_SETTINGS) {
                continue;
            }
            Collection<PsiReference> references = settings.isOnlyOneReferenceToInline() && atCaret != null
                ? Collections.singletonList(atCaret) : ReferencesSearch.search(element).findAll();
            InlineHandler.Inliner inliner = handler.createInliner(element, settings);
            for (PsiReference reference : references) {
                MultiMap<PsiElement, String> conflicts = inliner.getConflicts(reference, element);
                if (conflicts != null && !conflicts.isEmpty()) {
                    out.println("conflicts: " + conflicts.values());
                    return 1;
                }
            }
            WriteCommandAction.runWriteCommandAction(file.getProject(), () -> {
                for (PsiReference reference : references) {
                    inliner.inlineUsage(new UsageInfo(reference), element);
                }
                if (!settings.isOnlyOneReferenceToInline()) {
                    handler.removeDefinition(element, settings);
                }
            });
            return 0;
        }
        out.println("cannot inline " + (element == null ? "at " + offset : element.getText()));
        return 1;
    }

    /** Deletes the elements the language's safe delete names for the element, unless something uses them. */
    static int safeDelete(RefactoringSupportProvider provider, PsiElement leaf, PrintStream out) {
        String ep = "com.intellij.refactoring.safeDeleteProcessor";
        if (leaf == null || provider == null || !provider.isSafeDeleteAvailable(leaf)) {
            out.println("safe delete is not available here");
            return 1;
        }
        for (Object object : Extensions.getRootArea().hasExtensionPoint(ep) ? Extensions.getRootArea().getExtensionPoint(ep).getExtensions() : new Object[0]) {
            SafeDeleteProcessorDelegateBase delegate = (SafeDeleteProcessorDelegateBase) object;
            for (PsiElement element = leaf; element != null && !(element instanceof PsiFile); element = element.getParent()) {
                Collection<? extends PsiElement> found = delegate.handlesElement(element)
                    ? delegate.getElementsToSearch(element, null, Collections.singletonList(element)) : null;
                if (found == null || found.isEmpty()) {
                    continue;
                }
                PsiElement[] toDelete = found.toArray(PsiElement.EMPTY_ARRAY);
                List<UsageInfo> usages = new ArrayList<>();
                for (PsiElement deleted : toDelete) {
                    delegate.findUsages(deleted, toDelete, usages);
                }
                if (!usages.isEmpty()) {
                    for (UsageInfo usage : usages) {
                        out.println("used at " + GotoDeclarationCommand.describe(usage.getElement()));
                    }
                    return 1;
                }
                WriteCommandAction.runWriteCommandAction(leaf.getProject(), () -> {
                    for (PsiElement deleted : toDelete) {
                        delegate.prepareForDeletion(deleted);
                        deleted.delete();
                    }
                });
                return 0;
            }
        }
        out.println("nothing to delete here");
        return 1;
    }

    /** An action of plugin.xml, made from its class. */
    private static AnAction action(HostLauncher host, String id) {
        List<Element> elements = new ArrayList<>(host.getPlugin().getActionsDescriptionElements() == null
            ? Collections.emptyList() : host.getPlugin().getActionsDescriptionElements());
        for (int i = 0; i < elements.size(); i++) {
            Element element = elements.get(i);
            elements.addAll(element.getChildren());
            if ("action".equals(element.getName()) && id.equals(element.getAttributeValue("id"))) {
                try {
                    return (AnAction) Class.forName(element.getAttributeValue("class").trim()).getDeclaredConstructor().newInstance();
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
        return null;
    }

    /** The text of each file of the project with PSI, in the order of their paths. */
    private static Map<VirtualFile, String> texts(Project project) {
        Map<String, VirtualFile> files = new TreeMap<>();
        VfsUtilCore.iterateChildrenRecursively(project.getBaseDir(), null, file -> {
            if (!file.isDirectory()) {
                files.put(file.getPath(), file);
            }
            return true;
        });
        Map<VirtualFile, String> texts = new LinkedHashMap<>();
        for (VirtualFile file : files.values()) {
            PsiFile psiFile = PsiManager.getInstance(project).findFile(file);
            Document document = psiFile == null ? null : PsiDocumentManager.getInstance(project).getDocument(psiFile);
            if (document != null) {
                texts.put(file, document.getText());
            }
        }
        return texts;
    }

    /** The files whose text is no longer the one they had before. */
    private static List<PsiFile> changedFiles(Project project, Map<VirtualFile, String> before) {
        List<PsiFile> changed = new ArrayList<>();
        for (Map.Entry<VirtualFile, String> entry : before.entrySet()) {
            PsiFile file = PsiManager.getInstance(project).findFile(entry.getKey());
            Document document = file == null ? null : PsiDocumentManager.getInstance(project).getDocument(file);
            if (document != null && !document.getText().equals(entry.getValue())) {
                changed.add(file);
            }
        }
        return changed;
    }

    private static void printChanges(Project project, Map<VirtualFile, String> before, PrintStream out) {
        List<PsiFile> changed = changedFiles(project, before);
        for (PsiFile file : changed) {
            out.println("--- " + VfsUtilCore.getRelativePath(file.getVirtualFile(), project.getBaseDir()));
            out.print(PsiDocumentManager.getInstance(project).getDocument(file).getText());
        }
        if (changed.isEmpty()) {
            out.println("no file changed");
        }
    }
}
