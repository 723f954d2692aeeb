/*
 * Base for generators that add accessor functions to the C/C++ struct or class under the caret.
 * isAvailableForQuickList enables the action only for a supported file with a struct at the caret
 * that has at least one field declarator. invoke checks that the editor and document are writable
 * and finds the struct again. It then lets collectSelectedElements and showMemberChooser turn the
 * declarators into chooser entries, filtered by makeFilterPredicate, and runs the subclass's
 * generateMembers inside a write command. Subclasses supply getSuggestedName, which drives the
 * filter that hides fields whose accessor already exists, and generateMembers, which inserts the
 * code.
 */
package com.huawei.ideacpp.generator;

import com.huawei.ideacpp.CPPIcons;
import com.huawei.ideacpp.psi.CPPPointerOperator;
import com.huawei.ideacpp.psi.CPPStructBody;
import com.huawei.ideacpp.psi.CPPStructDeclarator;
import com.huawei.ideacpp.psi.CPPStructSpecifier;
import com.huawei.ideacpp.psi.symbol.CPPName;
import com.intellij.codeInsight.CodeInsightActionHandler;
import com.intellij.codeInsight.generation.ClassMemberWithElement;
import com.intellij.codeInsight.generation.MemberChooserObject;
import com.intellij.codeInsight.generation.MemberChooserObjectBase;
import com.intellij.codeInsight.hint.HintManager;
import com.intellij.icons.AllIcons;
import com.intellij.ide.util.MemberChooser;
import com.intellij.lang.ContextAwareActionHandler;
import com.intellij.openapi.actionSystem.DataContext;
import com.intellij.openapi.command.WriteCommandAction;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.editor.EditorModificationUtil;
import com.intellij.openapi.fileEditor.FileDocumentManager;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.ui.SimpleColoredComponent;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import javax.swing.Icon;
import javax.swing.JTree;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

abstract class CppBaseGenerateHandler implements CodeInsightActionHandler, ContextAwareActionHandler {

    private final static Logger LOG = Logger.getInstance("#com.huewei.ideacpp.generator.CppBaseGenerateHandler");
    /**
     * The label for the action, read by CppBaseGenerateAction.update.
     */
    private final String chooserTitle;

    /**
     * Joins the declaration-specifier text of a chooser entry with the text of each pointer
     * operator found under its pointer declarator, then strips trailing spaces. For example, type
     * 'int' with one operator '*' gives 'int *', and 'int' with no pointer declarator gives 'int'.
     * Entries that are not CppMemberChooserObject produce an empty string.
     */
    @NotNull
    public static String getTypeText(ClassMemberWithElement el) {
        StringBuilder typeText = new StringBuilder();
        if(el instanceof CppMemberChooserObject) {
            CppMemberChooserObject castEl = (CppMemberChooserObject)el;
            typeText.append(castEl.getType().getText());
            if(castEl.getPointers() == null) {
                typeText.append(' ');
            } else {
                typeText.append(' ');
                // findChildrenOfType searches all descendants, so every operator text is appended
                // in document order with no separator between them.
                PsiTreeUtil.findChildrenOfType(castEl.getPointers(), CPPPointerOperator.class).forEach(po -> { typeText.append(po.getText()); });
            }
        }
        // Removes every trailing space, so a type without pointers loses the separator appended
        // above; an empty builder stays empty.
        while (typeText.length() > 0 && typeText.lastIndexOf(" ") == typeText.length() - 1) {
            typeText.deleteCharAt(typeText.length() - 1);
        }

        String s = typeText.toString();
        if (s == null) {
            throwNullArgument(0);
        }

        return s;
    }

    public String getChooserTitle() {
        return this.chooserTitle;
    }

    /**
     * Chooser entry for one struct field. text is the field name, element its declarator, type its
     * declaration specifiers, pointers its pointer declarator (null when the field has none), and
     * className the enclosing struct's name, used as the grouping parent.
     */
    static public class CppMemberChooserObject implements ClassMemberWithElement {
        private String text;
        private Icon icon;
        private PsiElement element;
        private PsiElement type;
        private PsiElement pointers;
        private String className;

