/*
 * Stand-in for IntelliJ Platform's com.intellij.openapi.ui.DialogWrapper (not in Debian's 183 jars):
 * a real Swing dialog. init() lays out createNorthPanel(), createCenterPanel() and createSouthPanel() (the buttons
 * of createLeftSideActions() and createActions(), OK and Cancel by default); OK runs doValidate() and, when it
 * finds nothing wrong, doOKAction(); show() blocks while the modal dialog is open; getExitCode() tells how it
 * was closed. Headless there is no window: show() prints what it would show and ends as cancelled.
 */
package com.intellij.openapi.ui;

import com.intellij.openapi.Disposable;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Disposer;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRootPane;
import javax.swing.SwingUtilities;
import javax.swing.Timer;
import javax.swing.WindowConstants;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GraphicsEnvironment;
import java.awt.Point;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Each instance owns one JDialog made in the constructor, or none when headless; the exit code
 * starts as cancel and only close() changes it, and close() then disposes the window, the
 * validation timer and getDisposable() once.
 */
public abstract class DialogWrapper {
    public static final int OK_EXIT_CODE = 0;
    public static final int CANCEL_EXIT_CODE = 1;
    public static final int CLOSE_EXIT_CODE = CANCEL_EXIT_CODE;
    public static final int NEXT_USER_EXIT_CODE = 2;

    /** Name of the client property of the root pane that holds the DialogWrapper of a dialog. */
    public static final String DIALOG_WRAPPER_PROPERTY = "DialogWrapper";
    /** Action values: the action of the default button, and the one whose button takes the focus. */
    public static final String DEFAULT_ACTION = "DefaultAction";
    /**
     * This stub never reads FOCUSED_ACTION, so an action marked with it gets no focus, unlike the
     * platform, which focuses that action's button when the dialog opens.
     */
    public static final String FOCUSED_ACTION = "FocusedAction";

    public enum IdeModalityType {
        IDE, PROJECT, MODELESS
    }

    protected final Action myOKAction = new OkAction();
    protected final Action myCancelAction = new CancelAction();
    protected JComponent myPreferredFocusedComponent;
    private final Action myHelpAction = new DialogWrapperAction("Help") {
        @Override
        protected void doAction(ActionEvent e) {
            doHelpAction();
        }
    };

    private final Disposable myDisposable = Disposer.newDisposable();
    private final JPanel myContentPanel = new JPanel(new BorderLayout());
    private final JLabel myErrorLabel = new JLabel();
    @Nullable
    private final JDialog myDialog;
    @Nullable
    private final Project myProject;
    private String myTitle = "";
    private int myExitCode = CANCEL_EXIT_CODE;
    private boolean myDisposed;
    private Timer myValidationTimer;
    @Nullable
    private Dimension mySetSize;

    protected DialogWrapper(@Nullable Project project) {
        this(project, true);
    }

    /**
     * canBeParent is ignored here; in the platform it decides whether the dialog may own other
     * windows.
     */
    protected DialogWrapper(@Nullable Project project, boolean canBeParent) {
        this(project, canBeParent, IdeModalityType.IDE);
    }

    protected DialogWrapper(@Nullable Project project, boolean canBeParent, @NotNull IdeModalityType modalityType) {
        this(project, null, canBeParent, modalityType);
    }

    protected DialogWrapper(boolean canBeParent) {
        this((Project) null, canBeParent);
    }

    protected DialogWrapper(@Nullable Component parent, boolean canBeParent) {
        this(null, parent, canBeParent, IdeModalityType.IDE);
    }

    protected DialogWrapper(@Nullable Project project, @Nullable Component parent, boolean canBeParent,
                            @NotNull IdeModalityType modalityType) {
        myProject = project;
        if (GraphicsEnvironment.isHeadless()) {
            myDialog = null;
        } else {
            // The project is not used to find an owner, unlike the platform, which parents a
            // project's dialog to that project's frame; with no parent component this dialog has
            // no owner.
            Window owner = parent == null ? null : parent instanceof Window ? (Window) parent
                : SwingUtilities.getWindowAncestor(parent);
            // IDE and PROJECT both become application-modal here, whereas the platform's PROJECT
            // modality blocks only the project's frame.
            myDialog = new JDialog(owner, modalityType == IdeModalityType.MODELESS
                ? Dialog.ModalityType.MODELESS : Dialog.ModalityType.APPLICATION_MODAL);
            myDialog.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
            myDialog.addWindowListener(new WindowAdapter() {
                @Override
                public void windowClosing(WindowEvent e) {
                    doCancelAction();
                }
            });
            myDialog.getRootPane().putClientProperty(DIALOG_WRAPPER_PROPERTY, this);
        }
        myErrorLabel.setForeground(Color.RED);
    }

