/*
 * Static helpers for a scan run: collecting scan-target files by extension, shortening file names
 * according to the configured root or source directories, hashing defect fields into merge keys,
 * and parsing an engine's XML error report. The StAX parser fills an ErrorReport with Defect,
 * Event, CodeSnippet and ToolFixSnippet objects. It keeps cursor state across elements: flag
 * selects defect or event fields, snippetFlag selects code snippet or fix snippet, and
 * currentProperty holds the last plain element name so the following text can be routed to the
 * right setter. After parsing, UnsafeFunction fix snippets are moved onto RiskyFunction defects at
 * the same position.
 */
package com.huawei.codemars.analyzer.util;

import com.google.common.collect.Lists;
import com.huawei.codemars.bean.Defect;
import com.huawei.codemars.bean.ErrorReport;
import com.huawei.codemars.bean.Event;
import com.huawei.codemars.config.CodeMarsProperties;
import com.huawei.codemars.core.EngineContext;
import com.huawei.codemars.dao.bean.CodeSnippet;
import com.huawei.codemars.dao.bean.ToolFixSnippet;
import com.huawei.codemars.exception.CodeMarsException;
import com.huawei.codemars.io.Utf8;
import com.huawei.codemars.service.Checker;
import com.huawei.codemars.util.FileUtil;
import com.huawei.codemars.util.StringUtil;
import com.huawei.codemars.util.XmlUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.Reader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.xml.stream.XMLInputFactory;
import javax.xml.stream.XMLStreamConstants;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;

import org.apache.commons.io.FileUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * CodeMars 公共方法
 */
public class Util {
    private static final Logger LOG = LoggerFactory.getLogger(Util.class);

    /**
     * 私有构造方法
     */
    private Util() {
    }

    /**
     * Is a folder.
     *
     * @param filepath file path
     * @return boolean is a folder: true; is not a folder: false.
     */
    public static boolean isDirectory(String filepath) {
        File file = new File(filepath);
        // Returns false for a path that does not exist as well as for a regular file.
        return file.isDirectory();
    }

    /**
     * When processing files in a directory, check whether
     * the file needs to be scan.
     *
     * @param paths directory
     * @return the normalized paths of the files to scan
     */
    public static List<String> getAllFiles(String[] paths) {
        // Paths are processed in input order and duplicates are kept, so a file named directly and
        // also reached through its directory appears twice; paths that exist as neither file nor
        // directory are skipped without a log entry.
        List<String> sourceFiles = Lists.newArrayList();
        File file = null;
        for(String path : paths){
            // Forward slashes become the platform separator before lookup, e.g. "src/a.c" becomes
            // "src\a.c" on Windows, so mixed-style input resolves on either platform.
            String filepath = path.replace('/', File.separatorChar);
            file = FileUtils.getFile(filepath);

            if (file != null && file.isFile() && containsScanTypeFile(file)) {
                // A file named directly is stored from the path as given, which may be relative,
                // whereas files found by getFiles are stored as absolute paths.
                sourceFiles.add(StringUtil.normalizePath(filepath));
            }
            if (file != null && file.isDirectory()) {
                getFiles(file, sourceFiles);

            }
        }
        return sourceFiles;
    }

    public static List<String> getAllValidFiles(String[] paths) {
        // Same walk as getAllFiles except the paths are looked up exactly as given, with no
        // slash-to-separator conversion.
        List<String> sourceFiles = Lists.newArrayList();
        File file = null;
        for (String path : paths) {
            file = FileUtils.getFile(path);

            if (file != null && file.isFile() && containsScanTypeFile(file)) {
                sourceFiles.add(StringUtil.normalizePath(path));
            }
            if (file != null && file.isDirectory()) {
                getFiles(file, sourceFiles);

            }
        }
        return sourceFiles;
    }