        /**
         * Parent node under which the chooser groups field entries. Equality and hash use only the
         * text, so separate instances that carry the same struct name compare equal.
         */
        public static class MySuperiorMemberChooserObject extends MemberChooserObjectBase {
            public MySuperiorMemberChooserObject(@Nullable String text, @Nullable Icon icon) {
                super(text, icon);
            }

            @Override
            public int hashCode() {
                return getText().hashCode();
            }

            @Override
            public boolean equals(Object obj) {
                if(!(obj instanceof MySuperiorMemberChooserObject))
                    return false;
                if(!getText().equals(((MySuperiorMemberChooserObject)obj).getText()))
                    return false;
                return true;
            }
        }

        public CppMemberChooserObject(@Nullable String text, @Nullable Icon icon, PsiElement element, PsiElement type, PsiElement pointers, String className){
            this.text = text;
            this.icon = icon;
            this.element = element;
            this.type = type;
            this.pointers = pointers;
            this.className = className;
        }

        public PsiElement getType() {
            return this.type;
        }

        public PsiElement getPointers() { return this.pointers; }

        public String getClassName() {
            return this.className;
        }

        /**
         * A new parent object is created on every call; entries from one struct match their parent
         * through equality, not identity.
         */
        public MemberChooserObject getParentNodeDelegate() {
            return new MySuperiorMemberChooserObject(className, icon);
        }

        public PsiElement getElement() {
            return this.element;
        }

        public void renderTreeNode(SimpleColoredComponent component, JTree tree) {
            // Every entry shows the variable icon; the icon field is used only for the parent
            // node.
            component.append(this.getText());
            component.setIcon(AllIcons.Nodes.Variable);
        }

        public String getText() {
            return this.text;
        }
    }

    public CppBaseGenerateHandler(String chooserTitle) {
        this.chooserTitle = chooserTitle;
    }

    /**
     * Flattens the declarators of every declaration in the struct body into one list. It returns
     * null, never an empty list, both when the struct has no body and when the body declares no
     * fields, so callers test only for null.
     */
    private static List<CPPStructDeclarator> getStructDeclarators(CPPStructSpecifier el) {
        List<CPPStructDeclarator> results = new ArrayList<>();

        CPPStructBody structBody;
        if((structBody = el.getStructBody()) == null) {
            return null;
        }

        structBody.getStructDeclarationList().forEach(decl -> results.addAll(decl.getStructDeclaratorList()));
        if (results.size() > 0) {
            return results;
        } else {
            return null;
        }
    }

    /**
     * Returns the nearest struct specifier that encloses the element at the caret offset, or null.
     * Passing false means the struct does not have to start exactly at the caret.
     */
    private static CPPStructSpecifier findStructAt(Editor editor, PsiFile file) {
        int caretOffset = editor.getCaretModel().getOffset();
        return PsiTreeUtil.findElementOfClassAtOffset(file, caretOffset, CPPStructSpecifier.class, false);
    }

    /**
     * Fast enablement check used by the action's update. It does not apply the accessor-name
     * filter, so the action can be enabled even when every field already has its accessor; in that
     * case invoke shows 'Nothing to generate.'
     */
    public boolean isAvailableForQuickList(@NotNull Editor editor, @NotNull PsiFile file, @NotNull DataContext dataContext) {
        if (editor == null) {
            throwNullArgument(1);
        }

        if (file == null) {
            throwNullArgument(2);
        }

        if (dataContext == null) {
            throwNullArgument(3);
        }

        CPPStructSpecifier el;
        if (!CppBaseGenerateAction.isSupportedFile(file)) {
            return false;
        } else if((el = findStructAt(editor, file)) == null) {
            return false;
        } else {
            List<CPPStructDeclarator> attributes;
            if ((attributes = getStructDeclarators(el)) != null && attributes.size() != 0) {
                return true;
            } else {
                return false;
            }
        }
    }

    /**
     * The name of the accessor a subclass would generate for a field. The base makeFilterPredicate
     * hides the field when this name is null or already defined in the struct.
     */
    @Nullable
    public abstract String getSuggestedName(@NotNull ClassMemberWithElement attribute);

