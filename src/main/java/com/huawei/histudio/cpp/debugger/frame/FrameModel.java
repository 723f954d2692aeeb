/*
 * Fixed record of one parsed stack frame: its source file and line, display name, address text,
 * frame index, owning thread, function name and optional stop cause. LldbStackFrame reads it to
 * draw the frame, to select it in LLDB, and to tell whether the current function changed.
 */
package com.huawei.histudio.cpp.debugger.frame;

import com.intellij.openapi.vfs.VirtualFile;

/**
 * All info of stack is encapsulated in this class.
 *
 */
public class FrameModel {
    /**
     * Null when the frame has no source file; the frame view then shows the name greyed out,
     * followed by the address.
     */
    private VirtualFile file;

    /**
     * Zero-based: the frame label shows this value plus one.
     */
    private int line;

    private String name;

    private String addrString;

    private int frameIndex;

    /**
     * Set to the function name, so all frames in the same function compare as equal.
     */
    private String equalityObject;

    private String funcName;

    private int threadId;

    /**
     * Null unless a stop reason was recorded. When set, it appears as an extra child among the
     * frame's variables.
     */
    private LldbSuspendCause suspensionCause;

    /**
     * Constructor
     *
     * @param myFile         myFile
     * @param myLine         myLine
     * @param myName         myName
     * @param addrString     addrString
     * @param frameIndex     frameIndex
     * @param threadId       threadId
     * @param funcName       funcName
     * @param suspensionCause suspensionCause
     */
    public FrameModel(VirtualFile myFile, int myLine, String myName, String addrString, int frameIndex, String threadId, String funcName, LldbSuspendCause suspensionCause) {
        this.file = myFile;
        this.line = myLine;
        this.name = myName;
        this.addrString = addrString;
        this.frameIndex = frameIndex;
        // The thread id arrives as text and is parsed here; a non-numeric value throws
        // NumberFormatException.
        this.threadId = Integer.parseInt(threadId);
        this.equalityObject = funcName;
        this.funcName = funcName;
        this.suspensionCause = suspensionCause;
    }

    public VirtualFile getFile() {
        return file;
    }

    public int getLine() {
        return line;
    }

    public String getName() {
        return name;
    }

    public String getAddrString() {
        return addrString;
    }

    public int getFrameIndex() {
        return frameIndex;
    }

    public String getEqualityObject() {
        return equalityObject;
    }

    public String getFuncName() {
        return funcName;
    }

    public int getThreadId() {
        return threadId;
    }

    public LldbSuspendCause getSuspensionCause() {
        return suspensionCause;
    }
}
