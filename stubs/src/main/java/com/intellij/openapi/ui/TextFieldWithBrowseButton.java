/*
 * Stand-in for IntelliJ Platform's com.intellij.openapi.ui.TextFieldWithBrowseButton (not in Debian's 183 jars):
 * a text field with a "..." button; a browse folder listener lets the button choose a file into the field.
 */
package com.intellij.openapi.ui;

import com.intellij.openapi.fileChooser.FileChooser;
import com.intellij.openapi.fileChooser.FileChooserDescriptor;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.openapi.vfs.VirtualFile;
import org.jetbrains.annotations.Nullable;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JTextField;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.event.ActionListener;
import java.io.File;

public class TextFieldWithBrowseButton extends JPanel {
    private final JTextField myTextField;
    /**
     * A plain Swing button labelled "...", where the platform uses a fixed-size button with an
     * icon.
     */
    private final JButton myButton = new JButton("...");

    public TextFieldWithBrowseButton() {
        this(new JTextField());
    }

    public TextFieldWithBrowseButton(JTextField field) {
        super(new BorderLayout());
        myTextField = field;
        add(myTextField, BorderLayout.CENTER);
        add(myButton, BorderLayout.EAST);
    }

    public TextFieldWithBrowseButton(ActionListener browseActionListener) {
        this();
        addActionListener(browseActionListener);
    }

    public JTextField getTextField() {
        return myTextField;
    }

    public JTextField getChildComponent() {
        return myTextField;
    }

    public JButton getButton() {
        return myButton;
    }

    public String getText() {
        return myTextField.getText();
    }

    public void setText(String text) {
        myTextField.setText(text);
    }

    public void setEditable(boolean editable) {
        myTextField.setEditable(editable);
    }

    public boolean isEditable() {
        return myTextField.isEditable();
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        myTextField.setEnabled(enabled);
        myButton.setEnabled(enabled);
    }

    @Override
    public void setForeground(Color color) {
        super.setForeground(color);
        if (myTextField != null) {
            myTextField.setForeground(color);
        }
    }

    @Override
    public void setToolTipText(String text) {
        super.setToolTipText(text);
        myTextField.setToolTipText(text);
    }

    /** The listener runs when the button is pressed. */
    public void addActionListener(ActionListener listener) {
        myButton.addActionListener(listener);
    }

    public void removeActionListener(ActionListener listener) {
        myButton.removeActionListener(listener);
    }

    /** The button opens a file chooser of the descriptor at the field's path; the chosen path goes into the field. */
    public void addBrowseFolderListener(@Nullable String title, @Nullable String description, @Nullable Project project,
                                        FileChooserDescriptor descriptor) {
        FileChooserDescriptor chooser = descriptor.clone();
        if (title != null) {
            chooser.setTitle(title);
        }
        if (description != null) {
            chooser.setDescription(description);
        }
        addActionListener(e -> {
            VirtualFile current = getText().isEmpty() ? null
                : LocalFileSystem.getInstance().findFileByIoFile(new File(getText()));
            VirtualFile chosen = FileChooser.chooseFile(chooser, this, project, current);
            if (chosen != null) {
                setText(new File(chosen.getPath()).getPath());
            }
        });
    }
}
