/*
 * Holds the tool's global settings in static fields. A static initializer loads them from a
 * classpath properties file read as UTF-8, resolves the home and engine directories, and fails
 * class initialization if the file cannot be read or the engine directory is missing. The other
 * methods work on the output location: getOutPutLogPath picks the report directory from raw
 * arguments and publishes it and the log file as system properties. configLogger, through
 * generateFolder, handleFile and handleFolder, decides whether -output names a file or a folder,
 * sets the parameters' folder and report format, and clears stale output files.
 */
package com.huawei.codemars.config;

import com.huawei.codemars.cli.CmdParameters;
import com.huawei.codemars.cli.UiParameters;
import com.huawei.codemars.io.UrlLocator;
import com.huawei.codemars.io.Utf8;
import com.huawei.codemars.util.FileUtil;
import com.huawei.codemars.util.Util;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Properties;

/**
 * Properties needed by the system.  Some read from the properties file and some are system properties.
 *
 */
public class CodeMarsProperties {

  /**
   * This is the live system properties object, so setProperty calls on it change the JVM's system
   * properties.
   */
  public static final Properties LOGPATH = System.getProperties();

  public static final String ENGINES_REPORT_PATH = "CodeMarsEnginesReportPath";

  // Permanent System Properties
  public static final String CODEMARS_HOME;
  public static final String CODEMARS_ENGINES_FOLDER;
  public static final String CODEMARS_ENGINES_PATH;
  public static final String TOOL = "CodeMars";
  public static final String JSON = "json";
  public static final String XLSX = "xlsx";
  public static final String CODEMARS_NAME = "CodeMars";
  public static final String CODEMARS_XLSX_NAME = "CodeMars.xlsx";
  public static final String CODEDEX_JSON_NAME = "CodeMars.json";
  public static final String CODEDEX_SOURCE_JSON_NAME = "CodeMars_source.json";
  public static final String CODEDEX_SOURCE_ZIP_NAME = "CodeMars_source.zip";
  public static final String CODEDEX_ZIP_NAME = "CodeMars.zip";
  public static final String CODEDEX_LOG_ZIP_NAME = "CodeMars_extend.zip";
  public static final String CODEDEX_SELECTED_CHECKERS = "CodeMars_selected_checkers.txt";
  public static final String CODEMARS_ANALYZED_FILES = "CodeMars_analyzed_files.txt";
  public static final String CODEMARS_POMGRADLE_FOLDER = "CodeMars_Pom_Gradle";
  public static final String CODEMARS_DB_PREFIX;

  // Permanent Application Properties
  public static final String HELP;
  public static final String VERSION;
  public static final String METRICURL;
  public static final List<String> CODEMARS_FILE_TYPES;
  public static final boolean ISSUBMMITSNIPPET;
  public static final String CODEMARS_COMPILES_JAVAC;

  // Variable properties
  public static boolean CODEMARS_IS_RELATIVE_FILE_NAME;
  /**
   * Mutable globals set at the end of the static initializer: this one starts false, the root
   * directory null and auto-zip true.
   */
  public static boolean HIDECODESNIPPET;
  public static String ROOT_DIR_CODEMARS;
  public static boolean AUTO_ZIP;

