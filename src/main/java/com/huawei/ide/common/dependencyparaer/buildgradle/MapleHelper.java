/*
 * Keeps a single maple block in build.gradle matched to a requested seven-line maple string.
 * insertDependency rereads the file and rejects input that is not a complete maple block. It then
 * asks isDependencyExist, which compares renderings and, if the one block in the file differs,
 * deletes that block's lines from the in-memory list. The new block is then inserted where the old
 * one started, and the list is written back. Both sides are parsed to MapleDependency and compared
 * through toString, so whitespace around keys and values does not affect the comparison.
 */
package com.huawei.ide.common.dependencyparaer.buildgradle;

import com.huawei.ide.common.util.FileUtils;
import com.huawei.ide.common.util.log.SecurityLoggerFactory;

import groovy.lang.GroovyRuntimeException;

import java.io.File;
import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashSet;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.codehaus.groovy.ast.builder.AstBuilder;
import org.codehaus.groovy.control.MultipleCompilationErrorsException;
import org.slf4j.Logger;

/**
 * 处理gradle文件中maple依赖的帮助类
 *
 */
public class MapleHelper extends GradleHelper {
    /**
     * LOG
     */
    private static final Logger LOG = SecurityLoggerFactory.getLogger(MapleHelper.class);

    /**
     * Returns the shared mutable set itself; MapleVisitor uses it to recognize the five property
     * calls.
     */
    public static HashSet<String> getMaplePropertiesSet() {
        return MAPLE_PROPERTIES_SET;
    }

    /**
     * maplePath
     */
    public static final String MAPLE_PATH = "maplePath";

    /**
     * scene
     */
    public static final String SCENE = "scene";

    /**
     * mapleFlag
     */
    public static final String MAPLE_FLAG = "mapleFlag";

    /**
     * mapleEnable
     */
    public static final String MAPLE_ENABLE = "mapleEnable";

    /**
     * compress
     */
    public static final String COMPRESS = "compress";

    /**
     * MAPLE_PROPERTIES_COUNT
     */
    public static final int MAPLE_PROPERTIES_COUNT = 5;

    /**
     * MAPLE_PROPERTIES
     */
    private static final HashSet<String> MAPLE_PROPERTIES_SET = new HashSet<String>() {
        private static final long serialVersionUID = 4737019068585858200L;
    };

    /**
     * maple依赖的所有行数
     */
    private static final int ALL_LINES_OF_MAPLE_DEPENDENCY = 7;

    /**
     * 匹配maple依赖的正则表达式
     */
    private static final String REGULAR = "^\\s*maple\\s*\\{[\\s\\S]*\\}\\s*$";

    static {
        // The set is filled once, when the class loads; the anonymous subclass adds nothing beyond
        // its serialVersionUID.
        MAPLE_PROPERTIES_SET.add(MAPLE_PATH);
        MAPLE_PROPERTIES_SET.add(SCENE);
        MAPLE_PROPERTIES_SET.add(MAPLE_FLAG);
        MAPLE_PROPERTIES_SET.add(MAPLE_ENABLE);
        MAPLE_PROPERTIES_SET.add(COMPRESS);
    }

    /**
     * Constructor
     *
     * @param inputfile java.io.File  build.gradle文件
     */
    public MapleHelper(File inputfile) throws MultipleCompilationErrorsException {
        // Read or parse failures are only logged. nodes then stays null, and so does a missing
        // file, so insertDependency later returns false at its guard.
        try {
            // 获取一个MapleVisitor
            visitor = new MapleVisitor();

            // 生成语法树对象，采用ASTBuilder的方式
            file = inputfile;
            if (file.exists()) {
                // 获取字符集
                charset = FileUtils.getCharset(file);
                // The detected charset is stored in the charset field, so later reads and writes
                // of this file use it.
                String scriptContents = org.apache.commons.io.FileUtils.readFileToString(file, charset);
                AstBuilder builder = new AstBuilder();
                nodes = builder.buildFromString(scriptContents);
            }
        } catch (IOException | GroovyRuntimeException e) {
            LOG.info("MapleHelper->MapleHelper constructor is error,message is {}", e.getMessage());
        }
    }

