/*
 * Writes the CodeMars JSON report: a header of counts and then, for command-line runs only, an
 * errors array with one object per defect and a codeSnippets array with the code each defect or
 * event points at. Each defect's text is built in a reused StringBuilder and streamed to the
 * writer, and separating commas are trimmed by hand. When the project setting asks to save source
 * code, start collects the scanned files and renderFileSources writes CodeMars_source.json,
 * recording defect-related files by md5. end then zips those files, the log and the other outputs
 * into CodeMars.zip. So start, renderFileDefects and end must run in that order, since each later
 * call reads state the earlier ones fill.
 */
package com.huawei.codemars.renderers;

import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.huawei.codemars.analyzer.util.Util;
import com.huawei.codemars.bean.Defect;
import com.huawei.codemars.bean.Event;
import com.huawei.codemars.cli.CmdParameters;
import com.huawei.codemars.cli.Parameters;
import com.huawei.codemars.config.CodeMarsProperties;
import com.huawei.codemars.config.Version;
import com.huawei.codemars.dao.bean.ToolFixSnippet;
import com.huawei.codemars.exception.CodeMarsException;
import com.huawei.codemars.io.IO;
import com.huawei.codemars.service.ProjectSetting;
import com.huawei.codemars.util.FileUtil;
import com.huawei.codemars.util.StringUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.io.Writer;
import java.net.URLEncoder;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.apache.commons.text.StringEscapeUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class JSONRenderer extends AbstractIncrementingRenderer {
    public static final String NAME = "json";
    private static final Logger LOG = LoggerFactory.getLogger(JSONRenderer.class);
    /**
     * Paths of all valid files under the configured sources; filled in start only when source
     * saving is on, and read by renderFileSources.
     */
    private final List<String> scanFiles = Lists.newArrayList();
    // key is md5, value is filename
    private final Map<String, String> defectFiles = Maps.newHashMap();
    /**
     * Set in start only for command-line runs with a project setting; otherwise start leaves it
     * unchanged, so a new renderer keeps false.
     */
    private boolean isSaveSourceCode;
    /**
     * Initial capacity of the per-defect StringBuilders; it does not cap their length.
     */
    private final int maxSize = 5000;

    /**
     * Appends a fixSuggestion array that ends in a trailing comma, so the caller's next field
     * follows directly. The last snippet's comma is deleted before ']' is added. Line numbers and
     * the action are written as quoted strings, and content is JSON-escaped and left out when null
     * or empty.
     */
    private void procFixSnippets(List<ToolFixSnippet> toolFixSnippetList, StringBuilder buf) {
        // Tool cannot provide repair suggestion, no "fixSuggestion" field in
        // json report
        if ((toolFixSnippetList == null) || (toolFixSnippetList.isEmpty())) {
            return;
        }
        buf.append("\"fixSuggestion\":[");
        for (ToolFixSnippet tfs : toolFixSnippetList) {
            buf.append("{");
            buf.append("\"startLine\":\"" + tfs.getStartLine() + "\",");
            buf.append("\"endLine\":\"" + tfs.getEndLine() + "\",");
            if ((tfs.getContent() != null) && !tfs.getContent().isEmpty()) {
                buf.append("\"content\":\"" + StringEscapeUtils.escapeJson(tfs.getContent()) + "\",");
            }
            buf.append("\"suggestAction\":\"" + tfs.getAction() + "\"");
            buf.append("},");
        }
        buf.deleteCharAt(buf.length() - 1);
        buf.append("],");
    }

    /**
     * Writes one path-tagged object per event, each with a sourceLocation (snippet id, normalized
     * path and that file's md5) and a repeat of the defect's fix suggestions, and marks every
     * event as main. Callers pass only non-empty lists, so the final deleteCharAt removes the
     * comma after the last object.
     */
    private void procEventsInError(List<Event> eventList, List<ToolFixSnippet> toolFixSnippetList, StringBuilder buf)
            throws CodeMarsException {
        for (Event event : eventList) {
            buf.append("{");
            buf.append("\"tag\":\"path\",");
            buf.append("\"sourceLocation\":{");
            buf.append("\"codeSnippet\":\""
                    + Util.getCodeSnipId(event.getText(), event.getFile(), event.getStartLine(), event.getEndLine())
                    + "\",");

            // Did not fill columnCount, endColumnCount and offsets in
            // sourceLocation
            if (event.getFile() != null) {
                String path = com.huawei.codemars.util.StringUtil.normalizePath(event.getFile());
                buf.append("\"path\":\"" + path + "\",");
                // The hash is read from the file on disk for every event, so several events in one
                // file hash that file again each time.
                buf.append("\"sourceMd5\":\"" + com.huawei.codemars.util.Util.md5(new File(path)) + "\"");
            }
            buf.append("},");

            procFixSnippets(toolFixSnippetList, buf);

            // Do not set affectLevel、hasMultiJumpLocation、,、hasDiffPathName、,、checkerName、level、eventType、stack in event
            buf.append("\"description\":\"" + StringEscapeUtils.escapeJson(event.getDescription()) + "\",");
            buf.append("\"line\":" + event.getReportLine() + ",");
            buf.append("\"main\": true");
            buf.append("},");
        }
        buf.deleteCharAt(buf.length() - 1); // 保持形式完整
    }

    /**
     * Clears buf and fills it with one snippet object per event, each ending in a comma;
     * renderFileDefects deletes the final comma for the last defect. The id uses the same
     * getCodeSnipId arguments as codeSnippet in procEventsInError, which is how errors point into
     * codeSnippets.
     */
    private void procEventSnippets(List<Event> eventList, StringBuilder buf) throws IOException, CodeMarsException {
        buf.setLength(0);
        for (Event event : eventList) {
            buf.append("{");
            buf.append("\"id\":\""
                    + Util.getCodeSnipId(event.getText(), event.getFile(), event.getStartLine(), event.getEndLine())
                    + "\",");
            if (event.getFile() != null) {
                buf.append("\"file\":\"" + com.huawei.codemars.util.StringUtil.normalizePath(event.getFile()) + "\",");
            }
            try {
                if (event.getText() != null) {
                    // Text is URL-encoded rather than JSON-escaped, so quotes and newlines cannot
                    // break the string; a space appears as '+'.
                    buf.append("\"text\":\"" + URLEncoder.encode(event.getText(), "UTF-8") + "\",");
                }
            } catch (UnsupportedEncodingException e) {
                // UTF-8 is a charset every Java platform must support, so this wrap only satisfies
                // the checked exception.
                throw new IOException("Unsupported Encoding", e);
            }

            buf.append("\"startLine\":" + event.getStartLine() + ",");
            buf.append("\"endLine\":" + event.getEndLine() + "");
            buf.append("},");
        }
    }

    /**
     * Builds the single events entry for a defect without events, using the defect's own text and
     * lines. The blank check is on the relative name; the relative path is written, but the md5 is
     * taken from the file at getFileName. The entry closes with '}' and no comma because it is the
     * only element.
     */
    private void procNoEventInError(Defect defect, StringBuilder buf) throws CodeMarsException {
        buf.append("{");

        buf.append("\"tag\":\"path\",");
        buf.append("\"sourceLocation\":{");
        buf.append("\"codeSnippet\":\""
                + Util.getCodeSnipId(
                        defect.getText(), defect.getFileName(), defect.getStartLine(), defect.getEndLine())
                + "\",");

        // Did not fill columnCount, endColumnCount and offsets in
        // sourceLocation
        if (!com.huawei.codemars.util.StringUtil.isBlank(defect.getRelativeFileName())) {
            String path = com.huawei.codemars.util.StringUtil.normalizePath(defect.getRelativeFileName());
            buf.append("\"path\":\"" + path + "\",");
            path = com.huawei.codemars.util.StringUtil.normalizePath(defect.getFileName());
            buf.append("\"sourceMd5\":\"" + com.huawei.codemars.util.Util.md5(new File(path)) + "\"");
        }
        buf.append("},");

        procFixSnippets(defect.getToolfixSnippets(), buf);

        // Do not set affectLevel、hasMultiJumpLocation、,、hasDiffPathName、,、checkerName、level、eventType、stack in event
        buf.append("\"description\":\"" + StringEscapeUtils.escapeJson(defect.getDescription()) + "\",");
        buf.append("\"line\":" + defect.getReportLine() + ",");
        buf.append("\"main\": true");

        buf.append("}"); // events
    }

    /**
     * Snippet form for defects without events: it replaces buf's content with one object whose id
     * matches the codeSnippet written by procNoEventInError for the same defect, ending in a comma
     * like the per-event form.
     */
    private void procNoEventSnippet(Defect defect, StringBuilder buf) throws IOException, CodeMarsException {
        buf.setLength(0);
        buf.append("{");
        buf.append(
                "\"id\":\""
                        + Util.getCodeSnipId(
                                defect.getText(), defect.getFileName(), defect.getStartLine(), defect.getEndLine())
                        + "\",");
        if (defect.getRelativeFileName() != null) {
            buf.append("\"file\":\"" + com.huawei.codemars.util.StringUtil.normalizePath(defect.getRelativeFileName())
                    + "\",");
        }
        try {
            if (defect.getText() != null) {
                buf.append("\"text\":\"" + URLEncoder.encode(defect.getText(), "UTF-8") + "\",");
            }
        } catch (UnsupportedEncodingException e) {
            throw new IOException("Unsupported Encoding", e);
        }
        buf.append("\"startLine\":" + defect.getStartLine() + ",");
        buf.append("\"endLine\":" + defect.getEndLine() + "");
        buf.append("},");
    }

    /**
     * Gives eventCount. A defect with null or empty events counts as one, matching the single
     * entry procNoEventInError writes; otherwise the size of its event list is added. Example:
     * defects with null, 0 and 3 events give 1 + 1 + 3 = 5.
     */
    private int calEvent(List<Defect> defects) {
        int eventCount = 0;
        for (int index = 0; index < defects.size(); index++) {
            if (defects.get(index).getEvents() == null) {
                ++eventCount;
                continue;
            }
            if (defects.get(index).getEvents().size() == 0) {
                ++eventCount;
            } else {
                eventCount += defects.get(index).getEvents().size();
            }
        }
        return eventCount;
    }

    /**
     * Fills buf with one defect's fields followed by its events array; the caller adds the
     * surrounding braces. Only file, description and extra are JSON-escaped, and the other values
     * are written as they are. mergeKey and extend.codemarsNewMergeKey both come from
     * generateMergeKey. The checker time and postpone flags are unquoted and written only when the
     * defect has a checker.
     */
    private void appendError(Defect defect, StringBuilder buf, String scanType)
            throws IOException, CodeMarsException {
        buf.append("\"domain\":\"" + scanType + "\",");
        buf.append("\"checker\":\"" + defect.getCheckerName() + "\",");
        buf.append("\"clearRquirement\":\"" + defect.getClearRquirement() + "\",");
        buf.append("\"clearRquirementLevel\":\"" + defect.getClearRquirementLevel() + "\",");

        String file = defect.getRelativeFileName();
        if ((file != null) && !file.isEmpty()) {
            buf.append("\"file\":\"" + StringEscapeUtils.escapeJson(com.huawei.codemars.util.StringUtil
                    .normalizePath(file)) + "\",");
        }
        buf.append("\"function\":\"" + defect.getFunction() + "\",");
        buf.append("\"category\":\"" + defect.getCategory() + "\",");
        buf.append("\"subcategory\":\"" + defect.getSubCategory() + "\",");
        buf.append("\"impact\":\"" + defect.getSeverity() + "\",");
        buf.append("\"type\":\"" + defect.getIssueType() + "\",");
        buf.append("\"cwe\":\"\",");
        buf.append("\"description\":\"" + StringEscapeUtils.escapeJson(defect.getDescription()) + "\",");
        buf.append("\"extra\":\"" + StringEscapeUtils.escapeJson(defect.getExtra()) + "\",");
        buf.append("\"mergeKey\":\"" + Util.generateMergeKey(defect) + "\",");
        buf.append("\"aiResult\": 0,");
        buf.append("\"aiInfo\":\"\",");
        buf.append("\"extend\":{");
        if (defect.getChecker() != null) {
            buf.append("\"checkerLastUpdateTime\":" + defect.getChecker().getCheckerLastUpdateTime() + ",");
            buf.append("\"isPostpone\":" + defect.getChecker().getPostpone() + ",");
        }
        buf.append("\"codemarsNewMergeKey\":\"" + Util.generateMergeKey(defect) + "\"");
        buf.append("},");
        buf.append("\"events\": ["); // events
        List<Event> eventList = defect.getEvents();
        // A defect without events still gets one events element, so each error has a main
        // location.
        if ((eventList == null) || eventList.isEmpty()) {
            procNoEventInError(defect, buf);
        } else {
            procEventsInError(eventList, defect.getToolfixSnippets(), buf);
        }
        buf.append("]"); // events
    }

    /**
     * Uses the same null-or-empty test as appendError, so the snippets line up with that defect's
     * events entries. Both branches reset buf first, so buf holds only this defect's snippets,
     * each ending in a comma.
     */
    private void appendCodeSnippets(Defect defect, StringBuilder buf) throws IOException, CodeMarsException {
        List<Event> eventList = defect.getEvents();
        if ((eventList == null) || eventList.isEmpty()) {
            procNoEventSnippet(defect, buf);
        } else {
            procEventSnippets(eventList, buf);
        }
    }

    /**
     * Streams the report in order: header counts, then errors and codeSnippets for command-line
     * runs, then the closing brace. The writer is closed and the field set to null before
     * renderFileSources writes the separate source list.
     */
    @Override
    public void renderFileDefects(List<Defect> defects) throws IOException, CodeMarsException {
        Writer writer = getWriter();
        writer.write("{");
        writer.write("\"tool\":\"CodeMars\",");
        writer.write("\"version\":\"" + Version.getVersion() + "\","); // CodeMars version

        writer.write("\"codeLine\":" + codeLines + ",");
        writer.write("\"sourceFilesNum\":" + fileCount + ",");
        writer.write("\"compileRate\":" + "\"\",");
        // errorCount and eventCount are written as quoted strings while codeLine and
        // sourceFilesNum are numbers; errorCount is the size of this list, not the parsed
        // errorCount field.
        writer.write("\"errorCount\":" + "\"" + defects.size() + "\",");
        writer.write("\"eventCount\":" + "\"" + calEvent(defects) + "\",");

        if (this.getContext().getParameters() instanceof CmdParameters) {
            writer.write("\"errors\": ["); // errors

            final CmdParameters cmdParameters = (CmdParameters) this.getContext().getParameters();
            // The language name becomes every error's domain.
            String scanType = cmdParameters.getLanguage().toString();
            StringBuilder buf = new StringBuilder(maxSize);
            int size = defects.size();
            for (int ind = 0; ind < size; ind++) {
                buf.setLength(0);
                buf.append("{");
                appendError(defects.get(ind), buf, scanType);
                // Commas are placed by index, so every error object except the last ends with
                // '},'; with no defects the array is just '[]'.
                if (ind == (size - 1)) {
                    buf.append("}");
                } else {
                    buf.append("},");
                }
                writer.write(buf.toString());
            }
            writer.write("],"); // errors

            writer.write("\"codeSnippets\": ["); // codeSnippets

            // buf is reused from the errors loop, but each appendCodeSnippets call clears it. Only
            // the last defect's buffer loses its final comma, so the last snippet of each earlier
            // defect keeps the comma that separates it from the next one.
            for (int ind = 0; ind < size; ind++) {
                appendCodeSnippets(defects.get(ind), buf);
                if (ind == (size - 1)) {
                    buf.deleteCharAt(buf.lastIndexOf(","));
                }
                writer.write(buf.toString());
            }
            writer.write("]"); // codeSnippets
        }

        writer.write("}");
        writer.flush();
        writer.close();
        this.writer = null;

        renderFileSources(defects);
    }

    /**
     * Writes CodeMars_source.json as an array with one object per scanned file: its relative path,
     * the md5 of its UTF-8 content, and whether any defect names that relative path. Files tied to
     * defects are stored in defectFiles by md5 for zipCodeMarsSourceFiles. Two related files with
     * identical content share one key, so the later file replaces the earlier one.
     */
    private void renderFileSources(List<Defect> defects) throws IOException, CodeMarsException {
        if (isSaveSourceCode) {
            StringBuilder buf = new StringBuilder(maxSize);
            String md5 = "";
            Writer writer = getSourceWriter();
            if (writer == null) {
                throw new IOException("get json source fail");
            }
            try {
            writer.write("[" + com.huawei.codemars.util.Util.EOL);

            for (int ind = 0; ind < scanFiles.size(); ind++) {
                buf.setLength(0);
                String filename = scanFiles.get(ind);
                String relativeFileName = Util.getRelativeFileName(filename, context.getParameters().getSources());
                String readFileContent = FileUtil.readAllUtf8(filename);
                // md5 stays empty when the content cannot be read, and such a file is never added
                // to defectFiles.
                md5 = "";
                if (readFileContent != null) {
                    md5 = com.huawei.codemars.util.Util.md5(readFileContent);
                }

                boolean isIssueRelated = hasDefect(relativeFileName, defects);
                buf.append("{" + com.huawei.codemars.util.Util.EOL);
                buf.append("\"filePath\": \""
                        + StringEscapeUtils.escapeJson(com.huawei.codemars.util.StringUtil
                                .normalizePath(relativeFileName))
                        + "\"," + com.huawei.codemars.util.Util.EOL);
                buf.append("\"md5\": \"" + md5 + "\"," + com.huawei.codemars.util.Util.EOL);
                buf.append("\"isIssueRelated\": " + isIssueRelated + com.huawei.codemars.util.Util.EOL);
                buf.append("}," + com.huawei.codemars.util.Util.EOL);
                // The last comma in buf is the one after '}', because only EOL follows it;
                // deleting it on the last file closes the array cleanly.
                if (ind == scanFiles.size() - 1) {
                    buf.deleteCharAt(buf.lastIndexOf(","));
                }
                writer.write(buf.toString());

                if (isIssueRelated && (readFileContent != null)) {
                    defectFiles.put(md5, filename);
                }
            }
            writer.write("]" + com.huawei.codemars.util.Util.EOL);
            writer.flush();
            } finally {
                // The finally closes the source writer even when reading or writing a file fails.
                writer.close();
            }
        }
    }

    /**
     * Logs the failure and returns null, which renderFileSources turns into an IOException.
     */
    private Writer getSourceWriter() {
        try {
            return IO.createWriter(context.getParameters().getFolderWithSeparator() + "CodeMars_source.json");
        } catch (IOException e) {
            LOG.info("get json source fail", e);
            return null;
        }
    }

    /**
     * Exact string match against each defect's relative name, so the paths from
     * getRelativeFileName and from the defects must use the same form; the defect list is scanned
     * once per file.
     */
    private boolean hasDefect(final String relativeFileName, List<Defect> defects) {
        for (Defect defect : defects) {
            if (relativeFileName.equals(defect.getRelativeFileName())) {
                return true;
            }
        }
        return false;
    }

    @Override
    public String defaultFileExtension() {
        return "json";
    }

    /**
     * Resets the source-saving state for a command-line run with a project setting. The source
     * setting is split on commas before all valid files are collected. Any other run skips this
     * reset entirely.
     */
    @Override
    public void start() throws IOException {
        if ((context.getParameters() instanceof CmdParameters)
                && ((CmdParameters) context.getParameters()).hasProjectSetting()) {
            this.isSaveSourceCode = isSaveSourceCode(((CmdParameters) context.getParameters()).getProjectSetting());
            this.scanFiles.clear();
            this.defectFiles.clear();
            if (this.isSaveSourceCode) {
                String[] sources = this.context.getParameters().getSource().split(",");
                this.scanFiles.addAll(com.huawei.codemars.analyzer.util.Util.getAllValidFiles(sources));
            }
        }
    }

    /**
     * For command-line runs this first zips the log into CodeMars_extend.zip. With a project
     * setting and AUTO_ZIP it then bundles the report and side files into CodeMars.zip and deletes
     * the bundled inputs and the CodeMars_Pom_Gradle folder. A missing or empty CodeMars.json
     * throws FileNotFoundException before the bundle is built.
     */
    @Override
    public void end() throws IOException {
        Parameters abstractParameters = this.context.getParameters();
        if (abstractParameters instanceof CmdParameters) {
            final CmdParameters cmdParameters = (CmdParameters) abstractParameters;
            zipCodeMarsLog();
            if (cmdParameters.hasProjectSetting() && CodeMarsProperties.AUTO_ZIP) {
                File codemarsFile = new File(cmdParameters.getFolderWithSeparator() + "CodeMars.json");
                if (!codemarsFile.exists() || codemarsFile.length() == 0) {
                    throw new FileNotFoundException("CodeMars.json generate failed");
                }
                List<String> sourcePaths = Lists.newArrayList();
                sourcePaths.add(cmdParameters.getFolderWithSeparator() + "CodeMars.json");
                sourcePaths.add(cmdParameters.getFolderWithSeparator() + "CodeMars_extend.zip");

                sourcePaths.add(cmdParameters.getFolderWithSeparator() + "CodeMars_analyzed_files.txt");
                // CodeMars_Pom_Gradle文件压缩添加
                String pomGradleFolder = cmdParameters.getFolderWithSeparator() + "CodeMars_Pom_Gradle";
                // The Pom/Gradle folder is zipped first so that its archive can join the bundle.
                FileUtil.zipFiles(new File(pomGradleFolder).listFiles(), pomGradleFolder + ".zip");
                sourcePaths.add(pomGradleFolder + ".zip");
                if (this.isSaveSourceCode) {
                    zipCodeMarsSourceFiles();
                    sourcePaths.add(cmdParameters.getFolderWithSeparator() + "CodeMars_source.json");
                    sourcePaths.add(cmdParameters.getFolderWithSeparator() + "CodeMars_source.zip");
                }
                FileUtil.zipFiles(sourcePaths, cmdParameters.getFolderWithSeparator() + "CodeMars.zip");
                // After zipping, every listed input, CodeMars.json included, is deleted, so
                // CodeMars.zip is all that remains of them.
                FileUtil.deleteFiles(sourcePaths);
                FileUtil.deleteFolder(pomGradleFolder);
            }
        }
    }

    /**
     * Copies each defect-related source file into the output folder with its md5 as the file name,
     * zips those copies into CodeMars_source.zip and deletes them. The archive entries are
     * therefore named by content hash, matching the md5 values in CodeMars_source.json.
     */
    private void zipCodeMarsSourceFiles() throws IOException {
        List<String> md5FileNames = Lists.newArrayList();
        for (Map.Entry<String, String> entry : this.defectFiles.entrySet()) {
            String md5 = entry.getKey();
            String filename = entry.getValue();
            String md5FileName = this.context.getParameters().getFolderWithSeparator() + md5;
            md5FileNames.add(md5FileName);
            FileUtil.copyFile(filename, md5FileName);
        }

        FileUtil.zipFiles(md5FileNames, this.context.getParameters().getFolderWithSeparator()
                + "CodeMars_source.zip");
        FileUtil.deleteFiles(md5FileNames);
    }

    /**
     * Zips the project log, located from the output folder, into CodeMars_extend.zip; end calls
     * this for every command-line run, even without AUTO_ZIP.
     */
    private void zipCodeMarsLog() throws IOException {
        FileUtil.zipFiles(
                Arrays.asList(CodeMarsProperties
                        .getProjectCodeMarsLogPath(this.context.getParameters().getFolder())),
                this.context.getParameters().getFolderWithSeparator() + "CodeMars_extend.zip");
    }

    private boolean isSaveSourceCode(ProjectSetting projectSetting) {
        return projectSetting.isSaveSourceCode();
    }
}