    /**
     * Obtain the file list in the source directory.
     *
     * @param file
     * @param sourceFiles
     */
    public static void getFiles(File file, List<String> sourceFiles) {
        File files = null;
        // listFiles returns null if the directory cannot be read, in which case nothing is added
        // for it.
        File[] fs = file.listFiles();
        if (fs != null) {
            for (int ind = 0; ind < fs.length; ind++) {
                files = fs[ind];
                if (files.isFile()) {
                    if (containsScanTypeFile(fs[ind])) {
                        String filePath = StringUtil.normalizePath(FileUtil.getAbsoluteFileName(files));
                        sourceFiles.add(filePath);
                    }
                } else if (files.isDirectory()) {
                    // Recursion descends through every subdirectory; the result order follows
                    // listFiles order, which the platform does not guarantee to be sorted.
                    getFiles(files, sourceFiles);
                }else{
                    // Reached for an entry that reports neither file nor directory, for example
                    // one removed after the listing was taken.
                    LOG.info("[{}] is not file or directory", files);
                }
            }
        }
    }

    /**
     * Obtain the corresponding file type.
     *
     * @param file
     * @return boolean True: Valid file type.
     *                 False: Invalid file.
     */
    public static boolean containsScanTypeFile(File file) {
        String path = FileUtil.getAbsoluteFileName(file);
        // A path with no dot has no suffix and is never scanned.
        if (path.lastIndexOf(".") == -1) {
            return false;
        } else {
            // The suffix is the text after the last dot of the absolute path, e.g. "/src/main.c"
            // gives "c", which must appear in the configured file types; a name ending in a dot
            // yields an empty suffix.
            String suffix = path.substring(path.lastIndexOf(".") + 1, path.length());
            return CodeMarsProperties.CODEMARS_FILE_TYPES.contains(suffix);
        }
    }

    /**
     * get the relative file name from fileNameInput
     *
     * @param fileNameInput file name ,absolute name
     * @return relative file name
     */
    public static String getRelativeFileName(String fileNameInput, List<String> sources) {
        String fileName = FileUtil.getAbsoluteFileName(fileNameInput);

        // by "root_dir" config
        if (CodeMarsProperties.ROOT_DIR_CODEMARS != null) {
            // Stripping is a plain string prefix match, so root "/home/p" and "/home/p/src/a.c"
            // give "/src/a.c"; the separator stays unless the root itself ends with one.
            if (fileName.startsWith(CodeMarsProperties.ROOT_DIR_CODEMARS)) {
                return fileName.substring(CodeMarsProperties.ROOT_DIR_CODEMARS.length());
            }

            // by "is_relative_file_name" config
        } else if (CodeMarsProperties.CODEMARS_IS_RELATIVE_FILE_NAME) {
            //according to the source,get the prefix
            for (String source : sources) {
                // The first matching source in list order wins; when a root directory is
                // configured this branch is never reached, even if the file lies outside that
                // root.
                if (fileName.startsWith(source)) {
                    return fileName.substring(source.length());
                }
            }

            // default, return absolute file name
        } else {
            LOG.debug("filename is default");
        }
        // Falls through here with the absolute name when no rule matched.
        return fileName;
    }
    private static String createMergeKey(final Defect defect, String extra) throws CodeMarsException {
        // Fields are joined with "%" and nulls become empty, e.g. checker "X", file "/a/b/foo.c",
        // function "f", no category, issue type "T" and no extra give "X%foo.c%f%%T%" before
        // hashing.
        String filePath = StringUtil.normalizePath(defect.getFileName());

        StringBuilder sb = new StringBuilder();
        sb.append(defect.getCheckerName() == null ? "" : defect.getCheckerName());
        sb.append("%");
        sb.append(defect.getFileName() == null ? "" :
                filePath.substring(filePath.lastIndexOf("/") + 1, filePath.length()));
        sb.append("%");
        sb.append(defect.getFunction() == null ? "" : defect.getFunction());
        sb.append("%");
        sb.append(defect.getCategory() == null ? "" : defect.getCategory());
        sb.append("%");
        sb.append(defect.getIssueType() == null ? "" : defect.getIssueType());
        sb.append("%");
        sb.append(extra == null ? "" :extra);

        return com.huawei.codemars.util.Util.md5(sb.toString());
    }

