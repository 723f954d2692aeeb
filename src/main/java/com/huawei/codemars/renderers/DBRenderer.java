/*
 * Turns one finished scan into database records. It builds a project row, a scan row and one
 * defect row per reported defect, then compares those defects with the summaries already stored
 * for the project to decide which are inserted, updated or marked fixed. renderFileReport drives
 * the flow and acts only for IDE parameters. saveDefects resets the collected lists, resolves the
 * project id and fills the shared fields, and combineFixSnippet then reads source lines around
 * fixed defects. The collected lists and maps live in instance fields that are reassigned on each
 * call, so one instance holds only the state of its latest render before it is handed to a
 * ServiceContext and submitted by a MultiThreadProcessor.
 */
package com.huawei.codemars.renderers;

import com.google.common.collect.Lists;
import com.huawei.codemars.bean.Defect;
import com.huawei.codemars.bean.ErrorReportCollection;
import com.huawei.codemars.bean.Event;
import com.huawei.codemars.cli.IdeParameters;
import com.huawei.codemars.config.Version;
import com.huawei.codemars.core.processor.MultiThreadProcessor;
import com.huawei.codemars.dao.DBOperation;
import com.huawei.codemars.dao.LocalServiceDto;
import com.huawei.codemars.dao.bean.CodeSnippet;
import com.huawei.codemars.dao.bean.DefectEvent;
import com.huawei.codemars.dao.bean.DefectInfo;
import com.huawei.codemars.dao.bean.DefectProject;
import com.huawei.codemars.dao.bean.DefectScan;
import com.huawei.codemars.dao.bean.DefectSummary;
import com.huawei.codemars.dao.bean.FixSnippet;
import com.huawei.codemars.dao.bean.RuleConfig;
import com.huawei.codemars.dao.bean.ToolFixSnippet;
import com.huawei.codemars.exception.CodeMarsException;
import com.huawei.codemars.service.ServiceContext;
import com.huawei.codemars.util.FileUtil;
import com.huawei.codemars.util.Util;
import com.huawei.codemars.util.XmlUtil;

import java.io.File;
import java.io.IOException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import org.apache.commons.io.FileUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * db render class
 */
public class DBRenderer extends AbstractRenderer {
    /**
     * out put format
     */
    public static final String NAME = "db";

    private static final Logger LOG = LoggerFactory.getLogger(DBRenderer.class);

    /**
     * default file extension
     */
    @Override
    public String defaultFileExtension() {
        // Returns the same "db" string that names this output format.
        return NAME;
    }

    /**
     * No setup is needed before rendering; all work happens in renderFileReport.
     */
    @Override
    public void start() throws IOException {
        // no need to do
    }

    /**
     * Set by getProjectId: true when no stored project matched the name and path.
     * prepareSummaryInfo then inserts every defect, and the flag is also passed on to the
     * ServiceContext.
     */
    private boolean insertProject;

    /**
     * file report
     */
    @Override
    public void renderFileReport(ErrorReportCollection errorReportCollection)
            throws IOException, InstantiationException, IllegalAccessException, CodeMarsException {
        // Start time for the elapsed milliseconds logged at the end.
        long s1 = System.currentTimeMillis();
        // Any other parameter type makes this renderer return without building or submitting
        // anything.
        if (!(context.getParameters() instanceof IdeParameters))
            return;

        IdeParameters ideArgs = (IdeParameters) context.getParameters();

        String now = Util.getDatetime();

        // The project id here is a freshly computed hash; saveDefects replaces it with the id of a
        // stored project that has the same name and path, when one exists.
        defectProject = getDefectProject(ideArgs, now);

        // The scan gets its own random id, and its project id is overwritten again in saveScanInfo
        // once the final project id is known.
        defectScan = getDefectScan(ideArgs, now, defectProject.getProjectId(), errorReportCollection);

        // One DefectInfo per reported defect, kept in the collection's iteration order.
        List<DefectInfo> defectInfos = Lists.newArrayList();
        LocalServiceDto dao = new LocalServiceDto();
        // Rules are read once here and then searched linearly for each defect to fill category,
        // subcategory and language.
        List<RuleConfig> rules = dao.getAllRulesFromDb();
        Iterator<Defect> defects = errorReportCollection.iterator();
        while (defects.hasNext()) {
            Defect defect = defects.next();
            DefectInfo defectInfo = getDefectInfo(defect, defectProject, defectScan.getScanId(), rules);
            defectInfos.add(defectInfo);
        }

        // Collect files
        String[] files = context.getParameters().getSource().split(",");
        // The source parameter is a comma-separated list of paths expanded into files.
        // getScanFileList matches these paths against normalized defect file names by exact string
        // equality, so both must be in the same form to match.
        List<String> scanFiles = com.huawei.codemars.analyzer.util.Util.getAllFiles(files);
        // save defects
        saveDefects(defectProject, defectScan, defectInfos, scanFiles);

        // The context is filled only after saveDefects, because the event, snippet and summary
        // fields it reads are created and populated there.
        ServiceContext serviceContext = new ServiceContext();
        // project and scan & defect
        serviceContext.setDefectProject(defectProject);
        serviceContext.setDefectScan(defectScan);
        serviceContext.setDefectInfos(defectInfos);
        serviceContext.setEventlist(eventList);
        serviceContext.setScanFiles(scanFiles);
        serviceContext.setSummaryMap(summaryMap);
        serviceContext.setSnippetMap(snippetMap);
        serviceContext.setToolFixSnippets(toolFixSnippets);
        serviceContext.setCodeSnippets(codeSnippets);
        serviceContext.setFixSnippets(fixSnippets);
        // Tells the submitting code whether the project row itself is new.
        serviceContext.setInsertProject(insertProject);
        // Submit data to DB
        MultiThreadProcessor mtp = new MultiThreadProcessor();
        // All database writes for this scan are delegated to this call.
        mtp.processSubmitData(serviceContext);

        long s2 = System.currentTimeMillis();
        LOG.info("times:{}", (s2 - s1));
    }

