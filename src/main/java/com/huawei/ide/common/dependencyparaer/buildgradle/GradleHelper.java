/*
 * Inserts and removes dependency entries in a build.gradle file by editing the file as a list of
 * lines, using a Groovy syntax tree only to locate positions. Each public edit rereads the file
 * and rebuilds the tree through reloadScript, which also resets the shared visitor. It then walks
 * the tree so the visitor records the first and last line of the dependencies block. Subclasses
 * supply the existence check, the text of the line to write and how a new or single-line block is
 * built. The edited list is then written back. Because nodes, gradleFileContents and visitor are
 * shared instance state, the read must come before reloadScript and the walk.
 */
package com.huawei.ide.common.dependencyparaer.buildgradle;

import com.huawei.ide.common.util.Log;
import com.huawei.ide.common.util.log.SecurityLoggerFactory;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.vfs.VirtualFileManager;

import groovy.lang.GroovyRuntimeException;

import java.io.File;
import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Iterator;
import java.util.List;

import org.codehaus.groovy.ast.ASTNode;
import org.codehaus.groovy.ast.GroovyCodeVisitor;
import org.codehaus.groovy.ast.builder.AstBuilder;
import org.slf4j.Logger;

/**
 * Gradle帮助父类，主要用于build.gradle文件中依赖项的插入和移除
 *
 */
public abstract class GradleHelper {

    /**
     * LOG
     */
    private static final Logger LOG = SecurityLoggerFactory.getLogger(GradleHelper.class);

    /**
     * 默认文本分类器AAR包依赖
     */
    private static final String TL_TEXT_AAR_DEPENDENCIES =
            "    implementation (name: 'text_classifier-release', ext: 'aar')";

    /**
     * AST节点
     */
    protected List<ASTNode> nodes;

    /**
     * 文件对象
     */
    protected File file;

    /**
     * build.gradle文件内容
     */
    protected List<String> gradleFileContents;

    /**
     * 具体的dependency的访问者，插入和移除时用到
     */
    protected BasicVisitor visitor;

    /**
     * 文件字符集
     */
    protected String charset = "UTF-8";

    /**
     * 该依赖在gradle文件中已存在，则返回true，否则，返回false
     *
     * @param dependency 指定的依赖项字符串
     * @return true is exists ,false is not exists
     * @throws IOException
     */
    protected abstract boolean isDependencyExist(String dependency) throws IOException;

    /**
     * 获取虚拟化的依赖项字符串，实际插入的依赖格式：implementation 'com.amap.api:3dmap:4.3.0'
     *
     * @param dependency dependency
     * @return virtual dependency
     */
    protected abstract String getFormatDependencyStr(String dependency);

    /**
     * 获取类似implementation这样的方法名称
     *
     * @return 方法名称
     */
    protected abstract String getMethodName();

    /**
     * 插入内容，用于dependencies不存在时，需要创建整个dependencies节点的依赖项
     *
     * @param dependency 依赖
     */
    protected abstract void appendInserContent(String dependency);

    /**
     * 节点插入内容
     *
     * @param originalDependency originalDependency
     * @param newDependency      新依赖
     * @param lineNumber         行号
     */
    protected abstract void inserContent(String originalDependency, String newDependency, int lineNumber);

    /**
     * 根据传入的dependency拼接的字符串返回GradleDependency对象
     *
     * @param dependency 依赖字符串
     * @return GradleDependency or MapleDependency
     */
    protected abstract <T> T getGradleDependencyFromString(String dependency);

