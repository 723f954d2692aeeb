/*
 * Builds fold regions for a C++ PSI tree in a single pre-order walk. The walk collects runs of two
 * or more line comments, conditional directive blocks up to their #endif, matched curly braces,
 * multi-line block comments, multi-line #define directives, and declaration nodes ended by a
 * closing paren. Stacks hold pending openers, so nested constructs pair with the innermost open
 * one. Placeholder text is chosen per node type, and only conditional directive folds start
 * collapsed. Being DumbAware, it may also run while indexes are not ready.
 */
package com.huawei.ideacpp.editor;

import com.huawei.ideacpp.psi.CPPElementTypes;
import com.huawei.ideacpp.utils.CPPPsiUtils;
import com.intellij.lang.ASTNode;
import com.intellij.lang.folding.FoldingBuilderEx;
import com.intellij.lang.folding.FoldingDescriptor;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.project.DumbAware;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiComment;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiRecursiveElementWalkingVisitor;
import com.intellij.psi.PsiWhiteSpace;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.tree.TokenSet;

import java.util.LinkedList;
import java.util.List;
import java.util.Stack;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class CPPFoldingBuilder extends FoldingBuilderEx implements DumbAware {
    /**
     * Tokens that open a block closed by #endif; they are also used to decide which folds start
     * collapsed.
     */
    private static final TokenSet LINE_CONDITIONAL = TokenSet.create(CPPElementTypes.ifKeywordToken, CPPElementTypes.ifdefDirectiveToken,
        CPPElementTypes.ifndefDirectiveToken);

    /**
     * Holds per-walk state; a new instance is built for every buildFoldRegions call, so all stacks
     * start empty.
     */
    private static class FoldRecursiveElementWalkingVisitor extends PsiRecursiveElementWalkingVisitor {
        private final PsiElement rootElement;
        private final List<FoldingDescriptor> foldingDescriptors;
        private Stack<PsiElement> blockStarts;
        private Stack<Integer> braceStarts;
        /**
         * Offset of the first line comment in the current run, or -1 when no run is open.
         */
        private int commentStart;
        private int commentRunLength;
        private Stack<PsiElement> directiveStarts;

        public FoldRecursiveElementWalkingVisitor(PsiElement rootElement, List<FoldingDescriptor> foldingDescriptors) {
            this.rootElement = rootElement;
            this.foldingDescriptors = foldingDescriptors;
            blockStarts = new Stack<PsiElement>();
            braceStarts = new Stack<>();
            directiveStarts = new Stack<>();

            commentStart = -1;
            commentRunLength = 0;
        }

        @Override
        public void visitElement(PsiElement element) {
            IElementType elementType = element.getNode().getElementType();
            // Whitespace leaves a comment run open; any other element, including a composite node
            // reached before its leaves, ends it.
            if (elementType == CPPElementTypes.lineCommentToken) {
                if (commentRunLength == 0)
                    commentStart = element.getTextOffset();
                commentRunLength++;
            } else if (!(element instanceof PsiWhiteSpace)) {
                // Example: three "//" lines followed by "int x;" give a count of 3, and the fold
                // spans the first comment's start to the end of the sibling found before this
                // element. A lone comment only resets the run.
                if (commentRunLength > 1) {
                    // The leaf at the run's start becomes the descriptor's element.
                    PsiElement startLeaf = rootElement.findElementAt(commentStart);
                    assert startLeaf != null;
                    PsiElement lastComment = CPPPsiUtils.getSiblingSkippingWhitespace(element, false);
                    if (lastComment != null) {
                        foldingDescriptors.add(new FoldingDescriptor(startLeaf, new TextRange(commentStart, lastComment.getTextRange().getEndOffset())));
                    }
                    commentStart = -1;
                    commentRunLength = 0;
                } else if (commentRunLength > 0) {
                    commentStart = -1;
                    commentRunLength = 0;
                }
            }

            // #endif closes the innermost open conditional, so in "#ifdef A / #if B / #endif /
            // #endif" the first #endif closes "#if B". The range ends where the #endif's parent
            // directive ends.
            if (elementType == CPPElementTypes.endifDirectiveToken && !directiveStarts.isEmpty()) {
                PsiElement start = directiveStarts.pop();
                foldingDescriptors.add(new FoldingDescriptor(start, new TextRange(start.getTextOffset(), element.getParent().getTextRange().getEndOffset())));
            } else if (LINE_CONDITIONAL.contains(elementType)) {
                // The directive node (the keyword's parent) is pushed, so the fold starts at the
                // directive rather than at the keyword.
                directiveStarts.add(element.getParent());
            }
            if (elementType == CPPElementTypes.leftBraceToken) {
                // Example: '{' at offset 10 and '}' at 20 give the range 10..21, which covers both
                // braces. A '}' with no open '{' is ignored.
                braceStarts.add(element.getNode().getStartOffset());
            } else if (elementType == CPPElementTypes.rightBraceToken) {
                if (!braceStarts.isEmpty()) {
                    int start = braceStarts.pop();
                    foldingDescriptors.add(new FoldingDescriptor(element, new TextRange(start, element.getNode().getStartOffset() + 1)));
                }
            } else if (elementType == CPPElementTypes.blockCommentToken) {
                if (element.getText().contains("\n")) {
                    foldingDescriptors.add(new FoldingDescriptor(element, element.getTextRange()));
                }
            } else if (elementType == CPPElementTypes.defineDirectiveToken) {
                PsiElement parent = element.getParent();
                // Trimming keeps a trailing newline from making a single-line #define foldable;
                // the range leaves out the directive's final character.
                if (parent.getText().trim().contains("\n")) {
                    foldingDescriptors.add(new FoldingDescriptor(parent, new TextRange(parent.getTextRange().getStartOffset(), parent.getTextRange().getEndOffset() - 1)));
                }
            } else if (elementType == CPPElementTypes.simpleDeclarationType || elementType == CPPElementTypes.functionDeclaratorType || elementType == CPPElementTypes.functionDefinitionType) {
                // These nodes wait for a ')' whose direct parent is the node on top of the stack;
                // a ')' under any other parent leaves the stack unchanged.
                blockStarts.add(element);
            } else if (elementType == CPPElementTypes.rightParenToken && !blockStarts.empty() && blockStarts.peek() == element.getParent()) {
                // The fold starts at the pushed node's parent offset and ends at the end of the
                // pushed node itself, since that node is the ')' token's parent.
                int start = blockStarts.pop().getParent().getTextOffset();
                PsiElement startLeaf = rootElement.findElementAt(start);
                assert startLeaf != null;
                foldingDescriptors.add(new FoldingDescriptor(startLeaf.getParent(), new TextRange(start, element.getParent().getTextRange().getEndOffset())));
            }
            // Children are visited after this node's own checks, which is why openers are always
            // pushed before their closers are seen.
            super.visitElement(element);
        }
    }

    @Override
    public @NotNull FoldingDescriptor[] buildFoldRegions(@NotNull PsiElement root, @NotNull Document document, boolean quick) {
        List<FoldingDescriptor> result = new LinkedList<FoldingDescriptor>();
        FoldRecursiveElementWalkingVisitor visitor = new FoldRecursiveElementWalkingVisitor(root, result);
        // The quick flag is not consulted; the whole tree is walked every time.
        visitor.visitElement(root);
        return result.toArray(FoldingDescriptor.EMPTY);
    }

    @Nullable
    @Override
    public String getPlaceholderText(@NotNull ASTNode node) {
        if (node instanceof PsiComment && node.getElementType() == CPPElementTypes.blockCommentToken) {
            return "/*...*/";
        } else if (node instanceof PsiComment && node.getElementType() == CPPElementTypes.lineCommentToken) {
            return "// ...";
        } else if (node.getElementType() == CPPElementTypes.ppDirectiveType) {
            String name = "???";
            // The directive's name is the first non-whitespace sibling after its first child,
            // shown as "#name..."; "???" is used when no such sibling exists.
            PsiElement identifier = CPPPsiUtils.getSiblingSkippingWhitespace(node.getFirstChildNode().getPsi(), true);
            if (identifier != null) {
                name = identifier.getText();
            }
            return String.format("#%s...", name);
        } else {
            return "{...}";
        }
    }

    @Override
    public boolean isCollapsedByDefault(@NotNull ASTNode node) {
        // Only nodes with a direct conditional-keyword child, which are the directive nodes pushed
        // for conditional blocks, start folded.
        if (node.findChildByType(LINE_CONDITIONAL) != null) {
            return true;
        } else {
            return false;
        }
    }
}
