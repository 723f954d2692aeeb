/*
 * Command-line entry point: it rejects an empty argument array, parses the options, then prints
 * either the version or the help text. Otherwise it builds the run parameters, configures logging
 * and, when those parameters are valid, runs the analysis engines through a MultiThreadProcessor
 * that shares one Context. The Context records start and end times around the run. Any parse, I/O,
 * interruption or analysis failure is logged rather than rethrown.
 */
package com.huawei.codemars.analyzer;

import com.huawei.codemars.cli.UiParameters;
import com.huawei.codemars.cli.cmdline.CliArgs;
import com.huawei.codemars.cli.cmdline.CommandLine;
import com.huawei.codemars.cli.cmdline.CommandLineParser;
import com.huawei.codemars.cli.cmdline.DefaultParser;
import com.huawei.codemars.cli.cmdline.ParseException;
import com.huawei.codemars.config.CodeMarsProperties;
import com.huawei.codemars.config.Version;
import com.huawei.codemars.core.Context;
import com.huawei.codemars.core.processor.MultiThreadProcessor;
import com.huawei.codemars.exception.CodeMarsException;
import com.huawei.codemars.util.StringUtil;
import com.huawei.codemars.util.Util;

import java.io.IOException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * main class.
 */
public class CodeMars {
    private CodeMars() {
        //private constructor
    }

    public static void main(String[] args) {
        // Null and zero-length arrays are both rejected here, so run always receives at least one
        // argument.
        if (args == null || args.length == 0) {
            System.out.println("the args can not be empty. please use -help.");
        } else {
            CodeMars.run(args);
        }

    }

    private static void run(String[] args) {
        // init configuration.
        CodeMarsProperties.getOutPutLogPath(args);
        // The logger is obtained only after the log path has been read from the arguments above.
        final Logger logger = LoggerFactory.getLogger(CodeMars.class);
        final CommandLineParser parser = new DefaultParser();
        try {
            final CommandLine command = parser.parse(new CliArgs().getOptions(), args);
            // -v is checked before -h, so passing both prints only the version and no analysis
            // runs.
            if (command.hasOption("-v")) {
                System.out.println("CodeMars: " + Version.getVersion());
            } else if (command.hasOption("-h")) {
                System.out.println("CodeMars: " + CodeMarsProperties.HELP);
            } else {
                final UiParameters uiparam = command.getParameters();
                CodeMarsProperties.configLogger(uiparam);
                Context context = new Context();
                context.setStartTime(Util.getDatetime());
                logger.info("user input: {}", StringUtil.join(args));
                logger.info("CodeMars Version:{}",Version.getVersion());
                // When the parameters are invalid nothing is analysed, yet the end time below is
                // still recorded.
                if (uiparam.isValid()) {
                    logger.info("starting analyzing.");
                    context.setParameters(uiparam);
                    MultiThreadProcessor multiThreadProcessor = new MultiThreadProcessor(context);
                    multiThreadProcessor.processEngines();
                    logger.info("end analyzing.");
                }
                context.setEndTime(Util.getDatetime());
            }
        } catch (IOException | InterruptedException | ParseException | CodeMarsException e) {
            logger.error("codemars run failed", e);
        }
    }

}