    /**
     * Copies category, subcategory and language from the first rule whose checker name matches. If
     * no rule matches, these fields stay unset. Each call walks the whole rule list, so the cost
     * grows with defects times rules.
     */
    private void fillDefectInfoByRule(Defect defect, DefectInfo defectInfo, List<RuleConfig> rules) {
        for (RuleConfig rule : rules) {
            if (defect.getCheckerName().equals(rule.getCheckerName())) {
                defectInfo.setCategory(rule.getVulnCategory());
                defectInfo.setSubcategory(rule.getVulnSubCategory());
                defectInfo.setLanguage(rule.getLanguage());
                return;
            }
        }

    }

    /**
     * Folder and file name are stored in normalized form so that later string comparisons by file
     * name see one form.
     */
    private void fillPathInfo(Defect defect, DefectInfo defectInfo) {
        String folder = defect.getFolder();
        folder = FileUtil.normalizePath(folder);
        defectInfo.setFolder(folder);
        String fileName = defect.getFileName();
        fileName = FileUtil.normalizePath(fileName);
        defectInfo.setFileName(fileName);
    }

    /**
     * Converts a parsed defect into a DefectInfo with a fresh random defect id. The project id set
     * here is the generated one, and saveScanInfo replaces it when an existing project is found.
     */
    private DefectInfo getDefectInfo(Defect defect, DefectProject project, String scanId, List<RuleConfig> rules)
            throws CodeMarsException {
        DefectInfo defectInfo = new DefectInfo();

        defectInfo.setDefectId(UUID.randomUUID().toString());
        defectInfo.setProjectId(project.getProjectId());
        defectInfo.setScanId(scanId);
        defectInfo.setFunction(defect.getFunction());

        if ("".equals(defect.getReportLine())) {
            defectInfo.setReportLine(0);
        } else {
            defectInfo.setReportLine(Integer.valueOf(defect.getReportLine()));
        }
        fillPathInfo(defect, defectInfo);
        defectInfo.setExtra(defect.getExtra());
        defectInfo.setSeverity(defect.getSeverity());
        String decode = XmlUtil.decode(defect.getDescription());
        defectInfo.setLongDescription(decode);

        // Both merge keys are kept. The old one goes into the events and into the grouping key
        // used by procFiles, while procInsertMode and procUpdateMode store the new one whenever it
        // is non-empty.
        String mergeKey = com.huawei.codemars.analyzer.util.Util.generateMergeKey(defect);
        defectInfo.setMergeKey(mergeKey);
        String newMergekey = com.huawei.codemars.analyzer.util.Util.generateNewMergeKey(defect);
        defectInfo.setNewMergekey(newMergekey);

        fillDefectInfoByRule(defect, defectInfo, rules);

        defectInfo.setIssueType(defect.getIssueType());
        defectInfo.setCheckerName(defect.getCheckerName());

        // Each event gets its own random id but shares this defect's id and old merge key.
        List<Event> events = defect.getEvents();
        for (Event event : events) {
            DefectEvent defectEvent = getDefectEvent(event, defectInfo.getDefectId(), mergeKey);

            defectInfo.getEventList().add(defectEvent);
        }
        defectInfo.setToolFixSnippets(defect.getToolfixSnippets());
        defectInfo.setCodeSnippet(defect.getCodeSnippet());
        // A non-empty list of tool fixes marks the defect as auto-fixable; procInsertMode and
        // procUpdateMode turn that flag into the "pending" state.
        if (defect.getToolfixSnippets() != null && defect.getToolfixSnippets().size() > 0) {
            defectInfo.setAutoFix(true);
        }
        return defectInfo;
    }

