/*
 * Leaf entry of the CSS structure view: it labels rules by their selector text and at-rules by
 * kind and name, and picks a rule or at-rule icon.
 */
package com.huawei.ace.language.structure;

import com.huawei.ace.language.psi.CssFontFace;
import com.huawei.ace.language.psi.CssKeyFrames;
import com.huawei.ace.language.psi.CssMedia;
import com.huawei.ace.language.psi.CssMediaQuery;
import com.huawei.ace.language.psi.CssMediumList;
import com.huawei.ace.language.psi.CssRule;
import com.huawei.ace.language.psi.CssSelectorList;
import com.huawei.ace.language.psi.CssTypes;
import com.huawei.ace.util.CssIcons;
import com.intellij.icons.AllIcons;
import com.intellij.ide.structureView.StructureViewTreeElement;
import com.intellij.ide.structureView.impl.common.PsiTreeElementBase;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.tree.TokenSet;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;
import javax.swing.Icon;

public class CssTreeElement extends PsiTreeElementBase<PsiElement> {

    /**
     * Keeps the wrapped element for the type checks below; the same element is passed to the base
     * class.
     */
    private PsiElement element;

    public CssTreeElement(PsiElement psiElement) {
        super(psiElement);
        this.element = psiElement;
    }

    @Nonnull
    @Override
    public Collection<StructureViewTreeElement> getChildrenBase() {
        return new ArrayList<>();
    }

    @Nullable
    @Override
    public String getPresentableText() {
        // Collects the leading identifier of each media query; a media list "screen, print" gives
        // "media screen,print".
        if (element instanceof CssMedia) {
            List<String> ids = new ArrayList<>();
            CssMediumList mediumList = ((CssMedia) element).getMediumList();
            if (mediumList != null) {
                List<CssMediaQuery> queries = mediumList.getMediaQueryList();
                if (queries != null) {
                    queries.forEach(query -> {
                        PsiElement psiElm = query.getFirstChild();
                        // Queries whose first child is not an identifier are left out, so with
                        // none matching the label is just "media " with a trailing space.
                        if (psiElm.getNode().getElementType() == CssTypes.IDENTIFIER) {
                            ids.add(psiElm.getText());
                        }
                    });
                }
            }
            return "media " + String.join(",", ids);
        } else if (element instanceof CssFontFace) {
            return "font-face";
        } else if (element instanceof CssKeyFrames) {
            String title = "keyframes ";
            // Only direct identifier tokens of the keyframes node are read, and the first one is
            // the name, e.g. "keyframes spin"; with none the label stays "keyframes ".
            ASTNode[] nodes = element.getNode().getChildren(TokenSet.create(CssTypes.IDENTIFIER));
            if (nodes.length > 0) {
                title += nodes[0].getText();
            }
            return title;
        } else if (element instanceof CssRule) {
            CssSelectorList selectorList = ((CssRule) element).getSelectorList();
            // A rule parsed without a selector list gets a placeholder label instead of its text.
            if (selectorList == null) {
                return "<empty selector>";
            }
            return selectorList.getText();
        }
        // Any other element kind is labelled with its full source text.
        return this.getElement().getText();
    }

    @Override
    public Icon getIcon(boolean open) {
        // Plain rules get the CSS class icon; every other element, at-rules included, gets the
        // at-rule icon.
        if (element instanceof CssRule) {
            return AllIcons.Xml.Css_class;
        }
        return CssIcons.AT_RULE;
    }
}