    @Nullable
    protected abstract JComponent createCenterPanel();

    @Nullable
    protected JComponent createNorthPanel() {
        return null;
    }

    /** The buttons: left side actions at the left, createActions() at the right. */
    @Nullable
    protected JComponent createSouthPanel() {
        JPanel south = new JPanel(new BorderLayout());
        south.add(buttons(createLeftSideActions(), FlowLayout.LEFT), BorderLayout.WEST);
        south.add(buttons(createActions(), FlowLayout.RIGHT), BorderLayout.EAST);
        return south;
    }

    private JPanel buttons(Action[] actions, int align) {
        JPanel panel = new JPanel(new FlowLayout(align));
        for (Action action : actions) {
            JButton button = new JButton(action);
            panel.add(button);
            if ((action == myOKAction || Boolean.TRUE.equals(action.getValue(DEFAULT_ACTION))) && myDialog != null) {
                myDialog.getRootPane().setDefaultButton(button);
            }
            action.addPropertyChangeListener(event -> {
                if (DEFAULT_ACTION.equals(event.getPropertyName()) && Boolean.TRUE.equals(event.getNewValue()) && myDialog != null) {
                    myDialog.getRootPane().setDefaultButton(button);
                }
            });
        }
        return panel;
    }

    @NotNull
    protected Action[] createActions() {
        return new Action[] {getOKAction(), getCancelAction()};
    }

    @NotNull
    protected Action[] createLeftSideActions() {
        return new Action[0];
    }

    /** Builds the dialog's content from the create*Panel methods; subclasses call it at the end of their constructor. */
    protected void init() {
        myContentPanel.removeAll();
        myContentPanel.setBorder(BorderFactory.createEmptyBorder(8, 8, 8, 8));
        JComponent north = createNorthPanel();
        if (north != null) {
            myContentPanel.add(north, BorderLayout.NORTH);
        }
        JComponent center = createCenterPanel();
        JPanel middle = new JPanel(new BorderLayout());
        if (center != null) {
            middle.add(center, BorderLayout.CENTER);
        }
        middle.add(myErrorLabel, BorderLayout.SOUTH);
        myContentPanel.add(middle, BorderLayout.CENTER);
        JComponent south = createSouthPanel();
        if (south != null) {
            myContentPanel.add(south, BorderLayout.SOUTH);
        }
        if (myDialog != null) {
            myDialog.setContentPane(myContentPanel);
            myDialog.pack();
        }
    }

    /** Checks the input; null when it is fine. */
    @Nullable
    protected ValidationInfo doValidate() {
        return null;
    }

    /** False when the input is to be checked at once, not only after the first pause. */
    protected boolean postponeValidation() {
        return true;
    }

    /** Re-checks the input while the dialog is open and shows what doValidate() finds. */
    protected void initValidation() {
        if (!postponeValidation()) {
            ValidationInfo info = doValidate();
            setErrorText(info == null ? null : info.message);
        }
        if (myValidationTimer == null) {
            myValidationTimer = new Timer(300, e -> {
                ValidationInfo info = doValidate();
                setErrorText(info == null ? null : info.message);
            });
        }
        myValidationTimer.start();
    }

    protected void setErrorText(@Nullable String text) {
        myErrorLabel.setText(text == null ? "" : text);
    }

    protected void doOKAction() {
        if (getOKAction().isEnabled()) {
            close(OK_EXIT_CODE);
        }
    }

    public void doCancelAction() {
        if (getCancelAction().isEnabled()) {
            close(CANCEL_EXIT_CODE);
        }
    }

    /**
     * Empty in this stub, and the help action is never put on a button; in the platform it opens
     * the help topic of the dialog's help id.
     */
    protected void doHelpAction() {
    }

    public final void close(int exitCode) {
        myExitCode = exitCode;
        dispose();
    }

    protected void dispose() {
        if (myDisposed) {
            return;
        }
        myDisposed = true;
        if (myValidationTimer != null) {
            myValidationTimer.stop();
        }
        if (myDialog != null) {
            myDialog.dispose();
        }
        Disposer.dispose(myDisposable);
    }

    /** Disposes the dialog unless it is disposed already. */
    public void disposeIfNeeded() {
        if (!isDisposed()) {
            dispose();
        }
    }

    public boolean isDisposed() {
        return myDisposed;
    }

