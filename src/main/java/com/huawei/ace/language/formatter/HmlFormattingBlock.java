/*
 * Builds the formatter block tree for HML files and answers the platform's questions about
 * spacing, wrapping and indentation between blocks. Each block wraps one AST node. When the
 * platform asks for children, the block walks that node's children, skips parser dummy and empty
 * nodes, and drops or keeps whitespace. It then creates one child block per remaining node, with a
 * wrap, alignment and indent chosen from the parent and child element types. Header children use a
 * subclass whose only wrap rule is for attributes. Spacing is decided pairwise from the two
 * neighbouring blocks' types and this block's own type.
 */
package com.huawei.ace.language.formatter;

import com.huawei.ace.language.HmlLanguage;
import com.huawei.ace.language.HmlParserDefinition;
import com.huawei.ace.language.psi.HmlElement;
import com.huawei.ace.language.psi.HmlEndTag;
import com.huawei.ace.language.psi.HmlStartTag;
import com.huawei.ace.language.psi.HmlTypes;
import com.intellij.formatting.Alignment;
import com.intellij.formatting.Block;
import com.intellij.formatting.ChildAttributes;
import com.intellij.formatting.Indent;
import com.intellij.formatting.Spacing;
import com.intellij.formatting.Wrap;
import com.intellij.formatting.WrapType;
import com.intellij.lang.ASTNode;
import com.intellij.lang.Language;
import com.intellij.lang.parser.GeneratedParserUtilBase;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiErrorElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiWhiteSpace;
import com.intellij.psi.formatter.FormatterUtil;
import com.intellij.psi.formatter.WhiteSpaceFormattingStrategy;
import com.intellij.psi.formatter.WhiteSpaceFormattingStrategyFactory;
import com.intellij.psi.formatter.common.AbstractBlock;
import com.intellij.psi.impl.source.SourceTreeToPsiMap;
import com.intellij.psi.tree.IElementType;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Hml formatting block
 */
public class HmlFormattingBlock extends AbstractBlock {
    /**
     * Used for children of a HEADER node; it replaces the inherited wrap rules so that only
     * ATTRIBUTE children get a NORMAL wrap with the first element not wrapped, and every other
     * child gets no wrap.
     */
    private static class WrappedHmlFormattingBlock extends HmlFormattingBlock {
        WrappedHmlFormattingBlock(ASTNode child, Wrap wrap, Alignment alignment,
            Indent indent, boolean preserveSpace) {
            super(child, wrap, alignment, indent, preserveSpace);
        }

        @Override
        protected Wrap getDefaultWrap(ASTNode node) {
            IElementType type = node.getElementType();
            if (type == HmlTypes.ATTRIBUTE) {
                return Wrap.createWrap(WrapType.NORMAL, false);
            }
            return null;
        }
    }
    /**
     * Kept alongside the base class copy and returned by getWrap; the root block starts with a
     * NONE wrap.
     */
    private Wrap myWrap;
    /**
     * Indent chosen by the parent through getChildDefaultIndent; it may be null, and getIndent
     * overrides it for file, TEXT and EXPRESSION nodes.
     */
    private Indent myIndent;
    /**
     * Copied unchanged into every child block; the root starts with false.
     */
    private boolean myPreserveSpace;

    HmlFormattingBlock(@NotNull final ASTNode node, @Nullable final Wrap wrap, @Nullable final Alignment alignment,
        Indent indent, boolean preserveSpace) {
        super(node, wrap, alignment);
        myWrap = wrap;
        myPreserveSpace = preserveSpace;
        myIndent = indent;
    }

    @Override
    public boolean isLeaf() {
        // Only EQ and LT tokens are declared leaves; every other node, tokens included, goes
        // through buildChildren, which returns EMPTY when the node has no children.
        return myNode.getElementType() == HmlTypes.EQ || myNode.getElementType() == HmlTypes.LT;
    }

