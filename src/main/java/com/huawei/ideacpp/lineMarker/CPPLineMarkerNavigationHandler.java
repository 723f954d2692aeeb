/*
 * Handles clicks on a gutter icon by opening a popup list of navigation targets under a fixed
 * title. The title and target list are set once at construction and shown again on every click.
 * Each row is drawn by the platform's element renderer. For elements of the plugin's own PSI type,
 * a second renderer adds the containing file's name and icon on the right-hand side.
 */
package com.huawei.ideacpp.lineMarker;

import com.huawei.ideacpp.psi.CPPPsiElement;
import com.intellij.codeInsight.daemon.GutterIconNavigationHandler;
import com.intellij.codeInsight.daemon.impl.PsiElementListNavigator;
import com.intellij.ide.util.DefaultPsiElementCellRenderer;
import com.intellij.psi.NavigatablePsiElement;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;

import java.awt.Component;
import java.awt.event.MouseEvent;
import java.util.List;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class CPPLineMarkerNavigationHandler implements GutterIconNavigationHandler<PsiElement> {
  /**
   * fileCellRenderer is declared below this field but is read only when a row is rendered, by
   * which time class initialization has set it, so the declaration order does not break anything.
   */
  private static final DefaultPsiElementCellRenderer targetCellRenderer = new DefaultPsiElementCellRenderer() {
    @Nullable
    protected final DefaultListCellRenderer getRightCellRenderer(Object value) {
      return value instanceof CPPPsiElement ? fileCellRenderer : null;
    }
  };

  private static final DefaultListCellRenderer fileCellRenderer = new DefaultListCellRenderer() {
    @Override
    public final Component getListCellRendererComponent(JList<?> list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
      // The super call applies list colors and selection state; for plugin elements the text and
      // icon are then replaced by the containing file's name and icon.
      Component component = super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);

      if (value instanceof CPPPsiElement) {
        PsiFile file = ((CPPPsiElement)value).getContainingFile();
        setText(file.getName());
        setIcon(file.getIcon(0));
      }

      return component;
    }
  };

  @NotNull
  private final String title;
  @NotNull
  private final List<? extends NavigatablePsiElement> targets;

  public CPPLineMarkerNavigationHandler(@NotNull String title,
                                        @NotNull List<? extends NavigatablePsiElement> targets)
  {
    this.title = title;
    this.targets = targets;
  }

  @Override
  public void navigate(MouseEvent e, PsiElement elt) {
    // The clicked element and event position play no part in choosing targets: the stored list is
    // always shown, and the title is passed for both title arguments of the popup.
    PsiElementListNavigator.openTargets(e, targets.toArray(new NavigatablePsiElement[0]), title, title, targetCellRenderer);
  }
}
