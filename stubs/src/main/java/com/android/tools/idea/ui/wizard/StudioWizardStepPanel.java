// Stand-in for the Android Studio plug-in API (com.android.tools.idea.ui.wizard); no registry serves it.
package com.android.tools.idea.ui.wizard;

import com.android.tools.adtui.validation.ValidatorPanel;

import java.awt.BorderLayout;
import javax.swing.JPanel;

/** The panel of a wizard step: the step's validated form. */
public final class StudioWizardStepPanel extends JPanel {
    public StudioWizardStepPanel(ValidatorPanel validatorPanel) {
        super(new BorderLayout());
        add(validatorPanel, BorderLayout.CENTER);
    }
}
