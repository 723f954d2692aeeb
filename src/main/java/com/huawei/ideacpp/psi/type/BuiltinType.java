/*
 * Represents arithmetic and void types as lists of keyword tokens, interned in a shared concurrent
 * cache keyed by the sorted, concatenated token texts. The factories look a key up and create an
 * instance under a lock only when it is absent, which lets isEquivalentTo use plain identity. The
 * predicates and getIntegerRank read the token list, and promote maps small integer types to int
 * variants; TypeUtil combines these into the usual arithmetic conversions.
 */
package com.huawei.ideacpp.psi.type;

import com.google.common.collect.Lists;
import com.huawei.ideacpp.psi.CPPBuiltinType;
import com.huawei.ideacpp.psi.CPPElementTypes;
import com.huawei.ideacpp.psi.CPPTokenType;
import com.intellij.psi.PsiElement;
import com.intellij.psi.tree.IElementType;
import com.intellij.util.containers.ContainerUtil;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;
import java.util.stream.Collectors;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/*!
 * \file BuiltinType.java
 * \brief 内置类型
 */
public class BuiltinType implements CPPType {

    /**
     * Written only under the lock in intern and fromTypeList, and read without it first.
     */
    private static final ConcurrentMap<String, BuiltinType> typeCache = new ConcurrentHashMap<>();

    /**
     * Kept in the given order, which toString uses; the cache key ignores order.
     */
    private final List<IElementType> tokens;

    /**
     * Interned at class initialization, so later lookups with the same key return these exact
     * objects.
     */
    public static final BuiltinType VOID = intern(Collections.singletonList(CPPElementTypes.voidKeywordToken));
    public static final BuiltinType CHAR = intern(Collections.singletonList(CPPElementTypes.charKeywordToken));

    /**
     * Private variants read only by promote, as comparison targets and results.
     */
    private static BuiltinType SIGNED_CHAR = intern(Lists.newArrayList(CPPElementTypes.signedKeywordToken, CPPElementTypes.charKeywordToken));
    private static BuiltinType UNSIGNED_CHAR = intern(Lists.newArrayList(CPPElementTypes.unsignedKeywordToken, CPPElementTypes.charKeywordToken));

    public static final BuiltinType SHORT = intern(Collections.singletonList(CPPElementTypes.shortKeywordToken));
    private static BuiltinType SIGNED_SHORT = intern(Lists.newArrayList(CPPElementTypes.signedKeywordToken, CPPElementTypes.shortKeywordToken));
    private static BuiltinType UNSIGNED_SHORT = intern(Lists.newArrayList(CPPElementTypes.unsignedKeywordToken, CPPElementTypes.shortKeywordToken));

    public static final BuiltinType INT = intern(Collections.singletonList(CPPElementTypes.intKeywordToken));
    private static BuiltinType SIGNED_INT  = intern(Lists.newArrayList(CPPElementTypes.signedKeywordToken, CPPElementTypes.intKeywordToken));
    private static BuiltinType UNSIGNED_INT = intern(Lists.newArrayList(CPPElementTypes.unsignedKeywordToken, CPPElementTypes.intKeywordToken));

    // registers plain long in the cache
    public static final BuiltinType LONG = intern(Collections.singletonList(CPPElementTypes.longKeywordToken));

    public static final BuiltinType FLOAT = intern(Collections.singletonList(CPPElementTypes.floatKeywordToken));
    public static final BuiltinType DOUBLE = intern(Collections.singletonList(CPPElementTypes.doubleKeywordToken));

    public static final BuiltinType LONG_DOUBLE = intern(Lists.newArrayList(CPPElementTypes.longKeywordToken, CPPElementTypes.doubleKeywordToken));

    public static final BuiltinType BOOL = intern(Collections.singletonList(CPPElementTypes.boolKeywordToken));

    private BuiltinType(List<IElementType> tokens) {
        this.tokens = tokens;
    }

    private static BuiltinType intern(List<IElementType> elements) {
        // Example: tokens unsigned and char give the same key in either order, since the texts are
        // sorted before joining.
        String key = elements.stream().map(BuiltinType::tokenText).sorted().collect(Collectors.joining());
        BuiltinType result;
        // The second check under the lock stops two racing threads from storing different
        // instances for one key, which would break identity equivalence.
        if ((result = typeCache.get(key)) == null) {
            synchronized (typeCache) {
                if ((result = typeCache.get(key)) == null) {
                    result = new BuiltinType(elements);
                    typeCache.put(key, result);
                }
            }
        }
        return result;
    }