    @Override
    protected List<Block> buildChildren() {
        if (myNode.getFirstChildNode() != null) {
            // Computed once per parent because it depends only on this node and its parent, not on
            // the child.
            final boolean keepWhitespaces = shouldKeepWhitespaces();

            final ArrayList<Block> result = new ArrayList<>(5);

            ASTNode child = myNode.getFirstChildNode();
            while (child != null) {
                final PsiElement element = child.getPsi();
                // A parse error among the direct children discards any blocks already built and
                // leaves this subtree with no child blocks, so broken markup is not rearranged.
                if (element instanceof PsiErrorElement) {
                    return EMPTY;
                }
                child = processChild(keepWhitespaces, result, child);
            }
            return result;
        }
        return EMPTY;
    }

    /**
     * Handles one child and returns its next sibling so the loop in buildChildren advances;
     * skipped children simply return the next sibling.
     */
    private ASTNode processChild(boolean keepWhitespaces, ArrayList<Block> result, ASTNode child) {
        // Dummy blocks from the generated parser are skipped together with everything inside them.
        if (child.getElementType() == GeneratedParserUtilBase.DUMMY_BLOCK) {
            return child.getTreeNext();
        }
        // Zero-length nodes would only produce empty blocks, so they are skipped.
        if (child.getTextLength() <= 0) {
            return child.getTreeNext();
        }
        if (containsWhiteSpacesOnly(child)) {
            // Whitespace is kept as a ReadOnlyBlock only inside TEXT nodes or nodes whose parent
            // is a start or end tag; elsewhere it is dropped and getSpacing decides the gap.
            if (keepWhitespaces) {
                result.add(new ReadOnlyBlock(child));
            }
        } else {
            processChild(result, child, getDefaultWrap(child),
                getDefaultAlignment(child), getChildDefaultIndent(child));
        }
        return child.getTreeNext();
    }

    @Override
    public Indent getIndent() {
        // FILE is always flush with the left margin, and TEXT and EXPRESSION always get a normal
        // indent whatever the parent passed; every other type uses the stored indent.
        final IElementType elementType = getNode().getElementType();
        if (elementType == HmlParserDefinition.FILE) {
            return Indent.getAbsoluteNoneIndent();
        } else if (elementType == HmlTypes.TEXT || elementType == HmlTypes.EXPRESSION) {
            return Indent.getNormalIndent();
        }
        return myIndent;
    }

    @Nullable
    @Override
    public Wrap getWrap() {
        return myWrap;
    }

    @NotNull
    @Override
    public ChildAttributes getChildAttributes(int newChildIndex) {
        // Gives the indent for a newly typed child: none at the file root and one normal step
        // inside any other node; newChildIndex is not used.
        PsiElement element = myNode.getPsi();
        if (element instanceof PsiFile || myNode.getElementType() == HmlParserDefinition.FILE) {
            return new ChildAttributes(Indent.getNoneIndent(), null);
        } else {
            return new ChildAttributes(Indent.getNormalIndent(), null);
        }
    }

