/*
 * Runs external processes' output through helper threads and checks command arguments.
 * handleProcessSteam starts one StreamGobbler for stderr and one for stdout, both copying into the
 * same optional output stream. It then blocks until both streams end, so a process that fills its
 * pipes cannot stall. isValidCmd accepts any arguments that do not come from the user. Arguments
 * typed by the user must be made only of letters, digits and underscores.
 */
package com.huawei.ide.common.util;

import com.huawei.ide.common.util.log.SecurityLoggerFactory;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.regex.Pattern;

import org.slf4j.Logger;

public class ProcessUtils {
    private static final Logger logger = SecurityLoggerFactory.getLogger(ProcessUtils.class);

    /**
     * Copies an input stream to an output stream one byte at a time on its own thread until end of
     * stream.
     */
    static class StreamGobbler extends Thread {
        InputStream is;
        OutputStream os;

        StreamGobbler(InputStream is, OutputStream os) {
            this.is = is;
            this.os = os;
        }

        @Override
        public void run() {
            try {
                int c;
                if (null == is) {
                    return;
                }
                // The stream is read to its end even when os is null; the bytes are then
                // discarded.
                while ((c = is.read()) != -1) {
                    if (null != os) {
                        // read() returns 0 to 255, so the cast to char keeps the same value and
                        // write(int) writes that byte unchanged.
                        os.write((char) c);
                    }
                }
            } catch (IOException ex) {
                logger.error(ex.getMessage());
            }
        }
    }

    public static void handleProcessSteam(Process proc, OutputStream output) {
        if (null == proc) {
            return;
        }

        // Both threads write to the same stream, so stderr and stdout bytes may interleave in the
        // output.
        StreamGobbler errorGobbler = new StreamGobbler(proc.getErrorStream(), output);
        StreamGobbler outputGobbler = new StreamGobbler(proc.getInputStream(), output);
        errorGobbler.start();
        outputGobbler.start();
        try {
            // Each join waits until that stream reaches its end. If the thread is interrupted, the
            // error is logged and the method returns without waiting further.
            errorGobbler.join();
            outputGobbler.join();
        } catch (InterruptedException e) {
            logger.error(e.getMessage());
        }
    }

    public static void handleProcessSteam(Process proc) {
        handleProcessSteam(proc, null);
    }

    /**
     * 校验用户输入指令的合法性
     *
     * @param isUserInput 是否用户手动输入, true:用户手动输入，false:非用户输入
     * @param cmd 指令
     * @return 合法结果，true：合法,false:不合法
     */

    public static boolean isValidCmd(boolean isUserInput, String... cmd) {
        if (!isUserInput) {
            return true;
        }

        // Each argument must be one or more of these characters. For example, "build_1" passes,
        // while "-v", "a b" and the empty string fail. An empty argument list passes.
        Pattern pattern = Pattern.compile("[0-9A-Za-z_]+");
        for (String str : cmd) {
            if (!pattern.matcher(str).matches()) {
                return false;
            }
        }

        return true;
    }
}