    public static String generateMergeKey(Defect defect) throws CodeMarsException {
        // The key uses the defect's extra field as the last component.
        return createMergeKey(defect,defect.getExtra());

    }

    public static String generateNewMergeKey(Defect defect) throws CodeMarsException {
        // Returns an empty string instead of a second key when newExtra is absent or equals extra,
        // so callers get a distinct new key only when the extra text really changed.
        if(defect.getNewExtra() == null || defect.getNewExtra().equals(defect.getExtra())) return "";
        return createMergeKey(defect,defect.getNewExtra());
    }


    /**
     * @param errorReport
     */
    public static ErrorReport getErrorReport(ErrorReport errorReport, EngineContext context) throws CodeMarsException {
        // Elapsed milliseconds are logged only on success, since every failure leaves through an
        // exception before the timing line.
        long startTime = System.currentTimeMillis();
        XMLInputFactory factory = XMLInputFactory.newInstance();

        /* To avoid XXE vulnerability, set the supportDTD to false. */
        factory.setProperty("javax.xml.stream.supportDTD", false);
        XMLStreamReader rdr = null;
        try (Reader fileReader = Utf8.fileReader(errorReport.getReportFilePath())) {
            LOG.info("start parse errorreport xml");

            // Coalescing delivers each text node as a single CHARACTERS event, so a value is never
            // split across events and half-written by a setter.
            factory.setProperty(XMLInputFactory.IS_COALESCING, Boolean.TRUE);
            rdr = factory.createXMLStreamReader(fileReader);

            List<Defect> defects = Lists.newArrayList();
            List<Event> events = null;
            CodeSnippet codeSnippet = null;
            List<ToolFixSnippet> toolfixSnippets = null;
            Defect currentDefect = null;
            Event currentEvent = null;
            ToolFixSnippet currentToolFixSnippet = null;
            String currentProperty = null;
            String reportline = null;
            // flag is 0 for defect fields and 1 for event fields; it turns to 1 at each event and
            // back to 0 only at defectInfo, and a new error element resets neither flag, so the
            // report must put defectInfo before a defect's own fields.
            int flag = 0;
            // snippetFlag is 0 inside a code snippet and 1 after a fix snippet starts; it stays 1
            // until the next codeSnippet element.
            int snippetFlag = 0;
            while (rdr.hasNext()) {
                int eventId = rdr.next();
                switch (eventId) {
                case XMLStreamConstants.START_ELEMENT:
                    if ("error".equals(rdr.getLocalName())) {
                        // new defect
                        events = Lists.newArrayList();

                        currentDefect = new Defect();
                        currentDefect.setEvents(events);

                        // save the defect to the list
                        defects.add(currentDefect);
                    } else if ("event".equals(rdr.getLocalName())) {
                        // new event
                        flag = 1;
                        currentEvent = new Event();
                        // Event and snippet elements attach to the defect most recently opened by
                        // an error element, so they must appear inside or after one.
                        events.add(currentEvent);
                    } else if ("defectInfo".equals(rdr.getLocalName())) {
                        flag = 0;
                    } else if ("codeSnippet".equals(rdr.getLocalName())) {
                        // new defect codeSnippet
                        snippetFlag = 0;
                        codeSnippet = new CodeSnippet();
                        // The snippet's report line comes from whichever reportLine text was read
                        // last, defect or event, and is 0 if none has been read yet.
                        codeSnippet.setReportLine(parseInt(reportline));
                        currentDefect.setCodeSnippet(codeSnippet);
                    } else if ("fixSnippet".equals(rdr.getLocalName())) {
                        // new fixsnippet
                        snippetFlag = 1;
                        toolfixSnippets = new LinkedList<>();
                        currentDefect.setToolfixSnippets(toolfixSnippets);
                    } else if ("action".equals(rdr.getLocalName())) {
                        // new fix action
                        currentToolFixSnippet = new ToolFixSnippet();
                        // The action is read from the first attribute by position, whatever that
                        // attribute is named.
                        currentToolFixSnippet.setAction(rdr.getAttributeValue(0));
                        toolfixSnippets.add(currentToolFixSnippet);
                    } else {
                        // Any other element name becomes the routing key for the text that
                        // follows, and it stays set until another plain element starts.
                        currentProperty = rdr.getLocalName();
                    }
                    break;

                case XMLStreamConstants.CHARACTERS:
                    if (rdr.isWhiteSpace()) {
                        // continue skips whitespace-only text and moves on to the next parser
                        // event.
                        continue;
                    } else {
                        switch (currentProperty) {
                        case "category":
                            currentDefect.setCategory(rdr.getText());
                            break;
                        case "checkerName":
                            currentDefect.setCheckerName(rdr.getText());
                            // The clear-requirement fields start empty for every defect and stay
                            // empty when no engine context is given.
                            currentDefect.setClearRquirement("");
                            currentDefect.setClearRquirementLevel("");
                            if (context != null) {
                                // A defect is marked Mandatory with level High only when the
                                // engine name matches one of the two names and the checker appears
                                // in that engine's list; both lists are rebuilt on each check.
                                if (("SecFinder-C".equals(context.getEngineFactory().getName()) && getCheckersSecfinderC()
                                        .contains(currentDefect.getCheckerName())) || ("SecFinder-J".equals(context
                                        .getEngineFactory().getName()) && getCheckersSecfinderJ()
                                        .contains(currentDefect.getCheckerName()))) {
                                    currentDefect.setClearRquirement("Mandatory");
                                    currentDefect.setClearRquirementLevel("High");
                                } else {
                                    currentDefect.setClearRquirement("");
                                    currentDefect.setClearRquirementLevel("");
                                }

                                // init the checker object
                                currentDefect.setChecker(getChecker(currentDefect.getCheckerName(), context));
                            }
                            break;
                        case "description":
                            if (flag == 0) {
                                // Descriptions are XML-decoded, unlike most other fields, which
                                // are stored as read.
                                currentDefect.setDescription(XmlUtil.decode(rdr.getText()));
                            } else {
                                currentEvent.setDescription(XmlUtil.decode(rdr.getText()));
                            }
                            break;
                        case "extra":
                            currentDefect.setExtra(rdr.getText());
                            break;
                        case "newExtra":
                            currentDefect.setNewExtra(rdr.getText());
                            break;
                        case "fileName":
                            currentDefect.setFileName(rdr.getText());

                            // init the RelativeFileName from absolute file name
                            if (context != null) {
                                // The relative name is only set when a context exists, using the
                                // run's source directories for prefix stripping.
                                currentDefect
                                        .setRelativeFileName(getRelativeFileName(rdr.getText(), context.getParameters()
                                                .getSources()));
                            }
                            break;
                        case "folder":
                            currentDefect.setFolder(rdr.getText());
                            break;
                        case "function":
                            if (flag == 0) {
                                currentDefect.setFunction(rdr.getText());
                            } else {
                                currentEvent.setFunction(rdr.getText());
                            }
                            break;
                        case "issueType":
                            currentDefect.setIssueType(rdr.getText());
                            break;
                        case "reportLine":
                            // The value is kept in reportline so a codeSnippet element that
                            // follows can reuse it.
                            reportline = rdr.getText();
                            if (flag == 0) {
                                currentDefect.setReportLine(reportline);
                            } else {
                                currentEvent.setReportLine(reportline);
                            }
                            break;
                        case "column":
                            currentDefect.setColumn(rdr.getText());
                            break;
                        case "severity":
                            currentDefect.setSeverity(rdr.getText());
                            break;
                        case "subCategory":
                            currentDefect.setSubCategory(rdr.getText());
                            break;
                        case "content":
                            // Inside a code snippet the decoded content goes to the snippet and
                            // also to the defect or event text; inside a fix snippet it goes only
                            // to the current fix action, e.g. with flag 0 and snippetFlag 0 both
                            // the snippet and the defect receive it.
                            String content = XmlUtil.decode(rdr.getText());
                            if (snippetFlag == 0) {
                                codeSnippet.setContent(content);
                            }
                            if (snippetFlag != 0) {
                                currentToolFixSnippet.setContent(content);
                            } else if (flag == 0) {
                                currentDefect.setText(content);
                            } else {
                                currentEvent.setText(content);
                            }
                            break;
                        case "startLine":
                            // Unlike parseInt below, this parses strictly, so a non-numeric line
                            // number throws NumberFormatException, which none of the catch clauses
                            // here handle.
                            int startLine = Integer.parseInt(rdr.getText());
                            if (snippetFlag == 0) {
                                codeSnippet.setStartLine(startLine);
                            }
                            if (snippetFlag != 0) {
                                currentToolFixSnippet.setStartLine(startLine);
                            } else if (flag == 0) {
                                currentDefect.setStartLine(startLine);
                            } else {
                                currentEvent.setStartLine(startLine);
                            }
                            break;

                        case "endLine":
                            int endLine = Integer.parseInt(rdr.getText());
                            if (snippetFlag == 0) {
                                codeSnippet.setEndLine(endLine);
                            }
                            if (snippetFlag != 0) {
                                currentToolFixSnippet.setEndLine(endLine);
                            } else if (flag == 0) {
                                currentDefect.setEndLine(endLine);
                            } else {
                                currentEvent.setEndLine(endLine);
                            }
                            break;

                        case "eventType":
                            // Event-only fields are dropped when they appear outside an event,
                            // that is while flag is 0.
                            if (flag == 1) {
                                currentEvent.setEventType(rdr.getText());
                            }
                            break;
                        case "file":
                            if (flag == 1) {
                                currentEvent.setFile(rdr.getText());
                            }
                            break;
                        case "main":
                            if (flag == 1) {
                                currentEvent.setMain(rdr.getText());
                            }
                            break;
                        case "sequence":
                            if (flag == 1) {
                                currentEvent.setSequence(rdr.getText());
                            }
                            break;
                        case "filesCount":
                            // Report-level summary values are stored on the ErrorReport as raw
                            // text.
                            errorReport.setFilesCount(rdr.getText());
                            break;
                        case "codeLines":
                            errorReport.setCodeLines(rdr.getText());
                            break;
                        case "timeCost":
                            errorReport.setTimeCost(rdr.getText());
                            break;
                        case "errorsCount":
                            errorReport.setErrorsCount(rdr.getText());
                            break;
                        case "hash":
                            // A hash is attached to the most recent fix action.
                            currentToolFixSnippet.setHash(rdr.getText());
                            break;
                        case "scanFile":
                            errorReport.getScanFileList().add(rdr.getText());
                            break;
                        default:
                            break;
                        }
                    }
                    break;

                default:
                    break;
                }
            }
            // The defect list is post-processed before being stored, so UnsafeFunction defects are
            // not returned as separate entries.
            errorReport.setDefects(getDefectWithFix(defects));

        } catch (FileNotFoundException e) {
            String errMsg = "ReportFile not found";
            LOG.error("ReportFile not found");
            throw new CodeMarsException("ReportFile not found");
        } catch (IOException | XMLStreamException e) {
            LOG.error(e.getMessage(), e);
            throw new CodeMarsException("xml parses failed", e);
        } finally {
            // The stream reader is closed here and the file reader by the try-with-resources; a
            // close failure is only logged so it cannot mask an earlier exception.
            if (rdr != null) {
                try {
                    rdr.close();
                } catch (XMLStreamException e) {
                    LOG.error(e.getMessage(), e);
                }
            }
        }

        LOG.info("parse xml time : {}", System.currentTimeMillis() - startTime);
        LOG.info("end parse errorreport xml");
        return errorReport;
    }