    @Override
    public Spacing getSpacing(Block child1, @NotNull Block child2) {
        // Pairs where either block is not an AbstractBlock get null, leaving the spacing to the
        // platform.
        if (child1 instanceof AbstractBlock && child2 instanceof AbstractBlock) {
            final ASTNode node1 = ((AbstractBlock) child1).getNode();
            final IElementType type1 = node1.getElementType();

            final ASTNode node2 = ((AbstractBlock) child2).getNode();
            final IElementType type2 = node2.getElementType();

            // Tag punctuation is checked first, so it wins over the attribute rules below; for
            // <div id="a">, LT then IDENTIFIER and ATTRIBUTE then GT both get zero spaces with
            // line breaks removed.
            boolean tagSpacing = isTagType(type1, type2);
            if (tagSpacing) {
                return Spacing.createSpacing(0, 0, 0, false, 1);
            }
            // Inside an assignment or event, name = "value" becomes name="value": zero spaces
            // around EQ and no line breaks kept.
            if ((myNode.getElementType() == HmlTypes.ASSIGNMENT
                    || myNode.getElementType() == HmlTypes.EVENT)
                    && isAssignmentSpacing(type1, type2)) {
                return Spacing.createSpacing(0, 0, 0, false, 1);
            } else if (isNeedSpace(node1, node2, type1, type2)) {
                return Spacing.createSpacing(1, 1, 0, false, 0);
            } else {
                // The set is rebuilt on every call; text, braced expressions and comments next to
                // anything get at most one space and keep existing line breaks, with no blank
                // lines.
                final Set<IElementType> set = new HashSet<>();
                set.add(HmlTypes.TEXT);
                set.add(HmlTypes.BRACED_EXPRESSION);
                set.add(HmlTypes.COMMENT);
                if (set.contains(type1) || set.contains(type2)) {
                    return Spacing.createSpacing(0, 1, 0, true, 0);
                }
                final IElementType elementType = myNode.getElementType();
                // All other pairs keep their spaces as typed (0 to Integer.MAX_VALUE); line breaks
                // are kept only inside EXPRESSION nodes or after a COMMENT.
                if (elementType == HmlTypes.EXPRESSION || type1 == HmlTypes.COMMENT) {
                    return createDefaultSpace(true, false);
                } else {
                    return createDefaultSpace(false, false);
                }
            }
        }
        return null;
    }

    /**
     * Because && binds tighter than ||, ATTRIBUTE followed by ATTRIBUTE needs one space under any
     * parent, while IDENTIFIER followed by ATTRIBUTE needs it only under TAG or START_TAG.
     */
    private boolean isNeedSpace(ASTNode node1, ASTNode node2, IElementType type1, IElementType type2) {
        return (myNode.getElementType() == HmlTypes.TAG
                || myNode.getElementType() == HmlTypes.START_TAG)
                && type1 == HmlTypes.IDENTIFIER
                && type2 == HmlTypes.ATTRIBUTE
                || node1.getElementType() == HmlTypes.ATTRIBUTE
                && node2.getElementType() == HmlTypes.ATTRIBUTE;
    }

    private boolean isTagType(IElementType type1, IElementType type2) {
        // Only START_TAG and END_TAG parents apply the tag punctuation rules.
        return myNode.getElementType() == HmlTypes.START_TAG && isStartTagSpacing(type1, type2)
                || myNode.getElementType() == HmlTypes.END_TAG && isEndTagSpacing(type1, type2);
    }

    private boolean isAssignmentSpacing(IElementType type1, IElementType type2) {
        // Covers the name side (IDENTIFIER or EVENT_REGISTER before EQ) and the value side (EQ
        // before a double- or single-quoted string).
        return (type1 == HmlTypes.IDENTIFIER || type1 == HmlTypes.EVENT_REGISTER) && type2 == HmlTypes.EQ
                || type1 == HmlTypes.EQ && (type2 == HmlTypes.DOUBLE_STRING
                || type2 == HmlTypes.SINGLE_STRING);
    }

    /**
     * Matches the pairs in </div>: LT then SLASH, SLASH then the name, and the name then GT.
     */
    private boolean isEndTagSpacing(IElementType type1, IElementType type2) {
        if (type1 == HmlTypes.LT && type2 == HmlTypes.SLASH) {
            return true;
        } else if (type1 == HmlTypes.SLASH && type2 == HmlTypes.IDENTIFIER) {
            return true;
        }
        return type1 == HmlTypes.IDENTIFIER && type2 == HmlTypes.GT;
    }

    private boolean isStartTagSpacing(IElementType type1, IElementType type2) {
        if (type1 == HmlTypes.LT && type2 == HmlTypes.IDENTIFIER) {
            return true;
        }
        // Any child followed by GT matches, so no space is left before > in a start tag, including
        // after the last attribute.
        return type2 == HmlTypes.GT;
    }

