/*
 * Stand-in for the IntelliJ Platform's parser runtime com.intellij.lang.parser.GeneratedParserUtilBase (the support
 * library of Grammar-Kit style recursive-descent parsers), which Debian's 183 jars lack. Written from what the
 * plug-in's parsers call; it drives the real PsiBuilder:
 * - a section is a PsiBuilder marker plus a frame on the ErrorState's stack; exit_section_ closes it as a node,
 *   drops it, or rolls it back, and a pinned section keeps what it parsed and reports what is missing;
 * - failed token checks record the expected items ("variants") at the token position, so that an error reads
 *   "A, B or C expected, got 'x'"; a failed named section at its start stands for everything it expected;
 * - _NOT_ and _AND_ sections are look-aheads: always rolled back, no errors, variants or recovery inside;
 * - _LEFT_ sections wrap the node built just before them, _COLLAPSE_ sections give way to a single child node of
 *   the same extends set;
 * - a recovery predicate (eatMore) skips tokens while it holds, after an error, into a DUMMY_BLOCK node.
 */
package com.intellij.lang.parser;

import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.lang.Language;
import com.intellij.lang.LighterASTNode;
import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiParser;
import com.intellij.lang.impl.PsiBuilderAdapter;
import com.intellij.openapi.util.Key;
import com.intellij.psi.PsiElement;
import com.intellij.psi.impl.source.tree.CompositeElement;
import com.intellij.psi.tree.ICompositeElementType;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.tree.TokenSet;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class GeneratedParserUtilBase {
    /** Section modifiers (bit flags) of enter_section_. */
    public static final int _NONE_ = 0;
    public static final int _COLLAPSE_ = 1;
    public static final int _LEFT_ = 2;
    public static final int _AND_ = 8;
    public static final int _NOT_ = 16;

    /** Deepest rule nesting before recursion_guard_ stops the parse. */
    public static final int MAX_RECURSION_LEVEL = 1000;

    /** Node type of the tokens a recovery predicate skipped after an error. */
    public static final IElementType DUMMY_BLOCK = new DummyBlockElementType();

    /** A condition that always holds: as the root's eatMore it takes every token left as an error. */
    public static final Parser TRUE_CONDITION = new Parser() {
        @Override
        public boolean parse(PsiBuilder builder, int level) {
            return true;
        }
    };

    /** A grammar rule or predicate handed to the runtime (recovery predicates, external rules). */
    public interface Parser {
        boolean parse(PsiBuilder builder, int level);
    }

    private static final Key<ErrorState> ERROR_STATE_KEY = Key.create("GeneratedParserUtilBase.ErrorState");

    // ---------------------------------------------------------------- set-up

    /** Wraps the builder so that every rule reaches the parse state; registers the extends sets. */
    public static PsiBuilder adapt_builder_(IElementType root, PsiBuilder builder, PsiParser parser,
                                           TokenSet[] extendsSets) {
        ErrorState state = new ErrorState();
        ErrorState.initState(state, builder, root, extendsSets);
        return new Builder(builder, state, parser);
    }

    public static TokenSet create_token_set_(IElementType... tokenTypes) {
        return TokenSet.create(tokenTypes);
    }

    // ---------------------------------------------------------------- guards and positions

    public static boolean recursion_guard_(PsiBuilder builder, int level, String funcName) {
        if (level > MAX_RECURSION_LEVEL) {
            reportError(builder, ErrorState.get(builder),
                "Maximum recursion level (" + MAX_RECURSION_LEVEL + ") reached in '" + funcName + "'");
            return false;
        }
        return true;
    }

    /** Stops a loop whose body succeeded without taking a token (it would never end). */
    public static boolean empty_element_parsed_guard_(PsiBuilder builder, String funcName, int position) {
        if (position == current_position_(builder)) {
            reportError(builder, ErrorState.get(builder),
                "Empty element parsed in '" + funcName + "' at offset " + builder.getCurrentOffset());
            return false;
        }
        return true;
    }

    /** Index of the current token, whitespace and comments before it skipped. */
    public static int current_position_(PsiBuilder builder) {
        builder.getTokenType();
        return builder.rawTokenIndex();
    }

    // ---------------------------------------------------------------- tokens

    public static boolean nextTokenIs(PsiBuilder builder, IElementType token) {
        boolean result = builder.getTokenType() == token;
        if (!result) {
            addVariant(builder, token);
        }
        return result;
    }

    public static boolean nextTokenIs(PsiBuilder builder, IElementType... tokens) {
        return nextTokenIs(builder, null, tokens);
    }

    /** True if the current token is one of tokens; otherwise frameName (or each token) becomes expected here. */
    public static boolean nextTokenIs(PsiBuilder builder, String frameName, IElementType... tokens) {
        if (nextTokenIsSmart(builder, tokens)) {
            return true;
        }
        if (frameName != null) {
            addVariant(builder, frameName);
        } else {
            for (IElementType token : tokens) {
                addVariant(builder, token);
            }
        }
        return false;
    }

    /** Checks the current token without recording what was expected (for operators and look-ups). */
    public static boolean nextTokenIsSmart(PsiBuilder builder, IElementType token) {
        return builder.getTokenType() == token;
    }

    public static boolean nextTokenIsSmart(PsiBuilder builder, IElementType... tokens) {
        IElementType current = builder.getTokenType();
        for (IElementType token : tokens) {
            if (current == token) {
                return true;
            }
        }
        return false;
    }

    public static boolean consumeToken(PsiBuilder builder, IElementType token) {
        if (nextTokenIs(builder, token)) {
            builder.advanceLexer();
            return true;
        }
        return false;
    }

    /** Like consumeToken, but a miss records no expected item, so errors do not list every operator. */
    public static boolean consumeTokenSmart(PsiBuilder builder, IElementType token) {
        if (nextTokenIsSmart(builder, token)) {
            builder.advanceLexer();
            return true;
        }
        return false;
    }

    /**
     * Takes the tokens in order. Once pin tokens are taken (pin 0: never) the sequence is pinned: a missing token
     * is reported and the result is still true, the rest is left to recovery.
     */
    public static boolean consumeTokens(PsiBuilder builder, int pin, IElementType... tokens) {
        boolean pinned = false;
        for (int i = 0; i < tokens.length; i++) {
            if (pin > 0 && i == pin) {
                pinned = true;
            }
            if (!consumeToken(builder, tokens[i])) {
                if (pinned) {
                    report_error_(builder, false);
                }
                return pinned;
            }
        }
        return true;
    }

    /** consumeTokens in a section of its own: a failed unpinned sequence gives its tokens back. */
    public static boolean parseTokens(PsiBuilder builder, int pin, IElementType... tokens) {
        PsiBuilder.Marker marker = enter_section_(builder);
        boolean result = consumeTokens(builder, pin, tokens);
        exit_section_(builder, marker, null, result);
        return result;
    }

    /** Records an expected item (a token type or a name such as "&lt;expression&gt;") at the current token. */
    public static void addVariant(PsiBuilder builder, Object expected) {
        ErrorState state = ErrorState.get(builder);
        if (state.predicateCount > 0) {
            return;
        }
        state.addVariant(current_position_(builder), expected);
    }

    /** Reports a failed part of a pinned sequence at the current token; the sequence goes on, so this is true. */
    public static boolean report_error_(PsiBuilder builder, boolean result) {
        if (!result) {
            reportExpected(builder, ErrorState.get(builder));
        }
        return true;
    }

    // ---------------------------------------------------------------- sections

    /** A plain section: a marker the caller closes with exit_section_(builder, marker, type, result). */
    public static PsiBuilder.Marker enter_section_(PsiBuilder builder) {
        return builder.mark();
    }

    public static PsiBuilder.Marker enter_section_(PsiBuilder builder, int level, int modifiers) {
        return enter_section_(builder, level, modifiers, null, null);
    }

    public static PsiBuilder.Marker enter_section_(PsiBuilder builder, int level, int modifiers, String frameName) {
        return enter_section_(builder, level, modifiers, null, frameName);
    }

    public static PsiBuilder.Marker enter_section_(PsiBuilder builder, int level, int modifiers,
                                                   IElementType elementType, String frameName) {
        // The marker comes first: reading the position skips white space, and the root marker must not.
        PsiBuilder.Marker marker = builder.mark();
        ErrorState state = ErrorState.get(builder);
        Frame frame = new Frame();
        frame.position = current_position_(builder);
        frame.startOffset = builder.getCurrentOffset();
        frame.modifiers = modifiers;
        frame.elementType = elementType;
        frame.name = frameName;
        frame.firstVariant = state.variantCounter;
        if ((modifiers & _LEFT_) != 0) {
            frame.leftNode = builder.getLatestDoneMarker();
        }
        if ((modifiers & (_AND_ | _NOT_)) != 0) {
            state.predicateCount++;
        }
        state.frames.push(frame);
        return marker;
    }

    public static void exit_section_(PsiBuilder builder, PsiBuilder.Marker marker, IElementType elementType,
                                     boolean result) {
        ErrorState state = ErrorState.get(builder);
        if (!result) {
            rollback(builder, state, marker);
        } else if (elementType != null) {
            done(builder, state, marker, elementType);
        } else {
            marker.drop();
        }
    }

    public static void exit_section_(PsiBuilder builder, int level, PsiBuilder.Marker marker, boolean result,
                                     boolean pinned, Parser eatMore) {
        exit_section_(builder, level, marker, null, result, pinned, eatMore);
    }

    /**
     * Closes the section entered last. elementType (or else the frame's) names the node. A failed section that is
     * not pinned is rolled back; a pinned one keeps its tokens, with an error for what is missing. Then eatMore,
     * if given, skips tokens while it holds.
     */
    public static void exit_section_(PsiBuilder builder, int level, PsiBuilder.Marker marker,
                                     IElementType elementType, boolean result, boolean pinned, Parser eatMore) {
        ErrorState state = ErrorState.get(builder);
        Frame frame = state.frames.isEmpty() ? null : state.frames.pop();
        if (frame == null) {
            exit_section_(builder, marker, elementType, result || pinned);
            return;
        }
        IElementType type = elementType != null ? elementType : frame.elementType;
        boolean predicate = (frame.modifiers & (_AND_ | _NOT_)) != 0;
        if (predicate) {
            // a look-ahead is rolled back and left before any recovery
            state.predicateCount--;
            rollback(builder, state, marker);
            return;
        } else if (!result && !pinned) {
            rollback(builder, state, marker);
            marker = null;
            if (frame.name != null && state.predicateCount == 0) {
                // nothing of the section is left: the section itself is what was expected here
                state.replaceVariants(frame.position, frame.firstVariant, frame.name);
            }
        } else if (!result && state.predicateCount == 0) {
            reportExpected(builder, state);
        }

        if (eatMore != null && state.predicateCount == 0 && !builder.eof() && eatMore.parse(builder, level + 1)) {
            if (marker == null && type != null) {
                marker = builder.mark();
            }
            reportExpected(builder, state);
            PsiBuilder.Marker skipped = builder.mark();
            while (!builder.eof() && eatMore.parse(builder, level + 1)) {
                builder.advanceLexer();
            }
            skipped.done(DUMMY_BLOCK);
        }

        if (marker == null) {
            return;
        }
        if (type == null) {
            marker.drop();
        } else if ((frame.modifiers & _LEFT_) != 0 && frame.leftNode instanceof PsiBuilder.Marker
            && state.typeExtends(frame.leftNode.getTokenType(), type)) {
            PsiBuilder.Marker wrapper = ((PsiBuilder.Marker) frame.leftNode).precede();
            marker.drop();
            done(builder, state, wrapper, type);
        } else if ((frame.modifiers & _COLLAPSE_) != 0 && !state.frames.isEmpty()
            && state.isSingleChild(builder, frame.startOffset, type)) {
            marker.drop();
        } else {
            done(builder, state, marker, type);
        }
    }

    private static void done(PsiBuilder builder, ErrorState state, PsiBuilder.Marker marker, IElementType type) {
        marker.done(type);
        state.lastDone = builder.getLatestDoneMarker();
        state.lastDoneEnd = current_position_(builder);
    }

    private static void rollback(PsiBuilder builder, ErrorState state, PsiBuilder.Marker marker) {
        marker.rollbackTo();
        // errors at or after this point went with the rolled-back markers
        if (state.lastErrorPosition >= current_position_(builder)) {
            state.lastErrorPosition = -1;
        }
    }

    // ---------------------------------------------------------------- errors

    /** "A, B or C expected, got 'x'" from the items expected at the current token; once per position. */
    private static void reportExpected(PsiBuilder builder, ErrorState state) {
        if (state.predicateCount > 0) {
            return;
        }
        int position = current_position_(builder);
        if (state.lastErrorPosition == position) {
            return;
        }
        String expected = state.getExpected(position);
        String got = builder.eof() ? "unexpected end of file" : "'" + builder.getTokenText() + "'";
        String message = expected.isEmpty()
            ? (builder.eof() ? got : "unexpected " + got)
            : expected + " expected, " + (builder.eof() ? got : "got " + got);
        builder.error(message);
        state.lastErrorPosition = position;
    }

    private static void reportError(PsiBuilder builder, ErrorState state, String message) {
        if (state.predicateCount > 0) {
            return;
        }
        builder.error(message);
        state.lastErrorPosition = current_position_(builder);
    }

    // ---------------------------------------------------------------- state

    /** One open section. */
    private static final class Frame {
        int position;
        int startOffset;
        int modifiers;
        IElementType elementType;
        String name;
        int firstVariant;
        LighterASTNode leftNode;
    }

    private static final class Variant {
        final int position;
        final int id;
        final Object expected;

        Variant(int position, int id, Object expected) {
            this.position = position;
            this.id = id;
            this.expected = expected;
        }
    }

    /** The state of one parse: open sections, look-ahead depth, expected items, last error. */
    public static class ErrorState {
        TokenSet[] extendsSets;
        final Deque<Frame> frames = new ArrayDeque<>();
        int predicateCount;
        final List<Variant> variants = new ArrayList<>();
        int variantCounter;
        int lastErrorPosition = -1;
        LighterASTNode lastDone;
        int lastDoneEnd;

        public ErrorState() {
        }

        public static ErrorState get(PsiBuilder builder) {
            if (builder instanceof Builder) {
                return ((Builder) builder).state;
            }
            ErrorState state = builder.getUserData(ERROR_STATE_KEY);
            if (state == null) {
                state = new ErrorState();
                initState(state, builder, null, null);
            }
            return state;
        }

        public static void initState(ErrorState state, PsiBuilder builder, IElementType root,
                                     TokenSet[] extendsSets) {
            state.extendsSets = extendsSets;
            builder.putUserData(ERROR_STATE_KEY, state);
        }

        /**
         * True if child may stand where parent is expected: the same type, or both in one extends set. A parser that
         * gives no extends sets lets any type stand for any other.
         */
        public boolean typeExtends(IElementType child, IElementType parent) {
            if (child == parent) {
                return true;
            }
            if (extendsSets == null || extendsSets.length == 0) {
                return extendsSets == null;
            }
            for (TokenSet set : extendsSets) {
                if (set.contains(child) && set.contains(parent)) {
                    return true;
                }
            }
            return false;
        }

        void addVariant(int position, Object expected) {
            if (variants.size() > 256) {
                variants.removeIf(v -> v.position < position);
            }
            variants.add(new Variant(position, variantCounter++, expected));
        }

        void replaceVariants(int position, int firstId, String name) {
            variants.removeIf(v -> v.position == position && v.id >= firstId);
            addVariant(position, name);
        }

        String getExpected(int position) {
            Set<String> names = new LinkedHashSet<>();
            for (Variant variant : variants) {
                if (variant.position == position) {
                    names.add(String.valueOf(variant.expected));
                }
            }
            StringBuilder text = new StringBuilder();
            int i = 0;
            for (String name : names) {
                if (i > 0) {
                    text.append(i == names.size() - 1 ? " or " : ", ");
                }
                text.append(name);
                i++;
            }
            return text.toString();
        }

        /** True if the node done last covers exactly the section from startOffset to here and stands for type. */
        boolean isSingleChild(PsiBuilder builder, int startOffset, IElementType type) {
            LighterASTNode last = builder.getLatestDoneMarker();
            return last != null && last == lastDone && lastDoneEnd == current_position_(builder)
                && last.getStartOffset() == startOffset && typeExtends(last.getTokenType(), type);
        }
    }

    /** The builder the parser works on: the host's builder with the parse state attached. */
    public static class Builder extends PsiBuilderAdapter {
        public final ErrorState state;
        public final PsiParser parser;

        public Builder(PsiBuilder builder, ErrorState state, PsiParser parser) {
            super(builder);
            this.state = state;
            this.parser = parser;
        }
    }

    /** DUMMY_BLOCK's node type: a plain composite whose PSI needs no language's parser definition. */
    private static final class DummyBlockElementType extends IElementType implements ICompositeElementType {
        DummyBlockElementType() {
            super("DUMMY_BLOCK", Language.ANY);
        }

        @Override
        public ASTNode createCompositeNode() {
            return new CompositeElement(this) {
                @Override
                protected PsiElement createPsiNoLock() {
                    return new ASTWrapperPsiElement(this);
                }
            };
        }
    }
}