  static {
    String version = null;
    String cenginesFoder = null;
    String cdbFolder = null;
    String chelp = null;
    String cdefaultFileTypes = null;
    String ccompilesJavac = null;
    // Boolean.parseBoolean turns a missing key into false, so this true start value does not
    // survive a loaded file that lacks the key.
    boolean cisRelativeFileName = true;
    boolean cisSummitSnippet = false;
    String cmetricUrl = null;
    // Initialize the application
    try (InputStream in = Util.getResourceStream(CodeMarsProperties.CODEMARS_PROPERTIES);
        Reader reader = Utf8.reader(in)) {
      Properties props = new Properties();
      props.load(reader);

      version = props.getProperty("codemars.version");
      cmetricUrl = props.getProperty("codemars.metric.url");
      cdbFolder = props.getProperty("codemars.db.folder");
      chelp = props.getProperty("codemars.help");
      cenginesFoder = props.getProperty("codemars.engines.folder");
      cdefaultFileTypes = props.getProperty("codemars.fefaultFileTypes");
      cisSummitSnippet = Boolean.parseBoolean(props.getProperty("codemars.summitSnippet"));
      ccompilesJavac = props.getProperty("codemars.compilers.javac");
      cisRelativeFileName = Boolean.parseBoolean(props.getProperty("codemars.isRelativeFileName"));
    } catch (IOException e) {
      throw new IllegalArgumentException(e.getMessage());
    }
    // Permanent System Properties
    CODEMARS_HOME = UrlLocator.instance().getCodeMarsHome();
    CODEMARS_DB_PREFIX = CODEMARS_HOME + File.separator + cdbFolder;
    CODEMARS_ENGINES_FOLDER = cenginesFoder;
    // Must come after CODEMARS_HOME and CODEMARS_ENGINES_FOLDER are assigned, since it reads both;
    // a missing engines directory throws here and aborts class initialization.
    CODEMARS_ENGINES_PATH = getCodeMarsEnginePath();
    // For example "java,jsp" gives ["java", "jsp"] with no trimming of spaces, and a missing key
    // gives an empty list; either list cannot be modified.
    CODEMARS_FILE_TYPES = Collections.unmodifiableList(Arrays.asList(
        (cdefaultFileTypes == null ? new String[0] : cdefaultFileTypes.split(","))));

    // Permanent Application Properties
    HELP = chelp;
    VERSION = version;
    ISSUBMMITSNIPPET = cisSummitSnippet;
    METRICURL = cmetricUrl;
    CODEMARS_COMPILES_JAVAC = ccompilesJavac;
    CODEMARS_IS_RELATIVE_FILE_NAME = cisRelativeFileName;
    HIDECODESNIPPET = false;
    ROOT_DIR_CODEMARS = null;
    AUTO_ZIP = true;
  }

  private CodeMarsProperties() {
  }

  public static String getCodeMarsEnginePath() {
    File file = new File(CODEMARS_HOME);
    if (file.exists()) {
      File enginePath = new File(file, CODEMARS_ENGINES_FOLDER);
      if (enginePath.exists() && enginePath.isDirectory()) {
        return enginePath.getPath();
      }
    }
    throw new IllegalArgumentException("the engines path is not found.");
  }

  public static String getCodeMarsLogPath() {
    return CODEMARS_HOME + File.separator + "log" + File.separator + "codeMars.log";
  }

  /**
   * Read by the static initializer above despite the textual order, because a compile-time
   * constant is set before any initializer runs.
   */
  private static final String CODEMARS_PROPERTIES = "codemars.properties";

  /**
   * generateFolder must run first because it sets the folder that getFolderWithSeparator builds
   * these paths from; only command-line parameters have their stale extend zip, JSON and zip
   * outputs deleted.
   */
  public static void configLogger(UiParameters parameters) throws IOException {
    generateFolder(parameters);
    if (parameters instanceof CmdParameters) {
      FileUtil.deleteFiles(Arrays.asList(
          parameters.getFolderWithSeparator()+CODEDEX_LOG_ZIP_NAME,
          parameters.getFolderWithSeparator()+CODEDEX_JSON_NAME,
          parameters.getFolderWithSeparator()+CODEDEX_ZIP_NAME));
    }
  }