    private DefectEvent getDefectEvent(Event event, String defectId, String mergeKey) {
        DefectEvent defectEvent = new DefectEvent();
        defectEvent.setEventId(UUID.randomUUID().toString());
        defectEvent.setDefectId(defectId);

        String file = event.getFile();
        file = FileUtil.normalizePath(file);
        defectEvent.setFile(file);

        // Same empty-to-0 rule as the defect's own report line.
        defectEvent.setReportLine("".equals(event.getReportLine()) ? 0 : Integer.valueOf(event.getReportLine()));
        defectEvent.setFunction(event.getFunction());
        defectEvent.setMain(event.getMain());
        defectEvent.setSequence(event.getSequence());
        defectEvent.setEventType(event.getEventType());
        defectEvent.setDescription(event.getDescription());
        defectEvent.setMergeKey(mergeKey);
        return defectEvent;
    }

    /**
     * Builds the scan row with a random scan id, the current time as creation and end time, the
     * tool version and the operating-system user as creator.
     */
    private DefectScan getDefectScan(IdeParameters ideParameters, String now, String projectId,
            ErrorReportCollection errorReportCollection) {
        DefectScan defectScan = new DefectScan();
        defectScan.setScanId(UUID.randomUUID().toString());
        defectScan.setProjectId(projectId);
        defectScan.setCreateTime(Util.getDatetime());
        defectScan.setStartTime(context.getStartTime());
        defectScan.setEndTime(Util.getDatetime());
        defectScan.setToolVersion(Version.getVersion());
        defectScan.setLanguage("");
        defectScan.setCreateBy(System.getProperty("user.name"));
        // A null file count gives status 0, and any reported count gives status 1.
        if (errorReportCollection.getFilesCount() == null) {
            defectScan.setScanStatus(0);
        } else {
            defectScan.setScanStatus(1);
        }

        defectScan.setToolVersion(Version.getVersion());
        defectScan.setIdeVersion(ideParameters.getIdeVersion());
        // Code lines are kept as text and default to "0" when the collection has none.
        defectScan.setCodeLines((errorReportCollection.getCodeLines() == null) ? "0"
                : errorReportCollection.getCodeLines());
        return defectScan;
    }

    /**
     * Last scan built by renderFileReport or set through setDefectScan.
     */
    private DefectScan defectScan;

    public DefectScan getDefectScan() {
        return defectScan;
    }

    /**
     * Project identity comes from the path. For /work/app the name is app and the stored path is
     * the normalized parent /work. The id is Util.md5 of the raw path joined with the user name,
     * so the same path scanned by another user gives a different input and id.
     */
    private DefectProject getDefectProject(IdeParameters ideArgs, String now) throws CodeMarsException {
        DefectProject defectProject = new DefectProject();
        defectProject.setCreateTime(now);
        defectProject.setUpdateTime(now);
        File file = new File(FileUtil.normalizePath(ideArgs.getProjectPath()));
        defectProject.setProjectName(file.getName());
        defectProject.setProjectPath(FileUtil.normalizePath(file.getParent()));
        defectProject.setProjectId(Util.md5(ideArgs.getProjectPath() + System.getProperty("user.name")));
        defectProject.setCreateBy("");
        defectProject.setChangedBy("");

        return defectProject;
    }

    /**
     * Looks up a stored project with the same name and normalized parent path; getProjectId uses
     * the result to decide whether the project is new.
     */
    private DefectProject getDefectProject(DefectProject defectProject, LocalServiceDto dao) {
        return dao.getProjects(defectProject.getProjectName(), FileUtil.normalizePath(defectProject.getProjectPath()));
    }

    /**
     * Project built by the last renderFileReport; after saveDefects its id equals the stored
     * project's id when one exists.
     */
    private DefectProject defectProject;

    public DefectProject getDefectProject() {
        return defectProject;
    }

