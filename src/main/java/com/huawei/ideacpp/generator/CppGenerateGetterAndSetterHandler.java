/*
 * Generates a getter and a setter for each chosen field by delegating to its own getter and setter
 * handler instances. The chooser offers a field when either of its accessors is missing.
 * Generation then adds only the missing ones, one field at a time, walking the selection in
 * reverse.
 */
package com.huawei.ideacpp.generator;

import com.huawei.ideacpp.psi.CPPStructSpecifier;
import com.intellij.codeInsight.generation.ClassMemberWithElement;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.text.StringUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.Predicate;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class CppGenerateGetterAndSetterHandler extends CppBaseGenerateHandler {
    /**
     * Delegates: this class calls only their makeFilterPredicate and generateMembers.
     */
    private final CppGenerateGetterHandler getterHandler = new CppGenerateGetterHandler();
    private final CppGenerateSetterHandler setterHandler = new CppGenerateSetterHandler();

    public CppGenerateGetterAndSetterHandler() {
        super("Getter and Setter");
    }

    @Nullable
    public final String getSuggestedName(@NotNull ClassMemberWithElement attribute) {
        if (attribute == null) {
            throwNullArgument(0);
        }

        return new StringBuilder("get").append(StringUtil.toTitleCase(attribute.getText())).toString();
    }

    public final void generateMembers(Project project, Editor editor, CPPStructSpecifier structSpec, List<ClassMemberWithElement> elements) {
        List<ClassMemberWithElement> thisEl = new ArrayList<>();
        // Both predicates are built from the struct before any insertion, so accessors generated
        // for one field do not change the results for later fields.
        Predicate<ClassMemberWithElement> getterPred = this.getterHandler.makeFilterPredicate(structSpec);
        Predicate<ClassMemberWithElement> setterPred = this.setterHandler.makeFilterPredicate(structSpec);
        List<ClassMemberWithElement> myEls;
        // Walking in reverse with one field per call keeps the getters in selection order, as the
        // getter handler's fixed insertion point does on its own.
        Collections.reverse(myEls = new ArrayList<>(elements));

        myEls.forEach(el ->{
            // The same single-element list is reused; it is cleared and refilled for each field,
            // so each delegate sees exactly one entry.
            thisEl.clear();
            thisEl.add(el);
            if (getterPred.test(el)) {
                this.getterHandler.generateMembers(project, editor, structSpec, thisEl);
            }

            if (setterPred.test(el)) {
                this.setterHandler.generateMembers(project, editor, structSpec, thisEl);
            }
        });
    }

    @NotNull
    protected final Predicate<ClassMemberWithElement> makeFilterPredicate(CPPStructSpecifier structSpec) {
        Predicate<ClassMemberWithElement> getterPred = this.getterHandler.makeFilterPredicate(structSpec);
        Predicate<ClassMemberWithElement> setterPred = this.setterHandler.makeFilterPredicate(structSpec);
        // A field is offered when its getter or its setter is still missing.
        Predicate<ClassMemberWithElement> predicate = getterPred.or(setterPred);
        if (predicate == null) {
            throwNullArgument(1);
        }

        return predicate;
    }

    /**
     * Index 1 gives an IllegalStateException for a null return from makeFilterPredicate; any other
     * index gives an IllegalArgumentException for the attribute parameter.
     */
    private static void throwNullArgument(int i) {
        String format;
        switch(i) {
            case 1:
                format = "@NotNull method %s.%s must not return null";
                break;
            default:
                format = "Argument for @NotNull parameter '%s' of %s.%s must not be null";
        }

        int argCount;
        switch(i) {
            case 1:
                argCount = 2;
                break;
            default:
                argCount = 3;
        }

        Object[] os = new Object[argCount];
        switch(i) {
            case 1:
                os[0] = "com/huawei/ideacpp/generator/CppGenerateGetterAndSetterHandler";
                break;
            default:
                os[0] = "attribute";
        }

        switch(i) {
            case 1:
                os[1] = "makeFilterPredicate";
                break;
            default:
                os[1] = "com/huawei/ideacpp/generator/CppGenerateGetterAndSetterHandler";
        }

        switch(i) {
            case 1:
                break;
            default:
                os[2] = "accessorNameFor";
        }

        String message = String.format(format, os);
        RuntimeException e;
        switch(i) {
            case 1:
                e = new IllegalStateException(message);
                break;
            default:
                e = new IllegalArgumentException(message);
        }

        throw e;
    }
}