  /**
   * Takes the first '-output' that has a following value, or CODEMARS_HOME when a version or help
   * flag (case-insensitive) comes first; '-output' must match exactly, and with neither the method
   * throws. A path naming an existing file, or a missing path whose last part contains a dot, is
   * cut to its parent, e.g. "/tmp/out/report.json" becomes "/tmp/out", and "codemars.log" in that
   * directory is published as the "CodeMars" property.
   */
  public static void getOutPutLogPath(String[] args) {
    String outputPath = null;
    for (int index = 0; index < args.length; index++) {
      if ("-output".equals(args[index]) && (index + 1) < args.length) {
        outputPath = args[index + 1];
        break;
      } else if ("-v".equalsIgnoreCase(args[index]) || "-version".equalsIgnoreCase(args[index])
        || "-h".equalsIgnoreCase(args[index]) || "-help".equalsIgnoreCase(args[index])) {
        outputPath = CodeMarsProperties.CODEMARS_HOME;
        break;
      }
    }
    if (outputPath == null) {
      throw new IllegalArgumentException("'-output' param is not exist or value is empty");
    }
    File outFile = new File(outputPath);
    try {
      // The canonical form resolves relative parts; if it fails, the absolute path is used
      // instead.
      outputPath = outFile.getCanonicalPath();
    } catch (IOException e) {
      outputPath = outFile.getAbsolutePath();
    }
    if (outFile.isFile() || !outFile.isDirectory() && outFile.getName().contains(".")) {
      outputPath = outputPath.substring(0, outputPath.lastIndexOf(File.separator));
    }
    LOGPATH.setProperty(ENGINES_REPORT_PATH, outputPath);
    LOGPATH.setProperty("CodeMars", getProjectCodeMarsLogPath(outputPath));
  }

  /**
   * A missing path is classified by name after its parent directories are created: a last part
   * with a dot, e.g. "report.xlsx", is treated as a file, and anything else as a folder.
   */
  private static void generateFolder(UiParameters parameters) throws IOException {
    if (!parameters.hasOutput()) {
      throw new IllegalArgumentException("the -output parameter is required. please use -help.");
    }

    File outputFile = new File(parameters.getOutput());

    if (outputFile.isFile()) { // 存在，且是文件
      handleFile(parameters);
    } else if (outputFile.isDirectory()) { //存在，且是文件夹
      handleFolder(parameters);
    } else { // 文件或者文件夹不存在
      File parentFile = outputFile.getParentFile();
      FileUtil.mkdirs(parentFile);
      if (outputFile.getName().contains(".")) {
        handleFile(parameters);
      } else {
        handleFolder(parameters);
      }
    }
  }

  /**
   * A file output is rejected for command-line runs that have an input, Uci input or project,
   * since those need a directory. The report format is derived only when not set yet:
   * "out/Report.XLSX" gives "xlsx" and folder "out", while a bare "Report.XLSX" gives folder ".".
   */
  private static void handleFile(UiParameters parameters) {
    String output = parameters.getOutput();
    File outputFile = new File(output);

    if (parameters instanceof CmdParameters) {
      CmdParameters cmdParameters = (CmdParameters) parameters;
      if (cmdParameters.hasInput() || cmdParameters.hasUciInput() || cmdParameters.hasCodedexPrj()) {
        throw new IllegalArgumentException("the -output " + output + " must be a directory.");
      }
    }

    if (!parameters.hasReportFormat()) {
      // 如果为第一次赋值，则自动赋值，自动赋值替换大写为小写。
      parameters.setReportFormat(output.substring(output.lastIndexOf('.') + 1).toLowerCase(Locale.ROOT));
    }

    // 判断output是文件，即为文件的路径。
    if (outputFile.getPath().contains(File.separator)) {
      parameters.setFolder(outputFile.getParentFile().getPath());
    } else { // 如果只有对应的文件名，则为当前路径的文件夹。
      parameters.setFolder(".");
    }
  }

  /**
   * Creates the directory if needed, then records the path unchanged as the folder.
   */
  private static void handleFolder(UiParameters parameters) throws IOException {
    File outputFile = new File(parameters.getOutput());
    FileUtil.mkdirs(parameters.getOutput());

    parameters.setFolder(outputFile.getPath());
  }

  /**
   * Adds a separator only when missing, so "/a/b" and "/a/b/" both give "/a/b/codemars.log".
   */
  public static String getProjectCodeMarsLogPath(String outputFolder) {
    String outputFolderWithSeparator = outputFolder.endsWith(File.separator) ? outputFolder : outputFolder + File.separator;
    return outputFolderWithSeparator + "codemars.log";
  }
}
