/*
 * Flags ZIDL interface definitions whose name does not start with a capital I, putting a warning
 * on the whole definition and a quick fix built on the name element.
 */
package com.huawei.histudio.zidl.annotations;

import com.huawei.histudio.zidl.intentions.InterfaceProfixReplacer;
import com.huawei.histudio.zidl.psi.impl.ZidlInterfaceDefinitionImpl;
import com.intellij.lang.annotation.Annotation;
import com.intellij.lang.annotation.AnnotationHolder;
import com.intellij.lang.annotation.Annotator;
import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.NotNull;

class InterfaceAnnotation implements Annotator {
	@Override
	public void annotate(@NotNull PsiElement psiElement, @NotNull AnnotationHolder annotationHolder) {
		// The annotator is called for every element, so everything except interface definitions is
		// skipped.
		if (!(psiElement instanceof ZidlInterfaceDefinitionImpl)) {
			return;
		}

		ZidlInterfaceDefinitionImpl interfaceDefinition = (ZidlInterfaceDefinitionImpl) psiElement;
		PsiElement key = interfaceDefinition.getInterfaceName();

		if (key == null) {
			return;
		}

		String value = key.getText();

		// The check is case-sensitive and looks at one character only, so IFoo passes while Foo or
		// iFoo gets the warning.
		if (value.startsWith("I")) {
			return;
		}

		//定义错误提醒信息，并在第二个参数中指定错误提示
        Annotation annotation = annotationHolder.createWarningAnnotation(psiElement, "Interface name should be prefixed by 'I'");
        // 注册修改图标，并创建修改逻辑
        annotation.registerFix(new InterfaceProfixReplacer(key));
	}
}
