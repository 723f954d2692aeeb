/*
 * Base for every command sent to lldb. Each instance takes a unique numeric token and writes the
 * token plus its command text to the debugger's input stream. Later, handleOutput completes it
 * with the parsed reply. Subclasses supply the text and may override doProcessResponse, while
 * callers may hook runnables before sending and after the reply. Another thread can block in
 * awaitCompletion until the reply is processed, and static helpers classify and shorten variable
 * types for FrameInfoCommand.
 */
package com.huawei.histudio.cpp.debugger.base.commands;

import com.huawei.histudio.cpp.debugger.base.LldbDebugContext;
import com.huawei.histudio.cpp.debugger.exceptions.MalformedResponseException;
import com.intellij.openapi.diagnostic.Logger;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.concurrent.atomic.AtomicInteger;

import org.apache.commons.lang3.StringUtils;
import org.eclipse.cdt.dsf.mi.service.command.output.MIOOBRecord;
import org.eclipse.cdt.dsf.mi.service.command.output.MIOutput;
import org.jetbrains.annotations.NotNull;

/**
 * LLDB Command Class which provides services in appending token to commands
 */
public abstract class LldbCommand {
    private static final Logger logger = Logger.getInstance(LldbCommand.class);
    /**
     * Shared by all instances, so tokens are unique and increasing. AtomicInteger keeps this true
     * when commands are built on several threads.
     */
    private static AtomicInteger tokenCounter = new AtomicInteger();
    private final int token;
    /**
     * finished and failed are read and written only under the instance lock.
     */
    private boolean finished = false;
    private boolean failed = false;
    @NotNull
    private Runnable preHandler = () -> {
    };
    @NotNull
    private Runnable postHandler = () -> {
    };
    private OutputStream cmdStream;

    protected LldbCommand() {
        // Add count
        token = tokenCounter.incrementAndGet();
    }

    static boolean isDone(MIOutput output) {
        // A missing result record or result class counts as not done rather than throwing.
        if ((output.getMIResultRecord() == null) || (output.getMIResultRecord().getResultClass() == null)) {
            return false;
        } else {
            return output.getMIResultRecord().getResultClass().equals("done");
        }
    }

    /**
     * get command text
     *
     * @return command text
     */
    protected abstract String getCommandText();

    /**
     * send command
     *
     * @param context Lldb language context
     * @throws IOException exception
     */
    public final void sendCommand(LldbDebugContext context) throws IOException {
        // Runs on the sending thread before anything is written.
        preHandler.run();
        cmdStream = context.getOutputStream();
        String text = getCommandTextWithToken();
        logger.debug("in: {}", text);
        // The token-prefixed text goes out as UTF-8 with the platform line separator, and the
        // flush pushes it to lldb at once.
        cmdStream.write((text + System.lineSeparator()).getBytes(StandardCharsets.UTF_8));
    }

    /**
     * flush the text written by sendCommand to lldb
     *
     * @throws IOException exception
     */
    public final void flush() throws IOException {
        cmdStream.flush();
    }

    /**
     * Pre handling before execute
     *
     * @param preHandler runnable
     *
     * @return LldbCommand
     */
    public final LldbCommand withStartAction(@NotNull Runnable preHandler) {
        this.preHandler = preHandler;
        return this;
    }

    /**
     * Post handling after execute
     *
     * @param handler runnable
     *
     * @return LldbCommand
     */
    public final LldbCommand withFinishAction(@NotNull Runnable handler) {
        this.postHandler = handler;
        return this;
    }


    private String getCommandTextWithToken() {
        // Token 7 with "-exec-continue" gives "7-exec-continue", the GDB/MI form in which the
        // token is echoed on the reply.
        return token + getCommandText();
    }

    /**
     * get Token
     *
     * @return integer
     */
    public int getToken() {
        return token;
    }

    /**
     * Process Response
     *
     * @param context lldb debug context
     * @param output  MIOutput
     */
    public final void handleOutput(@NotNull LldbDebugContext context, @NotNull MIOutput output) {
        try {
            doProcessResponse(context, output);
        } catch (MalformedResponseException e) {
            logger.error(e.getMessage(), e.getResponseText());
        } finally {
            postHandler.run();
            synchronized (this) {
                // A command has failed if any out-of-band record's text contains "error" in any case.
                // The result class is not consulted.
                failed = output != null && Arrays.stream(output.getMIOOBRecords()).anyMatch(oob ->
                    StringUtils.containsIgnoreCase(oob.toString(), "error"));
                finished = true;
                // Wakes every thread waiting in awaitCompletion.
                notifyAll();
            }
        }
    }

    /**
     * has error
     *
     * @return error status
     */
    public final synchronized boolean hasError() {
        return failed;
    }

    /**
     * await Completion
     *
     * @throws InterruptedException interruption exception
     */
    public final synchronized void awaitCompletion() throws InterruptedException {
        // The loop re-checks the flag after each wake-up. If processResponse is never called, this
        // waits indefinitely.
        while (!finished) {
            wait();
        }
    }

    /**
     * Process Output
     *
     * @param context lldb debug context
     * @param output  MIOutput
     *
     * @throws MalformedResponseException MainException
     */
    protected void doProcessResponse(@NotNull LldbDebugContext context, @NotNull MIOutput output)
        throws MalformedResponseException {
        // do nothing
    }

    /**
     * simplify generic type
     *
     * @param fullType FullType
     *
     * @return simplify String
     */
    public static String simplifyGenericType(String fullType) {
        // Requires at least one '<'. It keeps the text before that bracket, then only the
        // characters outside deeper brackets. For example, "map<string, vector<int>>" gives
        // "map<string, vector>", because "int" lies inside a nested pair and both closing brackets
        // are dropped.
        StringBuilder sb = new StringBuilder();
        sb.append(fullType, 0, fullType.indexOf('<')).append('<');
        int len = fullType.length();
        int begindex = fullType.indexOf('<') + 1;
        int currentLeftBracketNum = 0;
        int currentRightBracketNum = 0;
        for (int i = begindex; i < len; i++) {
            if (fullType.charAt(i) == '<') {
                currentLeftBracketNum++;
            } else if (fullType.charAt(i) == '>') {
                currentRightBracketNum++;
            } else if (currentLeftBracketNum == currentRightBracketNum) {
                sb.append(fullType.charAt(i));
            }
        }
        return sb.toString().trim() + ">";
    }

    /**
     * judge by type or value whether the value may be composite
     *
     * @param type  String
     * @param value String
     *
     * @return true if value is null or empty, or type or value hints at an array, pointer, stack or structure
     */
    public static boolean isExpandable(String type, String value) {
        // Returns true for null or empty values, for types containing '[', '*' or "stack", and for
        // values containing "size" or "{". Value is null-checked first so the value.contains calls
        // never see null, but type must not be null.
        return ((value == null)
            || type.contains("[")
            || value.contains("size")
            || type.contains("*")
            || "".equals(value)
            || type.contains("stack")
            || value.contains("{"));
    }
}