    @NotNull
    public static BuiltinType fromTypeList(List<CPPBuiltinType> builtinTypeList) {
        // Keys come from each PSI element's source text, sorted and joined as in intern.
        String key = builtinTypeList.stream().map(t -> t.getText()).sorted().collect(Collectors.joining());
        BuiltinType result;

        if ((result = typeCache.get(key)) == null) {
            synchronized (typeCache) {
                if ((result = typeCache.get(key)) == null) {
                    // Each token is the element type of the element's first child node, cast to
                    // CPPTokenType.
                    result = new BuiltinType(builtinTypeList.stream().map(t -> (CPPTokenType) t.getNode().getFirstChildNode().getElementType())
                            .collect(Collectors.toList()));
                    typeCache.put(key, result);
                }
            }
        }
        return result;
    }


    public static BuiltinType fromBuiltinType(CPPBuiltinType builtinType) {
        return fromTypeList(Collections.singletonList(builtinType));
    }


    public final boolean isAuto() {
        return ContainerUtil.exists(tokens, t -> t.equals(CPPElementTypes.autoKeywordToken));
    }

    private static String tokenText(IElementType e) {
        if (e instanceof CPPTokenType) {
            return ((CPPTokenType) e).getElementText();
        }
        return e.toString();
    }

    @Override
    public String toString() {
        // Joins token texts with single spaces in stored order, unlike the sorted cache key.
        return String.join(" ", ContainerUtil.map(tokens, BuiltinType::tokenText));
    }

    @Override
    public final CPPType instantiate(Map<PsiElement, CPPType> typeArguments) {
        // BuiltinType ignores instantiation
        return this;
    }

    @Override
    public final boolean isEquivalentTo(@Nullable CPPType type) {
        // Identity only: null and non-builtin types always give false.
        if (type == this) {
            // they're cached, so no need to do a deep equals
            return true;
        }

        return false;
    }

    public boolean isUnsigned() {
        return tokens.contains(CPPElementTypes.unsignedKeywordToken);
    }

    public boolean isLongDouble() {
        // isDouble is also true for long double, so TypeUtil tests this first.
        return (tokens.contains(CPPElementTypes.doubleKeywordToken) && tokens.contains(CPPElementTypes.longKeywordToken));
    }

    public boolean isDouble() {
        return tokens.contains(CPPElementTypes.doubleKeywordToken);
    }

    public boolean isFloat() {
        return tokens.contains(CPPElementTypes.floatKeywordToken);
    }

    public boolean isFloatingPoint() {
        return isDouble() || isFloat();
    }

    /**
     * Ranks bool 1, char 2, short 3, int 4, long 5, long long 6; long double, float, double and
     * token lists with none of these rank 0.
     */
    public int getIntegerRank() {

        if (isLongDouble()) {
            return 0;
        }

        long longs;
        // Counting long tokens lets long long outrank long; example: unsigned long long counts 2
        // and returns 6.
        if ((longs = tokens.stream().filter(t -> {
            if (t == CPPElementTypes.longKeywordToken) {
                return true;
            }
            return false;
        }).count()) == 2) {
            return 6;
        } else if (longs == 1) {
            return 5;
        } else if (tokens.contains(CPPElementTypes.shortKeywordToken)) {
            // Reached before the int test, so short int ranks 3 rather than 4.
            return 3;
        } else if (tokens.contains(CPPElementTypes.intKeywordToken)) {
            return 4;
        } else if (tokens.contains(CPPElementTypes.charKeywordToken)) {
            return 2;
        } else if (tokens.contains(CPPElementTypes.boolKeywordToken)) {
            return 1;
        }
        return 0;
    }

    public final BuiltinType promote() {
        // Since equivalence is identity, only the interned instances match here: CHAR, SHORT and
        // BOOL become INT, the signed variants SIGNED_INT, the unsigned ones UNSIGNED_INT.
        if (this.isEquivalentTo(CHAR) ||
            this.isEquivalentTo(SHORT) ||
            this.isEquivalentTo(BOOL)) {

            return INT;
        } else if (this.isEquivalentTo(SIGNED_CHAR) ||
            this.isEquivalentTo(SIGNED_SHORT)) {
            return SIGNED_INT;
        } else if (this.isEquivalentTo(UNSIGNED_CHAR) ||
            this.isEquivalentTo(UNSIGNED_SHORT)) {
            return UNSIGNED_INT;
        }
        // Everything else, including int, long and floating types, comes back unchanged.
        return this;
    }
}
