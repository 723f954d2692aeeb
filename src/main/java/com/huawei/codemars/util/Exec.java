/*
 * Runs one external command as a child process, logs each line of its output at info level, then
 * records the exit code. Standard error is merged into standard output, so a single reader drains
 * both and the child cannot block on a full pipe. getExitCode is meaningful only after runIt
 * returns; before that it reads -1.
 */
package com.huawei.codemars.util;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.Charset;
import java.util.Arrays;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 运行外部命令, 输出记入日志
 */
public class Exec {
    private static final Logger LOG = LoggerFactory.getLogger(Exec.class);

    private final String[] commands;

    private int exitCode = -1;

    public Exec(String[] commands) {
        // The array is copied, so later changes by the caller do not alter the command.
        this.commands = Arrays.copyOf(commands, commands.length);
    }

    /**
     * 运行命令直到结束
     *
     * @throws IOException 启动失败
     * @throws InterruptedException 等待被中断
     */
    public void runIt() throws IOException, InterruptedException {
        Process process = new ProcessBuilder(commands).redirectErrorStream(true).start();
        try (BufferedReader reader = new BufferedReader(
            new InputStreamReader(process.getInputStream(), Charset.defaultCharset()))) {
            String line;
            while ((line = reader.readLine()) != null) {
                LOG.info("{}", line);
            }
        }
        // The wait starts only after the reader reaches end of stream, that is, after the child
        // has closed its output.
        exitCode = process.waitFor();
    }

    public int getExitCode() {
        return exitCode;
    }
}