    private Spacing createDefaultSpace(final boolean forceKeepLineBreaks, boolean inText) {
        // getSpacing always passes inText as false, so the result is fully determined by
        // forceKeepLineBreaks.
        final boolean shouldKeepLineBreaks = getShouldKeepLineBreaks(inText, forceKeepLineBreaks);
        return Spacing.createSpacing(0, Integer.MAX_VALUE, 0, shouldKeepLineBreaks, 0);
    }

    private boolean getShouldKeepLineBreaks(boolean inText, boolean forceKeepLineBreaks) {
        return forceKeepLineBreaks || inText;
    }

    private boolean isPreserveSpace() {
        return myPreserveSpace;
    }

    private ASTNode processChild(final List<? super Block> result, final ASTNode child, final Wrap wrap, final Alignment alignment,
        final Indent indent) {
        // HEADER children get the WrappedHmlFormattingBlock subclass; the wrap computed by this
        // block is still passed to its constructor.
        result.add(child.getElementType() == HmlTypes.HEADER
                ? createWrappedChild(child, wrap, alignment, indent)
                : createSimpleChild(child, indent, wrap, alignment));
        return child;
    }

    @NotNull
    private WrappedHmlFormattingBlock createWrappedChild(ASTNode child, Wrap wrap, Alignment alignment,
        Indent indent) {
        return new WrappedHmlFormattingBlock(child, wrap, alignment, indent, isPreserveSpace());
    }

    private HmlFormattingBlock createSimpleChild(final ASTNode child, Indent indent, final Wrap wrap,
        final Alignment alignment) {
        return new HmlFormattingBlock(child, wrap, alignment, indent, isPreserveSpace());
    }

    /**
     * Decides whether a child is whitespace only, so buildChildren can drop it or keep it
     * read-only.
     */
    private static boolean containsWhiteSpacesOnly(@NotNull ASTNode node) {
        PsiElement psiElement = node.getPsi();
        if (psiElement instanceof PsiWhiteSpace) {
            return true;
        }

        final Language nodeLang = psiElement.getLanguage();
        // HML nodes other than text-only ones are treated as content without scanning their
        // characters.
        if (nodeLang.isKindOf(HmlLanguage.INSTANCE) && !isTextOnlyNode(node)) {
            return false;
        }

        final WhiteSpaceFormattingStrategy strategy = WhiteSpaceFormattingStrategyFactory.getStrategy(nodeLang);
        final int length = node.getTextLength();
        // The language's whitespace strategy returns the offset where non-whitespace starts, or
        // the end offset when there is none; a TEXT node of three spaces returns 3, equal to its
        // length, so it counts as whitespace.
        return strategy.check(node.getChars(), 0, length) >= length;
    }

    private static boolean isTextOnlyNode(@NotNull ASTNode node) {
        if (node.getElementType() == HmlTypes.TEXT) {
            return true;
        }

        final ASTNode firstChild = node.getFirstChildNode();
        final ASTNode lastChild = node.getLastChildNode();
        // A node whose single child is TEXT also counts; a node with no children or with several
        // does not.
        return firstChild != null && firstChild == lastChild && firstChild.getElementType() == HmlTypes.TEXT;
    }

    private boolean shouldKeepWhitespaces() {
        if (myNode.getElementType() == HmlTypes.TEXT) {
            return true;
        } else {
            final ASTNode treeParent = myNode.getTreeParent();
            final PsiElement element = SourceTreeToPsiMap.treeElementToPsi(treeParent);
            // Children of a node sitting directly under a start or end tag keep their whitespace,
            // as do children of TEXT nodes.
            return element instanceof HmlStartTag || element instanceof HmlEndTag;
        }
    }

    /**
     * The rules are checked in order: as-needed, then always, then the end tag case, so an
     * ATTRIBUTE child always gets a NORMAL wrap, even inside a start tag.
     */
    @Nullable
    protected Wrap getDefaultWrap(ASTNode child) {
        if (shouldWrapAsNeeded(child)) {
            return createWrapAsNeeded(child, shouldWrapFirstElement(child));
        } else if (shouldWrapAlways(child)) {
            return createWrapAlways();
        } else if (myNode.getElementType() == HmlTypes.END_TAG
                && child.getElementType() == HmlTypes.LT_SLASH) {
            return getEndTagWrap(child);
        }
        return null;
    }