    /**
     * Constructor
     *
     * @param scriptContents Gradle脚本字符串
     */
    public MapleHelper(String scriptContents) throws MultipleCompilationErrorsException {
        // 生成语法树对象，采用ASTBuilder的方式
        AstBuilder builder = new AstBuilder();
        // Parse errors from this constructor reach the caller. Because file stays null,
        // insertDependency and removeDependency return false on an instance built this way.
        nodes = builder.buildFromString(scriptContents);
        // 获取一个MapleVisitor
        visitor = new MapleVisitor();
    }


    /**
     * 该maple依赖项是否已存在
     *
     * @param dependency maple依赖字符串
     * @return true, exists; false, not exists
     */
    @Override
    protected boolean isDependencyExist(String dependency) {
        // 将传入的dependency字符串生成一个MapleDependency对象，检查该依赖是否存在
        MapleDependency md = getGradleDependencyFromString(dependency);
        // getAllDependencies walks the tree, which also records the maple block's line range that
        // deleteMapleDependency relies on.
        List<MapleDependency> gradleDenpList = getAllDependencies();
        if (gradleDenpList != null && gradleDenpList.size() > 0) {
            // 这一步应该只会有一个maple依赖
            if (gradleDenpList.size() == 1) {
                // With exactly one block, equal renderings mean the dependency is already present.
                // A differing block is removed from the in-memory lines so the new one can take
                // its place, and the false result lets insertDependency add it.
                for (MapleDependency mdEle : gradleDenpList) {
                    if (mdEle.toString().equals(md.toString())) {
                        return true;
                    }
                }
                // 不存在则删除该节点
                deleteMapleDependency();
                return false;
            } else if (gradleDenpList.size() == 0) {
                return false;
            } else {
                // More than one block is reported as not present, and nothing is removed.
                LOG.info("MapleHelper->isDependencyExist() is error, more than one maple find in gradle file");
                return false;
            }
        } else {
            return false;
        }
    }

    /**
     * 删除maple整个依赖
     */
    private void deleteMapleDependency() {
        // 获取maple整个依赖的开始和结束行号
        int begin = ((MapleVisitor) visitor).getDependenceFirstLineNum();
        int last = visitor.getDependenceLastLineNum();
        for (int i = begin; i <= last; i++) {
            gradleFileContents.remove(begin - 1);
        }
    }

    /**
     * 在build.gradle文件中插入一个maple依赖
     *
     * @param dependency dependency
     * @return true, success, false, fail
     */
    @Override
    public boolean insertDependency(String dependency) {
        // 当前文件非gradle文件、传递了错误的dependency格式、构造器异常
        if (visitor == null || file == null || !file.exists() || nodes == null) {
            return false;
        }

        try {
            // 每次调用该方法的时候，都要重新读取build.gradle文件内容
            Path path = Paths.get(file.toURI());
            gradleFileContents = Files.readAllLines(path, Charset.forName(charset));
            reloadScript();
            // 依赖格式错误时不修改文件
            if (!Pattern.compile(REGULAR).matcher(dependency).matches() || !isCompleteMapleDependency(dependency)) {
                // Input must match the maple { ... } pattern and pass isCompleteMapleDependency;
                // otherwise the file is left unchanged.
                return false;
            }
            // 先判断文件中是否存在该依赖
            if (isDependencyExist(dependency)) {
                return true;
            }

            dependency = getFormatDependencyStr(dependency);
            // This repeated walk keeps the start line found during isDependencyExist, because
            // MapleVisitor records it only while the last line is -1.
            walkScript(visitor);
            // 从maple依赖的开始行位置逐行插入新的maple依赖
            int begin = ((MapleVisitor) visitor).getDependenceFirstLineNum() - 1;
            String[] lines = dependency.split("\n");
            int i = 0;
            for (String line : lines) {
                // Adding at begin + i keeps the lines in order; with begin 2, maple { goes to
                // index 2 and } to index 8.
                gradleFileContents.add(begin + i, line);
                i += 1;
            }
            Files.write(file.toPath(), gradleFileContents, Charset.forName(charset));
            return true;
        } catch (IOException e) {
            // 写入或读取失败
            return false;
        }
    }

