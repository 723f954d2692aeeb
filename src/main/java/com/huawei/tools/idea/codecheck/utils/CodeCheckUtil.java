/*
 * Gathers the files to scan and prepares the folders where scan results go, plus helpers that find
 * the CodeCheck panel and normalise severity and category text. getCheckInfo takes the selected
 * files, or the active editor file when nothing is selected, and walks them recursively. It groups
 * canonical paths by the type name of the first matching PATTERN_TYPES entry and turns each group
 * into a CheckInfo with a checker language code. createProjectCacheDir must run before
 * createResultCacheDir, since the latter makes one language folder inside the path the former
 * returns.
 */
package com.huawei.tools.idea.codecheck.utils;

import com.huawei.tools.idea.codecheck.model.CheckInfo;
import com.huawei.tools.idea.codecheck.model.PatternType;
import com.huawei.tools.idea.codecheck.result.CodeCheckToolWindow;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.fileEditor.impl.FileEditorManagerImpl;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VfsUtilCore;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.openapi.vfs.VirtualFileVisitor;
import com.intellij.openapi.wm.ToolWindow;
import com.intellij.platform.ProjectBaseDirectory;
import com.intellij.ui.content.Content;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.Set;
import java.util.regex.Pattern;

import javax.swing.JComponent;

import org.jetbrains.annotations.NotNull;

public class CodeCheckUtil {
    private static final Logger LOG = Logger.getInstance(CodeCheckUtil.class);
    /**
     * Matches a whole file name ending in .java with at least one character before the dot, so a
     * name of just .java does not match.
     */
    private static final Pattern JAVA_EXTENSIONS_PATTERN = Pattern.compile("^(.+)\\.java$");
    /**
     * Covers C and C++ source, header and assembly suffixes, with the plus signs escaped so c++
     * and h++ match literally.
     */
    private static final Pattern C_CPP_EXTENSIONS_PATTERN = Pattern.compile("^(.+)\\.(c|cc|cpp|cxx|cp|c\\+\\+|inc|inl|mm|h|hh|hpp|hxx|h\\+\\+|asm)$");
    /**
     * addFile tries these entries in order and files a match under its type name, so with only the
     * Java entry every collected path lands under the key Java.
     */
    private static final PatternType[] PATTERN_TYPES =
            {
                    new PatternType(JAVA_EXTENSIONS_PATTERN, "Java"),
            };


    /**
     * get CodeCheckToolWindow
     *
     * @param project project
     * @return CodeCheckToolWindow
     */
    public static CodeCheckToolWindow getCodeCheckToolWindow(@NotNull Project project) {
        // Null when no CodeCheck tool window is registered for this project.
        ToolWindow toolWindow = ToolWindowUtil.getToolWindow(project, Constant.TOOL_WINDOW_ID);
        if (toolWindow == null) {
            return null;
        }
        Content[] contents = toolWindow.getContentManager().getContents();
        if (contents.length == 0) {
            return null;
        }
        // Only the first content tab is looked at, and a component of any other type gives null
        // rather than a cast error.
        JComponent component = contents[0].getComponent();
        return (component instanceof CodeCheckToolWindow) ? (CodeCheckToolWindow) component : null;
    }


    /**
     * 获取要扫描文件路径
     *
     * @param virtualFiles VirtualFile
     * @param project      Project
     * @return 检测集合
     */
    public static List<CheckInfo> getCheckInfo(VirtualFile[] virtualFiles, @NotNull Project project) {
        List<CheckInfo> checkInfoList = new ArrayList<>();
        // Guards a caller that passes null despite the annotation, and the empty list then means
        // there is nothing to check.
        if (project == null) {
            // 没有获取到project，无需往下执行
            return checkInfoList;
        }
        String projectPath = project.getBasePath();
        // A base path that is empty or only spaces also ends the call with an empty list.
        if (StringUtil.isEmptyOrSpaces(projectPath)) {
            // 获取工程目录失败，无需往下执行
            return checkInfoList;
        }

        // <语言, 文件列表>
        Map<String, Set<String>> detectFileMap = new HashMap<>();

        // 1.从工程列表中获取文件
        if (virtualFiles != null && virtualFiles.length != 0) {
            // A selection may be a folder that addFile walks recursively, and a file reached twice
            // is kept once because the sets drop duplicate paths.
            for (VirtualFile virtualFile : virtualFiles) {
                addFile(detectFileMap, virtualFile);
            }
        } else {
            // 2.直接检测当前文件
            VirtualFile virtualFile = FileEditorManagerImpl.getInstanceEx(project).getCurrentFile();
            if (virtualFile != null) {
                addFile(detectFileMap, virtualFile);
            } else {
                LOG.info("No file opened");
            }
        }

        // One CheckInfo is built per language key, and HashMap gives no fixed order between
        // languages.
        for (Map.Entry<String, Set<String>> entry : detectFileMap.entrySet()) {
            CheckInfo checkInfo = new CheckInfo();
            checkInfo.setFilePaths(entry.getValue());
            // The key is turned into the checker's code, so C/C++ becomes C,C++ and Java stays
            // Java.
            checkInfo.setCheckLanguage(getCheckLanguage(entry.getKey()));
            checkInfoList.add(checkInfo);
        }
        return checkInfoList;
    }