    /**
     * Chooses the id that all rows of this scan will carry and records in insertProject whether
     * the project must be inserted. When a stored project exists, its id is copied onto
     * defectProject and the generated hash is discarded.
     */
    private String getProjectId(DefectProject defectProject, DefectProject df) {
        String projectId;
        if (null == df) {
            projectId = defectProject.getProjectId();
            insertProject = true;

        } else {
            projectId = df.getProjectId();
            defectProject.setProjectId(projectId);
            insertProject = false;

        }

        return projectId;
    }

    /**
     * Collections filled during saveDefects and handed to the ServiceContext. saveDefects replaces
     * each of them with a new instance first, and saveScanInfo relies on that, since it adds to
     * them.
     */
    private List<DefectEvent> eventList = new ArrayList<>();
    private List<ToolFixSnippet> toolFixSnippets;
    private List<Object> codeSnippets;
    private List<Object> fixSnippets;
    private Map<DBOperation, List<DefectSummary>> summaryMap;
    private Map<String, List<Object>> snippetMap;

    /**
     * Stamps the resolved project id on the scan and on every defect, then flattens each defect's
     * events, tool fixes and code snippet into the shared lists. Tool fixes get a fresh fix id and
     * a sequence equal to their position, so three fixes become seq 0, 1 and 2.
     */
    private void saveScanInfo(DefectScan defectScan, List<DefectInfo> defectInfos, String projectId) {
        defectScan.setProjectId(projectId);
        for (DefectInfo defectInfo : defectInfos) {
            defectInfo.setProjectId(projectId);

            List<DefectEvent> defectEvents = defectInfo.getEventList();
            String defectId = defectInfo.getDefectId();
            // A defect without an id is skipped entirely, so none of its events or snippets are
            // collected.
            if (defectId == null) {
                continue;
            }
            if (defectEvents != null) {
                for (DefectEvent defectEvent : defectEvents) {
                    // Events are re-linked to the defect and given the defect's scan id and
                    // creator, which getDefectEvent does not set.
                    defectEvent.setDefectId(defectId);
                    defectEvent.setScanId(defectInfo.getScanId());
                    defectEvent.setCreateBy(defectInfo.getCreateBy());
                    eventList.add(defectEvent);
                }
            }

            // Save toolfixSnippets
            List<ToolFixSnippet> defectToolfixSnippets = defectInfo.getToolFixSnippets();
            if (defectToolfixSnippets != null && defectToolfixSnippets.size() > 0) {
                for (int ind = 0; ind < defectToolfixSnippets.size(); ind++) {
                    defectToolfixSnippets.get(ind).setFixId(UUID.randomUUID().toString());
                    defectToolfixSnippets.get(ind).setDefectId(defectInfo.getDefectId());
                    defectToolfixSnippets.get(ind).setSeq(ind);
                    toolFixSnippets.add(defectToolfixSnippets.get(ind));
                }
            }
            // At most one code snippet per defect, each given its own random id.
            CodeSnippet codeSnippet = defectInfo.getCodeSnippet();
            if (codeSnippet != null) {
                // Save code snippets
                codeSnippet.setSnippetId(UUID.randomUUID().toString());
                codeSnippet.setDefectId(defectInfo.getDefectId());
                codeSnippets.add(codeSnippet);
            }
        }
    }

    private void combineFixSnippet() throws IOException {
        List<DefectSummary> ds = Lists.newArrayList();
        // Every branch of prepareSummaryInfo puts this key, so the lookup returns a list.
        if (summaryMap.get(DBOperation.UPDATE_STATUS).size() > 0) {
            for (DefectSummary defectSummary : summaryMap.get(DBOperation.UPDATE_STATUS)) {
                ds.add(defectSummary);
                FixSnippet fixSnippet = new FixSnippet();
                fixSnippet.setSnippetId(UUID.randomUUID().toString());
                fixSnippet.setDefectId(defectSummary.getDefectId());
                String file = defectSummary.getFileName();
                file = FileUtil.normalizePath(file);
                List<String> fileLines = FileUtils.readLines(new File(file), Charset.forName("UTF-8"));
                int start = defectSummary.getReportLine() - 10;
                int end = defectSummary.getReportLine() + 10;
                // start could not less than 0
                int startLine = start > 0 ? start : 0;
                // end could not greater than the number of file lines
                int endLine = end < fileLines.size() ? end : fileLines.size();
                if (startLine < endLine) {
                    List<String> contents = fileLines.subList(startLine, endLine);
                    fixSnippet.setContent(String.join("\n", contents));
                    fixSnippet.setStartLine(startLine);
                    fixSnippet.setEndLine(endLine);
                    // fix snippet list
                    fixSnippets.add(fixSnippet);
                }
            }
        }
    }

