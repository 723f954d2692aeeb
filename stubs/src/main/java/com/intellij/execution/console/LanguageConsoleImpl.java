/*
 * Stand-in for the IntelliJ Platform class com.intellij.execution.console.LanguageConsoleImpl (not in
 * Debian's 183 jars): the host's console with a prompt; the lines typed in go to the execute action. Its component
 * gives the console as the data CONSOLE_VIEW, as the IDE's does (also when no window shows it).
 */
package com.intellij.execution.console;

import com.intellij.execution.impl.ConsoleViewImpl;
import com.intellij.execution.ui.ConsoleViewContentType;
import com.intellij.lang.Language;
import com.intellij.openapi.actionSystem.DataProvider;
import com.intellij.openapi.actionSystem.LangDataKeys;
import com.intellij.openapi.project.Project;

import com.intellij.util.Consumer;

import javax.swing.JComponent;
import javax.swing.JPanel;
import java.awt.BorderLayout;

public class LanguageConsoleImpl extends ConsoleViewImpl implements LanguageConsoleView {
    private final String title;
    private final Language language;
    private String prompt = "";
    private volatile Consumer<String> executeHandler;
    private JComponent panel;

    public LanguageConsoleImpl(Project project, String title, Language language) {
        super(project, true);
        this.title = title;
        this.language = language;
    }

    public String getTitle() {
        return title;
    }

    public Language getLanguage() {
        return language;
    }

    @Override
    public void setPrompt(String prompt) {
        this.prompt = prompt == null ? "" : prompt;
    }

    @Override
    public String getPrompt() {
        return prompt;
    }

    @Override
    public synchronized JComponent getComponent() {
        if (panel == null) {
            panel = new ConsolePanel();
            JComponent shown = super.getComponent();
            if (shown != null) {
                panel.add(shown);
            }
        }
        return panel;
    }

    private final class ConsolePanel extends JPanel implements DataProvider {
        ConsolePanel() {
            super(new BorderLayout());
        }

        @Override
        public Object getData(String dataId) {
            return LangDataKeys.CONSOLE_VIEW.is(dataId) ? LanguageConsoleImpl.this : null;
        }
    }

    void setExecuteHandler(Consumer<String> handler) {
        executeHandler = handler;
    }

    /** Takes a line typed in: echoes it after the prompt and hands it to the execute action, if editable. */
    public boolean execute(String line) {
        Consumer<String> handler = executeHandler;
        if (!isEditable() || handler == null) {
            return false;
        }
        print(prompt + " " + line + System.lineSeparator(), ConsoleViewContentType.USER_INPUT);
        handler.consume(line);
        return true;
    }
}
