/*
 * Stand-in for the IntelliJ Platform host program: the command "open FILE [--show SECONDS] [--toolwindow ID]".
 * Opens the file as the platform's editor manager does: the file editor providers of plugin.xml that accept it
 * make its editors (FileEditorManager.openFile); when none does, the platform's text editor (HostTextEditor) opens
 * it. Prints each editor and, with a screen, shows its component in a screen-sized frame titled with the file's name
 * and prints the component tree. With --toolwindow the user then opens the tool window of that id (a project
 * component may have made it for the file); with --show the windows stay that many seconds.
 */
package host;

import com.intellij.openapi.fileEditor.FileEditor;
import com.intellij.openapi.extensions.Extensions;
import com.intellij.openapi.fileEditor.FileEditorManager;
import com.intellij.openapi.fileEditor.FileEditorProvider;
import com.intellij.openapi.fileEditor.ex.FileEditorProviderManager;
import com.intellij.openapi.util.Disposer;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.openapi.wm.ToolWindow;
import com.intellij.openapi.wm.ToolWindowManager;

import javax.swing.JFrame;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;
import java.awt.GraphicsEnvironment;
import java.io.File;
import java.io.PrintStream;

public final class OpenCommand implements HostCommand {
    @Override
    public int run(HostLauncher host, String[] args, PrintStream out) throws Exception {
        java.util.List<String> options = java.util.Arrays.asList(args);
        int show = options.indexOf("--show");
        int toolWindow = options.indexOf("--toolwindow");
        if (args.length != 1 + (show < 0 ? 0 : 2) + (toolWindow < 0 ? 0 : 2) || show == 0 || toolWindow == 0) {
            System.err.println("usage: host open FILE [--show SECONDS] [--toolwindow ID]");
            return 2;
        }
        int showSeconds = show > 0 ? Integer.parseInt(args[show + 1]) : 0;
        VirtualFile file = LocalFileSystem.getInstance().findFileByIoFile(new File(args[0]).getAbsoluteFile());
        if (file == null) {
            System.err.println("no file " + args[0]);
            return 1;
        }
        HostActionManager.install(host);
        if (FileEditorProviderManager.getInstance().getProviders(host.getProject(), file).length == 0) {
            Extensions.getRootArea().getExtensionPoint(FileEditorProvider.EP_FILE_EDITOR_PROVIDER)
                .registerExtension(new HostTextEditor.Provider());
        }
        FileEditor[][] editors = new FileEditor[1][];
        JFrame[] frame = new JFrame[1];
        SwingUtilities.invokeAndWait(() -> {
            editors[0] = FileEditorManager.getInstance(host.getProject()).openFile(file, true);
            if (!GraphicsEnvironment.isHeadless() && editors[0].length > 0) {
                JTabbedPane tabs = new JTabbedPane();
                for (FileEditor editor : editors[0]) {
                    tabs.addTab(editor.getName(), editor.getComponent());
                }
                frame[0] = new JFrame(file.getName());
                frame[0].setContentPane(tabs);
                frame[0].setSize(java.awt.Toolkit.getDefaultToolkit().getScreenSize());
                frame[0].setVisible(true);
            }
        });
        try {
            if (editors[0].length == 0) {
                System.err.println("no file editor provider accepts " + file.getPath());
                return 1;
            }
            for (FileEditor editor : editors[0]) {
                out.println("editor \"" + editor.getName() + "\" " + editor.getClass().getName());
            }
            if (toolWindow > 0) {
                SwingUtilities.invokeAndWait(() -> { }); // what the editor's opening queued
                SwingUtilities.invokeAndWait(() -> {
                    ToolWindow window = ToolWindowManager.getInstance(host.getProject()).getToolWindow(args[toolWindow + 1]);
                    out.println("tool window " + args[toolWindow + 1] + (window == null ? ": none"
                        : window.isAvailable() ? ": available, opened" : ": not available"));
                    if (window != null && window.isAvailable()) {
                        window.activate(null);
                    }
                });
            }
            if (showSeconds > 0) {
                Thread.sleep(showSeconds * 1000L);
            }
            ToolWindow opened = toolWindow < 0 ? null
                : ToolWindowManager.getInstance(host.getProject()).getToolWindow(args[toolWindow + 1]);
            if (opened != null) {
                out.println("tool window " + args[toolWindow + 1] + (opened.isVisible() ? " shown:" : " hidden:"));
                HostWindows.printTree(opened.getComponent(), out);
            }
            if (frame[0] != null) {
                HostWindows.printTree(frame[0], out);
            } else {
                out.println("no screen: the component tree unshown");
                for (FileEditor editor : editors[0]) {
                    HostWindows.printTree(editor.getComponent(), out);
                }
            }
            return 0;
        } finally {
            SwingUtilities.invokeAndWait(() -> {
                FileEditorManager.getInstance(host.getProject()).closeFile(file);
                for (FileEditor editor : editors[0]) {
                    Disposer.dispose(editor);
                }
                if (frame[0] != null) {
                    frame[0].dispose();
                }
            });
        }
    }
}
