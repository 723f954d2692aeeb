/*
 * Gathers the licences of the requested packages that the SDK folder has not yet recorded as
 * accepted, shows their texts, and records acceptance when the step is committed with Accept
 * selected. The step is visible only while at least one such licence remains. The set is
 * recomputed on entry and kept in myLicenses, which validate and performFinishingActions both use.
 * As a result, acceptance is written for exactly the licences the user was shown.
 */
package com.huawei.tools.idea.welcome.setup.wizard;

import com.android.tools.idea.wizard.dynamic.DynamicWizardStep;
import com.huawei.repository.api.License;
import com.huawei.repository.api.RemotePackage;
import com.huawei.sdklib.repository.ArkSdkHandler;

import java.awt.BorderLayout;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.swing.ButtonGroup;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * The page that shows the licences of the SDK packages to install that are not accepted yet; the setup goes on only
 * once the user accepts them. Shown only while such a licence is left.
 */
public class LicenseAgreementStep extends DynamicWizardStep {
    private final ArkSdkHandler mySdkHandler;
    private final JTextArea myLicenseText = new JTextArea();
    private final JRadioButton myAccept = new JRadioButton("Accept");
    private final JRadioButton myDecline = new JRadioButton("Decline", true);
    private final JPanel myPanel = new JPanel(new BorderLayout());
    /**
     * Starts empty, so validate and performFinishingActions act on no licences until the page is
     * first entered.
     */
    private Map<String, License> myLicenses = new LinkedHashMap<>();

    /**
     * Constructor
     *
     * @param sdkHandler the SDK whose licence acceptances are kept
     */
    public LicenseAgreementStep(ArkSdkHandler sdkHandler) {
        mySdkHandler = sdkHandler;
        myLicenseText.setEditable(false);
        myLicenseText.setLineWrap(true);
        myLicenseText.setWrapStyleWord(true);
        ButtonGroup group = new ButtonGroup();
        group.add(myDecline);
        group.add(myAccept);
        JPanel choices = new JPanel();
        choices.add(myDecline);
        choices.add(myAccept);
        myPanel.add(new JScrollPane(myLicenseText), BorderLayout.CENTER);
        myPanel.add(choices, BorderLayout.SOUTH);
    }

    /**
     * Keyed by licence id in a LinkedHashMap, so a licence shared by several packages appears
     * once, and the order follows the request packages. Packages with no licence are skipped.
     */
    private Map<String, License> getUnacceptedLicenses() {
        Map<String, License> licenses = new LinkedHashMap<>();
        for (RemotePackage pkg : InstallTaskPath.getRequestPackages()) {
            License license = pkg.getLicense();
            if (license != null && !license.checkAccepted(mySdkHandler.getLocation(), mySdkHandler.getFileOp())) {
                licenses.put(license.getId(), license);
            }
        }
        return licenses;
    }

    @Override
    public boolean isStepVisible() {
        // Recomputed on every call instead of reading myLicenses, so it reflects acceptances
        // already recorded in the SDK folder.
        return !getUnacceptedLicenses().isEmpty();
    }

    @Override
    public void onEnterStep() {
        myLicenses = getUnacceptedLicenses();
        StringBuilder text = new StringBuilder();
        for (License license : myLicenses.values()) {
            // A licence whose text is null is still listed, with a placeholder, but validate then
            // refuses the step.
            text.append(license.getId()).append("\n\n")
                    .append(license.getValue() == null ? "(The licence text cannot be read.)" : license.getValue())
                    .append("\n\n");
        }
        myLicenseText.setText(text.toString());
        // Moves the caret back to the start so the first licence is in view rather than the end of
        // the text.
        myLicenseText.setCaretPosition(0);
    }

    @Override
    public boolean validate() {
        // Decline is preselected, so the step passes only after the user actively chooses Accept.
        if (!myAccept.isSelected()) {
            return false;
        }
        for (License license : myLicenses.values()) {
            if (license.getValue() == null) {
                return false;
            }
        }
        return true;
    }

    @Override
    public boolean commitStep() {
        // performFinishingActions checks validate again, so nothing is recorded unless Accept is
        // chosen and every text is readable. The commit itself always returns true.
        performFinishingActions();
        return true;
    }

    /**
     * Records the acceptance of the licences shown, when the user accepted them.
     */
    public void performFinishingActions() {
        if (!validate()) {
            return;
        }
        for (License license : myLicenses.values()) {
            license.setAccepted(mySdkHandler.getLocation(), mySdkHandler.getFileOp());
        }
    }

    @Override
    public JComponent getComponent() {
        return myPanel;
    }

    @Override
    public String getStepName() {
        return "License Agreement";
    }
}
