/*
 * Models names anchored at global scope: isFromRoot is true, toString adds a leading "::", and
 * concat is redirected to appendName so results stay rooted. prefixes and suffixes give lazy
 * iterables over shorter rooted names, and each iterator builds its own working list.
 */
package com.huawei.ideacpp.psi.symbol;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class CPPRootName extends CPPName {
    /**
     * Has no segments and prints as "::"; fromChildren with fromRoot builds on it.
     */
    public static final CPPRootName ROOT = new CPPRootName();

    private CPPRootName() {
        super(new NameSegment[0]);
    }

    private CPPRootName(NameSegment[] segments) {
        super(segments);
    }

    @Override
    public boolean isFromRoot() {
        return true;
    }

    public final CPPRootName appendName(@Nullable CPPName another) {
        // A null argument copies this name's segments; the other name's root flag is ignored.
        return new CPPRootName(super.concat(another).segments);
    }

    /**
     * For ::a::b::c, yields ::c, then ::b::c, then ::a::b::c; no empty suffix is produced, and an
     * empty name yields nothing.
     */
    public final Iterable<CPPRootName> suffixes() {
        if (this.segments.length == 0) {
            return Collections::emptyIterator;
        }
        return () -> new Iterator<CPPRootName>() {
            private final List<NameSegment> newSegments = new ArrayList<>();
            private final List<NameSegment> remainingSegments = new ArrayList<>(Arrays.asList(CPPRootName.this.segments));

            @Override
            public boolean hasNext() {
                if (!remainingSegments.isEmpty()) {
                    return true;
                }
                return false;
            }

            @Override
            public CPPRootName next() {
                // Moves the last remaining segment to the front of the collected ones, so each
                // result grows by one outer scope.
                newSegments.add(0, remainingSegments.remove(remainingSegments.size() - 1));
                return new CPPRootName(newSegments.toArray(new NameSegment[0]));
            }
        };
    }

    /**
     * For ::a::b, yields ::a::b, then ::a, then "::": one more item than there are segments, so
     * even an empty name yields the bare root once.
     */
    public final Iterable<CPPRootName> prefixes() {
        return () -> new Iterator<CPPRootName>() {
            private final List<NameSegment> newSegments = new ArrayList<>(Arrays.asList(CPPRootName.this.segments));
            private boolean hasMore = true;

            @Override
            public boolean hasNext() {
                return this.hasMore;
            }

            @Override
            public CPPRootName next() {
                CPPRootName ret = new CPPRootName(newSegments.toArray(new NameSegment[0]));
                if (newSegments.size() > 0) {
                    newSegments.remove(newSegments.size() - 1);
                } else {
                    this.hasMore = false;
                }
                return ret;
            }
        };
    }

    @Override
    public String toString() {
        return "::" + super.toString();
    }

    public static CPPRootName deserializeRoot(@NotNull DataInputStream in) throws IOException {
        // Reads a relative name, then re-anchors it, since serialize does not store the root flag.
        return new CPPRootName().appendName(CPPName.deserialize(in));
    }

    @Override
    public CPPName concat(@Nullable CPPName another) {
        return appendName(another);
    }
}
