/*
 * Stand-in for the IntelliJ Platform's com.intellij.refactoring.ui.MethodSignatureComponent (not in Debian's 183
 * jars): a read-only view of a method signature in a refactoring dialog, here a plain Swing text area.
 */
package com.intellij.refactoring.ui;

import com.intellij.openapi.fileTypes.FileType;
import com.intellij.openapi.project.Project;

import javax.swing.JPanel;
import javax.swing.JTextArea;
import java.awt.BorderLayout;
import java.awt.Font;

public class MethodSignatureComponent extends JPanel {
    private final JTextArea myText = new JTextArea();

    public MethodSignatureComponent(String signature, Project project, FileType fileType) {
        super(new BorderLayout());
        myText.setEditable(false);
        myText.setFont(new Font(Font.MONOSPACED, Font.PLAIN, myText.getFont().getSize()));
        add(myText, BorderLayout.CENTER);
        setSignature(signature);
    }

    public void setSignature(String signature) {
        myText.setText(signature);
    }
}