    public final void invoke(@NotNull Project project, @NotNull Editor editor, @NotNull PsiFile file) {
        if (project == null) {
            throwNullArgument(4);
        }

        if (editor == null) {
            throwNullArgument(5);
        }

        if (file == null) {
            throwNullArgument(6);
        }

        // Both checks run before anything is shown, so a read-only editor, or a document that
        // cannot be made writable, ends the action silently.
        if (!EditorModificationUtil.checkModificationAllowed(editor)) {
            return;
        }
        if (!FileDocumentManager.getInstance().requestWriting(editor.getDocument(), project)) {
            return;
        }

        CPPStructSpecifier structSpec;
        // The action also ends silently when the caret is no longer inside a struct.
        if((structSpec = findStructAt(editor, file)) == null)
            return;

        List<ClassMemberWithElement> selectedElements;
        // null means nothing was offered (no fields, or all filtered out) and shows an error hint.
        // An empty list means the chooser returned no selection and shows an information hint.
        if ((selectedElements = this.collectSelectedElements(project, editor, structSpec)) != null) {
            if (selectedElements.size() > 0) {
                // The edits run inside a write command, so they are applied and undone as one
                // command. This is needed because startInWriteAction returns false, which keeps
                // the chooser dialog outside a write action.
                WriteCommandAction.runWriteCommandAction(project, null, null, () -> {
                    this.generateMembers(project, editor, structSpec, selectedElements);
                }, new PsiFile[0]);
            } else {
                HintManager.getInstance().showInformationHint(editor, "No fields selected for generation.");
            }
        } else {
            HintManager.getInstance().showErrorHint(editor, "Nothing to generate.");
        }
    }

    /**
     * Shows an error hint naming the struct and returns null when it has no field declarators;
     * otherwise it returns whatever showMemberChooser returns. An unnamed struct is shown as
     * '<anonymous>'.
     */
    @Nullable
    public List<ClassMemberWithElement> collectSelectedElements(@NotNull Project project, @NotNull Editor editor, @NotNull CPPStructSpecifier structSpec) {
        if (project == null) {
            throwNullArgument(7);
        }

        if (editor == null) {
            throwNullArgument(8);
        }

        if (structSpec == null) {
            throwNullArgument(9);
        }

        List<CPPStructDeclarator> attributes;
        if ((attributes = getStructDeclarators(structSpec)) == null) {
            CPPName cppName;
            String displayName;
            if((cppName = structSpec.getCPPName()) == null)
                displayName = "<anonymous>";
            else
                displayName = cppName.toString();
            HintManager.getInstance().showErrorHint(editor, new StringBuilder("No attributes found in ").append(displayName).toString());
            return null;
        } else {
            return this.showMemberChooser(project, structSpec, attributes);
        }
    }

    /**
     * Wraps each declarator in a CppMemberChooserObject and keeps only those the subclass filter
     * accepts. If none remain it returns null without opening a dialog. Otherwise it shows the
     * chooser and returns the chosen entries, or an empty list when the chooser reports none.
     */
    @Nullable
    public List<ClassMemberWithElement> showMemberChooser(@NotNull Project project, @NotNull CPPStructSpecifier structSpec, @NotNull List<CPPStructDeclarator> attributes) {
        if (project == null) {
            throwNullArgument(10);
        }

        if (structSpec == null) {
            throwNullArgument(11);
        }

        if (attributes == null) {
            throwNullArgument(12);
        }

        String className = (structSpec.getCPPName() == null) ? "<anonymous>" : structSpec.getCPPName().toString();


        ClassMemberWithElement[] chooserObjects;
        // All entries share the struct's icon and name, so they group under a single parent node
        // in the chooser.
        if ((chooserObjects = attributes.stream().map(s -> new CppMemberChooserObject(s.getCPPName().toString(), CPPIcons.getClassIcon(structSpec), s, s.getDeclarationSpecifiers(), s.getPointerDeclarator(), className)
        ).filter(makeFilterPredicate(structSpec)).toArray(ClassMemberWithElement[]::new)).length == 0) {
            return null;
        } else {
            MemberChooser<ClassMemberWithElement> chooser;
            (chooser = new MemberChooser(chooserObjects, false, true, project)).setTitle("Select Fields to Generate Getters and Setters");
            chooser.setCopyJavadocVisible(false);
            chooser.show();
            List<ClassMemberWithElement> selectedElements;
            if ((selectedElements = chooser.getSelectedElements()) == null) {
                return new ArrayList<>();
            } else {
                return selectedElements;
            }
        }
    }

