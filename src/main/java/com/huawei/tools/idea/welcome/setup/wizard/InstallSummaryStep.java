/*
 * Builds a read-only summary of the SDK install folder and the remote packages to download, each
 * time the page is entered, and stops the wizard from moving on when the package list could not be
 * resolved. The supplier is asked again on every entry, so the text and the stored list come from
 * a fresh read each time. validate then works from that stored result.
 */
package com.huawei.tools.idea.welcome.setup.wizard;

import com.android.tools.idea.wizard.WizardConstants;
import com.android.tools.idea.wizard.dynamic.DynamicWizardStep;
import com.huawei.repository.api.RemotePackage;

import java.util.Collection;
import java.util.Locale;
import java.util.function.Supplier;

import javax.swing.JComponent;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * The page that lists the SDK folder and the SDK components the setup will download and install.
 */
public class InstallSummaryStep extends DynamicWizardStep {
    private final Supplier<Collection<RemotePackage>> myPackagesProvider;
    private final JTextArea mySummary = new JTextArea();
    private final JScrollPane myPanel = new JScrollPane(mySummary);
    private Collection<RemotePackage> myPackages;

    /**
     * Constructor
     *
     * @param packagesProvider the packages to install, null when they cannot be resolved
     */
    public InstallSummaryStep(Supplier<Collection<RemotePackage>> packagesProvider) {
        myPackagesProvider = packagesProvider;
        mySummary.setEditable(false);
    }

    @Override
    public void onEnterStep() {
        // Stored, not only printed, because validate reads this field. A null from the supplier
        // makes validate return false.
        myPackages = myPackagesProvider.get();
        StringBuilder text = new StringBuilder("SDK folder:\n  ")
                .append(myState.get(WizardConstants.KEY_SDK_INSTALL_LOCATION)).append("\n\n");
        // Null and empty are different cases. Null means the packages could not be resolved and
        // fails validation. An empty list passes and reports that there is nothing to download.
        if (myPackages == null) {
            text.append("The SDK components could not be found in the SDK repository.");
        } else if (myPackages.isEmpty()) {
            text.append("The SDK is up to date: nothing to download.");
        } else {
            text.append("SDK components to download and install:\n");
            for (RemotePackage pkg : myPackages) {
                // Locale.ENGLISH keeps the formatting independent of the user's locale, and %n
                // ends each line with the platform line separator.
                text.append(String.format(Locale.ENGLISH, "  %s %s (%s, API %d)%n", pkg.getDisplayName(),
                        pkg.getVersion(), pkg.getPath(), pkg.getApiVersion()));
            }
        }
        mySummary.setText(text.toString());
    }

    @Override
    public boolean validate() {
        return myPackages != null;
    }

    @Override
    public JComponent getComponent() {
        return myPanel;
    }

    @Override
    public String getStepName() {
        return "Verify Settings";
    }
}
