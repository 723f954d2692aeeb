/*
 * Checks that an IDL error written through EventLog ends up, visible, in the "Event Log" tool
 * window. The project is opened with the plug-in's project components, so the tool window exists.
 * The error is then posted on the Swing event thread, and the text area inside the window's first
 * content is inspected. The launcher and root disposable are released in the finally block.
 */
package com.huawei.histudio.zidl.log;

import static org.junit.Assert.assertTrue;

import com.intellij.openapi.Disposable;
import com.intellij.openapi.extensions.Extensions;
import com.intellij.openapi.project.ProjectManager;
import com.intellij.openapi.util.Disposer;
import com.intellij.openapi.wm.ToolWindow;
import host.HostLauncher;
import host.HostProjectManager;
import org.junit.Test;

import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

/** An IDL error is shown in the "Event Log" tool window that the host registers when the project opens. */
public class EventLogTest {
    @Test
    public void anErrorShowsTheEventLogWithTheMessage() throws Exception {
        Disposable root = Disposer.newDisposable();
        Extensions.cleanRootArea(root);
        HostLauncher host = new HostLauncher();
        try {
            ((HostProjectManager) ProjectManager.getInstance()).open(host.getPlugin().getProjectComponents());
            SwingUtilities.invokeAndWait(() -> EventLog.error(host.getProject(), "File already exists."));
            // The event thread runs tasks in order, so waiting on an empty task lets anything
            // queued during the error call run before the window is inspected.
            SwingUtilities.invokeAndWait(() -> { });
            ToolWindow window = EventLog.getToolWindow(host.getProject());
            // The first content's component is a scroll pane, and its viewport holds the JTextArea
            // with the log text.
            JTextArea log = (JTextArea) ((JScrollPane) window.getContentManager().getContent(0).getComponent())
                .getViewport().getView();
            // The log text is passed as the failure message, so a failed check shows what the
            // window actually held.
            assertTrue(log.getText(), window.isVisible() && log.getText().contains("File already exists."));
        } finally {
            host.dispose();
            Disposer.dispose(root);
        }
    }
}
