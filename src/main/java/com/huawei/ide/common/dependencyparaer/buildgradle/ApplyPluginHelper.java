/*
 * Finds and removes plugin entries of the form apply plugin: 'x' in a Gradle build script. Each
 * constructor parses the script text into AST nodes with AstBuilder and installs an
 * ApplyPluginVistor. getAllDependencies walks those nodes with the visitor and returns the plugin
 * names it gathered. removeDependency reads the file into gradleFileContents, reloads the script
 * and checks that the plugin is present. It then deletes the first matching line, writes the lines
 * back in the file's detected charset and asks the IDE to refresh its virtual file system.
 */
package com.huawei.ide.common.dependencyparaer.buildgradle;

import com.huawei.ide.common.util.FileUtils;
import com.huawei.ide.common.util.Log;
import com.huawei.ide.common.util.log.SecurityLoggerFactory;
import com.intellij.openapi.vfs.VirtualFileManager;

import groovy.lang.GroovyRuntimeException;

import java.io.File;
import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.codehaus.groovy.ast.builder.AstBuilder;
import org.codehaus.groovy.control.MultipleCompilationErrorsException;
import org.slf4j.Logger;

/**
 * 插件依赖的管理者
 *
 */
public class ApplyPluginHelper extends GradleHelper {
    private static final Logger LOG = SecurityLoggerFactory.getLogger(ApplyPluginHelper.class);
    /**
     * constructor
     *
     * @param inputfile 文件
     * @throws MultipleCompilationErrorsException 异常
     */
    public ApplyPluginHelper(File inputfile) throws MultipleCompilationErrorsException {
        try {
            // The visitor and file are assigned before any reading, so they are set even when the
            // file is missing or parsing fails. In those cases nodes and charset are not assigned
            // here, and the failure is only logged.
            visitor = new ApplyPluginVistor();
            file = inputfile;
            if (file.exists()) {
                //获取build文件的字符编码
                charset = FileUtils.getCharset(file);
                String scriptContents = org.apache.commons.io.FileUtils.readFileToString(file, charset);
                AstBuilder builder = new AstBuilder();
                nodes = builder.buildFromString(scriptContents);
            }
        } catch (IOException | GroovyRuntimeException e) {
            LOG.info("ApplyPluginHelper->ApplyPluginHelper Constructor is error,message is {}", e.getMessage());
        }
    }

    /**
     * Parses the given text directly, so a compilation error reaches the caller instead of being
     * logged. No file or charset is assigned by this constructor.
     */
    public ApplyPluginHelper(String scriptContents) throws MultipleCompilationErrorsException {

        AstBuilder builder = new AstBuilder();
        nodes = builder.buildFromString(scriptContents);
        visitor = new ApplyPluginVistor();
    }




    /**
     * 判断插件依赖是否存在
     *
     * @param dependency 依赖字符串
     * @return true|false
     */
    @Override
    public boolean isDependencyExist(String dependency) {
        // 获取被比较的依赖插件
        String gd = getGradleDependencyFromString(dependency);
        // For plugins the lookup key is the input string unchanged. Each collected name is trimmed
        // before an exact, case-sensitive comparison, so 'java' matches a collected ' java' but
        // not 'Java'.
        List<String>gradleDenpList = getAllDependencies();
        if (gradleDenpList != null && gradleDenpList.size() > 0) {
            for (String str : gradleDenpList) {
                if(str.trim().equals(gd)){
                    return  true;
                }
            }
        }
        return false;
    }

    /**
     * 获取格式化后的依赖字符串
     *
     * @param dependency 依赖
     * @return 格式化后的依赖字符串
     */
    @Override
    protected String getFormatDependencyStr(String dependency) {
        // Builds the line shape searched for on removal; for example, com.android.application
        // becomes apply plugin: 'com.android.application'.
        return "apply plugin: '" + dependency + "'";
    }

    /**
     * 获取要添加方式的方法名
     *
     * @return 方法名
     */
    @Override
    protected String getMethodName() {
        return "apply";
    }

    /**
     * 新增依赖
     *
     * @param dependency 依赖
     */
    @Override
    protected void appendInserContent(String dependency) {
        // Plugin lines are added at the end of the buffer on their own, with no enclosing block.
        gradleFileContents.add(dependency);
    }

    @Override
    protected void inserContent(String originDependency, String newInert, int lineNum) {
        //for plugin,here we do nothing
    }

    @Override
    protected String getGradleDependencyFromString(String dependency) {
        // Plugin names need no parsing, so the raw string itself is the comparison key.
        return dependency;
    }

    /**
     * 获取所有依赖
     *
     * @return 字符串集合
     */
    @Override
    public List<String> getAllDependencies() {
        // Returns an empty list rather than null when no visitor is set, so callers can iterate
        // without a null check. Each call walks the script again with the same visitor instance
        // and returns that visitor's list; the list is not cleared in this method.
        if (visitor == null) {
            return new ArrayList<>();
        }
        walkScript(visitor);
        return visitor.getDependencies();
    }

    /**
     * 删除依赖
     *
     * @param dependency 依赖字符串
     * @return true|false
     */
    @Override
    public boolean removeDependency(String dependency) {
        // Removal needs a visitor, an existing file and parsed nodes. If any of them is absent
        // there is nothing to edit, so the method reports false.
        if (visitor == null || file == null || !file.exists() || nodes == null) {
            return false;
        }
        try {
            // gradle文件原始内容
            gradleFileContents = Files.readAllLines(Paths.get(file.toURI()), Charset.forName(charset));
            reloadScript();
            // 要被删除的依赖插件是否存在
            if (!isDependencyExist(dependency)) {
                return false;
            }
            String formatDependencyStr = getFormatDependencyStr(dependency);
            walkScript(visitor);
            // 标记是否删除成功
            boolean isRemoveSuccess = false;
            Iterator<String> iterator = gradleFileContents.iterator();
            while (iterator.hasNext()) {
                String next = iterator.next();
                // Every space is removed from both sides before comparing. For example, "    apply
                // plugin : 'foo'" and the formatted "apply plugin: 'foo'" both become
                // applyplugin:'foo' and match. Tabs are kept, so a tab-indented line fails the
                // startsWith test. A line using double quotes also differs from the single-quoted
                // format. Only the first matching line is removed.
                String removeSpacesData = next.replaceAll(" ", "");
                if (removeSpacesData.startsWith(getMethodName()) && removeSpacesData.equals(formatDependencyStr.replaceAll(" ", ""))) {
                    iterator.remove();
                    isRemoveSuccess = true;
                    break;
                }
            }

            if (isRemoveSuccess) {
                // 写回文件
                Files.write(file.toPath(), gradleFileContents, Charset.forName(charset));
                // After the write, a synchronous virtual file system refresh lets the IDE see the
                // edited file. The refresh is skipped if no VirtualFileManager instance is
                // returned.
                VirtualFileManager instance = VirtualFileManager.getInstance();
                if (instance != null) {
                    instance.syncRefresh();
                }
                return true;
            }
            return false;
        } catch (IOException e) {
            Log.error(e.getMessage());
            return false;
        }
    }

}
