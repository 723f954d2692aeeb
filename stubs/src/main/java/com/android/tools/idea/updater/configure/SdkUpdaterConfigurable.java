// Stand-in for the Android Studio plug-in API (com.android.tools.idea.updater.configure); no registry serves it.
package com.android.tools.idea.updater.configure;

import com.android.tools.idea.welcome.install.InstallContext;
import com.android.tools.idea.welcome.install.WizardException;
import com.huawei.repository.api.LocalPackage;
import com.huawei.repository.api.RemotePackage;
import com.huawei.repository.impl.meta.RepositoryPkgs;
import com.huawei.sdklib.repository.ArkSdkHandler;
import com.huawei.tools.idea.sdk.IdeSdk;
import com.huawei.tools.idea.sdk.progress.StudioLoggerProgressIndicator;
import com.huawei.tools.idea.sdk.progress.StudioProgressRunner;
import com.huawei.tools.idea.welcome.setup.install.ComponentInstaller;
import com.huawei.tools.idea.welcome.setup.install.DevecoStudioSettingsController;
import com.intellij.openapi.options.Configurable;
import com.intellij.openapi.options.ConfigurationException;
import com.intellij.openapi.ui.Messages;

import javax.swing.Box;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JTextField;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/**
 * The SDK manager's page: the packages installed in the IDE's SDK folder and those the SDK repository offers, one a
 * line; the packages whose paths are typed into its field (comma separated) are installed on apply, each licence
 * shown and accepted first, through the plug-in's ComponentInstaller.
 */
public class SdkUpdaterConfigurable implements Configurable {
    /**
     * A text field of package paths stands in for Android Studio's panel, where packages are
     * ticked in tables of SDK platforms and tools.
     */
    private final JTextField myChoice = new JTextField(30);
    private final Box myPanel = Box.createVerticalBox();
    private final Box myList = Box.createVerticalBox();
    private ArkSdkHandler myHandler;

    public SdkUpdaterConfigurable() {
        myPanel.add(new JLabel("Install (package paths, comma separated):"));
        myPanel.add(myChoice);
        myPanel.add(myList);
    }

    @Override
    public String getDisplayName() {
        return "SDK Manager";
    }

    @Override
    public JComponent createComponent() {
        return myPanel;
    }

    /** The SDK folder of the IDE's setting, else the default one. */
    public static File sdkFolder() {
        File sdk = IdeSdk.getInstance().getSdkPath();
        return sdk == null ? IdeSdk.getDefaultSdkLocation() : sdk;
    }

    /** Loads the installed and the repository's packages and lists them. */
    @Override
    public void reset() {
        myHandler = ArkSdkHandler.getInstance(sdkFolder());
        myHandler.getSdkManager(new StudioLoggerProgressIndicator(getClass())).load(0L, null, null, null,
            new StudioProgressRunner(true, false, "Finding Available SDK Components", null),
            DevecoStudioSettingsController.getInstance(), true);
        myList.removeAll();
        myList.add(new JLabel("SDK " + myHandler.getLocation()));
        for (LocalPackage pkg : packages().getLocalPkgs()) {
            myList.add(new JLabel("installed " + pkg.getPath() + " " + pkg.getVersion() + " (API " + pkg.getApiVersion() + ")"));
        }
        for (RemotePackage pkg : packages().getRemotePkgs()) {
            myList.add(new JLabel("remote " + pkg.getPath() + " " + pkg.getVersion() + " (API " + pkg.getApiVersion() + ") "
                + pkg.getDisplayName() + (pkg.getLicense() == null ? "" : ", licence " + pkg.getLicense().getId())));
        }
    }

    private RepositoryPkgs packages() {
        return myHandler.getSdkManager(new StudioLoggerProgressIndicator(getClass())).getPackages().getRepositoryPkgs();
    }

    @Override
    public boolean isModified() {
        // Any non-blank text counts as a change; Android Studio compares the ticked packages with
        // those installed.
        return !myChoice.getText().trim().isEmpty();
    }

    @Override
    public void apply() throws ConfigurationException {
        List<RemotePackage> chosen = new ArrayList<>();
        for (String path : myChoice.getText().split(",")) {
            RemotePackage found = packages().getRemotePkgs().stream().filter(pkg -> pkg.getPath().equals(path.trim()))
                .findFirst().orElseThrow(() -> new ConfigurationException("No package " + path.trim() + " in the repository"));
            if (found.getLicense() != null && !found.getLicense().checkAccepted(myHandler.getLocation(), myHandler.getFileOp())
                && Messages.showOkCancelDialog(found.getLicense().getValue(), "Licence " + found.getLicense().getId(),
                "Accept", "Decline", null) == Messages.OK) {
                found.getLicense().setAccepted(myHandler.getLocation(), myHandler.getFileOp());
            }
            chosen.add(found);
        }
        try {
            // Installs at once from here; Android Studio instead opens a wizard that shows the
            // licences and then downloads and installs the chosen packages.
            new ComponentInstaller(myHandler).installPackages(chosen,
                new InstallContext(Files.createTempDirectory("sdk-install").toFile(), null));
        } catch (WizardException | java.io.IOException e) {
            throw new ConfigurationException(e.getMessage());
        }
        StringBuilder done = new StringBuilder();
        chosen.forEach(pkg -> done.append("Installed ").append(pkg.getPath()).append(' ').append(pkg.getVersion()).append('\n'));
        Messages.showInfoMessage(done + "into " + myHandler.getLocation(), getDisplayName());
        if (IdeSdk.getInstance().getSdkPath() == null) {
            IdeSdk.getInstance().setSdk(myHandler.getLocation(), null);
        }
        myChoice.setText("");
        reset();
    }
}
