// Stand-in for the Android plug-in for IntelliJ (org.jetbrains.android); no registry serves it.
package org.jetbrains.android.util;

import com.intellij.openapi.ui.TextFieldWithBrowseButton;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import javax.swing.JFileChooser;
import javax.swing.JPanel;
import javax.swing.filechooser.FileNameExtensionFilter;

/** The browse button of a path field: asks where to save a file of one extension and puts the path in. */
public abstract class SaveFileListener implements ActionListener {
    private final JPanel myContentPanel;
    private final TextFieldWithBrowseButton myTextField;
    private final String myDialogTitle;
    private final String myExtension;

    public SaveFileListener(JPanel contentPanel, TextFieldWithBrowseButton textField, String dialogTitle,
            String extension) {
        myContentPanel = contentPanel;
        myTextField = textField;
        myDialogTitle = dialogTitle;
        myExtension = extension;
    }

    /** The path the dialog starts at, or null. */
    protected abstract String getDefaultLocation();

    @Override
    public void actionPerformed(ActionEvent e) {
        String start = getDefaultLocation();
        JFileChooser chooser = new JFileChooser(start == null || start.isEmpty() ? null : new File(start).getParentFile());
        chooser.setDialogTitle(myDialogTitle);
        chooser.setFileFilter(new FileNameExtensionFilter("*." + myExtension, myExtension));
        if (start != null && !start.isEmpty()) {
            chooser.setSelectedFile(new File(start));
        }
        if (chooser.showSaveDialog(myContentPanel) != JFileChooser.APPROVE_OPTION) {
            return;
        }
        String path = chooser.getSelectedFile().getPath();
        if (!path.endsWith("." + myExtension)) {
            path += "." + myExtension;
        }
        myTextField.getTextField().setText(path);
    }
}
