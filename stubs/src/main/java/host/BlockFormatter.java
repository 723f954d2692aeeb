/*
 * Stand-in for the IntelliJ Platform host program's formatter: the small engine that walks a formatting
 * model's block tree and rewrites the whitespace between neighbouring leaf blocks by the blocks' Spacing,
 * Indent, Wrap and Alignment, with the code style's indent sizes. The text of the leaf blocks is kept as is.
 *
 * The rules, in short:
 * - the whitespace between two leaves follows the Spacing that their nearest common parent block gives for
 *   its two children that hold them (null keeps the line breaks and spaces there are); a gap that is not all
 *   whitespace is kept as it is;
 * - a block whose first leaf starts a line is indented from the indent of the nearest enclosing block that
 *   starts a line (the indent of the block's parent), by its Indent: none, normal (indent size), continuation
 *   (continuation indent size) or a number of spaces; an absolute indent counts from the first column, one
 *   relative to the direct parent from the column where the parent starts;
 * - blocks that share an Alignment and start lines go in the column of the first of them;
 * - an ALWAYS wrap puts its block on a new line, a NORMAL or CHOP_DOWN_IF_LONG wrap does when the block's
 *   first line would pass the right margin; the first block of a wrap only if the wrap says so.
 */
package host;

import com.intellij.formatting.Alignment;
import com.intellij.formatting.Block;
import com.intellij.formatting.Indent;
import com.intellij.formatting.IndentImpl;
import com.intellij.formatting.Spacing;
import com.intellij.formatting.Wrap;
import com.intellij.formatting.WrapType;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.codeStyle.CommonCodeStyleSettings;

