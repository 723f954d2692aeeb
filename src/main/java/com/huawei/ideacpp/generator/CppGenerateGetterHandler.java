/*
 * Generates inline getter functions for the chosen struct fields, each named 'get' plus the
 * title-cased field name and returning the field through this.
 */
package com.huawei.ideacpp.generator;

import com.huawei.ideacpp.psi.CPPElementFactory;
import com.huawei.ideacpp.psi.CPPFunctionDefinition;
import com.huawei.ideacpp.psi.CPPStructSpecifier;
import com.intellij.codeInsight.generation.ClassMemberWithElement;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.text.StringUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class CppGenerateGetterHandler extends CppBaseGenerateHandler{
    public CppGenerateGetterHandler() {
        super("Getter");
    }

    @Nullable
    public final String getSuggestedName(@NotNull ClassMemberWithElement attribute) {
        if (attribute == null) {
            String s = String.format("Argument for @NotNull parameter '%s' of %s.%s must not be null", "attribute", "com/huawei/ideacpp/generator/CppGenerateGetterHandler", "accessorNameFor");
            throw new IllegalArgumentException(s);
        }

        // For example, field 'count' gives 'getCount'; the base filter hides the field when the
        // struct already defines a function with that name.
        return new StringBuilder("get").append(StringUtil.toTitleCase(attribute.getText())).toString();
    }

    public final void generateMembers(Project project, Editor editor, CPPStructSpecifier structSpec, List<ClassMemberWithElement> elements) {
        // Each getter is inserted at the same position near the top of the body, so walking the
        // selection backwards keeps the generated getters in selection order.
        List<ClassMemberWithElement> myEls;
        Collections.reverse(myEls = new ArrayList<>(elements));

        myEls.forEach(el -> {
            String type = this.getTypeText(el);
            // For a field 'count' of type 'int *' this produces 'int * getCount() { return
            // this->count; };' plus a newline, which is then parsed into a CPPFunctionDefinition
            // in the struct's context.
            String codeText = String.format(Locale.ENGLISH, "%s get%s() { return this->%s; };\n", type, StringUtil.toTitleCase(el.getText()), el.getText());
            CPPFunctionDefinition funcDef = CPPElementFactory.createElementFromText(structSpec, codeText, CPPFunctionDefinition.class);
            // The struct body is present here because invoke reaches this method only for a struct
            // whose body has field declarators.
            structSpec.getStructBody().addAfter(funcDef, structSpec.getStructBody().getFirstChild().getNextSibling());
        });
    }
}
