/*
 * Wraps an external compiler run. createCompiler looks up a class by compiler name and builds it
 * reflectively, and each instance keeps the command, its arguments and a command-line parameter
 * object in compiler mode. A subclass calls expandOptionFile, which splices '@file' contents into
 * the arguments and leaves the result in the shared static expandCompilerArgs for the subclass to
 * read, and it may use readFileListFiles for list files. runCompiler runs the stored command
 * through Exec with the original, unexpanded arguments.
 */
package com.huawei.codemars.compilers;

import com.google.common.collect.Maps;
import com.huawei.codemars.cli.CmdParameters;
import com.huawei.codemars.cli.UiParameters;
import com.huawei.codemars.config.CodeMarsProperties;
import com.huawei.codemars.exception.CodeMarsException;
import com.huawei.codemars.util.Exec;
import com.huawei.codemars.util.StringUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

import org.apache.commons.io.FileUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class Compiler {

  // The logger
  private static final Logger LOG = LoggerFactory.getLogger(Compiler.class);

  protected UiParameters parameters;
  protected String compilerCommand;
  protected String[] compilerArgs;


  protected Compiler(String compilerCommand, String[] compilerArgs) {
    this.compilerCommand = compilerCommand;
    this.compilerArgs = compilerArgs;
    parameters = new CmdParameters();
    parameters.setCompiler(true);
  }

  public UiParameters getParameters() {
    return parameters;
  }

  public void runCompiler() throws IOException, InterruptedException {
    String[] compilerCommandLine = getCompilerCommandLine();
    LOG.info("compiler command line: {}", StringUtil.join(compilerCommandLine));
    Exec exec = new Exec(compilerCommandLine);
    exec.runIt();
  }

  /**
   * Puts the command first and copies the arguments after it unchanged, e.g. command "javac" with
   * args ["-d", "out"] gives ["javac", "-d", "out"].
   */
  public String[] getCompilerCommandLine() {
    String[] result = new String[compilerArgs.length + 1];
    result[0] = compilerCommand;
    System.arraycopy(compilerArgs, 0, result, 1, compilerArgs.length);
    return result;
  }

  private static Map<String,String> compilerImplMap = null;

  public static boolean isCompiler(String compilerName) {
    return getCompilerImplName(compilerName) != null;
  }

  /**
   * The map is built once under this lock and holds only "javac", mapped to the class name from
   * the properties file, so any other name yields null. "javac" also yields null when that
   * property is absent, since the map then holds a null value.
   */
  private static synchronized String getCompilerImplName(String compilerName) {
    if (compilerImplMap == null) {

      compilerImplMap = Maps.newHashMap();
      compilerImplMap.put("javac", CodeMarsProperties.CODEMARS_COMPILES_JAVAC);
    }
    return compilerImplMap.get(compilerName);
  }

  /**
   * Returns null rather than throwing for an unregistered name. The class must have a public
   * (String, String[]) constructor, and any failure to load or invoke it is wrapped in a
   * CodeMarsException that names the class.
   */
  public static Compiler createCompiler(String compilerName, String compilerCommand, String[] compilerArgs) throws CodeMarsException {
    String impl = getCompilerImplName(compilerName);
    if (impl == null) {
      return null;
    }

    try {
      Class implClass = Compiler.class.getClassLoader().loadClass(impl);
      Constructor<Compiler> constructor = implClass.getConstructor(String.class, String[].class);
      return constructor.newInstance(compilerCommand, compilerArgs);

    } catch (ClassNotFoundException | NoSuchMethodException | SecurityException | InstantiationException
        | IllegalAccessException | IllegalArgumentException | InvocationTargetException e) {
      throw new CodeMarsException("Could not instantiate " + impl + " as Compiler", e);
    }
  }

  /**
   * Every expansion overwrites this shared slot, so a subclass must read it right after its own
   * expandOptionFile call.
   */
  protected static String[] expandCompilerArgs;

  private static void procExpandCompileArg(int optionStringCnt, int optionExpandPosition, String[] optionString, String[] compilerArgs) {
    if (optionStringCnt > 0 && optionString != null) {
      expandCompilerArgs = new String[compilerArgs.length + optionStringCnt - 1]; // minus 1 is @option_filename
      int expandArgsIdx = 0;
      for (expandArgsIdx = 0; expandArgsIdx < optionExpandPosition; expandArgsIdx++) { // copy before @...
        expandCompilerArgs[expandArgsIdx] = compilerArgs[expandArgsIdx];
      }
      int compilerArgsIdx = expandArgsIdx + 1; // expandArgsIdx == optionExpandPosition; expandArgsIdx + 1 skip @..
      for (int ind = 0; ind < optionStringCnt; ind++) {
        expandCompilerArgs[expandArgsIdx] = optionString[ind];
        expandArgsIdx++;
      }
      for (; compilerArgsIdx < compilerArgs.length; compilerArgsIdx++) { // copy after @...
        expandCompilerArgs[expandArgsIdx] = compilerArgs[compilerArgsIdx];
        expandArgsIdx++;
      }
    } else {
      expandCompilerArgs = new String[compilerArgs.length];
      for (int ind = 0; ind < compilerArgs.length; ind++) {
        expandCompilerArgs[ind] = compilerArgs[ind];
      }
    }
    LOG.info("final arguments: {}", StringUtil.join(expandCompilerArgs));
  }

  /**
   * Only one pending file is held at a time, so reaching a second '@' first splices the earlier
   * file in and continues on the expanded array. Blank or whitespace-only arguments are skipped,
   * and the last pending file is spliced in after the loop.
   */
  protected static void expandOptionFile(String[] compilerArgs) {
    String[] optionString = null;
    int optionExpandPosition = 0;
    int optionStringCnt = 0;
    LOG.info("initial arguments: {}", StringUtil.join(compilerArgs));
    for (int index = 0; index < compilerArgs.length; index++) {
      String arg = compilerArgs[index].trim();
      if (arg.length() == 0) {
        continue;
      }
      //  read the content of the option file
      if (arg.charAt(0) == '@') {
        String filename = arg.substring(1);
        LOG.info("@option_filename {}", filename);
        if (optionStringCnt > 0) { // expand the option file before this one first
          procExpandCompileArg(optionStringCnt, optionExpandPosition, optionString, compilerArgs);
          // Moves index to the same '@' entry in the expanded array: n lines in place of one entry
          // shift later entries by n - 1, e.g. an earlier file of 3 lines moves index 2 to 4.
          index += optionStringCnt - 1;
          compilerArgs = expandCompilerArgs;
          optionStringCnt = 0;
        }
        optionExpandPosition = index;
        File file = new File(filename);
        try (InputStreamReader inputStreamReader = new InputStreamReader(new FileInputStream(file), Charset.defaultCharset());
            BufferedReader bufferedReader = new BufferedReader(inputStreamReader)) {

          Stream<String> lines = Files.lines(file.toPath());
          optionString = new String[(int) lines.count() + 1]; // incase empty
          String line;
          while ((line = bufferedReader.readLine()) != null) {
            optionString[optionStringCnt] = line;
            optionStringCnt++;
          }
        } catch (IOException e) {
          // A file that cannot be read is only logged; if no line was stored, its '@' entry stays
          // in the arguments.
          LOG.error("parse arguments failed.", e);
        }
      }
    }
    LOG.info("optionStringCnt: {}", optionStringCnt);
    procExpandCompileArg(optionStringCnt, optionExpandPosition, optionString, compilerArgs);
  }

  /**
   * Reads the list as UTF-8, one name per line with surrounding whitespace trimmed, and keeps, in
   * order, only names of files that exist, so blank lines and missing paths drop out. A list file
   * that cannot be opened throws IOException.
   */
  protected static List<String> readFileListFiles(String fileListFileName) throws IOException {
    ArrayList<String> result = new ArrayList<>();
    try (FileInputStream fis = FileUtils.openInputStream(new File(fileListFileName));
        InputStreamReader isr = new InputStreamReader(fis, "UTF-8");
        BufferedReader fileListReader = new BufferedReader(isr)) {
      String line;
      while ((line = fileListReader.readLine()) != null) {
        String fileName = line.trim();
        File file = new File(fileName);
        if (file.exists()) {
          result.add(fileName);
        }
      }
    }
    return result;
  }

}
