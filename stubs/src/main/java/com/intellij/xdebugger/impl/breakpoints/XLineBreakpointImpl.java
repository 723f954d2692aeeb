/*
 * Stand-in for the IntelliJ Platform class com.intellij.xdebugger.impl.breakpoints.XLineBreakpointImpl (not in
 * Debian's 183 jars): a breakpoint at a 0-based line of the file of a URL.
 */
package com.intellij.xdebugger.impl.breakpoints;

import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.openapi.vfs.VirtualFileManager;
import com.intellij.xdebugger.XDebuggerUtil;
import com.intellij.xdebugger.XSourcePosition;
import com.intellij.xdebugger.breakpoints.XBreakpointProperties;
import com.intellij.xdebugger.breakpoints.XLineBreakpoint;
import com.intellij.xdebugger.breakpoints.XLineBreakpointType;

public final class XLineBreakpointImpl<P extends XBreakpointProperties>
    extends XBreakpointBase<XLineBreakpoint<P>, P, XLineBreakpointType<P>> implements XLineBreakpoint<P> {
    private final String fileUrl;
    private final int line;
    private final boolean temporary;

    XLineBreakpointImpl(XLineBreakpointType<P> type, P properties, XBreakpointManagerImpl manager, String fileUrl,
                        int line, boolean temporary) {
        super(type, properties, manager);
        this.fileUrl = fileUrl;
        this.line = line;
        this.temporary = temporary;
    }

    @Override
    public int getLine() {
        return line;
    }

    public VirtualFile getFile() {
        return VirtualFileManager.getInstance().findFileByUrl(fileUrl);
    }

    /**
     * This strips any protocol, keeps '/' separators and throws on a null URL; the platform's
     * version strips only local file URLs, gives system-dependent separators and returns an empty
     * string for null.
     */
    @Override
    public String getPresentableFilePath() {
        String url = fileUrl;
        int protocolEnd = url.indexOf("://");
        return protocolEnd < 0 ? url : url.substring(protocolEnd + 3);
    }

    @Override
    public String getShortFilePath() {
        String path = getPresentableFilePath();
        return path.substring(path.lastIndexOf('/') + 1);
    }

    @Override
    public boolean isTemporary() {
        return temporary;
    }

    @Override
    public XSourcePosition getSourcePosition() {
        return XDebuggerUtil.getInstance().createPosition(getFile(), line);
    }

    @Override
    public XLineBreakpointType<P> getType() {
        return super.getType();
    }
}