    /**
     * save the defect information
     * 
     * @param defectProject
     * @param defectScan
     * @param defectInfos
     * @param scanFiles
     * @throws IOException
     */
    public void saveDefects(DefectProject defectProject, DefectScan defectScan, List<DefectInfo> defectInfos,
            List<String> scanFiles) throws IOException {
        // Each call starts from empty collections, so the fields describe only this scan. The
        // steps run in a fixed order: the project lookup sets the id and insertProject,
        // saveScanInfo fills events and snippets, prepareSummaryInfo reads insertProject, and
        // combineFixSnippet reads the UPDATE_STATUS list it produces.
        this.eventList = Lists.newArrayList();
        this.toolFixSnippets = Lists.newArrayList();
        this.codeSnippets = Lists.newArrayList();
        this.fixSnippets = Lists.newArrayList();
        this.summaryMap = new HashMap<>();
        this.snippetMap = new HashMap<>();
        LocalServiceDto dao = new LocalServiceDto();
        DefectProject df = getDefectProject(defectProject, dao);
        String projectId = getProjectId(defectProject, df);
        saveScanInfo(defectScan, defectInfos, projectId);
        // prepare the summary information
        summaryMap = prepareSummaryInfo(defectScan, defectInfos, scanFiles, summaryMap, toolFixSnippets, dao,
                insertProject);
        combineFixSnippet();
        // Both snippet lists are stored under the fixed keys codeSnippet and fixSnippet for the
        // submitting code.
        snippetMap.put("codeSnippet", codeSnippets);
        snippetMap.put("fixSnippet", fixSnippets);
    }

    /**
     * DefectSummary prepare function
     * 
     * @param defectScan
     * @param defectlist
     * @param scanFileList
     * @param summaryInfoMap
     * @param toolFixSnippet
     * @param dao
     * @param insertProj
     * @return
     */
    private Map<DBOperation, List<DefectSummary>> prepareSummaryInfo(DefectScan defectScan, List<DefectInfo> defectlist,
            List<String> scanFileList, Map<DBOperation, List<DefectSummary>> summaryInfoMap,
            List<ToolFixSnippet> toolFixSnippet, LocalServiceDto dao, boolean insertProj) {
        // These four lists become the INSERT, UPDATE_DEFECT, UPDATE_STATUS and DELETE entries;
        // every path below puts all four into the map, even when they are empty.
        List<DefectSummary> insertDefectlist = Lists.newArrayList();
        List<DefectSummary> updateDefectlist = Lists.newArrayList();
        List<DefectSummary> fixedDefectList = Lists.newArrayList();
        List<DefectSummary> delectDefectList = Lists.newArrayList();

        // A newly inserted project has no stored summaries, so every defect becomes an insert.
        if (insertProj) {
            insertAllDefectSummaryToDb(defectlist, summaryInfoMap, insertDefectlist, updateDefectlist, fixedDefectList,
                    delectDefectList, toolFixSnippet);

        } else {
            // scan defect summary
            List<DefectSummary> summarydefects = dao.getSummaryByProjectIdFormDb(defectScan.getProjectId());
            // A null result from the summary lookup is treated the same as a new project.
            if (summarydefects == null) {
                insertAllDefectSummaryToDb(defectlist, summaryInfoMap, insertDefectlist, updateDefectlist,
                        fixedDefectList, delectDefectList, toolFixSnippet);
            } else {

                // divide all of the files in the project into two parts
                // 1. the modified part, and there is realistic information
                // 2. the non-modified
                Map<String, List<DefectInfo>> fileDefectMap = getScanFileList(scanFileList, defectlist);
                // Only files in the scanned list are compared, so stored defects in files outside
                // this scan keep their current state.
                procFiles(summarydefects, updateDefectlist, insertDefectlist, fixedDefectList, fileDefectMap);

                summaryInfoMap.put(DBOperation.INSERT, insertDefectlist);
                summaryInfoMap.put(DBOperation.UPDATE_DEFECT, updateDefectlist);
                summaryInfoMap.put(DBOperation.UPDATE_STATUS, fixedDefectList);
                summaryInfoMap.put(DBOperation.DELETE, delectDefectList);
            }
        }

        return summaryInfoMap;
    }

