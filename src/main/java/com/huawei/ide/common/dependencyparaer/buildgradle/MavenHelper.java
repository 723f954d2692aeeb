/*
 * Reads a Gradle build script, parses it into a Groovy AST, and uses a MavenVisitor to find
 * repository blocks, so that a maven { url '...' } entry is added only when no existing entry
 * points at the same address. The constructor loads and parses the script. insertDependency then
 * does the rest: it rereads the file as lines, checks for a duplicate through getAllDependencies
 * and getUrlContent, and walks the script again to learn where the first maven block or the
 * repositories block ends. It splices the formatted block into the line list at that index and
 * writes the file back in the charset detected at construction.
 */
package com.huawei.ide.common.dependencyparaer.buildgradle;

import com.huawei.ide.common.util.FileUtils;
import com.huawei.ide.common.util.log.SecurityLoggerFactory;

import groovy.lang.GroovyRuntimeException;

import java.io.File;
import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.List;

import org.codehaus.groovy.ast.builder.AstBuilder;
import org.codehaus.groovy.control.MultipleCompilationErrorsException;
import org.slf4j.Logger;

/**
 * Maven操作类
 */
public class MavenHelper extends GradleHelper {
    private static final Logger LOG = SecurityLoggerFactory.getLogger(MavenHelper.class);

    /**
     * Must stay in ascending order because getUrlContent looks heads up with Arrays.binarySearch;
     * "http" sorts before "https".
     */
    private static final String[] URL_HEADS = {"http", "https"};

    private static final String URL_FLAG = "://";

    private static final String URL_END = "/";

    /**
     * Constructor
     *
     * @param visitor 依赖访问器
     * @param inputfile 待解析的配置文件
     * @throws MultipleCompilationErrorsException 编译异常
     * @throws IOException 输入输出异常
     */
    public MavenHelper(MavenVisitor visitor, File inputfile)
            throws MultipleCompilationErrorsException, IOException {
        // visitor and file are assigned before the read, so they are set even when reading or
        // parsing fails; in that case nodes is not assigned here, and insertDependency refuses to
        // run while nodes is null.
        try {
            this.visitor = visitor;
            file = inputfile;
            if (file.exists()) {
                // The detected charset is kept in the shared charset field and reused by
                // insertDependency for both reading and writing, so the file keeps its encoding.
                charset = FileUtils.getCharset(file);
                String scriptContents = org.apache.commons.io.FileUtils.readFileToString(file, charset);
                AstBuilder builder = new AstBuilder();
                nodes = builder.buildFromString(scriptContents);
            }
        } catch (IOException | GroovyRuntimeException e) {
            LOG.info("MavenHelper->MavenHelper Constructor is error,error is:{}", e.getMessage());
        }
    }

    /**
     * Constructor
     *
     * @param visitor 依赖访问器
     * @param scriptContents 待解析的配置文件内容
     * @throws MultipleCompilationErrorsException 编译异常
     */
    public MavenHelper(MavenVisitor visitor, String scriptContents)
            throws MultipleCompilationErrorsException {
        // Parse errors propagate to the caller here, and this constructor sets neither file nor
        // charset, while insertDependency needs an existing file.
        AstBuilder builder = new AstBuilder();
        nodes = builder.buildFromString(scriptContents);
        this.visitor = visitor;
    }

