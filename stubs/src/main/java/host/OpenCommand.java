/*
 * Stand-in for the IntelliJ Platform host program: the command "open FILE [--show SECONDS]".
 * Opens the file as the platform's editor manager does: the file editor providers of plugin.xml that accept it
 * make its editors (FileEditorManager.openFile). Prints each editor and, with a screen, shows its component in a
 * screen-sized frame titled with the file's name and prints the component tree. With --show the frame stays that many seconds.
 */
package host;

import com.intellij.openapi.fileEditor.FileEditor;
import com.intellij.openapi.fileEditor.FileEditorManager;
import com.intellij.openapi.util.Disposer;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.openapi.vfs.VirtualFile;

import javax.swing.JFrame;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;
import java.awt.GraphicsEnvironment;
import java.io.File;
import java.io.PrintStream;

public final class OpenCommand implements HostCommand {
    @Override
    public int run(HostLauncher host, String[] args, PrintStream out) throws Exception {
        if (args.length != 1 && !(args.length == 3 && "--show".equals(args[1]))) {
            System.err.println("usage: host open FILE [--show SECONDS]");
            return 2;
        }
        int showSeconds = args.length == 3 ? Integer.parseInt(args[2]) : 0;
        VirtualFile file = LocalFileSystem.getInstance().findFileByIoFile(new File(args[0]).getAbsoluteFile());
        if (file == null) {
            System.err.println("no file " + args[0]);
            return 1;
        }
        HostActionManager.install(host);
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
            if (showSeconds > 0) {
                Thread.sleep(showSeconds * 1000L);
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