    private void procFiles(List<DefectSummary> summarydefects, List<DefectSummary> updateDefectlist,
            List<DefectSummary> insertDefectlist, List<DefectSummary> fixedDefectList,
            Map<String, List<DefectInfo>> fileDefectMap) {
        // Get all of scan defect merge key
        Set<String> summarymergekeys = getAllMergekeyBySummary(summarydefects);
        for (Map.Entry<String, List<DefectInfo>> entry : fileDefectMap.entrySet()) {
            String filename = entry.getKey();
            // a file without defects in this scan: all of its recorded defects are fixed
            if (entry.getValue().size() == 0) {
                // With no current defects, every stored summary for this file is marked fixed.
                initFixedList(summarydefects, fixedDefectList, filename);
                continue;
            }
            Map<String, List<DefectInfo>> defectmap = getDefectInfoByMergeKey(entry.getValue());
            for (Map.Entry<String, List<DefectInfo>> listEntry : defectmap.entrySet()) {
                String mergekey = listEntry.getKey();
                // For an unseen key, every defect in the group is inserted. The file check passes
                // for all of them, because the groups come from this file's own defect list.
                if (!summarymergekeys.contains(mergekey)) {
                    for (DefectInfo defect : listEntry.getValue()) {
                        if (defect.getFileName().equals(filename)) {

                            insertToList(insertDefectlist, defect);
                        }
                    }
                } else {
                    for (DefectInfo defectInfo : listEntry.getValue()) {
                        boolean isexist = false;
                        // A stored key can belong to another file, so the file name must match as
                        // well; the first match is updated and the search stops.
                        for (DefectSummary defectSummary : summarydefects) {
                            StringBuffer sb = new StringBuffer();
                            sb.append(defectSummary.getProjectId()).append(defectSummary.getMergeKey())
                                    .append(defectSummary.getReportLine());
                            if (mergekey.equals(sb.toString()) && defectSummary.getFileName().equals(filename)) {
                                // update Defect
                                updateDbByHistory(updateDefectlist, toolFixSnippets, mergekey, defectSummary,
                                        defectInfo, filename);
                                isexist = true;
                                break;
                            }
                        }
                        // The same key stored only for another file counts as a new defect in this
                        // file.
                        if (!isexist) {
                            // insert Defect
                            insertToList(insertDefectlist, defectInfo);
                        }
                    }
                }
            }
            // Finding out the fixed defects
            List<DefectSummary> defects = checkMergekeyFixed(defectmap.keySet(), filename, summarydefects);
            // Stored summaries of this file whose key is absent from this scan's keys are marked
            // fixed.
            if (defects != null) {
                initFixedList(defects, fixedDefectList, filename);
            }

        }
    }

    /**
     * Turns every defect into a new summary with status 0, empty comments and classification and a
     * fresh summary id, then fills all four map entries.
     */
    private void insertAllDefectSummaryToDb(List<DefectInfo> defectlist,
            Map<DBOperation, List<DefectSummary>> summaryInfoMap, List<DefectSummary> insertDefectlist,
            List<DefectSummary> updateDefectlist, List<DefectSummary> fixedDefectList,
            List<DefectSummary> delectDefectList, List<ToolFixSnippet> toolFixSnippet) {
        for (DefectInfo defect : defectlist) {
            DefectSummary tempDefect = new DefectSummary();
            tempDefect = convertDeftoSumInfo(defect, tempDefect, toolFixSnippet, "insert", 0);
            if (tempDefect != null) {
                tempDefect.setComments("");
                tempDefect.setClassification("");
                tempDefect.setSummaryId(UUID.randomUUID().toString());
                insertDefectlist.add(tempDefect);
            }

        }
        summaryInfoMap.put(DBOperation.INSERT, insertDefectlist);
        summaryInfoMap.put(DBOperation.UPDATE_DEFECT, updateDefectlist);
        summaryInfoMap.put(DBOperation.UPDATE_STATUS, fixedDefectList);
        summaryInfoMap.put(DBOperation.DELETE, delectDefectList);
    }

    /**
     * get merge key and reportLine and projectId
     * 
     * @param defects
     * @return
     */
    private Set<String> getAllMergekeyBySummary(List<DefectSummary> defects) {
        // Builds the same compound key format as getDefectInfoByMergeKey, from the stored merge
        // key, so the two key sets can be compared directly.
        Set<String> mers = new HashSet<>();
        for (DefectSummary defectSummary : defects) {
            mers.add(defectSummary.getProjectId() + defectSummary.getMergeKey() + defectSummary.getReportLine());
        }
        return mers;
    }

