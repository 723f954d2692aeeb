/*
 * Holds per-thread parser state tied to the language being parsed, so shared parsing code can read
 * it through static methods. setLanguage resets everything except the base-marker and
 * struct-commit flags. After that, enterState and leaveState push and pop frames of flags, and the
 * template-parsing accessors work on the top frame. Separate thread locals remember one marked
 * curly-brace offset, one pending template-close offset, and sets of offsets already found not to
 * start certain constructs, so a later check at the same offset can be answered from the set.
 */
package com.huawei.ideacpp.language;

import java.util.HashSet;
import java.util.Stack;

import org.jetbrains.annotations.NotNull;

/**
 * This class provides a per-thread context for classes that are not language-specific,
 * so that their behaviour may be "parametrised" by the language in which they
 * are operating.
 */

public class CurrentLanguage {
    private static ThreadLocal<String> currentLanguage = new ThreadLocal<>();

    /**
     * 语言状态列表
     */
    @NotNull
    private static Stack<ParseFlags> freshParseFlags() {
        // The stack starts with one frame, so peek works before any enterState call.
        Stack<ParseFlags> baseStack = new Stack<>();
        baseStack.push(new ParseFlags());
        return baseStack;
    }

    private static ThreadLocal<Stack<ParseFlags>> currentFlags;

    /**
     * -1 means no template close is pending; only an exact offset match consumes it.
     */
    private static ThreadLocal<Integer> outstandingTemplateCloseAt = ThreadLocal.withInitial(() -> -1);

    /**
     * Starts at 0, so isCurlyMarkedAt(0) is true until another offset is marked.
     */
    private static ThreadLocal<Integer> markedCurly = ThreadLocal.withInitial(() -> 0);

    private static ThreadLocal<Boolean> baseMarker = ThreadLocal.withInitial(() -> Boolean.valueOf(false));

    private static ThreadLocal<Boolean> commitToStructDeclaration = ThreadLocal.withInitial(() -> Boolean.valueOf(false));

    private static ThreadLocal<HashSet<Integer>> knownNotNestedName = ThreadLocal.withInitial(HashSet::new);

    private static ThreadLocal<HashSet<Integer>> knownNotBraceInitedObject = ThreadLocal.withInitial(HashSet::new);

    private static ThreadLocal<HashSet<Integer>> knownNotPointerTypeArg = ThreadLocal.withInitial(HashSet::new);

    static {
        // Each thread gets its own base stack the first time it reads currentFlags.
        currentFlags = ThreadLocal.withInitial(CurrentLanguage::freshParseFlags);
    }

    /**
     * 初始化语言
     *
     * @param language 语言名称
     */
    public static void setLanguage(String language) {
        currentLanguage.set(language);
        // A fresh stack discards any frames a previous parse left unbalanced.
        currentFlags.set(freshParseFlags());
        outstandingTemplateCloseAt.set(-1);
        markedCurly.set(0);
        // Offsets remembered from an earlier text do not apply to the new one, so the memo sets
        // are cleared.
        knownNotNestedName.get().clear();
        knownNotBraceInitedObject.get().clear();
        knownNotPointerTypeArg.get().clear();
    }

    public static String getLanguage() {
        return currentLanguage.get();
    }

    /**
     * 语义状态进入列表
     */
    public static void enterState() {
        currentFlags.get().push(new ParseFlags());
    }

    /**
     * 语义状态离开弹出
     */
    public static void leaveState() {
        // Calls must pair with enterState; popping the base frame empties the stack, and the next
        // peek throws EmptyStackException.
        currentFlags.get().pop();
    }

    /**
     * 获取模块中语义状态。
     *
     * @return is in template
     */
    public static boolean isInTemplateParsing() {
        // Reads only the top frame, so a value set after enterState disappears on leaveState and
        // the outer value shows again.
        return currentFlags.get().peek().inTemplateParsing;
    }

    /**
     * 设置模块中的语义状态。
     *
     * @param b is in template
     */
    public static void setInTemplateParsing(boolean b) {
        currentFlags.get().peek().inTemplateParsing = b;
    }

    public static void markCurly(int offset) {
        // Only one offset is kept; a new mark overwrites the previous one.
        markedCurly.set(Integer.valueOf(offset));
    }

    public static boolean isCurlyMarkedAt(int offset) {
        return (markedCurly.get().intValue() == offset);
    }

    public static boolean getBaseMarkerState() {
        return baseMarker.get().booleanValue();
    }

    public static void setBaseMarkerState(boolean state) {
        baseMarker.set(Boolean.valueOf(state));
    }

    public static boolean getCommitToStructDeclarationState() {
        return commitToStructDeclaration.get().booleanValue();
    }

    public static void setCommitToStructDeclarationState(boolean state) {
        commitToStructDeclaration.set(Boolean.valueOf(state));
    }

    public static boolean isKnownNotNestedNameAt(int offset) {
        return knownNotNestedName.get().contains(Integer.valueOf(offset));
    }

    public static void memoizeKnownNotNestedNameAt(int offset) {
        // Offsets are only added, never removed, until setLanguage clears the set.
        knownNotNestedName.get().add(Integer.valueOf(offset));
    }

    public static boolean isKnownNotBraceInitedObjectAt(int offset) {
        return knownNotBraceInitedObject.get().contains(Integer.valueOf(offset));
    }

    public static void memoizeKnownNotBraceInitedObjectAt(int offset) {
        knownNotBraceInitedObject.get().add(Integer.valueOf(offset));
    }

    public static boolean isKnownNotPointerTypeArgAt(int offset) {
        return knownNotPointerTypeArg.get().contains(Integer.valueOf(offset));
    }

    public static void memoizeKnownNotPointerTypeArgAt(int offset) {
        knownNotPointerTypeArg.get().add(Integer.valueOf(offset));
    }

    public static void markOutstandingTemplateClose(int offset) {
        outstandingTemplateCloseAt.set(Integer.valueOf(offset));
    }

    public static boolean consumeOutstandingTemplateClose(int offset) {
        // Example: after markOutstandingTemplateClose(12), consume(7) returns false and leaves 12
        // pending. consume(12) returns true and resets the value to -1, so a second consume(12)
        // returns false.
        if (outstandingTemplateCloseAt.get().intValue() == offset) {
            outstandingTemplateCloseAt.set(Integer.valueOf(-1));
            return true;
        }
        return false;
    }

    private static class ParseFlags {
        boolean inTemplateParsing = false;
    }
}
