/*
 * Base helper for coordinate-style dependencies in a Gradle script. It parses the script once in a
 * constructor. Each query walks the parsed nodes with the supplied DependenciesVisitor and
 * compares the GradleDependency objects collected against one parsed from the caller's string. A
 * query string is accepted in two shapes: group:name:version, or the map form with group, name,
 * version and ext. The formatting, method-name and insertion hooks here only log and return empty
 * values; ClasspathDependencyHelper overrides them so that edits produce text.
 */
package com.huawei.ide.common.dependencyparaer.buildgradle;

import com.huawei.ide.common.util.FileUtils;
import com.huawei.ide.common.util.log.SecurityLoggerFactory;

import groovy.lang.GroovyRuntimeException;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.codehaus.groovy.ast.builder.AstBuilder;
import org.codehaus.groovy.control.MultipleCompilationErrorsException;
import org.slf4j.Logger;

/**
 * 依赖的管理者
 *
 */
public class DependencyHelper extends GradleHelper {
    private static final Logger LOG = SecurityLoggerFactory.getLogger(DependencyHelper.class);
    /**
     * 依赖字符串的第一种格式正则表达式
     */
    public static final String REGULAR1 = "^[a-zA-Z0-9\\-_.]+\\s*:\\s*[a-zA-Z0-9\\-_.]+\\s*:\\s*[a-zA-Z0-9\\-_.]+$";

    /**
     * 依赖字符串的第二种格式正则表达式
     */
    public static final String REGULAR2 =
            "^group\\s*:\\s*'([a-zA-Z0-9\\-_.]+)'\\s*,\\s*name\\s*:\\s*'([a-zA-Z0-9\\-_.]+)'\\s*,\\s*" +
                    "version\\s*:\\s*'([a-zA-Z0-9\\-_.]+)'\\s*,\\s*ext\\s*:\\s*'([a-zA-Z0-9]+)'\\s*$";

    /**
     * 依赖字符串的第三种格式正则表达式
     */
    public static final String REGULAR3 =
            "^name\\s*:\\s*'([a-zA-Z0-9\\-_.]+)'\\s*,\\s*ext\\s*:\\s*'([a-zA-Z0-9\\-_.]+)'\\s*$";

    /**
     * 依赖的具体构造类
     *
     * @param visitor   依赖结构类
     * @param inputfile 文件
     * @throws MultipleCompilationErrorsException 异常
     */
    public DependencyHelper(DependenciesVisitor visitor, File inputfile) throws MultipleCompilationErrorsException,
            IOException {
        try {
            // The visitor and file are stored first, so they are set even when the file is missing
            // or reading fails. Read errors and script compilation errors are only logged, and
            // nodes stays unassigned.
            this.visitor = visitor;
            file = inputfile;
            if (file.exists()) {
                //获取build文件的字符编码
                charset = FileUtils.getCharset(file);
                String scriptContents = org.apache.commons.io.FileUtils.readFileToString(file, charset);
                AstBuilder builder = new AstBuilder();
                nodes = builder.buildFromString(scriptContents);
            }
        } catch (IOException | GroovyRuntimeException e) {
            LOG.info("DependencyHelper->DependencyHelper Constructor is error,error is:{}", e.getMessage());
        }
    }

    public DependencyHelper(DependenciesVisitor visitor, String scriptContents) throws
            MultipleCompilationErrorsException {
        // Parses the text directly and lets a compilation error reach the caller; no file or
        // charset is assigned.
        AstBuilder builder = new AstBuilder();
        nodes = builder.buildFromString(scriptContents);
        this.visitor = visitor;
    }

    /**
     * 判断依赖是否存在
     *
     * @param dependency 依赖字符串
     * @return true|false
     */
    @Override
    public boolean isDependencyExist(String dependency) {
        // Returns false when the query fits neither pattern, when no visitor is set, or when no
        // collected element equals it. The comparison is delegated to GradleDependency.equals, and
        // null elements are skipped.
        boolean isExist = false;
        // 获取被比较的依赖
        GradleDependency gd = getGradleDependencyFromString(dependency);
        if (gd == null) {
            return false;
        }
        List<GradleDependency> gradleDenpList = getAllDependencies();
        if (gradleDenpList == null) {
            return false;
        }
        for (GradleDependency gdEle : gradleDenpList) {
            if (gdEle != null && gdEle.equals(gd)) {
                isExist = true;
                break;
            }
        }

        return isExist;
    }

    /**
     * 获取依赖对象
     *
     * @param dependency 依赖字符串
     * @return 依赖对象
     */
    @Override
    public GradleDependency getGradleDependencyFromString(String dependency) {
        //把字符串格式的要查询依赖解析成GradleDependency，然后进行比较
        Pattern pattern1 = Pattern.compile(DependencyHelper.REGULAR1);
        Pattern pattern2 = Pattern.compile(DependencyHelper.REGULAR2);
        Matcher matcher1 = pattern1.matcher(dependency);
        Matcher matcher2 = pattern2.matcher(dependency);
        // The colon form is tried before the map form. Its parts are split exactly as in
        // DependenciesVisitor, so the same text yields equal field values on both sides of the
        // comparison.
        if (matcher1.matches()) {
            String[] groups = dependency.trim().split(":");
            if (groups.length != 3) {
                LOG.info("DependencyHelper->getGradleDependencyFromString is error,error is:dependency format error");
                return null;
            }
            return new GradleDependency(groups[0], groups[1], groups[2]);

        } else if (matcher2.matches()) {
            String group = matcher2.group(1);
            String name = matcher2.group(2);
            String version = matcher2.group(3);
            String extension = matcher2.group(4);
            return new GradleDependency(group, name, version, extension);

        } else {
            LOG.info("DependencyHelper->getGradleDependencyFromString(row=105)is error,error is:dependency format error");
            return null;
        }
    }

    /**
     * 获取格式化后的依赖字符串
     *
     * @param dependency 依赖
     * @return 格式化后的依赖字符串
     */
    @Override
    protected String getFormatDependencyStr(String dependency) {
        // Returns an empty string; a subclass supplies the real line format.
        LOG.info("DependencyHelper->getFormatDependencyStr is error,error is:no format specified,denpendecy message is {}", dependency);
        return "";
    }

    /**
     * 获取要添加方式的方法名
     *
     * @return 方法名
     */
    @Override
    protected String getMethodName() {
        LOG.info("DependencyHelper->getMethodName is error,error is:no MethodName return");
        return "";
    }


    /**
     * 在内容尾部添加内容
     *
     * @param dependency 内容
     */
    @Override
    protected void appendInserContent(String dependency) {
        LOG.info("DependencyHelper->appendInserContent is error,error is:no insert content");
    }


    /**
     * 在原内容没有该内容时，进行插入--在指定行进行头部的批量插入
     *
     * @param originDependency 待插入的父内容
     * @param newInert         待插入的内容
     * @param lineNum          插入的行号
     */
    @Override
    protected void inserContent(String originDependency, String newInert, int lineNum) {
        LOG.info("DependencyHelper->inserContent is error,error is:no insert content");
    }

    /**
     * 获取所有依赖
     *
     * @return 依赖集合
     */
    @Override
    @SuppressWarnings("unchecked")
    public List<GradleDependency> getAllDependencies() {
        // Returns null rather than an empty list when no visitor is set, and isDependencyExist
        // treats that as not found. Otherwise the visitor's own list is returned after an
        // unchecked cast to GradleDependency.
        if (visitor == null) {
            return null;
        }
        walkScript(visitor);
        return visitor.getDependencies();
    }


}