    /**
     * Collects the names of the function definitions already in the struct body once, then accepts
     * a field only when its suggested name is non-null and not among them. For example, a field
     * 'size' in a struct that already defines getSize is rejected by the getter filter. The match
     * is by name alone. The struct must have a body, which holds on every path that reaches here
     * after getStructDeclarators has found one.
     */
    @NotNull
    protected Predicate<ClassMemberWithElement> makeFilterPredicate(CPPStructSpecifier structSpec) {
        List<String> existingFunctions = structSpec.getStructBody().getFunctionDefinitionList().stream().map(fd -> fd.getCPPName().toString()).collect(Collectors.toList());
        Predicate<ClassMemberWithElement> predicate = (m) -> {
            String suggestedName;
            return (suggestedName = this.getSuggestedName(m)) != null && !existingFunctions.contains(suggestedName);
        };
        if (predicate == null) {
            throwNullArgument(13);
        }

        return predicate;
    }

    /**
     * Runs inside the write command opened by invoke and receives only the entries the user
     * selected, never an empty list.
     */
    public abstract void generateMembers(Project project, Editor editor, CPPStructSpecifier structSpec, List<ClassMemberWithElement> elements);

    /**
     * false stops the platform from opening a write action around invoke, which has to show a
     * modal chooser first.
     */
    public boolean startInWriteAction() {
        return false;
    }

    /**
     * Maps each null-check index to a message and exception type. Indices 1 to 12 give an
     * IllegalArgumentException naming parameter, class and method. Any other index gives a
     * two-placeholder IllegalStateException for a null return. For example, index 5 formats
     * 'editor', the class path and 'invoke'.
     */
    private static void throwNullArgument(int i) {
        String format;
        switch(i) {
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
            case 8:
            case 9:
            case 10:
            case 11:
            case 12:
                format = "Argument for @NotNull parameter '%s' of %s.%s must not be null";
                break;
            default:
                format = "@NotNull method %s.%s must not return null";
        }

        int argCount;
        switch(i) {
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
            case 8:
            case 9:
            case 10:
            case 11:
            case 12:
                argCount = 3;
                break;
            default:
                argCount = 2;
        }

        Object[] os = new Object[argCount];
        switch(i) {
            case 1:
            case 5:
            case 8:
                os[0] = "editor";
                break;
            case 2:
            case 6:
                os[0] = "file";
                break;
            case 3:
                os[0] = "dataContext";
                break;
            case 4:
            case 7:
            case 10:
                os[0] = "project";
                break;
            case 9:
            case 11:
                os[0] = "structSpec";
                break;
            case 12:
                os[0] = "attributes";
                break;
            default:
                os[0] = "com/huawei/ideacpp/generator/CppBaseGenerateHandler";
        }

        switch(i) {
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
            case 8:
            case 9:
            case 10:
            case 11:
            case 12:
                os[1] = "com/huawei/ideacpp/generator/CppBaseGenerateHandler";
                break;
            case 13:
                os[1] = "makeFilterPredicate";
                break;
            default:
                os[1] = "makeTypeString";
        }

        switch(i) {
            case 1:
            case 2:
            case 3:
                os[2] = "isAvailableForQuickList";
                break;
            case 4:
            case 5:
            case 6:
                os[2] = "invoke";
                break;
            case 7:
            case 8:
            case 9:
            case 10:
            case 11:
            case 12:
                os[2] = "offerChoiceDialog";
                break;
            // Return-value indices leave the third slot unset because their array holds only two
            // elements.
            default:
                break;
        }

        String message = String.format(format, os);
        RuntimeException e;
        switch(i) {
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
            case 8:
            case 9:
            case 10:
            case 11:
            case 12:
                e = new IllegalArgumentException(message);
                break;
            default:
                e = new IllegalStateException(message);
        }

        throw e;
    }
}