    private boolean shouldWrapAsNeeded(ASTNode child) {
        final IElementType elementType = child.getElementType();
        final ASTNode previous = FormatterUtil.getPreviousNonWhitespaceSibling(child);

        // Everything inside TEXT or BRACED_EXPRESSION, and every attribute, may wrap when the line
        // gets too long.
        if (myNode.getElementType() == HmlTypes.TEXT
                || myNode.getElementType() == HmlTypes.BRACED_EXPRESSION
                || elementType == HmlTypes.ATTRIBUTE) {
            return true;
        } else if ((myNode.getElementType() == HmlTypes.START_TAG && elementType == HmlTypes.LT)
                || (myNode.getElementType() == HmlTypes.END_TAG
                && elementType == HmlTypes.LT_SLASH)) {
            // The opening LT of a start tag and the LT_SLASH of an end tag are left to the rules
            // that follow.
            return false;
        } else {
            // Later pieces of a text run may also wrap; for example, the braced expression in text
            // {{value}} follows its TEXT sibling and matches.
            return (elementType == HmlTypes.TEXT
                    || elementType == HmlTypes.BRACED_EXPRESSION)
                    && previous != null && (previous.getElementType() == HmlTypes.TEXT
                    || previous.getElementType() == HmlTypes.BRACED_EXPRESSION);
        }
    }

    private Wrap createWrapAsNeeded(ASTNode child, boolean shouldWrapFirstElement) {
        // Wrap type 1 maps to WrapType.NORMAL in getWrapType.
        return Wrap.createWrap(getWrapType(WrapTypeConstant.NORMAL), shouldWrapFirstElement);
    }

    private boolean shouldWrapFirstElement(ASTNode child) {
        final IElementType elementType = child.getElementType();
        final ASTNode previous = FormatterUtil.getPreviousNonWhitespaceSibling(child);
        // False only for a braced expression whose previous non-whitespace sibling is TEXT or
        // another braced expression; every other child gets true.
        return elementType != HmlTypes.BRACED_EXPRESSION || previous == null ||
                (previous.getElementType() != HmlTypes.TEXT
                        && previous.getElementType() != HmlTypes.BRACED_EXPRESSION);
    }

    private boolean shouldWrapAlways(ASTNode child) {
        final IElementType elementType = child.getElementType();
        final ASTNode previous = FormatterUtil.getPreviousNonWhitespaceSibling(child);

        // A start tag's LT reaches here because shouldWrapAsNeeded returned false for it, and it
        // gets an ALWAYS wrap, so every start tag begins on its own line; the same holds for LT
        // directly under ELEMENT or TAG.
        if ((myNode.getElementType() == HmlTypes.START_TAG
                || myNode.getElementType() == HmlTypes.ELEMENT
                || myNode.getElementType() == HmlTypes.TAG)
                && elementType == HmlTypes.LT) {
            return true;
        } else if (myNode.getElementType() == HmlTypes.END_TAG
                && elementType == HmlTypes.LT) {
            return false;
        }

        // The first TEXT in a run always goes on a new line; that is TEXT with no previous
        // sibling, or one that is neither TEXT nor BRACED_EXPRESSION. Later pieces of the run fall
        // under the as-needed rule.
        return elementType == HmlTypes.TEXT
                && (previous == null || previous.getElementType() != HmlTypes.TEXT
                && previous.getElementType() != HmlTypes.BRACED_EXPRESSION);
    }

    private Wrap createWrapAlways() {
        // Wrap type 2 maps to WrapType.ALWAYS, with the first element wrapped too.
        return Wrap.createWrap(getWrapType(WrapTypeConstant.ALWAYS), true);
    }