import java.util.ArrayList;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class BlockFormatter {
    /** A block on the walk, with where its children's indents count from. */
    private static final class Frame {
        final Block block;
        final Frame parent;
        /** The column its children's indents count from. */
        int lineIndent;
        /** The column where its first leaf went. */
        int startColumn;

        Frame(Block block, Frame parent) {
            this.block = block;
            this.parent = parent;
        }
    }

    private final CharSequence text;
    private final CommonCodeStyleSettings.IndentOptions indentOptions;
    private final int rightMargin;
    private final StringBuilder out = new StringBuilder();
    /** Offset in text up to which the result holds the text. */
    private int done;
    private boolean firstLeaf = true;
    /** Blocks that start at the next leaf, outermost first. */
    private final List<Frame> starting = new ArrayList<>();
    /** The spacing of the gap before the next leaf, from the blocks' common parent. */
    private Spacing spacing;
    private final Map<Alignment, Integer> alignedColumns = new IdentityHashMap<>();
    private final Set<Wrap> usedWraps = Collections.newSetFromMap(new IdentityHashMap<>());

    private BlockFormatter(CharSequence text, CommonCodeStyleSettings settings) {
        this.text = text;
        this.indentOptions = settings.getIndentOptions();
        this.rightMargin = settings.RIGHT_MARGIN;
    }

    /** The text with the whitespace between the leaves of the block tree over it formatted. */
    public static String format(Block root, CharSequence text, CommonCodeStyleSettings settings) {
        BlockFormatter formatter = new BlockFormatter(text, settings);
        formatter.walk(new Frame(root, null));
        formatter.out.append(text, formatter.done, text.length());
        return formatter.out.toString();
    }

    private void walk(Frame frame) {
        starting.add(frame);
        List<Block> children = frame.block.isLeaf() ? Collections.emptyList() : frame.block.getSubBlocks();
        if (children.isEmpty()) {
            emitLeaf(frame.block.getTextRange());
            return;
        }
        for (int i = 0; i < children.size(); i++) {
            if (i > 0) {
                spacing = frame.block.getSpacing(children.get(i - 1), children.get(i));
            }
            walk(new Frame(children.get(i), frame));
        }
    }

    private void emitLeaf(TextRange range) {
        int start = Math.max(range.getStartOffset(), done);
        int end = Math.max(range.getEndOffset(), start);
        CharSequence gap = text.subSequence(done, start);
        if (!isWhiteSpace(gap)) {
            out.append(gap);
            markWraps();
            placeAsFound(indexOf(gap, '\n') >= 0);
        } else {
            int lineFeeds = lineFeeds(gap);
            // The first leaf starts the text's first line.
            boolean newLine = firstLeaf || lineFeeds > 0;
            int spaces = 0;
            if (newLine) {
                markWraps();
            } else {
                spaces = spaces(gap);
                if (wraps(column() + spaces, firstLineLength(start, end))) {
                    lineFeeds = 1;
                    newLine = true;
                }
            }
            if (newLine) {
                int column = placeOnNewLine();
                for (int i = 0; i < lineFeeds; i++) {
                    out.append('\n');
                }
                out.append(indentText(column));
            } else {
                out.append(repeat(' ', spaces));
                placeAsFound(false);
            }
        }
        out.append(text, start, end);
        done = end;
        starting.clear();
        firstLeaf = false;
    }

    /** The line breaks of the gap before the next leaf. */
    private int lineFeeds(CharSequence gap) {
        int found = count(gap, '\n');
        if (spacing == null || firstLeaf) {
            return found;
        }
        int min = spacing.getMinLineFeeds();
        TextRange dependency = spacing.getDependency();
        if (dependency != null && indexOf(text.subSequence(dependency.getStartOffset(),
                Math.min(dependency.getEndOffset(), text.length())), '\n') >= 0) {
            min = Math.max(min, 1);
        }
        int kept = spacing.shouldKeepLineFeeds() || min > 0
            ? (int) Math.min(found, spacing.getKeepBlankLines() + 1L) : 0;
        return Math.max(min, kept);
    }

    /** The spaces of a gap that stays on one line. */
    private int spaces(CharSequence gap) {
        int found = indexOf(gap, '\n') >= 0 ? 1 : width(gap);
        if (spacing == null) {
            return found;
        }
        return Math.max(spacing.getMinSpaces(), Math.min(found, spacing.getMaxSpaces()));
    }

    /** Whether a wrap of a block starting at the next leaf moves it to a new line; marks the wraps used. */
    private boolean wraps(int column, int length) {
        boolean wrap = false;
        for (Frame frame : starting) {
            Wrap w = frame.block.getWrap();
            if (w == null) {
                continue;
            }
            boolean applies = !usedWraps.add(w) || w.isWrapFirstElement();
            if (applies && (w.getType() == WrapType.ALWAYS
                || (w.getType() == WrapType.NORMAL || w.getType() == WrapType.CHOP_DOWN_IF_LONG)
                    && column + length > rightMargin)) {
                wrap = true;
            }
        }
        return wrap;
    }

    private void markWraps() {
        for (Frame frame : starting) {
            Wrap w = frame.block.getWrap();
            if (w != null) {
                usedWraps.add(w);
            }
        }
    }

    /** Indents the blocks that start at the next leaf on a new line; returns the leaf's column. */
    private int placeOnNewLine() {
        int column = 0;
        for (Frame frame : starting) {
            Indent indent = frame.block.getIndent();
            int base = frame.parent == null ? 0 : frame.parent.lineIndent;
            if (indent instanceof IndentImpl && ((IndentImpl) indent).isAbsolute()) {
                base = 0;
            } else if (indent instanceof IndentImpl && ((IndentImpl) indent).isRelativeToDirectParent()
                && frame.parent != null) {
                base = frame.parent.startColumn;
            }
            column = base + width(indent);
            Alignment alignment = frame.block.getAlignment();
            if (alignment != null) {
                Integer aligned = alignedColumns.get(alignment);
                if (aligned == null) {
                    alignedColumns.put(alignment, column);
                } else {
                    column = aligned;
                }
            }
            frame.lineIndent = column;
            frame.startColumn = column;
        }
        return column;
    }

    /** Records where the blocks that start at the next leaf went, the result being written up to the leaf. */
    private void placeAsFound(boolean startsLine) {
        int column = column();
        for (Frame frame : starting) {
            int parentIndent = frame.parent == null ? 0 : frame.parent.lineIndent;
            Indent indent = frame.block.getIndent();
            boolean enforced = indent instanceof IndentImpl && ((IndentImpl) indent).isEnforceIndentToChildren();
            frame.lineIndent = startsLine ? column : parentIndent + (enforced ? width(indent) : 0);
            frame.startColumn = column;
            Alignment alignment = frame.block.getAlignment();
            if (alignment != null && !alignedColumns.containsKey(alignment)) {
                alignedColumns.put(alignment, column);
            }
        }
    }

    private int width(Indent indent) {
        if (indent == null) {
            return 0;
        }
        switch (indent.getType()) {
            case NORMAL:
                return indentOptions.INDENT_SIZE;
            case CONTINUATION:
                return indentOptions.CONTINUATION_INDENT_SIZE;
            case SPACES:
                return indent instanceof IndentImpl ? ((IndentImpl) indent).getSpaces() : 0;
            default:
                return 0;
        }
    }

    private String indentText(int column) {
        if (!indentOptions.USE_TAB_CHARACTER || indentOptions.TAB_SIZE <= 0) {
            return repeat(' ', column);
        }
        return repeat('\t', column / indentOptions.TAB_SIZE) + repeat(' ', column % indentOptions.TAB_SIZE);
    }

    /** The column the result has reached. */
    private int column() {
        return out.length() - out.lastIndexOf("\n") - 1;
    }

    private int firstLineLength(int start, int end) {
        int lineEnd = indexOf(text.subSequence(start, end), '\n');
        return lineEnd < 0 ? end - start : lineEnd;
    }

    /** The columns a run of spaces and tabs takes. */
    private int width(CharSequence gap) {
        int width = 0;
        for (int i = 0; i < gap.length(); i++) {
            width += gap.charAt(i) == '\t' ? Math.max(indentOptions.TAB_SIZE, 1) : 1;
        }
        return width;
    }

    private static boolean isWhiteSpace(CharSequence chars) {
        for (int i = 0; i < chars.length(); i++) {
            if (!Character.isWhitespace(chars.charAt(i))) {
                return false;
            }
        }
        return true;
    }

    private static int count(CharSequence chars, char c) {
        int n = 0;
        for (int i = 0; i < chars.length(); i++) {
            if (chars.charAt(i) == c) {
                n++;
            }
        }
        return n;
    }

    private static int indexOf(CharSequence chars, char c) {
        for (int i = 0; i < chars.length(); i++) {
            if (chars.charAt(i) == c) {
                return i;
            }
        }
        return -1;
    }

    private static String repeat(char c, int n) {
        StringBuilder builder = new StringBuilder(Math.max(n, 0));
        for (int i = 0; i < n; i++) {
            builder.append(c);
        }
        return builder.toString();
    }
}
