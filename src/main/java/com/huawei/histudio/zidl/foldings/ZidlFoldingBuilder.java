/*
 * Builds one folding region for each ZIDL interface definition found under the root, shown
 * collapsed as the interface's name. All regions share one folding group, so they fold and expand
 * together, and none is collapsed when a file is opened.
 */
package com.huawei.histudio.zidl.foldings;

import com.huawei.histudio.zidl.psi.impl.ZidlInterfaceDefinitionImpl;
import com.huawei.histudio.zidl.psi.impl.ZidlInterfaceNameImpl;
import com.intellij.lang.ASTNode;
import com.intellij.lang.folding.FoldingBuilderEx;
import com.intellij.lang.folding.FoldingDescriptor;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.editor.FoldingGroup;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiElement;
import com.intellij.psi.util.PsiTreeUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ZidlFoldingBuilder extends FoldingBuilderEx {
	@NotNull
	@Override
	public FoldingDescriptor[] buildFoldRegions(@NotNull PsiElement root, @NotNull Document document, boolean b) {
		String placeholderText = "Idl";
		FoldingGroup group = FoldingGroup.newGroup(placeholderText);
		List<FoldingDescriptor> descriptors = new ArrayList<>();
		// findChildrenOfType searches all descendants, so nested definitions are found too.
		Collection<ZidlInterfaceDefinitionImpl> interfaceDefinitions = PsiTreeUtil.findChildrenOfType(root, ZidlInterfaceDefinitionImpl.class);


		for (final ZidlInterfaceDefinitionImpl interfaceDefinition : interfaceDefinitions) {
			final String val;
			// Only a name of type ZidlInterfaceNameImpl yields placeholder text; any other name
			// leaves val null, and that definition gets no region.
			if (interfaceDefinition.getInterfaceName() instanceof ZidlInterfaceNameImpl) {
				val = interfaceDefinition.getInterfaceName().getFirstChild().getText();
			} else {
				val = null;
			}

			if (val != null) {
				interfaceDefinition.getProject();
				// The range drops the first and last character of the definition, so one spanning
				// offsets 10 to 50 folds 11 to 49.
				descriptors.add(new FoldingDescriptor(interfaceDefinition.getNode(),
						new TextRange(
								interfaceDefinition.getTextRange().getStartOffset() + 1,
								interfaceDefinition.getTextRange().getEndOffset() - 1),
						group) {
					@Nullable
					@Override
					public String getPlaceholderText() {
						return val;
					}
				});
			}
		}

		return descriptors.toArray(new FoldingDescriptor[descriptors.size()]);
	}

	@Nullable
	@Override
	public String getPlaceholderText(@NotNull ASTNode astNode) {
		// Each descriptor built above supplies its own placeholder, so those regions do not
		// display this null.
		return null;
	}

	@Override
	public boolean isCollapsedByDefault(@NotNull ASTNode astNode) {
		return false;
	}
}
