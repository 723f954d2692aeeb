/*
 * Reads the output.xml file that the checker leaves for each language under the project cache
 * folder and maps each one into a CodeMarsResult. It tags each result's defects with a display
 * language and hands all defects to the tool window in one refresh. For every CheckInfo,
 * getDefectResult picks the java or c++ subfolder, converts the XML to JSON and binds the RESULT
 * element. A missing file or a null parse adds a line to a shared message list instead of
 * throwing. showDefectResult joins that list into the string it returns.
 */
package com.huawei.tools.idea.codecheck.utils;

import com.alibaba.fastjson.JSON;
import com.huawei.tools.idea.codecheck.i18n.CodeCheckBundle;
import com.huawei.tools.idea.codecheck.model.CheckInfo;
import com.huawei.tools.idea.codecheck.model.CodeMarsResult;
import com.huawei.tools.idea.codecheck.result.CodeCheckToolWindow;

import java.io.File;
import java.io.IOException;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

import org.jetbrains.annotations.NotNull;
import org.json.JSONObject;
import org.json.XML;

public class CcUiUtil {
    private CcUiUtil() {
    }

    /**
     * show defects
     *
     * @param projectCachePath    cache path
     * @param checkInfoList       detect param
     * @param codeCheckToolWindow tool window to refresh
     * @return check messages, empty if none
     */
    public static String showDefectResult(@NotNull String projectCachePath, @NotNull List<CheckInfo> checkInfoList,
                                          @NotNull CodeCheckToolWindow codeCheckToolWindow) throws IOException {
        // Fails fast with these messages before any file is read.
        Objects.requireNonNull(checkInfoList, "checkInfoList should not be null");
        Objects.requireNonNull(codeCheckToolWindow, "codeCheckToolWindow should not be null");
        // defects
        List<CodeMarsResult.ErrorModle> defects = new ArrayList<>();
        // check message
        List<String> checkMessage = new ArrayList<>();
        // Each CheckInfo is handled on its own, so a language with no result does not stop the
        // others from being shown.
        for (CheckInfo checkInfo : checkInfoList) {
            CodeMarsResult codeMarsResult = getDefectResult(projectCachePath, checkInfo, checkMessage);
            // Null means the reason was already added to checkMessage.
            if (codeMarsResult == null) {
                continue;
            }
            CodeMarsResult.Errors errors = codeMarsResult.getErrors();
            if (errors == null) {
                continue;
            }
            List<CodeMarsResult.ErrorModle> errorModles = errors.getError();
            if (errorModles == null) {
                continue;
            }
            errorModles.forEach(errorModle -> {
                // The check code C,C++ becomes the label C/C++, and every other code becomes Java.
                if ("C,C++".equals(checkInfo.getCheckLanguage())) {
                    errorModle.setLanguage("C/C++");
                } else {
                    errorModle.setLanguage("Java");
                }
            });
            defects.addAll(errorModles);
        }
        // Runs even when every language failed, in which case the window gets an empty list.
        codeCheckToolWindow.refreshData(defects);
        return getCheckMessage(checkMessage);
    }

    /**
     * get defect result
     *
     * @param projectCachePath cache path
     * @param checkInfo        detect param
     * @return parsed result, or null on failure
     */
    private static CodeMarsResult getDefectResult(@NotNull String projectCachePath, CheckInfo checkInfo,
                                                  List<String> checkMessage) throws IOException {
        String checkLanguage = checkInfo.getCheckLanguage();
        // This is the same folder choice as CodeCheckUtil.createResultCacheDir, so C,C++ reads
        // <cache>/c++/output.xml and Java reads <cache>/java/output.xml.
        String resultDirNmae = "C,C++".equals(checkLanguage) ? CodeCheckConstants.CPP_RESULT_DIR_NAME : CodeCheckConstants.JAVA_RESULT_DIR_NAME;
        File defectsXmlFile = Paths.get(projectCachePath, resultDirNmae, Constant.OUTPUT_XML).toFile();
        if (!defectsXmlFile.isFile()) {
            // The bundle text is used as a format pattern with the language code as its argument.
            String errMessage = String.format(Locale.ENGLISH, CodeCheckBundle.message("defects.json.file.not.exist"), checkLanguage);
            checkMessage.add(errMessage);
            return null;
        }
        // defects : <RESULT>...</RESULT>
        JSONObject jsonObject = XML.toJSONObject(FileUtil.readToString(defectsXmlFile.getCanonicalPath()));
        // XML.toJSONObject turns the root RESULT element into the key RESULT, and opt gives null
        // when that element is absent.
        Object resultObject = jsonObject.opt(Constant.RESULT_KEY);
        String jsonString = resultObject == null ? null : resultObject.toString();
        CodeMarsResult codeMarsResult = JSON.parseObject(jsonString, CodeMarsResult.class);
        // A null here is reported with the check_failed message for that language.
        if (codeMarsResult == null) {
            String errMessage = String.format(Locale.ENGLISH, CodeCheckBundle.message("check_failed"), checkLanguage);
            checkMessage.add(errMessage);
            return null;
        }
        return codeMarsResult;
    }

    /**
     * get check message
     *
     * @param checkMessage check message
     * @return msg
     */
    private static String getCheckMessage(List<String> checkMessage) {
        // With no messages the caller receives EMPTY_STR.
        if (checkMessage.isEmpty()) {
            return Constant.EMPTY_STR;
        }
        StringBuilder stringBuilder = new StringBuilder();
        for (String string : checkMessage) {
            // A line separator follows every message, including the last, so messages a and b give
            // a, separator, b, separator.
            stringBuilder.append(string).append(System.lineSeparator());
        }
        return stringBuilder.toString();
    }
}
