/*
 * Builds a tool-window panel that shows a read-only HTML output pane inside a scroll pane, with a
 * vertical toolbar holding a clear action. outText adds timestamped lines just before the
 * document's closing body tag, so new output always follows earlier output. setDevEcoTextColor
 * swaps in a new HTML kit whose body text colour matches the current theme. The constructor runs
 * it once at the start, and changeUI runs it again when this view is called back after registering
 * itself through ChangeUIComponent.
 */
package com.huawei.ide.common;

import com.huawei.ide.common.util.Icons;
import com.intellij.openapi.actionSystem.ActionManager;
import com.intellij.openapi.actionSystem.ActionToolbar;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.DefaultActionGroup;
import com.intellij.openapi.project.DumbAwareAction;
import com.intellij.openapi.ui.SimpleToolWindowPanel;
import com.intellij.openapi.wm.ToolWindow;
import com.intellij.util.ui.UIUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import javax.swing.JEditorPane;
import javax.swing.JScrollPane;
import javax.swing.event.HyperlinkListener;
import javax.swing.text.html.HTMLEditorKit;
import javax.swing.text.html.StyleSheet;

import org.apache.commons.lang.StringUtils;
import org.jetbrains.annotations.NotNull;

/**
 * Output View
 */
public class OutputView implements ChangeUIComponent {
    private List<JEditorPane> list = new ArrayList<>();
    private JEditorPane jEditorPane;
    private SimpleToolWindowPanel testCenterPanel = new SimpleToolWindowPanel(false, true);
    /**
     * Reassigned on each non-empty outText call and only read there.
     */
    private Calendar now;
    private ActionToolbar toolbar;

    /**
     *
     * @param toolWindow the toolWindow
     */
    public OutputView(ToolWindow toolWindow) {
        toolbar = createToolbar(toolWindow);
        // Makes the panel the target component whose data context the toolbar actions see.
        toolbar.setTargetComponent(testCenterPanel);
        testCenterPanel.setToolbar(toolbar.getComponent());

        jEditorPane = new JEditorPane();

        list.add(jEditorPane);
        JScrollPane scrollPane = new JScrollPane(jEditorPane);
        jEditorPane.setEditable(false);
        jEditorPane.setContentType("text/html");
        // Seeds the pane with an HTML document, which outText later reads back to find the closing
        // body tag.
        jEditorPane.setText("<head></head>");

        testCenterPanel.setContent(scrollPane);
        // Runs after the seed text is set, so the text can be read back and written again once the
        // editor kit is replaced.
        setDevEcoTextColor();
        // Registers under no project, so this view gets changeUI calls and its text colour follows
        // theme changes.
        ChangeUIComponent.addUI(null, this);
    }

    /**
     * add HyperlinkListener
     * @param listener the listener
     */
    public void addHyperlinkListener(HyperlinkListener listener) {
        jEditorPane.addHyperlinkListener(listener);
    }

    private ActionToolbar createToolbar(@NotNull ToolWindow toolWindow) {
        final DefaultActionGroup group = new DefaultActionGroup();
        group.add( new DeleteAction());
        // Passing false as the last argument makes the toolbar vertical, running down the side of
        // the panel.
        return ActionManager.getInstance().createActionToolbar("unknown", group, false);
    }

    private void setDevEcoTextColor() {
        // The text is saved first because setEditorKit installs a fresh, empty document. It is
        // written back only if it is not empty.
        String text = jEditorPane.getText();
        HTMLEditorKit kit = new HTMLEditorKit();
        StyleSheet styleSheet = kit.getStyleSheet();
        // set text color for editor panel
        if(UIUtil.isUnderDarcula()) {
            styleSheet.addRule("body {font-size: 9px; color: white; font-family: Microsoft YaHei}");
        } else {
            styleSheet.addRule("body {font-size: 9px; color: black; font-family: Microsoft YaHei}");
        }
        kit.setStyleSheet(styleSheet);
        jEditorPane.setEditorKit(kit);
        if (StringUtils.isNotEmpty(text)) {
            jEditorPane.setText(text);
        }
    }

    @Override
    public void changeUI() {
        setDevEcoTextColor();
    }

    /**
     * get Testcenter Panel
     * @return Testcenter Panel
     */
    public SimpleToolWindowPanel getTestCenterPanel() {
        return testCenterPanel;
    }

    /**
     * output Text
     * @param outContent the string
     */
    public void outText(String outContent) {
        // Null or empty content adds nothing, not even a timestamp.
        if(StringUtils.isNotEmpty(outContent)){
            now = Calendar.getInstance();
            String hour = String.valueOf(now.get(Calendar.HOUR_OF_DAY));
            String min = String.valueOf(now.get(Calendar.MINUTE));
            String sec = String.valueOf(now.get(Calendar.SECOND));
            // Pads each single-digit part with a zero. For example, 9:5:7 becomes " 09:05:07 ",
            // and the line added is " 09:05:07 message<br>".
            hour = hour.length() == 1 ? "0" + hour : hour;
            min = min.length() == 1 ? "0" + min : min;
            sec = sec.length() == 1 ? "0" + sec : sec;

            String time = " " + hour + ":" + min + ":" + sec + " ";
            // HTML collapses newlines, so they become <br>. The content is inserted as raw markup,
            // so any links in it reach listeners added through addHyperlinkListener.
            outContent = outContent.replace("\n", "<br>");

            String text = jEditorPane.getText();
            int bodyPosition = text.indexOf("</body>");
            // Inserts the new line just before the closing body tag, after all earlier lines.
            String finalText = text.substring(0, bodyPosition) + time + outContent + "<br>" + text.substring(bodyPosition);
            jEditorPane.setText(finalText);
            // The length of the selected text is the caret position of the end of the text, so the
            // pane scrolls to the newest line. A null selection puts the caret at 0.
            jEditorPane.selectAll();
            String selectedText = jEditorPane.getSelectedText();
            jEditorPane.setCaretPosition(selectedText == null ? 0 : selectedText.length());
        }
    }

    private class DeleteAction extends DumbAwareAction {
        public DeleteAction() {
            super("Clear Output", "Clear Output", Icons.DELETE);
        }

        @Override
        public void actionPerformed(AnActionEvent e) {
            // Resets the pane to the same seed as the constructor, so later outText calls can
            // still find a body. The editor kit and its colours stay the same.
            jEditorPane.setText("<head></head>");
        }
    }
}
