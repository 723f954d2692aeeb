/*
 * Completes HML tags as '/' or '>' is typed. After the keystroke the PSI is committed and the leaf
 * just before the caret is checked: if it is a "</" token, the name of the enclosing tag and ">"
 * are inserted, and if it is a ">" token, a matching "</name>" is inserted after the caret. Guards
 * skip completion inside strings and TOKEN leaves, when the tag name already has paired start and
 * end tags in the file, and when the '>' closes an end tag. hasLastTag and setTagNameCounts share
 * the static tagNameCounts, which hasLastTag resets before each count.
 */
package com.huawei.ace.language;

import com.huawei.ace.language.psi.HmlTypes;
import com.huawei.ace.psi.HmlFile;
import com.intellij.codeInsight.editorActions.TypedHandlerDelegate;
import com.intellij.lang.ASTNode;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.editor.EditorModificationUtil;
import com.intellij.openapi.project.Project;
import com.intellij.psi.FileViewProvider;
import com.intellij.psi.PsiDocumentManager;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.tree.IElementType;

import java.util.Arrays;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/*
* 节点不完整自动补齐
* */

public class HmlGtOrSlashTypedHandler extends TypedHandlerDelegate {
    private static final char CHAR_SLASH = '/';
    private static final char CHAR_GT = '>';
    private static final String STR_LT_SLASH = "</";
    private static final String STR_GT = ">";

    /**
     * Static and mutable, so it is only meaningful right after hasLastTag has reset and refilled
     * it.
     */
    private static int tagNameCounts = 0;

    @NotNull
    @Override
    public Result charTyped(char c, @NotNull Project project, @NotNull Editor editor, @NotNull PsiFile editedFile) {
        if (!fileIsHmlLanguage(editedFile)) {
            return Result.CONTINUE;
        }

        if (c != CHAR_SLASH && c != CHAR_GT) {
            return Result.CONTINUE;
        }

        // Commit first so the PSI includes the character just typed; without it findElementAt
        // would read the old tree.
        PsiDocumentManager.getInstance(project).commitAllDocuments();
        PsiFile psiFileInEditor = PsiDocumentManager.getInstance(project).getPsiFile(editor.getDocument());
        if (psiFileInEditor == null) {
            return Result.CONTINUE;
        }
        FileViewProvider fileViewProvider = psiFileInEditor.getViewProvider();
        int offset = editor.getCaretModel().getOffset();
        // offset - 1 looks at the character just typed: after typing '>' at offset 9 the caret is
        // at 10, so offset 9 is looked up. HmlLanguage.class picks the HML tree when the view
        // provider holds more than one language.
        PsiElement element = fileViewProvider.findElementAt(offset - 1, HmlLanguage.class);
        if (!isHmlLanguage(element)) {
            return Result.CONTINUE;
        }

        ASTNode prevLeaf = element.getNode();
        // Skips when no node is found, or when the typed character is inside a double-quoted
        // string fragment, a single-quoted JS string or a TOKEN.
        if (checkPrevLeaf(prevLeaf)) {
            return Result.CONTINUE;
        }
        // Only '>' runs these checks, since a typed '/' cannot finish a start tag.
        if (c == CHAR_GT && checkLastTagAndLastGt(editedFile, element)) {
            return Result.CONTINUE;
        }

        String tagName = getTagName(element);
        // An empty name means the tree around the leaf did not lead to an identifier.
        if ("".equals(tagName)) {
            return Result.CONTINUE;
        }
        String prevLeafText = prevLeaf.getText();
        if (isInsertWithSlash(prevLeafText, prevLeaf)) {
            // Typing "</" inside a div inserts "div>"; the caret ends after the inserted text, and
            // STOP ends handling of this keystroke.
            EditorModificationUtil.insertStringAtCaret(editor, tagName + STR_GT, false);
            return Result.STOP;
        } else if (isInsertWithGt(prevLeafText, prevLeaf)) {
            // Typing '>' after "<div" inserts "</div>"; a caret shift of 0 keeps the caret between
            // the new '>' and the inserted closing tag.
            StringBuffer tagNameBuf = new StringBuffer(STR_LT_SLASH).append(tagName).append(">");
            EditorModificationUtil.insertStringAtCaret(editor, tagNameBuf.toString(), false, 0);
            return Result.STOP;
        }
        return Result.CONTINUE;
    }

    private boolean checkLastTagAndLastGt(PsiFile editedFile, PsiElement element) {
        return hasLastTag(editedFile, element) || isLastGt(element);
    }

    private boolean checkPrevLeaf(ASTNode prevLeaf) {
        return prevLeaf == null || isNoNeedComplement(prevLeaf);
    }

