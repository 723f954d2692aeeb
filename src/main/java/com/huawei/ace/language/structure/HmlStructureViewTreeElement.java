/*
 * Builds the flat list of structure view entries for an HML file: loose tags and every element's
 * start tag, nested tags and end tag become sibling leaf entries in document order.
 * getChildrenBase walks the file's direct children and calls a recursive helper to flatten each
 * element's nested elements into one shared scratch list.
 */
package com.huawei.ace.language.structure;

import com.huawei.ace.language.psi.HmlElement;
import com.huawei.ace.language.psi.HmlEndTag;
import com.huawei.ace.language.psi.HmlStartTag;
import com.huawei.ace.psi.HmlFile;
import com.intellij.ide.structureView.StructureViewTreeElement;
import com.intellij.ide.structureView.impl.common.PsiTreeElementBase;
import com.intellij.psi.PsiElement;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.jetbrains.annotations.Nullable;

public class HmlStructureViewTreeElement extends PsiTreeElementBase<HmlFile> {

    public HmlStructureViewTreeElement(HmlFile psiFile) {
        super(psiFile);
    }

    @Override
    public Collection<StructureViewTreeElement> getChildrenBase() {
        List<StructureViewTreeElement> list = new ArrayList<>();
        List<PsiElement> tagList = new ArrayList<>();

        // With a null file, which the factory passes for files that are not HmlFile, the result is
        // an empty list.
        if (getElement() != null) {
            for (PsiElement hmlElement : getElement().getChildren()) {
                // A start or end tag sitting directly under the file becomes a single entry on its
                // own.
                if (hmlElement instanceof HmlStartTag || hmlElement instanceof HmlEndTag) {
                    list.add(new HmlTagStructureViewTreeElement(hmlElement));
                } else if (hmlElement instanceof HmlElement) {
                    HmlStartTag startTag = ((HmlElement) hmlElement).getStartTag();
                    HmlEndTag endtTag = ((HmlElement) hmlElement).getEndTag();

                    list.add(new HmlTagStructureViewTreeElement(startTag));

                    // collect only the nested tags of this element
                    tagList.clear();
                    // For <div><p></p></div> the entries come out as the div start tag, the p
                    // start tag, the p end tag, then the div end tag.
                    getElemtTag(((HmlElement) hmlElement).getElementList(), tagList);
                    for (PsiElement temp : tagList) {
                        list.add(new HmlTagStructureViewTreeElement(temp));
                    }

                    list.add(new HmlTagStructureViewTreeElement(endtTag));
                }
            }
        }

        return list;
    }

    private void getElemtTag(List<HmlElement> hmlElementList, List<PsiElement> tagList) {
        // A null or empty list stops the recursion, so an element with no nested elements adds
        // only its own two tags.
        if (hmlElementList == null || hmlElementList.size() == 0) {
            return;
        }

        for (HmlElement hmlElement : hmlElementList) {
            // Depth-first order puts each start tag first, then every tag of its descendants, then
            // its end tag, so each pair encloses its contents.
            tagList.add(hmlElement.getStartTag());
            getElemtTag(hmlElement.getElementList(), tagList);
            tagList.add(hmlElement.getEndTag());
        }
    }

    @Nullable
    @Override
    public String getPresentableText() {
        if (getElement() != null) {
            // The root node is labeled with the file's name, or has no label when there is no
            // file.
            return getElement().getName();
        }

        return null;
    }
}