    /**
     * 获取虚拟化的maple依赖，实际插入的依赖格式：
     * maple {
     *    maplePath '...'
     *    scene '...'
     *    mapleFlag '...'
     *    mapleEnable '...'
     *    compress ...
     * }
     *
     * @param dependency dependency
     * @return virtual dependency
     */
    @Override
    protected String getFormatDependencyStr(String dependency) {
        // Malformed input yields a MapleDependency with null fields, which renders with null
        // values.
        MapleDependency md = getGradleDependencyFromString(dependency);
        return md.toString();
    }

    /**
     * 获取方法名，即maple
     *
     * @return methodName
     */
    @Override
    protected String getMethodName() {
        return "maple";
    }

    /**
     * 在文件末尾追加依赖内容
     *
     * @param dependency 依赖
     */
    @Override
    protected void appendInserContent(String dependency) {
        // The block is added as a single list entry, and Files.write puts a line separator after
        // each entry, so its embedded newlines still give separate lines.
        gradleFileContents.add(dependency);
    }

    /**
     * maple不做此逻辑
     *
     * @param originDependency 之前的依赖配置
     * @param newInert         新的依赖配置
     * @param lineNum          行号
     */
    @Override
    protected void inserContent(String originDependency, String newInert, int lineNum) {
    }

    /**
     * 根据传入的maplePath、scene、mapleFlag、mapleEnable和compress拼接的字符串返回MapleDependency对象
     *
     * @param dependency maple依赖字符串
     * @return MapleDependency
     */
    @Override
    protected MapleDependency getGradleDependencyFromString(String dependency) {
        // 首先通过正则表达式检查要插入的maple依赖是否完整，如果完整，则返回相应的MapleDependency对象
        Pattern pattern = Pattern.compile(REGULAR);
        // Lines are matched by substring, so the settings can come in any order. The key is cut
        // from the trimmed line, and except for compress the first and last characters are
        // stripped; for example, scene 'home' gives home and compress true gives true.
        Matcher matcher = pattern.matcher(dependency);
        MapleDependency md = new MapleDependency();
        if (matcher.matches() && isCompleteMapleDependency(dependency)) {
            String[] lines = dependency.split("\n");
            for (String line : lines) {
                if (line.contains(MAPLE_PATH)) {
                    md.setMaplePath(trimBeginAndEnd(line.trim().substring(MAPLE_PATH.length()).trim()));
                }

                if (line.contains(SCENE)) {
                    md.setScene(trimBeginAndEnd(line.trim().substring(SCENE.length()).trim()));
                }

                if (line.contains(MAPLE_FLAG)) {
                    md.setMapleFlag(trimBeginAndEnd(line.trim().substring(MAPLE_FLAG.length()).trim()));
                }

                if (line.contains(MAPLE_ENABLE)) {
                    md.setMapleEnable(trimBeginAndEnd(line.trim().substring(MAPLE_ENABLE.length()).trim()));
                }

                if (line.contains(COMPRESS)) {
                    md.setCompress(line.trim().substring(COMPRESS.length()).trim());
                }
            }
        } else {
            LOG.info("MapleHelper->getGradleDependencyFromString() is error, maple string format error");
        }
        return md;
    }

    /**
     * 去除首尾字符
     *
     * @param value value
     * @return trimValue
     */
    private String trimBeginAndEnd(String value) {
        // A null value or one shorter than two characters gives an empty string and a log entry.
        if (value != null && value.length() >= 2) {
            return value.substring(1, value.length() - 1);
        } else {
            LOG.info("MapleHelper->trimBeginAndEnd() is error, maple parameter error");
            return "";
        }
    }

    /**
     * 匹配maple依赖
     *
     * @param dependency dependency
     * @return true, matched, false, not matched
     */
    private boolean isCompleteMapleDependency(String dependency) {
        // All five key names must appear, and the text must split into exactly seven lines, the
        // same layout that MapleDependency.toString produces.
        if (dependency.contains(MAPLE_PATH)
                && dependency.contains(SCENE)
                && dependency.contains(MAPLE_FLAG)
                && dependency.contains(MAPLE_ENABLE)
                && dependency.contains(COMPRESS)) {
            String[] lines = dependency.split("\n");
            return lines.length == ALL_LINES_OF_MAPLE_DEPENDENCY;
        } else {
            return false;
        }
    }
}