    /** Shows the dialog; a modal dialog returns when it is closed. */
    public void show() {
        if (myDialog == null) {
            System.err.println("dialog \"" + myTitle + "\" not shown: no screen (headless)");
            myExitCode = CANCEL_EXIT_CODE;
            return;
        }
        if (myDialog.getContentPane() != myContentPanel) {
            init();
        }
        // sized here, not in init(): subclasses often fill their panels after init()
        myDialog.pack();
        if (mySetSize != null) {
            myDialog.setSize(mySetSize);
        }
        myDialog.setTitle(myTitle);
        myDialog.setLocationRelativeTo(myDialog.getOwner());
        JComponent focused = getPreferredFocusedComponent();
        if (focused != null) {
            SwingUtilities.invokeLater(focused::requestFocusInWindow);
        }
        myDialog.setVisible(true);
    }

    public boolean showAndGet() {
        show();
        return isOK();
    }

    public int getExitCode() {
        return myExitCode;
    }

    public boolean isOK() {
        return myExitCode == OK_EXIT_CODE;
    }

    public boolean isShowing() {
        return myDialog != null && myDialog.isShowing();
    }

    @Nullable
    public JComponent getPreferredFocusedComponent() {
        return null;
    }

    @NotNull
    public Disposable getDisposable() {
        return myDisposable;
    }

    @NotNull
    public Action getOKAction() {
        return myOKAction;
    }

    @NotNull
    public Action getCancelAction() {
        return myCancelAction;
    }

    @NotNull
    protected Action getHelpAction() {
        return myHelpAction;
    }

    protected final void setOKButtonText(String text) {
        myOKAction.putValue(Action.NAME, text);
    }

    protected final void setCancelButtonText(String text) {
        myCancelAction.putValue(Action.NAME, text);
    }

    protected final void setOKActionEnabled(boolean enabled) {
        myOKAction.setEnabled(enabled);
    }

    public void setTitle(String title) {
        myTitle = title == null ? "" : title;
        if (myDialog != null) {
            myDialog.setTitle(myTitle);
        }
    }

    public String getTitle() {
        return myTitle;
    }

    public void setModal(boolean modal) {
        if (myDialog != null) {
            myDialog.setModal(modal);
        }
    }

    public boolean isModal() {
        return myDialog != null && myDialog.isModal();
    }

    public void setResizable(boolean resizable) {
        if (myDialog != null) {
            myDialog.setResizable(resizable);
        }
    }

    public boolean isResizable() {
        return myDialog == null || myDialog.isResizable();
    }

    public void setUndecorated(boolean undecorated) {
        if (myDialog != null && !myDialog.isDisplayable()) {
            myDialog.setUndecorated(undecorated);
        }
    }

    public void setSize(int width, int height) {
        if (myDialog != null) {
            mySetSize = new Dimension(width, height);
            myDialog.setSize(width, height);
        } else {
            myContentPanel.setSize(width, height);
        }
    }

    public Dimension getSize() {
        return myDialog != null ? myDialog.getSize() : myContentPanel.getSize();
    }

    public void setLocation(int x, int y) {
        if (myDialog != null) {
            myDialog.setLocation(x, y);
        }
    }

    public Point getLocation() {
        return myDialog != null ? myDialog.getLocation() : new Point();
    }

    public void pack() {
        if (myDialog != null) {
            myDialog.pack();
        }
    }

    public void toFront() {
        if (myDialog != null) {
            myDialog.toFront();
        }
    }

    /** The dialog's window; null when headless. */
    @Nullable
    public Window getWindow() {
        return myDialog;
    }

    @Nullable
    public JRootPane getRootPane() {
        return myDialog == null ? null : myDialog.getRootPane();
    }

    public Container getContentPane() {
        return myDialog == null ? myContentPanel : myDialog.getContentPane();
    }

    /** The panel that holds the north, center and south panels. */
    @NotNull
    public JPanel getContentPanel() {
        return myContentPanel;
    }

    /** An action of the dialog's buttons. */
    protected abstract class DialogWrapperAction extends AbstractAction {
        protected DialogWrapperAction(@NotNull String name) {
            super(name);
        }

        @Override
        public void actionPerformed(ActionEvent e) {
            doAction(e);
        }

        protected abstract void doAction(ActionEvent e);
    }

    /** OK: checks the input with doValidate() and, when it finds nothing, runs doOKAction(). */
    protected class OkAction extends DialogWrapperAction {
        protected OkAction() {
            super("OK");
        }

        @Override
        protected void doAction(ActionEvent e) {
            ValidationInfo info = doValidate();
            if (info != null) {
                setErrorText(info.message);
                if (info.component != null) {
                    info.component.requestFocusInWindow();
                }
                return;
            }
            setErrorText(null);
            doOKAction();
        }
    }

    protected class CancelAction extends DialogWrapperAction {
        protected CancelAction() {
            super("Cancel");
        }

        @Override
        protected void doAction(ActionEvent e) {
            doCancelAction();
        }
    }
}
