/*
 * Stand-in for the IntelliJ Platform host program's code style manager (the IDE's CodeStyleManagerImpl is not in
 * Debian's 183 jars). reformat formats the element's file with its language's formatter (lang.formatter, the host's
 * BlockFormatter) and writes the whitespace that changed inside the element into the PSI: a whitespace leaf takes
 * its new text (or goes), and where two tokens that touched get whitespace between them a whitespace leaf is added.
 * The formatter keeps every token's text, so the n-th non-blank character of the old text is the n-th of the new.
 * What the refactorings don't call is unsupported.
 */
package host;

import com.intellij.formatting.FormattingModelBuilder;
import com.intellij.lang.ASTNode;
import com.intellij.lang.LanguageExtension;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.fileTypes.FileType;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Computable;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiWhiteSpace;
import com.intellij.psi.TokenType;
import com.intellij.psi.codeStyle.ChangedRangesInfo;
import com.intellij.psi.codeStyle.CodeStyleManager;
import com.intellij.psi.codeStyle.CodeStyleSettings;
import com.intellij.psi.codeStyle.Indent;
import com.intellij.psi.impl.source.codeStyle.CodeEditUtil;
import com.intellij.psi.impl.source.tree.LeafElement;
import com.intellij.psi.impl.source.tree.TreeElement;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.util.ThrowableRunnable;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.function.BiPredicate;

public final class HostCodeStyleManager extends CodeStyleManager {
    private static final LanguageExtension<FormattingModelBuilder> FORMATTERS = new LanguageExtension<>("com.intellij.lang.formatter");

    private final Project myProject;

    HostCodeStyleManager(Project project) {
        myProject = project;
    }

    @Override
    public Project getProject() {
        return myProject;
    }

    @Override
    public PsiElement reformat(PsiElement element) {
        formatGaps(element, (left, right) -> true);
        return element;
    }

    /**
     * The IDE's postponed formatting, done when a command ends: the whitespace next to what was added to the file
     * (nodes the tree marks as generated, or to be reformatted before) is formatted; the marks are then cleared.
     */
    public static void formatAdded(PsiFile file) {
        CodeStyleManager manager = getInstance(file.getProject());
        if (manager instanceof HostCodeStyleManager) {
            ((HostCodeStyleManager) manager).formatGaps(file, (left, right) -> CodeEditUtil.isNodeGenerated(left.getNode())
                || CodeEditUtil.isNodeGenerated(right.getNode()) || CodeEditUtil.isMarkedToReformatBefore((TreeElement) right.getNode()));
            CodeEditUtil.setNodeGeneratedRecursively(file.getNode(), false);
        }
    }

    /** Formats the gaps between the tokens inside the element that the chooser picks (given the token before and the token or whitespace after). */
    private void formatGaps(PsiElement element, BiPredicate<PsiElement, PsiElement> chooser) {
        PsiFile file = element.getContainingFile();
        FormattingModelBuilder builder = FORMATTERS.forLanguage(file.getLanguage());
        if (builder == null) {
            return;
        }
        CodeStyleSettings settings = new CodeStyleSettings();
        String old = file.getText();
        String formatted = BlockFormatter.format(builder.createModel(file, settings).getRootBlock(), old,
            settings.getCommonSettings(file.getLanguage()));
        int[] before = new int[old.length() + 1];
        for (int i = 0; i < old.length(); i++) {
            before[i + 1] = before[i] + (Character.isWhitespace(old.charAt(i)) ? 0 : 1);
        }
        List<Integer> newPositions = new ArrayList<>();
        for (int i = 0; i < formatted.length(); i++) {
            if (!Character.isWhitespace(formatted.charAt(i))) {
                newPositions.add(i);
            }
        }
        if (newPositions.size() != before[old.length()]) {
            return; // the formatter changed a token: leave the text as it is
        }
        List<PsiElement> leaves = new ArrayList<>();
        for (PsiElement leaf = PsiTreeUtil.firstChild(element); leaf != null && PsiTreeUtil.isAncestor(element, leaf, false);
             leaf = PsiTreeUtil.nextLeaf(leaf)) {
            if (leaf.getTextLength() > 0) {
                leaves.add(leaf);
            }
        }
        // from the end, so that the offsets of the leaves not yet changed stay right
        for (int i = leaves.size() - 1; i > 0; i--) {
            PsiElement right = leaves.get(i);
            PsiElement space = leaves.get(i - 1) instanceof PsiWhiteSpace ? leaves.get(i - 1) : null;
            PsiElement left = leaves.get(space == null ? i - 1 : i - 2 < 0 ? i - 1 : i - 2);
            int start = left.getTextRange().getEndOffset();
            int end = right.getTextRange().getStartOffset();
            if (left instanceof PsiWhiteSpace || right instanceof PsiWhiteSpace || Character.isWhitespace(old.charAt(start - 1))
                || Character.isWhitespace(old.charAt(end)) || !chooser.test(left, right) && (space == null || !chooser.test(left, space))) {
                continue;
            }
            String gap = formatted.substring(newPositions.get(before[end] - 1) + 1, newPositions.get(before[end]));
            if (space == null && !gap.isEmpty()) {
                right.getNode().getTreeParent().addLeaf(TokenType.WHITE_SPACE, gap, right.getNode());
            } else if (space != null && gap.isEmpty()) {
                space.delete();
            } else if (space != null && !gap.equals(space.getText())) {
                ((LeafElement) space.getNode()).replaceWithText(gap);
            }
        }
    }

