/*
 * An install step that checks a chosen SDK directory with SdkPath.validateSdk. If the directory is
 * valid, it passes the same File on; otherwise it stops the wizard with a WizardException.
 */
package com.huawei.tools.idea.welcome.setup.install;

import com.android.tools.idea.welcome.install.InstallContext;
import com.android.tools.idea.welcome.install.WizardException;
import com.huawei.tools.idea.sdk.SdkPath;
import com.intellij.openapi.progress.ProgressIndicator;

import java.io.File;

import org.jetbrains.annotations.NotNull;

public class CheckSdkOperation extends InstallOperation<File, File> {
    private static final String ERROR_NO_TOOLS_DIR = "Network connection failed.Check the network or proxy settings";
    public CheckSdkOperation(InstallContext context) {
        super(context, 0);
    }

    @NotNull
    @Override
    protected File perform(@NotNull ProgressIndicator indicator, @NotNull File file) throws WizardException{
        if (SdkPath.validateSdk(file).isValid) {
            return file;
        } else {
            throw new WizardException(ERROR_NO_TOOLS_DIR);
        }
    }

    /**
     * The check creates no files or state, so there is nothing to remove.
     */
    @Override
    public void cleanup(@NotNull File result) {
        // Nothing to clean up
    }
}