    /**
     * 在build.gradle文件中根据传入的dependency来插入一行gradle依赖配置
     * <p>如果文件中已存在默认AAR依赖，则不做插入，直接返回true，默认AAR依赖格式:
     * <pre>
     *         implementation (name: 'text_classifier-release', ext: 'aar')
     * </pre>
     * <p>如果不存在dependencies节点，则在文件末尾新建该节点
     *
     * @param dependency 要插入的一个依赖配置，例如：com.amap.api:3DMap:4.3.0或 group: 'com.amap.api', name: '3DMap', version: '4.3.0', ext: 'aar'
     * @return 插入成功返回true, 失败返回false
     */
    public boolean insertDependency(String dependency) {
        // 当前文件非gradle文件、传递了错误的dependency格式、构造器异常
        if (visitor == null || file == null || !file.exists() || nodes == null) {
            return false;
        }
        try {
            // 每次调用该方法的时候，都要重新读取build.gradle文件内容
            Path path = Paths.get(file.toURI());
            // The file is read fresh on every call and reparsed from these lines, so the tree's
            // line numbers match the list being edited; reloadScript parses gradleFileContents, so
            // this read must come first.
            gradleFileContents = Files.readAllLines(path, Charset.forName(charset));
            reloadScript();
            for (String net : gradleFileContents) {
                // Only an exact line match counts, including the four leading spaces; when one is
                // found the method reports success and writes nothing.
                if (net.equals(TL_TEXT_AAR_DEPENDENCIES)) {
                    return true;
                }
            }

            if (isDependencyExist(dependency)) {
                return true;
            }

            dependency = getFormatDependencyStr(dependency);
            walkScript(visitor);
            if (visitor.getDependenceLastLineNum() == -1) {
                // 在gradle文件末尾创建dependencies标签
                appendInserContent(dependency);
            } else {
                // dependencies节点只有一行，还没有enter进去
                if (visitor.dependenceFirstLineNum == visitor.getDependenceLastLineNum()) {
                    // 先获取行内容值，用于重构
                    String originalDependency = gradleFileContents.get(visitor.getDependenceLastLineNum() - 1);
                    // 将该内容删除，然后插入原始内容和新的依赖配置
                    gradleFileContents.remove(visitor.getDependenceLastLineNum() - 1);

                    // 重新创建dependencies节点，里面包含原来的依赖和新的依赖配置
                    inserContent(getOriginalDependency(originalDependency), dependency, visitor.getDependenceLastLineNum());
                } else {
                    // 当dependencies有enter时，插入下面一行
                    gradleFileContents.add(visitor.getDependenceLastLineNum() - 1, dependency);
                }
            }

            // The whole list is written back in the same charset it was read with, and only then
            // is the IDE refresh queued.
            Files.write(file.toPath(), gradleFileContents, Charset.forName(charset));
            syncRefresh();
            return true;
        } catch (IOException e) {
            // 写入或读取失败
            LOG.info("GradleHelper->insertDependency() is error,message is {}", e.getMessage());
            // Parse failures from reloadScript also arrive here as IOException, so a script that
            // cannot be parsed yields false.
            return false;
        }
    }

    /**
     * 按本次读取的文件内容重新生成语法树，并清除访问者上次遍历得到的行号和依赖
     *
     * @throws IOException 文件内容无法解析
     */
    protected void reloadScript() throws IOException {
        try {
            // Lines are joined with '\n', so each parser line number equals the list index plus
            // one.
            nodes = new AstBuilder().buildFromString(String.join("\n", gradleFileContents));
        } catch (GroovyRuntimeException e) {
            throw new IOException(e.getMessage(), e);
        }
        // ImplementationDependencyVisitor and MapleVisitor record block line numbers only while
        // they are -1, so without this reset a later call would reuse positions from the previous
        // contents.
        visitor.dependenceFirstLineNum = -1;
        visitor.dependenceLastLineNum = -1;
        visitor.methodNum = -1;
        visitor.hasEnteredDepenClosure = false;
        visitor.dependencies.clear();
    }

    /**
     * 获取原始配置字符串
     *
     * @param originalDependency originalDependency
     * @return 原始的配置字符串
     */
    protected String getOriginalDependency(String originalDependency) {
        // Returns the trimmed text between the first '{' and the first '}', e.g. dependencies {
        // implementation 'x:y:z' } gives implementation 'x:y:z'; the line is expected to hold '{'
        // before '}'.
        int firstIndex = originalDependency.indexOf("{");
        int lastIndex = originalDependency.indexOf("}");
        return originalDependency.substring(firstIndex + 1, lastIndex).trim();
    }

