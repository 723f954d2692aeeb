/*
 * Builds C++ setter definitions for the selected members and inserts them into the class body.
 * getSuggestedName and generateMembers both form the name as "set" plus the title-cased member
 * text. generateMembers walks a reversed copy of the selection and formats one setter per member,
 * using the type text from the base handler. It turns each text into a function definition element
 * and adds it after the body's second child, so the final order matches the selection.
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

/**
 * 生成setter的方法，生成的函数是"set"+标识符
 * 需要setter的变量可能有多个
 */
public class CppGenerateSetterHandler extends CppBaseGenerateHandler {

    public CppGenerateSetterHandler() {
        super("Setter");
    }

    /**
     * 函数名为set变量名
     *
     * @param attribute 类成员
     * @return setter方法的名字
     */
    @Nullable
    @Override
    public final String getSuggestedName(@NotNull ClassMemberWithElement attribute) {
        // For a member whose text is count this yields setCount.
        return "set" + StringUtil.toTitleCase(attribute.getText());
    }

    /**
     * 真正进行函数构造生成和添加代码段
     *
     * @param project    项目工程信息
     * @param editor     编辑器
     * @param structSpec 类的结构说明符
     * @param elements   变量元素值
     */
    @Override
    public final void generateMembers(Project project, Editor editor, CPPStructSpecifier structSpec,
                                      List<ClassMemberWithElement> elements) {
        // 每个函数都插入到同一位置之后，先反转才能保持原有顺序
        List<ClassMemberWithElement> myEls = new ArrayList<>(elements);
        // With a selection of a then b, b is inserted first and a is then placed in front of it,
        // giving a before b in the class.
        Collections.reverse(myEls);
        myEls.forEach(el -> {
            // Despite the variable name, this text is used as the setter's parameter type in the
            // signature below.
            String returnType = getTypeText(el);

            // For member x of type int the text is void setX(int x) { this->x = x; }; plus a
            // newline. The parameter shares the member name, so this-> is what selects the member.
            final String code = String.format(Locale.ENGLISH, "void set%s(%s %s) { this->%s = %s; };\n",
                    StringUtil.toTitleCase(el.getText()), returnType, el.getText(), el.getText(), el.getText());
            CPPFunctionDefinition funcDef = CPPElementFactory.createElementFromText(structSpec,
                    code, CPPFunctionDefinition.class);
            // The anchor is the body's second child, looked up again on every pass, so each new
            // setter lands directly after it and ahead of earlier insertions.
            structSpec.getStructBody().addAfter(funcDef, structSpec.getStructBody().
                    getFirstChild().getNextSibling());
        });
    }

}