    @Override
    public PsiElement reformat(PsiElement element, boolean canChangeWhiteSpacesOnly) {
        return reformat(element);
    }

    @Override
    public PsiElement reformatRange(PsiElement element, int startOffset, int endOffset) {
        throw new UnsupportedOperationException("reformatRange");
    }

    @Override
    public PsiElement reformatRange(PsiElement element, int startOffset, int endOffset, boolean canChangeWhiteSpacesOnly) {
        throw new UnsupportedOperationException("reformatRange");
    }

    @Override
    public void reformatText(PsiFile file, int startOffset, int endOffset) {
        throw new UnsupportedOperationException("reformatText");
    }

    @Override
    public void reformatText(PsiFile file, Collection<TextRange> ranges) {
        throw new UnsupportedOperationException("reformatText");
    }

    @Override
    public void reformatTextWithContext(PsiFile file, ChangedRangesInfo info) {
        throw new UnsupportedOperationException("reformatTextWithContext");
    }

    @Override
    public void adjustLineIndent(PsiFile file, TextRange rangeToAdjust) {
        throw new UnsupportedOperationException("adjustLineIndent");
    }

    @Override
    public int adjustLineIndent(PsiFile file, int offset) {
        throw new UnsupportedOperationException("adjustLineIndent");
    }

    @Override
    public int adjustLineIndent(Document document, int offset) {
        throw new UnsupportedOperationException("adjustLineIndent");
    }

    @Override
    public boolean isLineToBeIndented(PsiFile file, int offset) {
        throw new UnsupportedOperationException("isLineToBeIndented");
    }

    @Override
    public String getLineIndent(PsiFile file, int offset) {
        throw new UnsupportedOperationException("getLineIndent");
    }

    @Override
    public String getLineIndent(Document document, int offset) {
        throw new UnsupportedOperationException("getLineIndent");
    }

    @Override
    public Indent getIndent(String text, FileType fileType) {
        throw new UnsupportedOperationException("getIndent");
    }

    @Override
    public String fillIndent(Indent indent, FileType fileType) {
        throw new UnsupportedOperationException("fillIndent");
    }

    @Override
    public Indent zeroIndent() {
        throw new UnsupportedOperationException("zeroIndent");
    }

    /** Added elements keep their text as it is. */
    @Override
    public void reformatNewlyAddedElement(ASTNode block, ASTNode addedElement) {
    }

    @Override
    public boolean isSequentialProcessingAllowed() {
        return true;
    }

    @Override
    public void performActionWithFormatterDisabled(Runnable r) {
        r.run();
    }

    @Override
    public <T extends Throwable> void performActionWithFormatterDisabled(ThrowableRunnable<T> r) throws T {
        r.run();
    }

    @Override
    public <T> T performActionWithFormatterDisabled(Computable<T> r) {
        return r.compute();
    }
}
