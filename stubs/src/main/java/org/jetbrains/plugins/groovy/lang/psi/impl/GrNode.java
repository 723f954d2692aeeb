// Stand-in for the Groovy plug-in's PSI (org.jetbrains.plugins.groovy; not in Debian's 183 jars, no registry serves it): a light, editable tree of a build script.
package org.jetbrains.plugins.groovy.lang.psi.impl;

import com.intellij.lang.Language;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;
import com.intellij.psi.impl.FakePsiElement;
import com.intellij.util.IncorrectOperationException;
import org.jetbrains.plugins.groovy.lang.psi.GroovyPsiElement;

import java.util.ArrayList;
import java.util.List;

/**
 * A node of the tree: a token (text only) or a composite (its children). The text of a node is the text of its
 * children, so the tree gives back its script exactly. Edits (add, replace, delete) change the tree and tell the
 * script's root, which hands the new text on.
 */
public class GrNode extends FakePsiElement implements GroovyPsiElement {
    /** The kind of a token. */
    public enum Kind { WHITE_SPACE, NEW_LINE, COMMENT, STRING, NUMBER, IDENTIFIER, SYMBOL, COMPOSITE }

    private final Kind myKind;
    private final String myTokenText;
    final List<GrNode> myChildren = new ArrayList<>();
    GrNode myParent;

    /** A token. */
    public GrNode(Kind kind, String text) {
        myKind = kind;
        myTokenText = text;
    }

    /** A composite. */
    protected GrNode() {
        this(Kind.COMPOSITE, null);
    }

    public Kind getKind() {
        return myKind;
    }

    public boolean isToken() {
        return myKind != Kind.COMPOSITE;
    }

    /** Whether the node is white space, a new line or a comment. */
    public boolean isTrivia() {
        return myKind == Kind.WHITE_SPACE || myKind == Kind.NEW_LINE || myKind == Kind.COMMENT
                || (myKind == Kind.SYMBOL && ";".equals(myTokenText));
    }

    void addChild(GrNode child) {
        child.myParent = this;
        myChildren.add(child);
    }

    /** The children that are not trivia. */
    protected List<GrNode> significantChildren() {
        List<GrNode> result = new ArrayList<>();
        for (GrNode child : myChildren) {
            if (!child.isTrivia()) {
                result.add(child);
            }
        }
        return result;
    }

    GroovyFileImpl getRoot() {
        GrNode node = this;
        while (node.myParent != null) {
            node = node.myParent;
        }
        return node instanceof GroovyFileImpl ? (GroovyFileImpl) node : null;
    }

    void changed() {
        GroovyFileImpl root = getRoot();
        if (root != null) {
            root.textChanged();
        }
    }

    @Override
    public PsiElement getParent() {
        return myParent;
    }

    @Override
    public PsiElement[] getChildren() {
        return myChildren.toArray(PsiElement.EMPTY_ARRAY);
    }

    @Override
    public PsiElement getFirstChild() {
        return myChildren.isEmpty() ? null : myChildren.get(0);
    }

    @Override
    public PsiElement getLastChild() {
        return myChildren.isEmpty() ? null : myChildren.get(myChildren.size() - 1);
    }

    @Override
    public PsiElement getNextSibling() {
        if (myParent == null) {
            return null;
        }
        int index = myParent.myChildren.indexOf(this);
        return index + 1 < myParent.myChildren.size() ? myParent.myChildren.get(index + 1) : null;
    }

    @Override
    public PsiElement getPrevSibling() {
        if (myParent == null) {
            return null;
        }
        int index = myParent.myChildren.indexOf(this);
        return index > 0 ? myParent.myChildren.get(index - 1) : null;
    }

    @Override
    public String getText() {
        if (isToken()) {
            return myTokenText;
        }
        StringBuilder sb = new StringBuilder();
        for (GrNode child : myChildren) {
            sb.append(child.getText());
        }
        return sb.toString();
    }

    @Override
    public char[] textToCharArray() {
        return getText().toCharArray();
    }

    @Override
    public int getTextLength() {
        return getText().length();
    }

    @Override
    public int getStartOffsetInParent() {
        if (myParent == null) {
            return 0;
        }
        int offset = 0;
        for (GrNode sibling : myParent.myChildren) {
            if (sibling == this) {
                break;
            }
            offset += sibling.getTextLength();
        }
        return offset;
    }

    @Override
    public int getTextOffset() {
        return myParent == null ? 0 : myParent.getTextOffset() + getStartOffsetInParent();
    }

    @Override
    public TextRange getTextRange() {
        int start = getTextOffset();
        return new TextRange(start, start + getTextLength());
    }

    @Override
    public PsiElement findElementAt(int offset) {
        int start = 0;
        for (GrNode child : myChildren) {
            int length = child.getTextLength();
            if (offset >= start && offset < start + length) {
                return child.isToken() ? child : child.findElementAt(offset - start);
            }
            start += length;
        }
        return null;
    }

    @Override
    public Language getLanguage() {
        // Every node reports Language.ANY in this stub, where the Groovy plug-in's elements report
        // the Groovy language.
        return Language.ANY;
    }

    @Override
    public Project getProject() {
        GroovyFileImpl root = getRoot();
        // A node that is not under a script root, such as a statement fresh from the factory,
        // throws here, while in the IDE an element made by the factory sits in a file of its
        // project and gives that project.
        if (root == null || root.myProject == null) {
            throw new IllegalStateException("Element is in no script");
        }
        return root.myProject;
    }

