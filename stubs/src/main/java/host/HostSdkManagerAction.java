/*
 * Stand-in for the IDE's own SDK manager action, which the IDE registers as Huawei.sdk (no file here holds it): shows
 * the SDK manager's page (SdkUpdaterConfigurable) in a dialog; OK installs the packages chosen there.
 */
package host;

import com.android.tools.idea.updater.configure.SdkUpdaterConfigurable;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.options.ShowSettingsUtil;
import org.jetbrains.annotations.NotNull;

final class HostSdkManagerAction extends AnAction {
    HostSdkManagerAction() {
        super("SDK Manager");
    }

    @Override
    public void actionPerformed(@NotNull AnActionEvent e) {
        ShowSettingsUtil.getInstance().editConfigurable(e.getProject(), "SDK Manager", new SdkUpdaterConfigurable(), false);
    }
}
