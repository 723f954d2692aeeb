// Stand-in for the Android Studio plug-in API (com.android.tools.idea.welcome.wizard.deprecated); no registry serves it.
package com.android.tools.idea.welcome.wizard.deprecated;

import com.android.tools.idea.wizard.dynamic.DynamicWizardStep;
import com.intellij.execution.ui.ConsoleViewContentType;
import com.intellij.openapi.Disposable;
import com.intellij.openapi.progress.ProgressIndicator;
import com.intellij.openapi.progress.EmptyProgressIndicator;

import java.awt.BorderLayout;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/** A page that runs an operation and shows its progress and its console output. */
public abstract class ProgressStep extends DynamicWizardStep {
    private final EmptyProgressIndicator myIndicator = new EmptyProgressIndicator();
    private final JTextArea myConsole = new JTextArea();
    private final JScrollPane myConsoleScroll = new JScrollPane(myConsole);
    private final JProgressBar myProgressBar = new JProgressBar(0, 100);
    private final JPanel myPanel = new JPanel(new BorderLayout());
    private final String myName;

    public ProgressStep(Disposable parentDisposable, String name) {
        myName = name;
        myConsole.setEditable(false);
        myConsoleScroll.setVisible(false);
        myPanel.add(myProgressBar, BorderLayout.NORTH);
        myPanel.add(myConsoleScroll, BorderLayout.CENTER);
    }

    /** Runs the step's operation. */
    protected abstract void execute();

    @Override
    public void onEnterStep() {
        execute();
    }

    public ProgressIndicator getProgressIndicator() {
        return myIndicator;
    }

    public boolean isCanceled() {
        return myIndicator.isCanceled();
    }

    public void showConsole() {
        myConsoleScroll.setVisible(true);
    }

    /** Adds text to the console (a "%n" in it is a line break); printed on standard output too. */
    public void print(String message, ConsoleViewContentType contentType) {
        String text = message.replace("%n", "\n");
        System.out.print(text.endsWith("\n") ? text : text + "\n");
        javax.swing.SwingUtilities.invokeLater(() -> myConsole.append(text));
    }

    public void setFraction(double fraction) {
        myIndicator.setFraction(fraction);
        javax.swing.SwingUtilities.invokeLater(() -> myProgressBar.setValue((int) Math.round(fraction * 100)));
    }

    @Override
    public JComponent getComponent() {
        return myPanel;
    }

    @Override
    public String getStepName() {
        return myName;
    }
}
