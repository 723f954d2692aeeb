/*
 * Stand-in for the IntelliJ Platform host program: the command "annotate FILE [LANGUAGE_ID]". It parses the file
 * (as "psi" does), runs every annotator registered for its language (annotator) over each PSI element, as the
 * host's highlighting pass does, and prints each annotation: severity, range, text, highlight key and message.
 */
package host;

import com.intellij.lang.ASTNode;
import com.intellij.lang.LanguageAnnotators;
import com.intellij.lang.annotation.Annotation;
import com.intellij.lang.annotation.AnnotationHolder;
import com.intellij.lang.annotation.AnnotationSession;
import com.intellij.lang.annotation.Annotator;
import com.intellij.lang.annotation.HighlightSeverity;
import com.intellij.openapi.util.TextRange;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiRecursiveElementWalkingVisitor;

import java.io.File;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;

public final class AnnotateCommand implements HostCommand {
    @Override
    public int run(HostLauncher host, String[] args, PrintStream out) throws Exception {
        if (args.length < 1) {
            System.err.println("usage: host annotate FILE [LANGUAGE_ID]");
            return 2;
        }
        PsiFile file = PsiCommand.parse(host, new File(args[0]), args.length > 1 ? args[1] : null);
        if (file == null) {
            System.err.println("no language for " + args[0]);
            return 1;
        }
        List<Annotator> annotators = LanguageAnnotators.INSTANCE.allForLanguage(file.getLanguage());
        if (annotators.isEmpty()) {
            System.err.println("no annotator for " + file.getLanguage().getID());
            return 1;
        }
        Holder holder = new Holder(file);
        file.accept(new PsiRecursiveElementWalkingVisitor() {
            @Override
            public void visitElement(PsiElement element) {
                for (Annotator annotator : annotators) {
                    annotator.annotate(element, holder);
                }
                super.visitElement(element);
            }
        });
        String text = file.getText();
        for (Annotation annotation : holder.annotations) {
            TextRange range = new TextRange(annotation.getStartOffset(), annotation.getEndOffset());
            out.println(annotation.getSeverity() + " " + range + " '" + StringUtil.escapeStringCharacters(range.substring(text)) + "'"
                + (annotation.getTextAttributes() == null ? "" : " " + annotation.getTextAttributes().getExternalName())
                + (annotation.getMessage() == null ? "" : " " + annotation.getMessage()));
        }
        return 0;
    }

    /** Collects the annotations an annotator makes, in the order made. */
    private static final class Holder implements AnnotationHolder {
        private final List<Annotation> annotations = new ArrayList<>();
        private final AnnotationSession session;

        Holder(PsiFile file) {
            session = new AnnotationSession(file);
        }

        @Override
        public Annotation createAnnotation(HighlightSeverity severity, TextRange range, String message, String tooltip) {
            Annotation annotation = new Annotation(range.getStartOffset(), range.getEndOffset(), severity, message, tooltip);
            annotations.add(annotation);
            return annotation;
        }

        @Override
        public Annotation createAnnotation(HighlightSeverity severity, TextRange range, String message) {
            // The message is passed unchanged as the tooltip in this stub, whereas the platform's
            // own annotation holder escapes the message and wraps it in HTML to make the tooltip.
            return createAnnotation(severity, range, message, message);
        }

        @Override
        public Annotation createErrorAnnotation(PsiElement element, String message) {
            return createAnnotation(HighlightSeverity.ERROR, element.getTextRange(), message);
        }

        @Override
        public Annotation createErrorAnnotation(ASTNode node, String message) {
            return createAnnotation(HighlightSeverity.ERROR, node.getTextRange(), message);
        }

        @Override
        public Annotation createErrorAnnotation(TextRange range, String message) {
            return createAnnotation(HighlightSeverity.ERROR, range, message);
        }

        @Override
        public Annotation createWarningAnnotation(PsiElement element, String message) {
            return createAnnotation(HighlightSeverity.WARNING, element.getTextRange(), message);
        }

        @Override
        public Annotation createWarningAnnotation(ASTNode node, String message) {
            return createAnnotation(HighlightSeverity.WARNING, node.getTextRange(), message);
        }

        @Override
        public Annotation createWarningAnnotation(TextRange range, String message) {
            return createAnnotation(HighlightSeverity.WARNING, range, message);
        }

        @Override
        public Annotation createWeakWarningAnnotation(PsiElement element, String message) {
            return createAnnotation(HighlightSeverity.WEAK_WARNING, element.getTextRange(), message);
        }

        @Override
        public Annotation createWeakWarningAnnotation(ASTNode node, String message) {
            return createAnnotation(HighlightSeverity.WEAK_WARNING, node.getTextRange(), message);
        }

        @Override
        public Annotation createWeakWarningAnnotation(TextRange range, String message) {
            return createAnnotation(HighlightSeverity.WEAK_WARNING, range, message);
        }

        @Override
        public Annotation createInfoAnnotation(PsiElement element, String message) {
            return createAnnotation(HighlightSeverity.INFORMATION, element.getTextRange(), message);
        }

        @Override
        public Annotation createInfoAnnotation(ASTNode node, String message) {
            return createAnnotation(HighlightSeverity.INFORMATION, node.getTextRange(), message);
        }

        @Override
        public Annotation createInfoAnnotation(TextRange range, String message) {
            return createAnnotation(HighlightSeverity.INFORMATION, range, message);
        }

        @Override
        public AnnotationSession getCurrentAnnotationSession() {
            return session;
        }

        @Override
        public boolean isBatchMode() {
            return false;
        }
    }
}
