/*
 * Holds the mutable state of one introduce-variable run, shared by the steps that fill it in.
 * Project, editor and file are fixed at construction. The chosen expression, its initializer, the
 * new name and suggestions, the occurrences to replace, whether to replace them all, and where to
 * insert the declaration are set later. Until a setter runs, every field except the three final
 * ones starts as null, false, an empty array or -1.
 */
package com.huawei.ideacpp.refactoring.introduce;

import com.huawei.ideacpp.psi.CPPPsiElement;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;

import java.util.List;

/**
 * 一次“引入变量”操作的状态：选中的表达式、名字、出现位置、插入位置等
 */
public class IntroduceOperation {
    private final Project project;

    private final Editor editor;

    private final PsiFile file;

    private PsiElement element;

    private CPPPsiElement initializer;

    private String name;

    private List<String> suggestedNames;

    /**
     * Starts as the shared empty array rather than null, so callers can iterate it before any
     * occurrences are recorded.
     */
    private PsiElement[] occurrences = PsiElement.EMPTY_ARRAY;

    private boolean replaceAll;

    private PsiElement anchor;

    private PsiElement parent;

    /**
     * -1 until a setter records which occurrence the caret is on.
     */
    private int caretOnOccurrence = -1;

    public IntroduceOperation(Project project, Editor editor, PsiFile file) {
        this.project = project;
        this.editor = editor;
        this.file = file;
    }

    public Project getProject() {
        return project;
    }

    public Editor getEditor() {
        return editor;
    }

    public PsiFile getFile() {
        return file;
    }

    public PsiElement getElement() {
        return element;
    }

    public void setElement(PsiElement element) {
        this.element = element;
    }

    public CPPPsiElement getInitializer() {
        return initializer;
    }

    public void setInitializer(CPPPsiElement initializer) {
        this.initializer = initializer;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<String> getSuggestedNames() {
        return suggestedNames;
    }

    public void setSuggestedNames(List<String> suggestedNames) {
        this.suggestedNames = suggestedNames;
    }

    public PsiElement[] getOccurrences() {
        return occurrences;
    }

    /**
     * The array is stored as given with no copy, so later changes to the passed array show through
     * getOccurrences.
     */
    public void setOccurrences(PsiElement[] occurrences) {
        this.occurrences = occurrences;
    }

    public boolean isReplaceAll() {
        return replaceAll;
    }

    public void setReplaceAll(boolean replaceAll) {
        this.replaceAll = replaceAll;
    }

    /**
     * @return 声明插入在它之前的语句
     */
    public PsiElement getAnchor() {
        return anchor;
    }

    public void setAnchor(PsiElement anchor) {
        this.anchor = anchor;
    }

    /**
     * @return 声明插入的作用域
     */
    public PsiElement getParent() {
        return parent;
    }

    public void setParent(PsiElement parent) {
        this.parent = parent;
    }

    /**
     * @return 光标所在的出现位置的下标，不在任何出现位置上时为-1
     */
    public int getCaretOnOccurrence() {
        return caretOnOccurrence;
    }

    public void setCaretOnOccurrence(int caretOnOccurrence) {
        this.caretOnOccurrence = caretOnOccurrence;
    }
}
