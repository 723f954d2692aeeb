package com.huawei.tools.idea.welcome.setup.wizard;

import com.intellij.openapi.ui.DialogWrapper;

import java.awt.GridLayout;

import javax.swing.ButtonGroup;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

/**
 * Asks what closing the setup wizard means: skip it for good, run it again at the next start, or keep it open.
 */
public class ConfirmFirstRunWizardCloseDialog extends DialogWrapper {
    /**
     * The user's choice.
     */
    public enum Result {
        Skip, Rerun, DoNotClose
    }

    private final JRadioButton myRerun = new JRadioButton("Re-run the setup wizard the next time the IDE starts", true);
    private final JRadioButton mySkip = new JRadioButton("Do not re-run the setup wizard");

    /**
     * Constructor
     */
    public ConfirmFirstRunWizardCloseDialog() {
        super(false);
        setTitle("Exit Setup Wizard");
        ButtonGroup group = new ButtonGroup();
        group.add(myRerun);
        group.add(mySkip);
        init();
    }

    @Override
    protected JComponent createCenterPanel() {
        JPanel panel = new JPanel(new GridLayout(0, 1));
        panel.add(new JLabel("The SDK setup is not complete."));
        panel.add(myRerun);
        panel.add(mySkip);
        return panel;
    }

    /**
     * Shows the dialog.
     *
     * @return the choice; DoNotClose when the dialog is cancelled
     */
    public Result open() {
        if (!showAndGet()) {
            return Result.DoNotClose;
        }
        return mySkip.isSelected() ? Result.Skip : Result.Rerun;
    }
}
