package com.huawei.tools.idea.ui.wizard;

import com.android.tools.adtui.validation.ValidatorPanel;
import com.intellij.util.ui.JBUI;

import java.awt.BorderLayout;

import javax.swing.JPanel;

import org.jetbrains.annotations.NotNull;

/**
 * The frame of a wizard step: the step's form with its validation messages, padded.
 */
public final class StudioWizardStepPanel extends JPanel {
    private static final long serialVersionUID = 1L;

    public StudioWizardStepPanel(@NotNull ValidatorPanel validatorPanel) {
        super(new BorderLayout());
        setBorder(JBUI.Borders.empty(4, 8));
        add(validatorPanel, BorderLayout.CENTER);
    }
}
