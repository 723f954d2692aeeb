/*
 * Hosts the welcome dialog in its own top-level IDE frame. The constructor builds the dialog and
 * adds it to the frame, then makes it the content pane, wrapped in a custom title-bar holder when
 * custom decoration is active. It sizes and places the window and hooks the close and activate
 * handlers. The frame disposes itself as soon as any project opens, and disposing it also resets
 * the platform welcome frame instance.
 */
package com.huawei.tools.idea.welcome;

import com.huawei.common.HarmonyBundle;
import com.intellij.jdkEx.JdkEx;
import com.intellij.openapi.Disposable;
import com.intellij.openapi.MnemonicHelper;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.project.ProjectManager;
import com.intellij.openapi.project.ProjectManagerListener;
import com.intellij.openapi.util.DimensionService;
import com.intellij.openapi.util.Disposer;
import com.intellij.openapi.wm.IdeFrame;
import com.intellij.openapi.wm.IdeRootPaneNorthExtension;
import com.intellij.openapi.wm.StatusBar;
import com.intellij.openapi.wm.impl.IdeFrameDecorator;
import com.intellij.openapi.wm.impl.customFrameDecorations.header.CustomFrameDialogContent;
import com.intellij.openapi.wm.impl.customFrameDecorations.header.CustomFrameViewHolder;
import com.intellij.openapi.wm.impl.welcomeScreen.WelcomeFrame;
import com.intellij.ui.BalloonLayout;
import com.intellij.ui.ScreenUtil;
import com.intellij.util.ui.UIUtil;
import com.intellij.util.ui.update.UiNotifyConnector;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;

import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.UIManager;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class DevEcoWelcomeFrame extends JFrame implements IdeFrame, Disposable {
    private static final long serialVersionUID = 4264217967237273892L;
    /**
     * Set by init before shadowTitle runs; refreshUI and dispose rely on it being non-null.
     */
    DevEcoWelcomeDialog myDialog;

    public DevEcoWelcomeFrame() {
        // Must run before shadowTitle, which reads myDialog and would fail on null otherwise.
        init();
        shadowTitle();
    }

    private void shadowTitle() {
        if (IdeFrameDecorator.isCustomDecorationActive()) {
            CustomFrameViewHolder holder = CustomFrameDialogContent.getCustomContentHolder(this,
                    myDialog.getComponent(), UIManager.getColor("WelcomeScreen.background"));
            setContentPane(holder.getContent());
        } else {
            setContentPane(myDialog.getComponent());
        }
        // Packing is deferred to the first show, after the content pane has been replaced.
        UiNotifyConnector.doWhenFirstShown(this, this::pack);
        setTitle(HarmonyBundle.message("welcome.title"));
        Dimension originWindowSize = getPreferredSize();
        // The saved location only chooses which screen to use; with no saved value, the screen
        // containing point 0,0 is used.
        Point originWindowPoint = DimensionService.getInstance()
                .getLocation(HarmonyBundle.message("welcome.screen"), null);
        Rectangle bounds = ScreenUtil.getScreenRectangle(originWindowPoint != null ? originWindowPoint : new Point(0, 0));
        // Centres horizontally and places one third down, e.g. a 1920x1080 screen at 0,0 with a
        // 1094x664 window gives x=(1920-1094)/2=413 and y=(1080-664)/3=138.
        setBounds(bounds.x + (bounds.width - originWindowSize.width) / 2,
                bounds.y + (bounds.height - originWindowSize.height) / 3,
                originWindowSize.width, originWindowSize.height);
        setupCloseAction(this);
        MnemonicHelper.init(this);
        UIUtil.decorateWindowHeader(this.getRootPane());
    }

    private void init() {
        myDialog = DevEcoWelcomeDialog.createDialog(getRootPane());
        add(myDialog.getComponent());
        // connect(this) ties the subscription to the frame's lifetime, so disposing the frame also
        // unsubscribes.
        ApplicationManager.getApplication().getMessageBus().connect(this).subscribe(ProjectManager.TOPIC,
                new ProjectManagerListener() {
                    @Override
                    public void projectOpened(@NotNull Project project) {
                        // Any project opening closes the welcome frame.
                        Disposer.dispose(DevEcoWelcomeFrame.this);
                    }
                });
        // Registered under the application so shutdown disposes it if nothing else has.
        Disposer.register(ApplicationManager.getApplication(), this);
    }

    private void refreshUI() {
        // Repacks only when the root panel's preferred size no longer matches the default size
        // scaled for the current UI scale.
        if (myDialog.isChanged()) {
            myDialog.refreshComponentSize();
            pack();
        }
    }

    public static void setupCloseAction(JFrame openFrame) {
        // Closing is handled entirely by the listener below, so the window never hides by itself.
        openFrame.setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
        openFrame.addWindowListener(new WindowAdapter() {
            @Override
            public void windowClosing(WindowEvent e) {
                // With no open projects, closing the welcome window exits the IDE; otherwise only
                // this frame goes away.
                if (ProjectManager.getInstance().getOpenProjects().length == 0) {
                    ApplicationManager.getApplication().exit();
                } else if (openFrame instanceof DevEcoWelcomeFrame) {
                    Disposer.dispose((DevEcoWelcomeFrame) openFrame);
                } else {
                    openFrame.dispose();
                }
            }

            @Override
            public void windowActivated(WindowEvent e) {
                super.windowActivated(e);
                // Only a welcome frame rescales on activation; other frames just get the close
                // behaviour.
                if (openFrame instanceof DevEcoWelcomeFrame) {
                    ((DevEcoWelcomeFrame) openFrame).refreshUI();
                }
            }
        });
    }

    @Override
    public void addNotify() {
        // Must be set before super.addNotify creates the native window.
        if (IdeFrameDecorator.isCustomDecorationActive()) {
            JdkEx.setHasCustomDecoration(this);
        }
        super.addNotify();
    }

    @Nullable
    @Override
    public StatusBar getStatusBar() {
        return null;
    }

    @Override
    public Rectangle suggestChildFrameBounds() {
        return getBounds();
    }

    @Nullable
    @Override
    public Project getProject() {
        // Returns null while the application is shutting down, otherwise the default project
        // rather than any open one.
        if (ApplicationManager.getApplication().isDisposeInProgress()) {
            return null;
        }
        return ProjectManager.getInstance().getDefaultProject();
    }

    @Override
    public void setFrameTitle(String s) {
        setTitle(s);
    }

    @Override
    public void setFileTitle(String fileTitle, File ioFile) {
        setTitle(fileTitle);
    }

    @Override
    public IdeRootPaneNorthExtension getNorthExtension(String s) {
        return null;
    }

    @Override
    public JComponent getComponent() {
        return getRootPane();
    }

    @Nullable
    @Override
    public BalloonLayout getBalloonLayout() {
        return null;
    }


    @Override
    public void dispose() {
        // Releases the window first, then the dialog, and finally clears the platform's welcome
        // frame instance.
        super.dispose();
        Disposer.dispose(myDialog);
        WelcomeFrame.resetInstance();
    }
}