    /**
     * 在build.gradle文件中移除一个依赖配置
     *
     * @param dependency 依赖字符串
     * @return true is remove success, false is remove fail
     */
    public boolean removeDependency(String dependency) {
        // 当前文件非gradle文件、传递了错误的dependency格式或构造器异常
        if (visitor == null || file == null || !file.exists() || nodes == null) {
            return false;
        }
        try {
            // 每次调用该方法的时候，都要重新读取build.gradle文件内容
            Path path = Paths.get(file.toURI());
            gradleFileContents = Files.readAllLines(path, Charset.forName(charset));
            reloadScript();
            // 先判断文件中是否存在该依赖
            if (!isDependencyExist(dependency)) {
                return false;
            }

            String formatDependencyStr = getFormatDependencyStr(dependency);
            walkScript(visitor);

            // A recorded last line that comes before the first line gives no usable range, so
            // nothing is removed.
            if (visitor.dependenceFirstLineNum != -1
                    && visitor.dependenceLastLineNum < visitor.dependenceFirstLineNum) {
                return false;
            }

            // 标识是否移除成功
            boolean isRemoveSuccess = false;
            if (visitor.methodNum == 1) {
                for (int i = visitor.dependenceFirstLineNum; i <= visitor.dependenceLastLineNum; i++) {
                    gradleFileContents.remove(visitor.dependenceFirstLineNum - 1);
                }
                isRemoveSuccess = true;
            } else {
                // Otherwise only lines in the range that start with the method name are compared,
                // with every space dropped from both sides, so extra spacing inside an entry still
                // matches.
                for (String data : gradleFileContents
                        .subList(visitor.dependenceFirstLineNum - 1, visitor.dependenceLastLineNum)) {
                    String removeSpacesData = data.replaceAll(" ", "");
                    if (removeSpacesData.startsWith(getMethodName())) {
                        if (removeSpacesData.equals(formatDependencyStr.replaceAll(" ", ""))) {
                            // remove(Object) drops the first equal line in the whole list; the
                            // break right after it stops the loop, because the sublist view is not
                            // iterated once its backing list has changed.
                            gradleFileContents.remove(data);
                            isRemoveSuccess = true;
                            break;
                        }
                    }
                }
            }

            if (!isRemoveSuccess) {
                return false;
            }
            Files.write(file.toPath(), gradleFileContents, Charset.forName(charset));
            syncRefresh();
            return true;
        } catch (IOException e) {
            // 写入或读取失败
            Log.error(e.getMessage());
            return false;
        }
    }

    /**
     * 遍历gradle文件的AST语法树
     *
     * @param visitor visitor
     */
    public void walkScript(GroovyCodeVisitor visitor) {
        if (nodes == null) {
            return;
        }
        for (ASTNode node : nodes) {
            node.visit(visitor);
        }
    }

    public List<String> getGradleFileContents() {
        return gradleFileContents;
    }

    /**
     * 获取gradle中的所有依赖项
     *
     * @return 所有依赖项
     */
    public <T> List<T> getAllDependencies() {
        // Returns null when no visitor is set; otherwise the list comes from a walk of the current
        // tree.
        if (visitor == null) {
            return null;
        }
        walkScript(visitor);
        return visitor.getDependencies();
    }

    /**
     * 同步刷新文件
     */
    public void syncRefresh() {
        // 刷新文件，使得文件修改立马生效
        VirtualFileManager instance = VirtualFileManager.getInstance();
        if (instance != null) {
            // The refresh is queued with invokeLater rather than run on the calling thread, and it
            // is skipped when no VirtualFileManager instance is available.
            ApplicationManager.getApplication().invokeLater(new GradleHelper.MyRunnable(instance));
        }
    }

    private static class MyRunnable implements Runnable {
        private final VirtualFileManager instance;

        MyRunnable(VirtualFileManager instance) {
            this.instance = instance;
        }

        @Override
        public void run() {
            instance.syncRefresh();
        }
    }
}