    private boolean isInsertWithSlash(String prevLeafText, ASTNode prevLeaf) {
        return STR_LT_SLASH.equals(prevLeafText) && prevLeaf.getElementType() == HmlTypes.LT_SLASH;
    }

    private boolean isInsertWithGt(String prevLeafText, ASTNode prevLeaf) {
        return STR_GT.equals(prevLeafText) && prevLeaf.getElementType() == HmlTypes.GT;
    }

    private boolean hasLastTag(PsiFile editedFile, PsiElement element) {
        tagNameCounts = 0;
        // The parent of the '>' leaf is taken as the tag whose identifier gives the name to count.
        ASTNode node = element.getParent().getNode();
        ASTNode identifierNode = node.findChildByType(HmlTypes.IDENTIFIER);
        if (identifierNode == null) {
            return false;
        }
        String tagNameText = identifierNode.getText();
        setTagNameCounts(editedFile.getNode().getPsi(), tagNameText);
        // The count runs over the whole file by name, not by position: in "<div>|</div>" the new
        // start tag and the existing end tag give 2, so nothing is added; a lone "<div>" gives 1,
        // which is odd, so completion goes ahead.
        return tagNameCounts != 0 && tagNameCounts % 2 == 0;
    }

    /**
     * Counts start and end tags whose identifier text equals tagName, descending only into ELEMENT
     * nodes; tags at the root level are counted too.
     */
    private void setTagNameCounts(PsiElement element, String tagName) {
        PsiElement[] psiElements = element.getChildren();
        Arrays.asList(psiElements).forEach(psiElement -> {
            IElementType elementType = psiElement.getNode().getElementType();
            if (HmlTypes.START_TAG == elementType || HmlTypes.END_TAG == elementType) {
                ASTNode identifierNode = psiElement.getNode().findChildByType(HmlTypes.IDENTIFIER);
                if (identifierNode != null && identifierNode.getText().equals(tagName)) {
                    tagNameCounts++;
                }
            }
            if (psiElement.getNode().getElementType() == HmlTypes.ELEMENT) {
                setTagNameCounts(psiElement.getNode().getPsi(), tagName);
            }
        });
    }

    private boolean isLastGt(PsiElement element){
        IElementType slashType = getSlashType(element);
        return HmlTypes.LT_SLASH == slashType;
    }

    /**
     * Looks two siblings back from the '>' leaf, where the first sibling is expected to be the
     * identifier and the second the opening token; each missing link makes the result null, so
     * isLastGt then returns false.
     */
    private IElementType getSlashType(PsiElement element) {
        PsiElement elementOfIdentifier = element.getPrevSibling();
        return elementOfIdentifier == null ? null :
                elementOfIdentifier.getPrevSibling() == null ? null :
                        elementOfIdentifier.getPrevSibling().getNode() == null ? null :
                                elementOfIdentifier.getPrevSibling().getNode().getElementType();
    }

    /**
     * Goes from the leaf to its parent, that parent's parent, its first child and then that
     * child's identifier, returning "" at any step that leaves HML or finds no node. When the leaf
     * sits directly in the file, the text of its previous sibling is used as the name instead.
     */
    private String getTagName(PsiElement psiElement) {
        String tagName = "";
        PsiElement element = psiElement.getParent();
        if (element instanceof HmlFile) {
            PsiElement prevSibling = psiElement.getPrevSibling();
            return prevSibling == null ? tagName : prevSibling.getText();
        }
        if (!isHmlLanguage(element)) {
            return tagName;
        }
        element = element.getParent();
        if (!isHmlLanguage(element)) {
            return tagName;
        }
        element = element.getFirstChild();
        if (!isHmlLanguage(element)) {
            return tagName;
        }
        ASTNode elementNode = element.getNode();
        if (null == elementNode) {
            return tagName;
        }
        ASTNode identifierNode = elementNode.findChildByType(HmlTypes.IDENTIFIER);
        tagName = identifierNode == null ? tagName : identifierNode.getText();
        return tagName;
    }

    private boolean fileIsHmlLanguage(@Nullable PsiFile editedFile) {
        return null != editedFile && editedFile.getLanguage() instanceof HmlLanguage;
    }

    private boolean isHmlLanguage(PsiElement element) {
        return null != element && element.getLanguage() instanceof HmlLanguage;
    }

    /**
     * Leaves of these types mean the character was typed inside text where tag completion does not
     * apply.
     */
    private boolean isNoNeedComplement(ASTNode node) {
        IElementType elementType = node.getElementType();
        return elementType == HmlTypes.DSTRING_FRAGMENT
                || elementType == HmlTypes.JS_SSTRING
                || elementType == HmlTypes.TOKEN;
    }
}
