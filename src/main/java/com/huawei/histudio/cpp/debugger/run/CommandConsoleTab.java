/*
 * Adds an LLDB console tab to the debug tool window and filters the text typed at its prompt.
 * Accepted text is queued as a ConsoleCommand on the LldbDebugContext, and output comes back
 * through the inner printer. The console starts read-only, and a session listener makes it
 * editable only while the session is paused, so commands can be typed only at a stop. Empty input
 * repeats the last accepted command, and output from any thread is handed to the UI thread before
 * printing.
 */
package com.huawei.histudio.cpp.debugger.run;

import com.android.tools.idea.run.ConsolePrinter;
import com.huawei.histudio.cpp.debugger.base.LldbDebugContext;
import com.huawei.histudio.cpp.debugger.base.LldbLanguage;
import com.huawei.histudio.cpp.debugger.base.commands.ConsoleCommand;
import com.intellij.execution.console.LanguageConsoleBuilder;
import com.intellij.execution.console.LanguageConsoleImpl;
import com.intellij.execution.console.LanguageConsoleView;
import com.intellij.execution.ui.ConsoleViewContentType;
import com.intellij.execution.ui.RunnerLayoutUi;
import com.intellij.execution.ui.layout.PlaceInGrid;
import com.intellij.openapi.application.ModalityState;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Disposer;
import com.intellij.ui.GuiUtils;
import com.intellij.ui.content.Content;
import com.intellij.util.ui.UIUtil;
import com.intellij.xdebugger.XDebugSessionListener;
import com.intellij.xdebugger.ui.XDebugTabLayouter;

import java.util.Locale;

import org.jetbrains.annotations.NotNull;

/**
 * Render the '(lldb)' command line section in the DEBUG tool window.
 */
public class CommandConsoleTab extends XDebugTabLayouter {
    /**
     * Commands that may not be entered in the console.
     */
    private static final String[] commands = {
        "q", "quit", "exit", "run"
    };

    private final Project project;
    private final LldbDebugContext debugContext;
    private volatile LanguageConsoleView console;
    private final ConsolePrinter printer;
    private String lastCommand; // Repeated on empty input

    /**
     * Constructor.
     *
     * @param debugContext The debug's context.
     */
    public CommandConsoleTab(@NotNull LldbDebugContext debugContext) {
        // Empty means nothing to repeat yet, so a blank first input is ignored.
        this.lastCommand = "";
        this.debugContext = debugContext;
        this.project = debugContext.getDebugSession().getProject();
        this.printer = new MyConsolePrinter();

        this.console = new LanguageConsoleImpl(project, "LLDB", LldbLanguage.INSTANCE);
        // Read-only until the session first pauses.
        this.console.setEditable(false);
    }

    @Override
    public void registerAdditionalContent(@NotNull RunnerLayoutUi layout) {
        Content content = layout.createContent("DEBUGGER_LLDB_CONSOLE", console.getComponent(), "LLDB", null, null);
        // Tying the console to the layout's content manager disposes it with the tab, which is why
        // updateEditable checks Disposer.isDisposed.
        Disposer.register(layout.getContentManager(), console);
        content.setCloseable(false);
        layout.addContent(content, 0, PlaceInGrid.center, false);
        this.console.setPrompt("(lldb)");
        // Each Enter at the prompt hands the typed text to executeCommand.
        LanguageConsoleBuilder.registerExecuteAction(this.console, text -> executeCommand(text), "Cpp.Debug.Console",
            null, null);
        this.debugContext.getDebugSession().addSessionListener(new XDebugSessionListener() {
            @Override
            public void sessionPaused() {
                updateEditable(true);
            }

            @Override
            public void sessionResumed() {
                updateEditable(false);
            }

            @Override
            public void sessionStopped() {
                updateEditable(false);
            }

            private void updateEditable(boolean editable) {
                // Runs on the UI thread and waits, so the editable state is set before the
                // listener returns; a disposed project or console is left untouched.
                UIUtil.invokeAndWaitIfNeeded((Runnable) () -> {
                    if (!project.isDisposed() && !Disposer.isDisposed(console)) {
                        console.setEditable(editable);
                    }
                });
            }
        });
    }

    private void executeCommand(String text) {
        if (text == null) {
            return;
        }
        // Example: input of two spaces trims to empty and is replaced by lastCommand, such as
        // "bt"; if nothing was accepted before, the second empty check returns.
        text = text.trim();
        if (text.length() == 0) {
            text = this.lastCommand;
        }
        if (text.length() == 0) {
            return;
        }

        // A command's prefix should be a lowercase letter, otherwise not a valid command.
        boolean prefixIsLetter = text.charAt(0) >= 'a' && text.charAt(0) <= 'z';
        if (!prefixIsLetter) {
            printer.stderr(String.format(Locale.ENGLISH, "Error: '%s' is not a valid command.", text));
            return;
        }

        // Verify the command name, if it is illegal, then return.
        String commandName = text.split("\\s+")[0];
        boolean illegelCommand = true;
        for (String commands : CommandConsoleTab.commands) {
            if (commands.equals(commandName)) {
                illegelCommand = false;
                break;
            }
        }
        // The flag ends false exactly when the name matched the list, and that case is reported as
        // an error.
        if (!illegelCommand) {
            printer.stderr(String.format(Locale.ENGLISH, "Error: '%s' is an illegal command.", text));
            return;
        }

        ConsoleCommand command = new ConsoleCommand(text, printer);
        this.debugContext.enqueueCommand(command);
        // Stored only after the command is queued, so rejected text is never repeated.
        this.lastCommand = text;
    }

    /**
     * Both streams append a line separator and post to the UI thread with ModalityState.any, so
     * output still appears while a modal dialog is open.
     */
    private class MyConsolePrinter implements ConsolePrinter {
        private CommandConsoleTab tab;

        private MyConsolePrinter() {
            super();
            tab = CommandConsoleTab.this;
        }

        @Override
        public void stdout(@NotNull String str) {
            GuiUtils.invokeLaterIfNeeded(() -> tab.console.print(str + System.lineSeparator(), ConsoleViewContentType.NORMAL_OUTPUT),
                ModalityState.any());
        }

        @Override
        public void stderr(@NotNull String str) {
            GuiUtils.invokeLaterIfNeeded(() -> tab.console.print(str + System.lineSeparator(), ConsoleViewContentType.ERROR_OUTPUT),
                ModalityState.any());
        }
    }
}
