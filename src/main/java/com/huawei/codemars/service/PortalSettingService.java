/*
 * Resolves a project's CodeMars rule setup in four steps: it picks the CodeMars tool from the
 * project setting, asks the rule model center for models and checkers, downloads the user's own
 * files over FTP into the output directory, and returns the result as a RuleModelSetting. The
 * setting comes either from a JSON file or from a caller-built object. The output path, always
 * stored with a trailing separator, is shared by every download and unzip step.
 */
package com.huawei.codemars.service;

import com.huawei.codemars.exception.CodeMarsException;
import com.huawei.codemars.util.FileUtil;
import com.huawei.codemars.util.Ftp;
import com.huawei.codemars.util.FtpUtil;
import com.huawei.codemars.util.JsonUtil;
import com.huawei.codemars.util.Util;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class PortalSettingService {
    private static final Logger LOG = LoggerFactory.getLogger(PortalSettingService.class);

    private ProjectSetting projectSetting;
    private String output;
    private String version;

    public PortalSettingService(String settingPath, String output) throws IOException {
        // Parses the setting file with the platform default charset, and the try block closes the
        // reader even when parsing fails.
        try (InputStreamReader inputStreamReader = new InputStreamReader(new FileInputStream(settingPath), Charset.defaultCharset())) {
            this.projectSetting = JsonUtil.fromJson(inputStreamReader, ProjectSetting.class);
        }
        // Adding the separator once here lets later steps build local paths as output plus file
        // name, e.g. output "out" and zip "a.zip" give "out/a.zip" on Unix.
        this.output = output.endsWith(File.separator) ? output : output + File.separator;
    }

    /**
     * Only this constructor sets version; the file-based one leaves it null, and that value is
     * what getToolCheckersString receives.
     */
    public PortalSettingService(ProjectSetting projectSetting, String output, String version) {
        this.projectSetting = projectSetting;
        this.output = output.endsWith(File.separator) ? output : output + File.separator;
        // the CodeMars tool version of the plugin
        this.version = version;
    }

    public RuleModelSetting downloadRuleModel() throws CodeMarsException {
        // Only a tool whose name equals "CodeMars" exactly is used; without one, nothing is
        // fetched.
        Tool codeMarsTool = projectSetting.getCodeMars("CodeMars");
        if (codeMarsTool == null) {
            throw new CodeMarsException("the tool CodeMars don't find");
        }
        // Get user customized model rules and user's own rule files from codedex
        RuleModelCenterService ruleModelCenterService = new RuleModelCenterService();
        String parentProjectName = projectSetting.getParentProjectName();
        // A parent project's rules take precedence, so a child project is looked up under its
        // parent's name.
        RuleModel ruleModel = ruleModelCenterService.getRuleModelInfo(parentProjectName != null ? parentProjectName : projectSetting.getProjectName(),
                projectSetting.getPbiId(),
                projectSetting.getLanguage(),
                codeMarsTool.getVersion(),
                codeMarsTool.getTool());
        RuleModelSetting ruleModelSetting = new RuleModelSetting();
        // Record the CodeMars tool version
        ruleModelSetting.setToolVersion(codeMarsTool.getVersion());

        // Download templates or checkers
        if (projectSetting.getRuleModelCenter() != null) {
            LOG.info("model file(s) : {}", ruleModel.getUserModelsString());
            // get ftp server info
            List<Ftp> ftpInfos = projectSetting.getRuleModelCenter().getFtpInfos();
            // Missing FTP servers only log an error; the rule setting is still returned, just
            // without the user files.
            if (ftpInfos == null || ftpInfos.isEmpty()) {
                LOG.error("Cant get ftp info!");
            } else {
                LOG.info("Start downloading From RuleModelCenter ...");
                LOG.info("selected ftpInfo ip !");
                // Newer tool versions get XML model files, and older ones get zipped checkers.
                if (Util.isNewToolVersion(codeMarsTool.getVersion())) {
                    downloadUserModel(ruleModel.getUserModels(), ftpInfos);
                } else {
                    downloadUserChecker(ruleModel.getUserCheckers(), ftpInfos);
                }
                LOG.info("End downloading From RuleModelCenter ...");
            }
        }

        // This string is built after downloadUserModel has replaced each model's file name with
        // its local path, so for new tool versions it lists local files.
        ruleModelSetting.setUserModelsString(ruleModel.getUserModelsString());
        ruleModelSetting.setToolCheckers(ruleModel.getToolCheckersString(version));
        ruleModelSetting.setCheckers(ruleModel.getCheckers());
        return ruleModelSetting;
    }

    private void downloadUserChecker(List<UserChecker> userCheckers, List<Ftp> ftpInfos) throws CodeMarsException {
        List<String> downloadDirs = new ArrayList<>();
        List<String> fileNames = new ArrayList<>();
        userCheckers.forEach(userModel -> {
            // The remote path is /checker/<id>/<zipName> and the local file keeps the zip name, so
            // the two lists stay index-aligned for the download call.
            String downloadDir = "/checker/" +  userModel.getId() + "/" + userModel.getZipName();
            downloadDirs.add(downloadDir);
            fileNames.add(userModel.getZipName());
            LOG.info("Download userChecker {} from {}", userModel.getName(), downloadDir);
        });

        FtpUtil.downfiles(output, downloadDirs, fileNames, ftpInfos);

        try {
            for (UserChecker checker : userCheckers) {
                // Each archive is extracted into the output directory itself; an IOException stops
                // the loop, and only its message is kept in the CodeMarsException.
                String unZipPath = output + checker.getZipName();
                FileUtil.unZipFiles(unZipPath, output);
            }
        } catch (IOException e) {
            throw new CodeMarsException(e.getMessage());
        }
    }

    private void downloadUserModel(List<UserModel> userModels, List<Ftp> ftpInfos) throws CodeMarsException {
        List<String> downloadDirs = new ArrayList<>();
        List<String> fileNames = new ArrayList<>();
        if (userModels == null || userModels.isEmpty()) {
            LOG.info("There is no user model files!");
        } else {
            userModels.forEach(userModel -> {
                String remoteDwnloadDir = "/mode/" + userModel.getId() + "/" + userModel.getXmlName();
                downloadDirs.add(remoteDwnloadDir);
                fileNames.add(userModel.getXmlName());
                // Records where the file will land before downloading, and getUserModelsString
                // later joins these paths.
                userModel.setFileName(output + userModel.getXmlName());
            });

            FtpUtil.downfiles(output, downloadDirs, fileNames, ftpInfos);
        }
    }
}
