/*
 * Adds a navigation gutter icon beside each interface definition. The platform calls
 * getLineMarkerInfo for each PSI element, and only interface definition nodes get a marker. The
 * marker is anchored on, and navigates to, the first child of the interface name. Slow marker
 * collection adds nothing.
 */
package com.huawei.histudio.zidl.markerproviders;

import com.huawei.histudio.zidl.ZidlIcons;
import com.huawei.histudio.zidl.psi.impl.ZidlInterfaceDefinitionImpl;
import com.intellij.codeInsight.daemon.LineMarkerInfo;
import com.intellij.codeInsight.daemon.LineMarkerProvider;
import com.intellij.codeInsight.navigation.NavigationGutterIconBuilder;
import com.intellij.psi.PsiElement;

import java.util.Collection;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class InterfaceMarkerProvider implements LineMarkerProvider {
    @Nullable
    @Override
    public LineMarkerInfo getLineMarkerInfo(@NotNull PsiElement psiElement) {
        if (psiElement instanceof ZidlInterfaceDefinitionImpl) {
            ZidlInterfaceDefinitionImpl catEl = (ZidlInterfaceDefinitionImpl) psiElement;

            // The first child of the name node serves as both anchor and target, so the icon lines
            // up with the name token rather than the whole definition.
            PsiElement narElement = catEl.getInterfaceName().getFirstChild();
            NavigationGutterIconBuilder<PsiElement> builder =
                    NavigationGutterIconBuilder.<PsiElement>create(ZidlIcons.INTERFACE)
                            .setTarget(narElement)
                            .setTooltipText("Interface definition");
            return builder.createLineMarkerInfo(narElement);

        }

        // Returning null means this element gets no marker.
        return null;

    }

    @Override
    public void collectSlowLineMarkers(@NotNull List<PsiElement> elements,
                                       @NotNull Collection<LineMarkerInfo> result) {
        // no slow line markers are provided
    }
}