    private static List<Defect> getDefectWithFix(List<Defect> defectList) {
        Map<String, Defect> unsafeFuncationMap = new HashMap<>();
        Map<String, Defect> riskyFunctionMap = new HashMap<>();
        ArrayList<Defect> list = new ArrayList<>();

        for (Defect def : defectList) {

            // Defects are matched by the key fileName:reportLine:column, e.g. "a.c:10:5"; within
            // each checker a later defect with the same key replaces the earlier one.
            String key = def.getFileName() + ":" + def.getReportLine() + ":" + def.getColumn();
            if ("UnsafeFunction".equals(def.getCheckerName())) {
                unsafeFuncationMap.put(key, def);
            } else if ("RiskyFunction".equals(def.getCheckerName())) {
                riskyFunctionMap.put(key, def);
            } else {
                // Defects from all other checkers keep their report order at the front of the
                // result.
                list.add(def);
            }
        }

        for (Map.Entry<String, Defect> entry : unsafeFuncationMap.entrySet()) {
            if (riskyFunctionMap.containsKey(entry.getKey())) {
                // The matched RiskyFunction defect receives the UnsafeFunction defect's fix
                // snippets, e.g. both at "a.c:10:5" yield one RiskyFunction entry carrying the
                // fix.
                riskyFunctionMap.get(entry.getKey()).setToolfixSnippets(entry.getValue().getToolfixSnippets());
            } else {
                // An unmatched UnsafeFunction defect is logged and then dropped from the result.
                LOG.error("RiskyFunction can't find key:{}", entry.getKey());
            }
        }
        // RiskyFunction defects are appended last, in HashMap iteration order, which is not the
        // report order.
        list.addAll(new ArrayList<>(riskyFunctionMap.values()));
        return list;
    }