    /**
     * Get check language
     *
     * @param language Language
     * @return 语言
     */
    private static String getCheckLanguage(@NotNull String language) {
        // Any key other than C/C++ maps to Java.
        if ("C/C++".equals(language)) {
            return "C,C++";
        }
        return "Java";
    }

    /**
     * Adds the canonical paths of matching regular files under virtualFile to fileMap, keyed by
     * the PATTERN_TYPES type name.
     */
    private static void addFile(Map<String, Set<String>> fileMap, VirtualFile virtualFile) {
        VfsUtilCore.visitChildrenRecursively(virtualFile, new VirtualFileVisitor<VirtualFile>() {
            @Override
            public boolean visitFile(@NotNull VirtualFile file) {
                // Returning true tells the visitor to keep walking.
                if (file == null) {
                    return true;
                }
                // 文件不存在或者为文件夹
                if (!file.exists() || file.isDirectory()) {
                    // Missing files and folders add nothing, but the walk still descends into
                    // folders.
                    return true;
                }
                // The first matching pattern wins, and the method returns right after it.
                for (PatternType patternType : PATTERN_TYPES) {
                    // 匹配到合适项
                    if (patternType.getPattern().matcher(file.getName()).matches()) {
                        // 取到代码文件列表
                        Set<String> filePathSet = fileMap.computeIfAbsent(patternType.getTypeName(), v -> new HashSet<>());
                        if (filePathSet == null) {
                            return true;
                        }
                        // Empty canonical paths are dropped, so the set only holds non-empty
                        // paths.
                        String filePath = file.getCanonicalPath();
                        if (!StringUtil.isEmpty(filePath)) {
                            filePathSet.add(filePath);
                        }
                        return true;
                    }
                }
                return true;
            }
        });
    }

    /**
     * 获取项目路径
     *
     * @param project 工程
     * @return 项目根路径
     */
    public static Optional<String> getProjectBasePath(@NotNull Project project) {
        // An empty Optional means no path could be found.
        if (project == null) {
            return Optional.empty();
        }
        // Prefers project.getBasePath and falls back to the ProjectBaseDirectory base folder.
        if (project.getBasePath() != null) {
            return Optional.of(project.getBasePath());
        }
        if (ProjectBaseDirectory.getInstance(project) != null) {
            VirtualFile baseDir = ProjectBaseDirectory.getInstance(project).getBaseDir();
            if (baseDir != null) {
                return Optional.of(baseDir.getCanonicalPath());
            }
        }
        return Optional.empty();
    }

    /**
     * create: Client Path/.idea/code-check Directory
     *
     * @param project project
     * @return project cache directory
     */
    public static String createProjectCacheDir(@NotNull Project project) throws IOException {
        // get is called without a check, so a project with no base path throws
        // NoSuchElementException here.
        String basePath = getProjectBasePath(project).get();
        LOG.debug("createProjectCacheDirectory: project base path = {}", basePath);
        // create: Client Path/.idea/code-check
        String projectCachePath = com.intellij.openapi.util.io.FileUtil.toSystemIndependentName(basePath
                + File.separator + Constant.DOT_IDEA + File.separator + Constant.PROJECT_CACHE_DIRECTORY);
        // A base of /work/app resolves to /work/app/.idea/code-check.
        File projectCacheFolder = new File(projectCachePath);
        if (!projectCacheFolder.isDirectory()) {
            // mkdir makes only the last folder, so it returns false when .idea is missing, and
            // that result is only logged.
            boolean isCreated = projectCacheFolder.mkdir();
            LOG.debug("createProjectCacheDirectory: project cache folder create: {}", isCreated);
        }
        // 清空历史数据
        FileUtil.deleteChild(projectCacheFolder);
        // The canonical form is returned, and createResultCacheDir extends it.
        return projectCacheFolder.getCanonicalPath();
    }

