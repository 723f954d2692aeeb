/*
 * Stand-in for the IntelliJ Platform host program: the command "intention FILE OFFSET [TEXT]". It opens the file of
 * the project (host.project) in an editor with the caret at OFFSET, runs the annotators of its language (annotator)
 * as the highlighting pass does and lists the quick fixes of the annotations at OFFSET, as Alt+Enter does. With
 * TEXT, it invokes the first one whose text starts with TEXT (in a write action if it asks for one), with the
 * writable PSI (HostWritablePsi), and prints the file's text.
 */
package host;

import com.intellij.codeInsight.intention.IntentionAction;
import com.intellij.lang.ASTNode;
import com.intellij.lang.LanguageAnnotators;
import com.intellij.lang.annotation.Annotation;
import com.intellij.lang.annotation.AnnotationHolder;
import com.intellij.lang.annotation.AnnotationSession;
import com.intellij.lang.annotation.Annotator;
import com.intellij.lang.annotation.HighlightSeverity;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiDocumentManager;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiRecursiveElementWalkingVisitor;

import java.io.File;
import java.io.PrintStream;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

public final class IntentionCommand implements HostCommand {
    @Override
    public int run(HostLauncher host, String[] args, PrintStream out) throws Exception {
        if (args.length < 2) {
            System.err.println("usage: host intention FILE OFFSET [TEXT]");
            return 2;
        }
        HostWritablePsi.install(host);
        Project project = host.getProject();
        PsiFile file = GotoDeclarationCommand.open(host, new File(args[0]));
        if (file == null) {
            System.err.println("no PSI for " + args[0]);
            return 1;
        }
        int offset = Integer.parseInt(args[1]);
        Editor editor = HostWritablePsi.editor(project, PsiDocumentManager.getInstance(project).getDocument(file), offset, offset);
        List<IntentionAction> actions = available(file, editor, offset);
        for (IntentionAction action : actions) {
            out.println("intention: " + action.getText() + " (" + action.getFamilyName() + ")");
        }
        IntentionAction chosen = null;
        for (IntentionAction action : args.length > 2 ? actions : new ArrayList<IntentionAction>()) {
            chosen = chosen == null && action.getText().startsWith(args[2]) ? action : chosen;
        }
        if (args.length > 2 && chosen == null) {
            out.println("no intention \"" + args[2] + "\" at " + offset);
            return 1;
        }
        if (chosen != null) {
            IntentionAction action = chosen;
            HostWritablePsi.runCommand(project, action.getText(), () -> {
                if (action.startInWriteAction()) {
                    ApplicationManager.getApplication().runWriteAction(() -> action.invoke(project, editor, file));
                } else {
                    action.invoke(project, editor, file);
                }
            });
            out.println("--- " + file.getName());
            out.print(PsiDocumentManager.getInstance(project).getDocument(file).getText());
        }
        return 0;
    }

    /** The quick fixes of the annotations at the offset. */
    static List<IntentionAction> available(PsiFile file, Editor editor, int offset) {
        List<Annotation> annotations = new ArrayList<>();
        AnnotationHolder holder = holder(file, annotations);
        List<Annotator> annotators = LanguageAnnotators.INSTANCE.allForLanguage(file.getLanguage());
        file.accept(new PsiRecursiveElementWalkingVisitor() {
            @Override
            public void visitElement(PsiElement element) {
                for (Annotator annotator : annotators) {
                    annotator.annotate(element, holder);
                }
                super.visitElement(element);
            }
        });
        List<IntentionAction> actions = new ArrayList<>();
        for (Annotation annotation : annotations) {
            if (annotation.getStartOffset() <= offset && offset <= annotation.getEndOffset() && annotation.getQuickFixes() != null) {
                for (Annotation.QuickFixInfo fix : annotation.getQuickFixes()) {
                    actions.add(fix.quickFix);
                }
            }
        }
        return actions;
    }

    /** An annotation holder that keeps what annotators make: createXxxAnnotation(element, node or range, message). */
    private static AnnotationHolder holder(PsiFile file, List<Annotation> annotations) {
        AnnotationSession session = new AnnotationSession(file);
        return (AnnotationHolder) Proxy.newProxyInstance(IntentionCommand.class.getClassLoader(), new Class<?>[] {AnnotationHolder.class},
            (proxy, method, args) -> {
                String name = method.getName();
                if ("getCurrentAnnotationSession".equals(name)) {
                    return session;
                }
                if ("isBatchMode".equals(name)) {
                    return false;
                }
                int at = args[0] instanceof HighlightSeverity ? 1 : 0;
                TextRange range = args[at] instanceof PsiElement ? ((PsiElement) args[at]).getTextRange()
                    : args[at] instanceof ASTNode ? ((ASTNode) args[at]).getTextRange() : (TextRange) args[at];
                HighlightSeverity severity = at == 1 ? (HighlightSeverity) args[0]
                    : name.startsWith("createError") ? HighlightSeverity.ERROR
                    : name.startsWith("createWarning") ? HighlightSeverity.WARNING
                    : name.startsWith("createWeakWarning") ? HighlightSeverity.WEAK_WARNING : HighlightSeverity.INFORMATION;
                String message = (String) args[at + 1];
                // The raw message becomes the tooltip here, whereas the platform's holder wraps
                // the XML-escaped message in HTML for the tooltip.
                Annotation annotation = new Annotation(range.getStartOffset(), range.getEndOffset(), severity, message, message);
                annotations.add(annotation);
                return annotation;
            });
    }
}
