/*
 * Parameters for a command-line run. `init` copies options from the parsed command line into
 * language flags, the tool name, input sources and fix settings. `verify`, which must run before
 * `getEngineContext`, picks the engine factories, either the single one named by `-tool` or every
 * one registered for the chosen language. It then settles the output path. With no input source
 * given, the path is derived from the `-output` value. With a JSON settings file, a UCI XML file
 * or a project name, the project settings are fetched, the report is forced to a JSON file, and
 * the rule model is downloaded, which updates the global version, model path and checkers.
 * `getEngineContext` then pairs each chosen factory with the engine parameters.
 */
package com.huawei.codemars.cli;

import com.google.common.collect.Lists;
import com.huawei.codemars.bean.Language;
import com.huawei.codemars.cli.cmdline.CommandLine;
import com.huawei.codemars.config.Version;
import com.huawei.codemars.core.EngineContext;
import com.huawei.codemars.core.engine.EngineFactory;
import com.huawei.codemars.core.engine.EngineFactoryCollection;
import com.huawei.codemars.exception.CodeMarsException;
import com.huawei.codemars.service.PortalSettingService;
import com.huawei.codemars.service.ProjectSetting;
import com.huawei.codemars.service.RuleModelCenterService;
import com.huawei.codemars.service.RuleModelSetting;
import com.huawei.codemars.service.Tool;
import com.huawei.codemars.util.FileUtil;
import com.huawei.codemars.util.JsonUtil;
import com.huawei.codemars.util.XmlUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.Charset;
import java.util.List;