    /**
     * create: Client Path/.idea/code-check/language Directory
     *
     * @param projectCachePath project cache directory
     * @param checkInfo        path List
     * @return result cache directory
     */
    public static String createResultCacheDir(@NotNull String projectCachePath, @NotNull CheckInfo checkInfo) throws IOException {
        // Call this after createProjectCacheDir, as it builds only one level under the given cache
        // path.
        Objects.requireNonNull(checkInfo, "checkInfo should not be null");
        // C,C++ goes to c++ and any other code goes to java, so C,C++ gives <cache>/c++, the
        // folder where CcUiUtil looks for output.xml.
        String resultCacheDir = projectCachePath + File.separator + ("C,C++".equals(checkInfo.getCheckLanguage()) ? CodeCheckConstants.CPP_RESULT_DIR_NAME
                : CodeCheckConstants.JAVA_RESULT_DIR_NAME);
        File resultCacheDirFile = new File(resultCacheDir);
        if (!resultCacheDirFile.isDirectory()) {
            boolean isCreated = resultCacheDirFile.mkdir();
            LOG.debug("createResultCacheDirectory: result cache folder create: {}", isCreated);
        }
        return resultCacheDirFile.getCanonicalPath();
    }

    /**
     * get severity number
     */
    public static Integer getSeverityNum(String severityStr) {
        // A null severityStr throws NullPointerException from the string switch.
        switch (severityStr) {
            case CodeCheckConstants.LOW_STR:
                return Integer.parseInt(CodeCheckConstants.LOW_ID);
            case CodeCheckConstants.MEDIUM_STR:
                return Integer.parseInt(CodeCheckConstants.MEDIUM_ID);
            case CodeCheckConstants.HIGH_STR:
                return Integer.parseInt(CodeCheckConstants.HIGH_ID);
            // Unknown names count as High, so the result is always 0, 1 or 2, and Medium gives 1.
            default:
                return Integer.parseInt(CodeCheckConstants.HIGH_ID);
        }
    }

    /**
     * cc(Chinese) category name to cc(English)
     */
    public static String getEnCategoryName(String category) {
        // A null or empty category falls back to Poor Code Quality.
        if (StringUtil.isEmpty(category)) {
            return CodeCheckConstants.POOR_CODE_QUALITY;
        }
        switch (category) {
            case CodeCheckConstants.CREDENTIALS_MANAGEMENT_CN:
                return CodeCheckConstants.CREDENTIALS_MANAGEMENT;
            case CodeCheckConstants.IMPROPER_AUTHENTICATION_CN:
                return CodeCheckConstants.IMPROPER_AUTHENTICATION;
            case CodeCheckConstants.PERMISSINOS_CONTROLS_CN:
                return CodeCheckConstants.PERMISSINOS_CONTROLS;
            case CodeCheckConstants.CRYPTOGRAPHIC_ISSUES_CN:
                return CodeCheckConstants.CRYPTOGRAPHIC_ISSUES;
            case CodeCheckConstants.INFORMATION_EXPOSURE_CN:
                return CodeCheckConstants.INFORMATION_EXPOSURE;
            case CodeCheckConstants.INTEGRITY_PROTECTION_CN:
                return CodeCheckConstants.INTEGRITY_PROTECTION;
            case CodeCheckConstants.PRIVACY_PROTECTION_CN:
                return CodeCheckConstants.PRIVACY_PROTECTION;
            case CodeCheckConstants.IMPROPER_INPUT_VALIDATION_CN:
                return CodeCheckConstants.IMPROPER_INPUT_VALIDATION;
            case CodeCheckConstants.SECURE_COMPILATION_CN:
                return CodeCheckConstants.SECURE_COMPILATION;
            case CodeCheckConstants.POOR_CODE_QUALITY_CN:
            // Unmatched text, including an English category name, also maps to Poor Code Quality.
            default:
                return CodeCheckConstants.POOR_CODE_QUALITY;
        }
    }

}