    /**
     * group the defects by projectId, merge key and reportLine
     */
    private Map<String, List<DefectInfo>> getDefectInfoByMergeKey(List<DefectInfo> df) {
        // Defects with the same project, merge key and report line share one group, kept in their
        // original order.
        Map<String, List<DefectInfo>> map = new HashMap<>();
        for (DefectInfo defectInfo : df) {

            String flag = defectInfo.getProjectId() + defectInfo.getMergeKey() + defectInfo.getReportLine();
            if (map.keySet().contains(flag)) {
                map.get(flag).add(defectInfo);
            } else {
                List<DefectInfo> defectInfos = new ArrayList<>();
                defectInfos.add(defectInfo);
                map.put(flag, defectInfos);
            }
        }
        return map;
    }

    /**
     * map each scanned file to its defects
     */
    private Map<String, List<DefectInfo>> getScanFileList(List<String> scanFileList, List<DefectInfo> defectlist) {

        // Each scanned path maps to the defects whose file name equals it exactly. A path with no
        // defects maps to an empty list, which procFiles reads as all fixed. A path listed twice
        // gets its defects appended a second time.
        Map<String, List<DefectInfo>> fileDefects = new HashMap<>();
        for (String file : scanFileList) {
            if (fileDefects.containsKey(file)) {
                for (DefectInfo defectInfo : defectlist) {
                    if (file.equals(defectInfo.getFileName())) {
                        fileDefects.get(file).add(defectInfo);
                    }
                }

            } else {
                List<DefectInfo> defectInfos = new ArrayList<>();
                for (DefectInfo defectInfo : defectlist) {
                    if (file.equals(defectInfo.getFileName())) {
                        defectInfos.add(defectInfo);
                    }
                }
                fileDefects.put(file, defectInfos);

            }
        }
        return fileDefects;
    }

    /**
     * init the fixed summary list
     */
    private void initFixedList(List<DefectSummary> summarydefects, List<DefectSummary> fixedDefectList,
            String filename) {
        // Marks the stored summaries of this file fixed with status 2, moves autoFix from ongoing
        // to fixed, and adds them to the fixed list. The summary objects themselves are changed.
        for (DefectSummary ds : summarydefects) {
            if (filename.equals(ds.getFileName())) {
                ds.setStatus(2);
                if ("ongoing".equals(ds.getAutoFix())) {
                    ds.setAutoFix("fixed");
                }
                fixedDefectList.add(ds);
            }
        }
    }

    /**
     * add the defect to the insert list
     */
    private void insertToList(List<DefectSummary> insertDefectlist, DefectInfo defectInfo) {
        DefectSummary tempDefect = new DefectSummary();
        tempDefect = convertDeftoSumInfo(defectInfo, tempDefect, toolFixSnippets, "insert", 0);
        if (tempDefect != null) {
            tempDefect.setComments("");
            tempDefect.setClassification("");
            tempDefect.setSummaryId(UUID.randomUUID().toString());
            insertDefectlist.add(tempDefect);
        }
    }

    /**
     * update Defect
     */
    private void updateDbByHistory(List<DefectSummary> updateDefectlist, List<ToolFixSnippet> toolFixSnippet,
            String mergekey, DefectSummary ds, DefectInfo defectInfo, String filename) {

        // A defect found again cannot stay fixed, so status 2 falls back to 0, while any other
        // stored status is kept.
        int status = ds.getStatus();
        // status=2, which represents fixed, is not possible in
        // scan
        if (status == 2) {
            status = 0;
        }

        DefectSummary tempDefect = convertDeftoSumInfo(defectInfo, ds, toolFixSnippet, "update", status);

        updateDefectlist.add(tempDefect);

    }