    @Override
    public PsiManager getManager() {
        GroovyFileImpl root = getRoot();
        return root == null || root.myProject == null ? null : PsiManager.getInstance(root.myProject);
    }

    @Override
    public PsiFile getContainingFile() {
        GroovyFileImpl root = getRoot();
        return root == null ? null : root.myPsiFile;
    }

    @Override
    public boolean isValid() {
        // A node counts as valid only while it hangs under a script root, so a statement just made
        // by the factory is invalid until it is added, unlike the IDE, where such elements are
        // valid.
        return getRoot() != null;
    }

    @Override
    public boolean isPhysical() {
        // Every node reports itself non-physical, even when it is part of a script read from disk,
        // where the Groovy plug-in's elements of a real file are physical.
        return false;
    }

    @Override
    public String getName() {
        return null;
    }

    private static GrNode asNode(PsiElement element) {
        if (!(element instanceof GrNode)) {
            throw new IncorrectOperationException("Not a Groovy element: " + element);
        }
        GrNode node = (GrNode) element;
        return node.myParent == null ? node : GrTreeParser.copy(node);
    }

    /** Whether the node holds statements (a script or a closure), which then each get a line of their own. */
    protected boolean holdsStatements() {
        return false;
    }

    private PsiElement insert(PsiElement element, int index) {
        GrNode node = asNode(element);
        node.myParent = this;
        myChildren.add(index, node);
        if (holdsStatements() && !node.isTrivia()) {
            putOnOwnLine(node);
        }
        changed();
        return node;
    }

    /** Adds line breaks around a statement added next to other code, indented like the block's statements. */
    private void putOnOwnLine(GrNode node) {
        String indent = "";
        for (int i = 1; i < myChildren.size(); i++) {
            GrNode child = myChildren.get(i);
            GrNode before = myChildren.get(i - 1);
            if (child != node && !child.isTrivia() && before.getKind() == Kind.WHITE_SPACE && i >= 2
                    && myChildren.get(i - 2).getKind() == Kind.NEW_LINE) {
                indent = before.getText();
                break;
            }
        }
        int index = myChildren.indexOf(node);
        GrNode prev = index > 0 ? myChildren.get(index - 1) : null;
        boolean lineStart = prev == null || prev.getKind() == Kind.NEW_LINE
                || (prev.getKind() == Kind.WHITE_SPACE && (index < 2 || myChildren.get(index - 2).getKind() == Kind.NEW_LINE));
        if (!lineStart) {
            GrNode newLine = new GrNode(Kind.NEW_LINE, "\n");
            newLine.myParent = this;
            myChildren.add(index++, newLine);
            if (!indent.isEmpty()) {
                GrNode space = new GrNode(Kind.WHITE_SPACE, indent);
                space.myParent = this;
                myChildren.add(index++, space);
            }
        }
        GrNode next = index + 1 < myChildren.size() ? myChildren.get(index + 1) : null;
        if (next != null && next.getKind() != Kind.NEW_LINE && next.getKind() != Kind.COMMENT) {
            GrNode newLine = new GrNode(Kind.NEW_LINE, "\n");
            newLine.myParent = this;
            myChildren.add(index + 1, newLine);
        }
    }

    @Override
    public PsiElement add(PsiElement element) {
        return insert(element, myChildren.size());
    }

    @Override
    public PsiElement addBefore(PsiElement element, PsiElement anchor) {
        int index = anchor == null ? 0 : myChildren.indexOf(anchor);
        if (index < 0) {
            throw new IncorrectOperationException("Anchor is no child");
        }
        return insert(element, index);
    }

    @Override
    public PsiElement addAfter(PsiElement element, PsiElement anchor) {
        int index = anchor == null ? myChildren.size() : myChildren.indexOf(anchor) + 1;
        if (index < 1 && anchor != null) {
            throw new IncorrectOperationException("Anchor is no child");
        }
        return insert(element, index);
    }

    @Override
    public PsiElement replace(PsiElement newElement) {
        if (myParent == null) {
            throw new IncorrectOperationException("Element has no parent");
        }
        GrNode parent = myParent;
        GrNode node = asNode(newElement);
        int index = parent.myChildren.indexOf(this);
        node.myParent = parent;
        parent.myChildren.set(index, node);
        myParent = null;
        parent.changed();
        return node;
    }

    @Override
    public void delete() {
        if (myParent == null) {
            return;
        }
        GrNode parent = myParent;
        if (parent.holdsStatements() && !isTrivia()) {
            // a statement goes with its line: its indent and its line break
            int index = parent.myChildren.indexOf(this);
            GrNode next = index + 1 < parent.myChildren.size() ? parent.myChildren.get(index + 1) : null;
            GrNode prev = index > 0 ? parent.myChildren.get(index - 1) : null;
            if (next != null && next.getKind() == Kind.NEW_LINE && prev != null
                    && (prev.getKind() == Kind.NEW_LINE || prev.getKind() == Kind.WHITE_SPACE)) {
                parent.myChildren.remove(next);
                next.myParent = null;
                if (prev.getKind() == Kind.WHITE_SPACE) {
                    parent.myChildren.remove(prev);
                    prev.myParent = null;
                }
            }
        }
        parent.myChildren.remove(this);
        myParent = null;
        parent.changed();
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "(" + getText() + ")";
    }
}