import org.dom4j.Document;
import org.dom4j.Element;
import org.dom4j.Node;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CmdParameters extends UiParameters {
    private static final Logger LOG = LoggerFactory.getLogger(CmdParameters.class);
    private boolean isJava;
    private boolean isC;
    private boolean isPython;
    private boolean isCpp;
    private boolean isKotlin;
    private boolean isGo;
    private boolean isJs;
    private boolean isPhp;
    private String tool;

    private String input;
    private String uciInput;
    private String codedexPrj;

    /**
     * Filled by `generatePortalSettingService` once project settings have been read or fetched; it
     * stays null on runs with no input source.
     */
    private ProjectSetting projectSetting;

    public ProjectSetting getProjectSetting() {
        return projectSetting;
    }

    public void setProjectSetting(ProjectSetting projectSetting) {
        this.projectSetting = projectSetting;
    }

    public boolean hasProjectSetting() {
        return projectSetting != null;
    }

    public String getCodedexPrj() {
        return codedexPrj;
    }

    public void setCodedexPrj(String codedexPrj) {
        this.codedexPrj = codedexPrj;
    }

    public boolean hasCodedexPrj() {
        return codedexPrj != null && !codedexPrj.isEmpty();
    }

    public String getUciInput() {
        return uciInput;
    }

    public void setUciInput(String uciInput) {
        this.uciInput = uciInput;
    }

    public boolean hasUciInput() {
        return uciInput != null && !uciInput.isEmpty();
    }

    public String getInput() {
        return input;
    }

    public void setInput(String input) {
        this.input = input;
    }

    public boolean hasInput() {
        return input != null && !input.isEmpty();
    }
    public boolean isC() {
        return isC;
    }

    public boolean isCpp() {
        return isCpp;
    }

    public boolean isJava() {
        return isJava;
    }

    public boolean isPython() {
        return isPython;
    }

    public boolean isKotlin() {
        return isKotlin;
    }

    public boolean isGo() {
        return isGo;
    }

    public boolean isJs() {
        return isJs;
    }

    public boolean isPhp() {
        return isPhp;
    }



    // return the only Language
    public Language getLanguage() {
        // Flags are checked in a fixed order, so when several language options are given, the
        // first match wins: `-j -c` resolves to C. If no flag is set, an exception is thrown,
        // which also makes `verify` and `verifyTool` fail for a run without a language option.
        if (isC) {
            return Language.C;
        } else if (isCpp) {
            return Language.CPP;
        } else if (isJava) {
            return Language.JAVA;
        } else if (isPython) {
            return Language.PYTHON;
        } else if (isKotlin) {
            return Language.KOTLIN;
        } else if (isGo) {
            return Language.GO;
        } else if (isJs) {
            return Language.JS;
        } else if (isPhp) {
            return Language.PHP;
        }

        throw new IllegalArgumentException("the language is out of supported(c/cpp/java/python/kotlin/go), "
            + "please use -j/-c/-py/-kt/-go or -help option.");
    }

    public boolean hasTool() {
        return tool != null && !tool.isEmpty();
    }

    public String getTool() {
        return tool;
    }

    public void setC(boolean isClang) {
        this.isC = isClang;
    }

    public void setCpp(boolean cpp) {
        isCpp = cpp;
    }

    public void setJava(boolean java) {
        isJava = java;
    }

    public void setPython(boolean python) {
        isPython = python;
    }

    public void setKotlin(boolean kotlin) {
        isKotlin = kotlin;
    }

    public void setGo(boolean go) {
        isGo = go;
    }

    public void setJs(boolean js) {
        isJs = js;
    }

    public void setPhp(boolean php) {
        isPhp = php;
    }

    public void setTool(String tool) {
        this.tool = tool;
    }

    @Override
    protected void init(CommandLine line) {
        // Each option only switches a flag on; flags never set here stay false from field
        // initialisation.
        if (line.hasOption("c")) {
            setC(true);
        }

        if (line.hasOption("cpp")) {
            setCpp(true);
        }

        if (line.hasOption("j")) {
            setJava(true);
        }

        if (line.hasOption("py")) {
            setPython(true);
        }

        if (line.hasOption("kt")) {
            setKotlin(true);
        }

        if (line.hasOption("go")) {
            setGo(true);
        }

        if (line.hasOption("js")) {
            setJs(true);
        }

        if (line.hasOption("php")) {
            setPhp(true);
        }

        if (line.hasOption("tool")) {
            setTool(line.getOptionValue("tool"));
        }

        if (line.hasOption("input")) {
            setInput(line.getOptionValue("input"));
        }

        if (line.hasOption("uciInput")) {
            setUciInput(line.getOptionValue("uciInput"));
        }

        if (line.hasOption("codedexPrj")) {
            setCodedexPrj(line.getOptionValue("codedexPrj"));
        }

        if (line.hasOption("android")) {
            setAndroid(true);
        }

        if (line.hasOption("manifest")) {
            setManifestXml(line.getOptionValue("manifest"));
        }

        if (line.hasOption("autoFix")) {
            // `Boolean.valueOf` gives true only for "true" in any case; any other value, including
            // a missing one, gives false.
            setAutoFix(Boolean.valueOf(line.getOptionValue("autoFix")));
        } else {
            setAutoFix(false);
        }
    }

    /**
     * Used only when `-tool` is given. It needs a factory registered under that name that also
     * supports the resolved language. On success that single factory becomes the whole engine
     * list.
     */
    private boolean verifyTool() {
        EngineFactory engine = EngineFactoryCollection.instance().getFactory(getTool());
        if (engine == null) {
            LOG.error("Don't find the engine for scanning the language {}. please use -help.", getTool());
            return false;
        }

        if (!engine.isSupported(getLanguage())) {
            LOG.error("The engine {} is not supported to scan {} language. please use -help.",
                    engine.getName(), getLanguage());
            return false;
        }

        supportedEngines.add(engine);
        return true;
    }

    /**
     * Reached when any of the three input sources is present. The output is fixed to a JSON report
     * in the output folder, regardless of what `-output` named. An IO failure while reading
     * settings or downloading ends in false with a log entry, not an exception.
     */
    private boolean procHasInput() throws CodeMarsException {

        try {
            setOutput(getFolderWithSeparator() + "CodeMars.json");
            setReportFormat("json");
            PortalSettingService portalSettingService = generatePortalSettingService();
            if (portalSettingService == null) {
                LOG.error("generate PortalSettingService failed");
                return false;
            }

            // Runs only after the settings service exists, because the download draws on the
            // project settings and the folder passed to it.
            downloadRuleModel(portalSettingService);
        } catch (IOException e) {
            LOG.error("download failed", e);
            return false;
        }
        return true;
    }

    /**
     * Decides whether the output value names a file or a folder. Existing paths are judged by what
     * they are on disk. A path that does not exist counts as a file when its last name contains a
     * dot ("out/report.html"), and as a folder otherwise ("out/reports").
     */
    private void procNoInput() {
        File outFile = new File(getOutput());
        if (outFile.isFile()) {
            handleFile(outFile);
        } else if (outFile.isDirectory()) {
            handleFolder();
        } else if (outFile.getName().contains(".")) { // maybe file
            handleFile(outFile);
        } else {
            handleFolder();
        }
    }

    @Override
    protected boolean verify() throws CodeMarsException {
        // The list is rebuilt on each call, so engines chosen by an earlier verification do not
        // carry over.
        supportedEngines = Lists.newArrayList();
        if (hasTool()) {
            if (!verifyTool()) {
                return false;
            }
        } else {
            // Without `-tool`, every factory registered for the language is used, and the run
            // fails only if there are none.
            List<EngineFactory> engines = EngineFactoryCollection.instance().getFactoriesByLanguage(getLanguage());
            if (engines.isEmpty()) {
                LOG.error("Don't find the engine for scanning the language {}. please use -help.", getLanguage());
                return false;
            }

            for (EngineFactory engine : engines) {
                supportedEngines.add(engine);
            }
        }

        // `-input`, `-uciInput` and `-codedexPrj` select the download path; with none of them,
        // only the output path is adjusted and verification succeeds.
        if (!(hasInput() || hasUciInput() || hasCodedexPrj())) {
            procNoInput();
            return true;
        }

        return procHasInput();
    }

    /**
     * Keeps the base name and swaps the extension for the report format, e.g. "result.xlsx" with
     * format "json" becomes "<folder>result.json"; a name without a dot keeps its full name. The
     * original file is deleted when it already exists, so an old report is not left behind.
     */
    private void handleFile(File outFile) {
        String fileName = outFile.getName();
        int dotIndex = fileName.lastIndexOf(".");
        setOutput(getFolderWithSeparator()
                + (dotIndex < 0 ? fileName : fileName.substring(0, dotIndex)) + "." + getReportFormat());
        if (outFile.isFile()) {
            FileUtil.deleteFiles(Lists.newArrayList(FileUtil.getAbsoluteFileName(outFile)));
        }
    }

    /**
     * With no report format given, the default output is "CodeMars.xlsx" in the folder, and the
     * format is set to xlsx so later steps agree with the file name.
     */
    private void handleFolder() {
        if (hasReportFormat()) {
            setOutput(getFolderWithSeparator() + "CodeMars" + "." + getReportFormat());
        } else {
            setOutput(getFolderWithSeparator() + "CodeMars.xlsx");
            setReportFormat("xlsx");
        }
    }

    /**
     * The sources are tried in priority order (settings file, then UCI XML, then project name), so
     * only the first one present is used. The result is null when nothing yields settings, which
     * the caller treats as failure.
     */
    private PortalSettingService generatePortalSettingService() throws IOException, CodeMarsException {
        ProjectSetting projectSettingInput = null;
        if (hasInput()) {
            // The JSON settings file is read with the platform's default charset, so its encoding
            // has to match the machine running the scan.
            try (InputStreamReader inputStreamReader = new InputStreamReader(new FileInputStream(getInput()),
                    Charset.defaultCharset())) {
                projectSettingInput = JsonUtil.fromJson(inputStreamReader, ProjectSetting.class);
            }
            // add model center for --uciInput
        } else if (hasUciInput()) {
            String projectName = null;
            Document rootEle = null;
            try {
                rootEle = XmlUtil.getDocument(getUciInput());
            } catch (CodeMarsException e) {
                throw new CodeMarsException("UciInput xml parses failed", e);
            }
            // Looks for a `param` under `params` whose key is "projectname"; if it is absent or
            // not an element, the name stays null and is still passed to the rule model center
            // lookup.
            Node projectNameNode = XmlUtil.selectNode(rootEle, "/params/param[@key='projectname']");
            if (projectNameNode instanceof Element) {
                projectName = ((Element) projectNameNode).attribute("value").getValue();
            }
            projectSettingInput = RuleModelCenterService.getProjectSettingInfo(projectName);
            // Only settings fetched from the rule model center get their tool version raised;
            // settings read from a local JSON file keep the version written in them.
            setCodeMarsNewestVersion(projectSettingInput);
        } else if (hasCodedexPrj()) {
            projectSettingInput = RuleModelCenterService.getProjectSettingInfo(getCodedexPrj());
            setCodeMarsNewestVersion(projectSettingInput);
        } else {
            LOG.debug("ignore condition");
        }

        if (projectSettingInput != null) {
            setProjectSetting(projectSettingInput);
            // The constructor receives the version that is current before the download;
            // `downloadRuleModel` replaces the global version afterwards.
            return new PortalSettingService(projectSettingInput, getFolder(), Version.getVersion());
        }

        return null;
    }

    /*
     * Description: Update tool version to newest in projectSetting;
     *
     * @param setting: ProjectSetting
     * @return void
     */
    private void setCodeMarsNewestVersion(ProjectSetting setting) throws CodeMarsException {
        // A null setting is skipped without error. A setting that lacks the named tool entry
        // raises `CodeMarsException`, which stops `verify`.
        if (setting != null) {
            Tool codeMarsTool = setting.getCodeMars("CodeMars");
            if (codeMarsTool == null) {
                throw new CodeMarsException("the tool CodeMars don't find");
            }
            // setting the version is Newest from rule model center
            codeMarsTool.setVersion("Newest");
        }
    }

    /**
     * Sets the global tool version from the downloaded model, then the model path and both checker
     * settings on these parameters, which engine runs read later.
     */
    private void downloadRuleModel(PortalSettingService portalSettingService) throws CodeMarsException {
        RuleModelSetting ruleModelSetting = portalSettingService.downloadRuleModel();
        Version.setVersion(ruleModelSetting.getToolVersion());
        setModelPath(ruleModelSetting.getUserModelsString());
        setChecker(ruleModelSetting.getToolCheckers());
        setCheckers(ruleModelSetting.getCheckers());
    }

    @Override
    public List<EngineContext> getEngineContext() {
        // Guards against a call made before `verify`, the only place in this class that sets the
        // engine list.
        if (supportedEngines == null) {
            throw new IllegalArgumentException("No supported engines");
        }

        List<EngineContext> engineContexts = Lists.newArrayList();
        for (EngineFactory engineFactory : supportedEngines) {
            // One context is built per chosen factory, in the order `verify` added them.
            engineContexts.add(new EngineContext(engineFactory, getEngineParameters()));
        }
        return engineContexts;
    }
}