    /**
     * Fills the passed summary in place with every descriptive field of the defect, preferring the
     * new merge key when it is non-empty. autoFix becomes pending when the defect has tool fixes
     * and is otherwise left as it was on the passed object.
     */
    private DefectSummary procInsertMode(DefectInfo defectInfo, DefectSummary defectSumInfo, int status) {
        defectSumInfo.setDefectId(defectInfo.getDefectId());
        defectSumInfo.setReportLine(defectInfo.getReportLine());
        defectSumInfo.setProjectId(defectInfo.getProjectId());
        defectSumInfo.setScanId(defectInfo.getScanId());
        if (!"".equals(defectInfo.getNewMergekey())) {
            defectSumInfo.setMergeKey(defectInfo.getNewMergekey());
        } else {
            defectSumInfo.setMergeKey(defectInfo.getMergeKey());
        }
        defectSumInfo.setDomain(defectInfo.getDomain());
        defectSumInfo.setFunction(defectInfo.getFunction());
        defectSumInfo.setCheckerName(defectInfo.getCheckerName());
        defectSumInfo.setFolder(defectInfo.getFolder());
        defectSumInfo.setFileName(defectInfo.getFileName());
        defectSumInfo.setExtra(defectInfo.getExtra());
        defectSumInfo.setCategory(defectInfo.getCategory());
        defectSumInfo.setSubcategory(defectInfo.getSubcategory());
        defectSumInfo.setIssueType(defectInfo.getIssueType());
        defectSumInfo.setSeverity(defectInfo.getSeverity());
        defectSumInfo.setLongDescription(defectInfo.getLongDescription());
        defectSumInfo.setStatus(status);
        defectSumInfo.setMde("");
        if (defectInfo.isAutoFix()) {
            defectSumInfo.setAutoFix("pending");
        }
        defectSumInfo.setLanguage(defectInfo.getLanguage());
        return defectSumInfo;
    }

    /**
     * Builds a separate, partial summary instead of changing the stored one. It carries the stored
     * summary id together with the new defect and scan ids, the merge key, the status and autoFix,
     * and no other fields.
     */
    private DefectSummary procUpdateMode(DefectInfo defectInfo, DefectSummary defectSumInfo, int status) {

        DefectSummary ds = new DefectSummary();
        ds.setDefectId(defectInfo.getDefectId());
        ds.setScanId(defectInfo.getScanId());
        ds.setSummaryId(defectSumInfo.getSummaryId());

        // merge key updated
        if (!"".equals(defectInfo.getNewMergekey())) {
            ds.setMergeKey(defectInfo.getNewMergekey());
        } else {
            ds.setMergeKey(defectInfo.getMergeKey());
        }
        // autofix field
        if ("ongoing".equals(defectSumInfo.getAutoFix())) {
            // A stored autoFix of ongoing becomes error when the defect is still reported.
            // Otherwise, new tool fixes give pending, and with neither the stored value is kept.
            ds.setAutoFix("error");
        } else if (defectInfo.isAutoFix()) {
            ds.setAutoFix("pending");
        } else {
            ds.setAutoFix(defectSumInfo.getAutoFix());
        }
        ds.setStatus(status);
        return ds;
    }

    /**
     * Dispatches on the flag text: insert fills the passed summary, update builds a new one, and
     * any other flag returns null, which the insert callers skip.
     */
    private DefectSummary convertDeftoSumInfo(DefectInfo defectInfo, DefectSummary defectSumInfo,
            List<ToolFixSnippet> toolFixSnippetList, String flag, int status) {
        // insert
        if ("insert".equals(flag)) {
            return procInsertMode(defectInfo, defectSumInfo, status);
        } else if ("update".equals(flag)) {
            return procUpdateMode(defectInfo, defectSumInfo, status);
        }
        return null;
    }

    /**
     * defects fixed
     */
    private List<DefectSummary> checkMergekeyFixed(Set<String> defectmergekeys, String filename,
            List<DefectSummary> summarydefects) {
        // Returns the stored summaries of this file whose compound key is not in the current key
        // set; the result is never null, though it may be empty.
        List<DefectSummary> summarybyfile = new ArrayList<>();
        List<DefectSummary> delete = new ArrayList<>();
        for (DefectSummary defectSummary : summarydefects) {
            if (filename.equals(defectSummary.getFileName())) {
                summarybyfile.add(defectSummary);
            }
        }
        for (int ind = 0; ind < summarybyfile.size(); ind++) {
            if (defectmergekeys.contains(summarybyfile.get(ind).getProjectId() + summarybyfile.get(ind).getMergeKey()
                    + summarybyfile.get(ind).getReportLine())) {
                delete.add(summarybyfile.get(ind));
            }
        }
        for (DefectSummary del : delete) {
            if (summarybyfile.contains(del)) {
                summarybyfile.remove(del);
            }
        }

        return summarybyfile;
    }

    /**
     * Nothing to flush after rendering.
     */
    @Override
    public void end() throws IOException {
        // no need to do
    }

    /**
     * set defect scan
     * 
     * @param defectScan
     */
    public void setDefectScan(DefectScan defectScan) {
        // renderFileReport replaces this value with a newly built scan.
        this.defectScan = defectScan;
    }

    /**
     * set defect project
     * 
     * @param defectProject
     */
    public void setDefectProject(DefectProject defectProject) {
        // renderFileReport replaces this value with a newly built project.
        this.defectProject = defectProject;
    }

}
