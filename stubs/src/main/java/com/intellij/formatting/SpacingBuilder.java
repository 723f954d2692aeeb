/*
 * Stand-in for IntelliJ Platform's com.intellij.formatting.SpacingBuilder (not in Debian's 183 jars):
 * spacing rules by element types. Each rule names the type of the left block, the right block and/or the
 * parent block; getSpacing answers with the first rule, in the order they were added, that matches.
 */
package com.intellij.formatting;

import com.intellij.lang.ASTNode;
import com.intellij.lang.Language;
import com.intellij.psi.codeStyle.CodeStyleSettings;
import com.intellij.psi.formatter.common.AbstractBlock;
import com.intellij.psi.tree.IElementType;
import org.jetbrains.annotations.Nullable;

import java.util.ArrayList;
import java.util.List;

public class SpacingBuilder {
    private final List<Rule> rules = new ArrayList<>();

    /** The rules match element types only, so the settings and the language are not kept. */
    public SpacingBuilder(CodeStyleSettings settings, Language language) {
    }

    /** Adds the rules of another builder after the rules already here. */
    public SpacingBuilder append(SpacingBuilder other) {
        rules.addAll(other.rules);
        return this;
    }

    public RuleBuilder after(IElementType left) {
        return new RuleBuilder(new Rule(null, left, null));
    }

    public RuleBuilder before(IElementType right) {
        return new RuleBuilder(new Rule(null, null, right));
    }

    public RuleBuilder between(IElementType left, IElementType right) {
        return new RuleBuilder(new Rule(null, left, right));
    }

    /** Both sides of the type: after it and before it. */
    public RuleBuilder around(IElementType type) {
        return new RuleBuilder(new Rule(null, type, null), new Rule(null, null, type));
    }

    public RuleBuilder afterInside(IElementType left, IElementType parent) {
        return new RuleBuilder(new Rule(parent, left, null));
    }

    public RuleBuilder beforeInside(IElementType right, IElementType parent) {
        return new RuleBuilder(new Rule(parent, null, right));
    }

    public RuleBuilder betweenInside(IElementType left, IElementType right, IElementType parent) {
        return new RuleBuilder(new Rule(parent, left, right));
    }

    public RuleBuilder aroundInside(IElementType type, IElementType parent) {
        return new RuleBuilder(new Rule(parent, type, null), new Rule(parent, null, type));
    }

    /**
     * The spacing of the first rule that matches the parent's and the two children's element types, or null
     * when none does or a block has no AST node.
     */
    @Nullable
    public Spacing getSpacing(Block parent, @Nullable Block child1, Block child2) {
        IElementType parentType = typeOf(parent);
        IElementType leftType = typeOf(child1);
        IElementType rightType = typeOf(child2);
        if (leftType == null || rightType == null) {
            return null;
        }
        for (Rule rule : rules) {
            if (rule.matches(parentType, leftType, rightType)) {
                return rule.spacing;
            }
        }
        return null;
    }

    @Nullable
    private static IElementType typeOf(@Nullable Block block) {
        if (!(block instanceof AbstractBlock)) {
            return null;
        }
        ASTNode node = ((AbstractBlock) block).getNode();
        return node == null ? null : node.getElementType();
    }

    /** The rules one call of after/before/between/around... started; spacing(...) completes them. */
    public class RuleBuilder {
        private final Rule[] pending;

        RuleBuilder(Rule... pending) {
            this.pending = pending;
        }

        public SpacingBuilder spacing(int minSpaces, int maxSpaces, int minLineFeeds, boolean keepLineBreaks,
                                      int keepBlankLines) {
            Spacing spacing = Spacing.createSpacing(minSpaces, maxSpaces, minLineFeeds, keepLineBreaks, keepBlankLines);
            for (Rule rule : pending) {
                rule.spacing = spacing;
                rules.add(rule);
            }
            return SpacingBuilder.this;
        }
    }

    private static final class Rule {
        /** Types to match; null matches any. */
        private final IElementType parent;
        private final IElementType left;
        private final IElementType right;
        private Spacing spacing;

        Rule(@Nullable IElementType parent, @Nullable IElementType left, @Nullable IElementType right) {
            this.parent = parent;
            this.left = left;
            this.right = right;
        }

        boolean matches(@Nullable IElementType parentType, IElementType leftType, IElementType rightType) {
            return (parent == null || parent == parentType)
                && (left == null || left == leftType)
                && (right == null || right == rightType);
        }
    }
}
