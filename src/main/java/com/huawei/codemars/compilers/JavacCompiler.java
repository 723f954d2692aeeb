/*
 * Turns a javac command line into analysis parameters. The constructor expands '@' option files
 * through the base class, then walks the expanded arguments. Along the way it copies the
 * classpath, sourcepath, encoding, boot classpath, extension dirs and output dir into the
 * parameters and collects source files, which end up joined as the parameters' source.
 */
package com.huawei.codemars.compilers;

import com.huawei.codemars.cli.CmdParameters;
import com.huawei.codemars.util.StringUtil;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * This class deals with parsing the command line of the Java compiler to extract the ClassPath and SourcePath.
 *
 */
public class JavacCompiler extends Compiler {

  private static final Logger LOG = LoggerFactory.getLogger(JavacCompiler.class);

  /**
   * Populated in the constructor.
   */
  protected final String[] inputFiles;

  /**
   * Flags are matched after stripping one leading '-'. -cp, -classpath, -sourcepath, -encoding and
   * -d must be followed by their value, which is consumed by advancing ind, while -target,
   * -source, -Xstdout, -Xmaxerrs and -Xmaxwarns only have their value skipped. An '@' entry still
   * present after expansion is read as a list of file names, and any other argument counts as
   * input only if the file exists and ends in .java, .jsp or .xml.
   */
  public JavacCompiler(String compilerCommand, String[] compilerArgs) {
    super(compilerCommand, compilerArgs);
    ((CmdParameters)parameters).setJava(true);

    // Read all option files
    expandOptionFile(compilerArgs);
    ArrayList<String> infiles = new ArrayList<String>();
    LOG.info(" Enter JavacCompiler");
    for (int ind = 0; ind < expandCompilerArgs.length; ind++) {
      String arg = expandCompilerArgs[ind];
      if (arg.charAt(0) == '-') {
        String flag = arg.substring(1);
        if ("cp".equals(flag) || "classpath".equals(flag)) {
          String val = expandCompilerArgs[++ind];
          parameters.setClasspath(val);
        } else if ("sourcepath".equals(flag)) {
          String val = expandCompilerArgs[++ind];
          parameters.setSourcepath(val);
        } else if ("encoding".equals(flag)) {
          String val = expandCompilerArgs[++ind];
          parameters.setEncoding(val);
        } else if ("bootclasspath".equals(flag)) {
          ind++;
          if (ind < expandCompilerArgs.length) {
            parameters.setBootclasspath(expandCompilerArgs[ind]);
          }
        } else if ("extdirs".equals(flag)) {
          ind++;
          if (ind < expandCompilerArgs.length) {
            parameters.setExtdirs(expandCompilerArgs[ind]);
          }
        } else if ("d".equals(flag)) {
          String val = expandCompilerArgs[++ind];
          parameters.setTarget(val);
        } else if ("target".equals(flag) || "source".equals(flag) || "Xstdout".equals(flag) || "Xmaxerrs".equals(flag) || "Xmaxwarns".equals(flag)) {
          ind++;
        } else {
          LOG.info("other flag");
        }
      } else if (arg.charAt(0) == '@') {
        String fileListFileName = arg.substring(1);
        try {
          infiles.addAll(readFileListFiles(fileListFileName));
        } catch (IOException e) {
          LOG.error("Error parsing file list {}", fileListFileName, e);
        }
      } else {
        File file = new File(arg);
        if (file.exists() && (arg.endsWith(".java") || arg.endsWith(".jsp") || arg.endsWith(".xml"))) {
          infiles.add(arg);
        }
      }
    }
    // Fixed once here, in the order the files were met.
    inputFiles = infiles.toArray(new String[infiles.size()]);
    parameters.setSource(StringUtil.join(inputFiles));
  }
}