    private static Checker getChecker(String checkerName, EngineContext context) {
        if (context != null) {
            // Returns the first configured checker whose name equals checkerName exactly, or null
            // when there is no context, no checker set or no match.
            Set<Checker> checkers = context.getParameters().getCheckers();
            if (checkers != null) {
                for (Checker checker : context.getParameters().getCheckers()) {
                    if (checker.getName().equals(checkerName)) {
                        return checker;
                    }
                }
            }
        }
        return null;
    }

    public static List<String> getCheckersSecfinderC() {
        // Builds a new fixed-size list on every call; callers only use it for membership tests.
        final List<String> checkersSecfinderC =
                Arrays.asList("AssertInAPI", "AssertUsedAtRuntime", "CmdInjection", "CtorDtorMismatch",
                        "DeclareWithoutInit", "DirectCallSystemAssert", "DismissByComment", "DivideByZero",
                        "FalseDefinedSafeFunc", "ForbidCreateThreadInCtor", "ForbidReallocAndAlloca",
                        "ForbidTryCatch", "ForbidUseExitFunc", "ForbidUseSetjmp", "FormatString",
                        "ImproperUseOfSizeof", "IntegerPointerConversion", "LengthNeedPass",
                        "LogicOperationToPointer", "NonAsyncFuncInSignal", "OperationMayFailInCtor",
                        "ReturnPrivateMemberAddr", "RiskyFunction", "SafeFuncCheckedReturn",
                        "SafeFuncDestMaxCheck", "SafeFuncFalsePackaging", "SafeFuncMisused",
                        "SafeFuncRedefined", "SafeRiskyFuncInDiffBranch", "SelfDefinedRiskyFunc",
                        "SelfDefinedSafeFunc", "SensitiveInfoInString", "SensitiveInfoLeak",
                        "SetNullAfterFree", "SideEffectInAssert", "StringOverflow", "UncontrolledMemAlloc",
                        "UnsafeAlgoConfig", "UnsafeIpsi", "UnsafeRand", "VarTypeCast", "WeakEncryption");
        return checkersSecfinderC;
    }

