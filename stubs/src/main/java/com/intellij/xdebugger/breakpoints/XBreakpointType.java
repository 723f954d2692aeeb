/*
 * Stand-in for the IntelliJ Platform class com.intellij.xdebugger.breakpoints.XBreakpointType (not in
 * Debian's 183 jars): a kind of breakpoint, registered as the extension "xdebugger.breakpointType".
 */
package com.intellij.xdebugger.breakpoints;

import com.intellij.openapi.extensions.ExtensionPointName;
import com.intellij.openapi.project.Project;
import com.intellij.xdebugger.XSourcePosition;
import com.intellij.xdebugger.breakpoints.ui.XBreakpointCustomPropertiesPanel;
import com.intellij.xdebugger.evaluation.XDebuggerEditorsProvider;

import javax.swing.Icon;
import javax.swing.JComponent;
import java.util.EnumSet;

public abstract class XBreakpointType<B extends XBreakpoint<P>, P extends XBreakpointProperties> {
    public static final ExtensionPointName<XBreakpointType> EXTENSION_POINT_NAME =
        ExtensionPointName.create("com.intellij.xdebugger.breakpointType");

    private final String id;
    private final String title;
    private final boolean suspendThreadSupported;

    protected XBreakpointType(String id, String title) {
        this(id, title, false);
    }

    protected XBreakpointType(String id, String title, boolean suspendThreadSupported) {
        this.id = id;
        this.title = title;
        this.suspendThreadSupported = suspendThreadSupported;
    }

    public final String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public boolean isSuspendThreadSupported() {
        return suspendThreadSupported;
    }

    public SuspendPolicy getDefaultSuspendPolicy() {
        return SuspendPolicy.ALL;
    }

    public abstract String getDisplayText(B breakpoint);

    public P createProperties() {
        return null;
    }

    public B createDefaultBreakpoint(XBreakpointCreator<P> creator) {
        return null;
    }

    public boolean isAddBreakpointButtonVisible() {
        return false;
    }

    public B addBreakpoint(Project project, JComponent parentComponent) {
        return null;
    }

    public XSourcePosition getSourcePosition(B breakpoint) {
        return null;
    }

    public XDebuggerEditorsProvider getEditorsProvider(B breakpoint, Project project) {
        return null;
    }

    public XBreakpointCustomPropertiesPanel<B> createCustomPropertiesPanel(Project project) {
        return null;
    }

    public XBreakpointCustomPropertiesPanel<B> createCustomTopPropertiesPanel(Project project) {
        return null;
    }

    public EnumSet<StandardPanels> getVisibleStandardPanels() {
        return EnumSet.allOf(StandardPanels.class);
    }

    /**
     * Gives null in this stub, and so does the disabled icon below, so a type shows no icon unless
     * a subclass overrides them; the platform's class returns its standard breakpoint icons.
     */
    public Icon getEnabledIcon() {
        return null;
    }

    public Icon getDisabledIcon() {
        return null;
    }

    /**
     * Reuses the enabled icon, and the muted disabled one reuses the disabled icon; the platform's
     * class returns separate muted breakpoint icons.
     */
    public Icon getMutedEnabledIcon() {
        return getEnabledIcon();
    }

    public Icon getMutedDisabledIcon() {
        return getDisabledIcon();
    }

    public Icon getInactiveDependentIcon() {
        return getDisabledIcon();
    }

    @Override
    public String toString() {
        return id;
    }

    public enum StandardPanels {
        SUSPEND_POLICY, ACTIONS, DEPENDENCY
    }

    /** Makes a breakpoint of this type with the given properties, in the breakpoint manager. */
    public interface XBreakpointCreator<P extends XBreakpointProperties> {
        XBreakpoint<P> createBreakpoint(P properties);
    }
}