    /**
     * 判断依赖是否存在
     *
     * @param dependency 依赖字符串
     * @return 依赖是否存在 true：存在 false：不存在
     */
    @Override
    public boolean isDependencyExist(String dependency) throws IOException {
        MavenUrl gd = getGradleDependencyFromString(dependency);
        List<MavenUrl> gradleDenpList = getAllDependencies();
        // A null list (no visitor) or an empty one leaves nothing to compare, so the dependency
        // counts as absent.
        if (gradleDenpList != null && gradleDenpList.size() > 0) {
            for (MavenUrl gdEle : gradleDenpList) {
                if (getUrlContent(gdEle.getUrl()).equals(getUrlContent(gd.getUrl()))) {
                    // 存在相同的URL，认为存在相同依赖，不在添加
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 获取URL内容
     * 去除协议头+:// #以及尾部/
     *
     * @param url maven url
     * @return URL内容
     */
    private static String getUrlContent(String url) {
        url = url.trim().replaceAll(" ", "");
        // Strings without a scheme separator are compared as they are, after space removal.
        if (!url.contains(URL_FLAG)) {
            return url;
        }
        String[] urlArray = url.split(URL_FLAG);
        String head = urlArray[0];
        String content = urlArray[1];
        int index = Arrays.binarySearch(URL_HEADS, head);
        if (index >= 0) {
            if (content.endsWith(URL_END)) {
                int endIndex = content.lastIndexOf(URL_END);
                content = content.substring(0, endIndex);
            }
            return content;
        } else {
            return url;
        }
    }

    /**
     * 插入依赖方法
     *
     * @param dependency 待插入依赖字符串
     * @return 是否插入成功 true：插入成功 false：插入失败
     */
    @Override
    public boolean insertDependency(String dependency) {
        // The file is edited in place and the visitor supplies the insert position, so all four
        // must be present or false is returned.
        if (visitor != null && file != null && file.exists() && nodes != null) {
            try {
                // The current lines become the list the new block is spliced into; its indexes are
                // 0-based while AST line numbers are 1-based.
                gradleFileContents = Files.readAllLines(Paths.get(file.toURI()), Charset.forName(charset));
                reloadScript();
                // An existing equivalent URL is reported as success without touching the file.
                if (isDependencyExist(dependency)) {
                    // 依赖已经存在，不必插入
                    return true;
                }
                dependency = getFormatDependencyStr(dependency);
                // Walking the script fills the visitor's line markers used below;
                // dependenceLastLineNum comes from the first maven block only.
                walkScript(visitor);

                if (visitor.getDependenceLastLineNum() == -1) {
                    // 尚无maven块时，插入到repositories块末尾
                    if (((MavenVisitor) visitor).repositoriesLastLine == -1) {
                        appendInserContent(dependency);
                        return false;
                    } else {
                        gradleFileContents.add(((MavenVisitor) visitor).repositoriesLastLine - 1, dependency);
                    }
                } else {
                    gradleFileContents.add(visitor.getDependenceLastLineNum(), dependency);
                }
                Files.write(file.toPath(), gradleFileContents, Charset.forName(charset));
                syncRefresh();
                return true;
            } catch (IOException e) {
                LOG.info("MavenHelper->insertDependency() is error,message is {}", e.getMessage());
            }
        }
        return false;
    }

    /**
     * 通过字符串获取依赖
     *
     * @param dependency 依赖字符串
     * @return 依赖
     */
    @Override
    public MavenUrl getGradleDependencyFromString(String dependency) {
        return new MavenUrl(dependency);
    }

    /**
     * 获取所有依赖
     *
     * @return 所有依赖列表
     */
    @Override
    public List<MavenUrl> getAllDependencies() {
        if (visitor == null) {
            return null;
        }
        walkScript(visitor);
        return visitor.getDependencies();
    }

    /**
     * 获取格式化的依赖字符串
     *
     * @param dependency url
     * @return formatter
     */
    @Override
    protected String getFormatDependencyStr(String dependency) {
        // One string with embedded newlines and 8- and 12-space indentation, added to the line
        // list as a single element; the URL is trimmed and wrapped in single quotes.
        return "        maven {\n            url \'" + dependency.trim() + "\'\n        }";
    }

    /**
     * 获取创建依赖关联块方法名
     *
     * @return method name
     */
    @Override
    protected String getMethodName() {
        return "url";
    }

    /**
     * 创建依赖关联块
     *
     * @param originDependency 原对象
     * @param newInert 新的对象
     * @param lineNum int
     */
    @Override
    protected void inserContent(String originDependency, String newInert, int lineNum) {
    }

    /**
     * maven不执行此方法直接返回
     *
     * @param dependency String
     */
    @Override
    protected void appendInserContent(String dependency) {
        // Reached when there is no place to insert; it writes nothing, which is why
        // insertDependency returns false on that path.
        LOG.info("MavenHelper->appendInserContent is error,error is:{}", "no init insert content");
    }
}