    public static List<String> getCheckersSecfinderJ() {
        // Also rebuilt on every call and compared by exact, case-sensitive string equality.
        final List<String> checkersSecfinderJ =
                Arrays.asList("AvoidUsingHardCodedIP", "Bad_Practices_Sockets", "Call_Super_GetPermission",
                        "Hardcoded_Password", "Insecure_Randomness", "IO_Process_WaitFor", "Lock_Synchronized",
                        "Missing_SecurityManager_Check_Serializable", "Object_Signed_Encrypted",
                        "Privacy_Violation_Password", "Privacy_Violation_Serialization",
                        "SecurityManager_Privacy_Operation", "Weak_Cryptographic_Hash_Iteration_Count",
                        "Weak_Cryptographic_Hash_Salt", "Weak_Encryption_AES", "Weak_Encryption_ARCFOUR",
                        "Weak_Encryption_Blowfish", "Weak_Encryption_DES", "Weak_Encryption_DH",
                        "Weak_Encryption_DiffieHellman", "Weak_Encryption_DSA",
                        "Weak_Encryption_Inadequate_RSA_Padding", "Weak_Encryption_Insecure_Mode_AES",
                        "Weak_Encryption_PBKDF2WithHmacMD5", "Weak_Encryption_RC2", "Weak_Encryption_RC4",
                        "Weak_Encryption_RSA", "Weak_Hash_DSA", "Weak_Hash_ECDSA", "Weak_Hash_MD2",
                        "Weak_Hash_MD4", "Weak_Hash_MD5", "Weak_Hash_MD5WithRSA", "Weak_Hash_SHA0",
                        "Weak_Hash_SHA1", "Weak_Hash_SHA1WithDSA", "Weak_Hash_SHA1WithECDSA",
                        "Weak_Hash_SHA1WithRSA", "XXE_DocumentBuilderFactory", "XXE_DocumentBuilderFactoryImpl",
                        "XXE_DocumentHelper", "XXE_SAXBuilder", "XXE_SAXParserFactory", "XXE_SAXReader",
                        "XXE_SAXTransformerFactory", "XXE_SchemaFactory", "XXE_TransformerFactory",
                        "XXE_XMLInputFactory", "XXE_XMLReaderFactory", "Canonical_Path",
                        "Forbid_Synchronize_Reused_Object", "Forbid_Synchronize_getClass_Object",
                        "Forbid_Synchronize_Concurrency_Object", "Insecure_Instance_Lock", "Forbid_Thread_Run",
                        "Forbid_Thread_Stop", "Invalid_Read_From_Stream", "Forbid_Serialize_Nonstatic_Inner_Class",
                        "Invalid_Security_Check", "Insecure_XML_Transform_By_XSLT");
        return checkersSecfinderJ;
    }

    public static int parseInt(String value) {
        int intValue = 0;
        if (value == null || value.trim().isEmpty()) {
            LOG.warn("parse value = 0 !");
        } else {
            try {
                // Surrounding spaces are checked only for blankness and are not trimmed here, so "
                // 12" fails to parse and yields 0 after an error log.
                intValue = Integer.parseInt(value);
            } catch (NumberFormatException e) {
                LOG.error("parse value:{}", value);
            }
        }

        return intValue;
    }

    public static String getCodeSnipId (String text, String fileName, int startLine, int endLine)
            throws CodeMarsException {
        // The id has the form hash-of-text "#" normalized file ":" startLine ":" endLine, e.g.
        // "&lt;hash&gt;#/src/a.c:3:7", so identical text at different files or lines gets
        // different ids.
        String codeSnip = com.huawei.codemars.util.Util.md5(text) +
                "#" + StringUtil.normalizePath(fileName) +
                ":" + startLine + ":" + endLine;
        return codeSnip;
    }
}
