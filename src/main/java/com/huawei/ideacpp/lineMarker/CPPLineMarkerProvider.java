/*
 * Adds gutter markers for C/C++ code. On an identifier naming a struct, it adds a marker that
 * lists the struct's subclasses. On an identifier inside a declaration, it adds a marker that
 * lists the matching function definitions found in the stub index. On a named function definition,
 * it adds up to two markers, one for methods it overrides and one for methods that override it.
 * Every marker is built by createNavigationMarker, and each click is handled by
 * CPPLineMarkerNavigationHandler.
 */
package com.huawei.ideacpp.lineMarker;

import com.huawei.ideacpp.psi.CPPFunctionDefinition;
import com.huawei.ideacpp.psi.CPPIdentifier;
import com.huawei.ideacpp.psi.CPPInitDeclarator;
import com.huawei.ideacpp.psi.CPPStructDeclarator;
import com.huawei.ideacpp.psi.CPPStructSpecifier;
import com.huawei.ideacpp.psi.contribution.CPPDeclarationHandler;
import com.huawei.ideacpp.psi.query.FunctionishDefinition;
import com.huawei.ideacpp.psi.stub.index.CPPFunctionDefinitionIndex;
import com.huawei.ideacpp.psi.symbol.CPPNamedElement;
import com.huawei.ideacpp.utils.CPPHierarchyUtils;
import com.huawei.ideacpp.utils.CPPPsiUtils;
import com.intellij.codeInsight.daemon.NavigateAction;
import com.intellij.codeInsight.daemon.RelatedItemLineMarkerInfo;
import com.intellij.codeInsight.daemon.RelatedItemLineMarkerProvider;
import com.intellij.icons.AllIcons;
import com.intellij.navigation.GotoRelatedItem;
import com.intellij.openapi.editor.markup.GutterIconRenderer;
import com.intellij.psi.NavigatablePsiElement;
import com.intellij.psi.PsiElement;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.util.ConstantFunction;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import javax.swing.Icon;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class CPPLineMarkerProvider extends RelatedItemLineMarkerProvider {
  @Override
  protected void collectNavigationMarkers(@NotNull PsiElement element, @NotNull Collection<? super RelatedItemLineMarkerInfo> out) {
    PsiElement parent = element.getParent();

    if (element instanceof CPPIdentifier) {
      CPPIdentifier identifier = (CPPIdentifier)element;

      // Struct subtypes are only looked for when the identifier is the direct child of a struct
      // specifier, i.e. the struct's own name.
      if (parent instanceof CPPStructSpecifier) {
        CPPStructSpecifier cls = (CPPStructSpecifier)parent;
        List<? extends CPPStructSpecifier> classes = CPPHierarchyUtils.getSubclasses(cls);
        if (classes.isEmpty()) return;

        RelatedItemLineMarkerInfo<PsiElement> marker =
          createNavigationMarker(AllIcons.Gutter.OverridenMethod, identifier.getIdent(), classes, "Navigate to Subtypes");
        // Attaches the named IDE action to the marker, tying the gutter icon to that action.
        NavigateAction.setNavigateAction(marker, "Navigate to Subtypes", "GotoImplementation");
        out.add(marker);
      }

      // The identifier's parent is handed to the utility to find an enclosing declarator, and
      // definitions are searched only if that result counts as a declaration element.
      PsiElement target = CPPPsiUtils.findEnclosingDeclarator(parent);
      if (CPPDeclarationHandler.isDeclarationElement(target)) {
        List<? extends NavigatablePsiElement> definitions = findDefinitions(target);
        if (definitions.isEmpty()) return;

        final RelatedItemLineMarkerInfo<PsiElement> marker =
          createNavigationMarker(AllIcons.Gutter.ImplementedMethod, identifier.getIdent(), definitions, "Go to implementation");
        NavigateAction.setNavigateAction(marker, "Go to implementation", "GotoImplementation");
        out.add(marker);
      }
    }
    else if (element instanceof CPPFunctionDefinition) {
      CPPFunctionDefinition func = (CPPFunctionDefinition)element;
      // Anonymous function definitions get no markers at all.
      if (func.getCPPName() == null) return;

      // The marker is anchored on the first leaf token of the function declarator rather than on
      // the whole definition, so it attaches to one token.
      PsiElement elt = PsiTreeUtil.getDeepestFirst(func.getFunctionDeclarator());
      // The list from getOverriddenMethods is shown with the OverridingMethod icon and
      // GotoSuperMethod action, and the list from getOverridingMethods with the OverridenMethod
      // icon and GotoImplementation; each marker appears only when its list is non-empty.
      List<? extends FunctionishDefinition> overriding = CPPHierarchyUtils.getOverriddenMethods(func);
      List<? extends FunctionishDefinition> overridden = CPPHierarchyUtils.getOverridingMethods(func);
      if (!overriding.isEmpty()) {
        final RelatedItemLineMarkerInfo<PsiElement> marker =
          createNavigationMarker(AllIcons.Gutter.OverridingMethod, elt, overriding, "Navigate to Overridden Methods");
        NavigateAction.setNavigateAction(marker, "Navigate to Overridden Methods", "GotoSuperMethod");
        out.add(marker);
      }
      if (!overridden.isEmpty()) {
        final RelatedItemLineMarkerInfo<PsiElement> marker =
          createNavigationMarker(AllIcons.Gutter.OverridenMethod, elt, overridden, "Navigate to Overriding Methods");
        NavigateAction.setNavigateAction(marker, "Navigate to Overriding Methods", "GotoImplementation");
        out.add(marker);
      }
    }
  }

  @NotNull
  public static List<? extends NavigatablePsiElement> findDefinitions(final PsiElement element) {
    if (element instanceof CPPStructDeclarator || element instanceof CPPInitDeclarator) {
      final CPPFunctionDefinitionIndex index = CPPFunctionDefinitionIndex.getInstance();
      return new ArrayList<>(index.findDefinitions((CPPNamedElement)element, element.getProject(),
                                                   GlobalSearchScope.allScope(element.getProject())));
    }

    return Collections.emptyList();
  }

  @NotNull
  private static RelatedItemLineMarkerInfo<PsiElement> createNavigationMarker(Icon icon, PsiElement element,
                                                                              List<? extends NavigatablePsiElement> targets,
                                                                              String tooltip) {
    // Each target is also wrapped as a GotoRelatedItem so the same elements are offered through
    // the platform's related-items navigation.
    List<GotoRelatedItem> items = new ArrayList<>();
    for (NavigatablePsiElement target : targets) {
      items.add(new GotoRelatedItem(target));
    }

    // The marker covers the anchor element's text range with a centered icon; the tooltip text is
    // constant for any element and also serves as the popup title when the icon is clicked.
    return new RelatedItemLineMarkerInfo(element, element.getTextRange(), icon, 11,
                                         new ConstantFunction(tooltip),
                                         new CPPLineMarkerNavigationHandler(tooltip, targets),
                                         GutterIconRenderer.Alignment.CENTER, items);
  }

  @Nullable("null means disabled")
  @Override
  @Nls(capitalization = Nls.Capitalization.Sentence)
  public String getName() {
    // Returning a non-null name lets this provider be listed, and switched on or off, under this
    // name in the settings.
    return "CPP Line markers";
  }
}