    @Nullable
    private Wrap getEndTagWrap(ASTNode child) {
        // The child's tree parent is this END_TAG node, so parentPsiElement is the node that
        // contains the end tag.
        final PsiElement parent = SourceTreeToPsiMap.treeElementToPsi(child.getTreeParent());
        List<HmlElement> hmlElementList = null;
        PsiElement parentPsiElement = parent != null ? parent.getParent() : null;
        if (parentPsiElement instanceof HmlElement) {
            hmlElementList = ((HmlElement) parentPsiElement).getElementList();
        }
        ASTNode previous = FormatterUtil.getPreviousNonWhitespaceSibling(myNode);
        // The closing tag goes on its own line when it follows text, a braced expression or a TAG,
        // or when the enclosing HmlElement's getElementList is non-empty. Otherwise null leaves it
        // where it is, as with <div></div> when that list is empty.
        if (previous != null && (previous.getElementType() == HmlTypes.BRACED_EXPRESSION
                || previous.getElementType() == HmlTypes.TEXT
                || previous.getElementType() == HmlTypes.TAG)) {
            return Wrap.createWrap(getWrapType(WrapTypeConstant.ALWAYS), true);
        } else if (hmlElementList != null
                && hmlElementList.size() > 0) {
            return Wrap.createWrap(getWrapType(WrapTypeConstant.ALWAYS), true);
        }
        return null;
    }

    /**
     * Wrap constant
     */
    private static class WrapTypeConstant {
        /**
         * Wrap constant for normal
         */
        public static final int NORMAL = 1;
        /**
         * Wrap constant for always wrap
         */
        public static final int ALWAYS = 2;
    }

    /**
     * Maps 0 to NONE, WrapTypeConstant.ALWAYS to ALWAYS and WrapTypeConstant.NORMAL to NORMAL; any
     * other value gives CHOP_DOWN_IF_LONG.
     */
    private static WrapType getWrapType(int type) {
        if (type == 0) {
            return WrapType.NONE;
        } else if (type == WrapTypeConstant.ALWAYS) {
            return WrapType.ALWAYS;
        } else if (type == WrapTypeConstant.NORMAL) {
            return WrapType.NORMAL;
        }
        return WrapType.CHOP_DOWN_IF_LONG;
    }

    @Nullable
    private Alignment getDefaultAlignment(ASTNode child) {
        // A fresh Alignment is made per call for attribute and text children, while children of a
        // TEXT node reuse this block's own alignment instead.
        final Alignment alignment = Alignment.createAlignment();

        if (myNode.getElementType() == HmlTypes.TEXT) {
            return getAlignment();
        }

        final IElementType elementType = child.getElementType();

        if (elementType == HmlTypes.ATTRIBUTE || elementType == HmlTypes.TEXT) {
            return alignment;
        }
        return null;
    }

    @Nullable
    private Indent getChildDefaultIndent(ASTNode child) {
        // Children of the file root and of HEADER are flush left regardless of nesting.
        if (myNode.getElementType() == HmlParserDefinition.FILE
                || myNode.getElementType() == HmlTypes.HEADER) {
            return Indent.getAbsoluteNoneIndent();
        } else if (myNode.getElementType() == HmlTypes.ELEMENT) {
            // Inside an ELEMENT, nested elements and tags are indented one step while the
            // element's own start and end tags stay at its level; for <div><text>a</text></div>,
            // the inner element is indented and both div tags are not.
            if (child.getElementType() == HmlTypes.ELEMENT
                    || child.getElementType() == HmlTypes.TAG) {
                return Indent.getNormalIndent();
            } else if (child.getElementType() == HmlTypes.START_TAG
                    || child.getElementType() == HmlTypes.END_TAG) {
                return Indent.getNoneIndent();
            } else if (child.getElementType() == HmlTypes.TEXT
                    || child.getElementType() == HmlTypes.BRACED_EXPRESSION
                    || child.getElementType() == HmlTypes.COMMENT) {
                return Indent.getNormalIndent();
            }
        }
        // Any other parent or child type gets null, leaving the indent unspecified.
        return null;
    }
}
