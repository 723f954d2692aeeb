/*
 * Reads and writes values in a module's Gradle build script by walking the Groovy syntax tree
 * along slash-separated key paths. Instances are found from a module or a module directory, and
 * every read or write first checks initialization against the inherited parsed script. Path lookup
 * descends one method-call name at a time through single closure arguments, and a second variant
 * gathers every matching call so that several signing configurations can be read at once. Named
 * blocks are handled by a value factory that maps each block to a NamedObject holding one value
 * per configured key, and writes those values back into a matching closure, creating it if needed.
 */
package com.huawei.tools.idea.gradle.parser;

import com.android.tools.idea.gradle.parser.BuildFileKeyType;
import com.android.tools.idea.gradle.parser.GradleBuildFile;
import com.android.tools.idea.gradle.parser.ValueFactory;
import com.android.tools.idea.gradle.util.GradleUtil;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.Maps;
import com.huawei.common.StringNormalizer;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiElement;

import java.io.File;
import java.text.Collator;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.plugins.groovy.lang.psi.GroovyPsiElement;
import org.jetbrains.plugins.groovy.lang.psi.GroovyPsiElementFactory;
import org.jetbrains.plugins.groovy.lang.psi.api.statements.blocks.GrClosableBlock;
import org.jetbrains.plugins.groovy.lang.psi.api.statements.expressions.GrMethodCall;
import org.jetbrains.plugins.groovy.lang.psi.api.util.GrStatementOwner;

public class ZidaneGradleBuildFile extends GradleBuildFile {
    @Nullable
    public static ZidaneGradleBuildFile get(@NotNull Module module) {
        // Yields null when the module has no Gradle build file, so callers must handle a missing
        // script.
        VirtualFile file = GradleUtil.getGradleBuildFile(module);
        return file != null ? new ZidaneGradleBuildFile(file, module.getProject()) : null;
    }

    @Nullable
    public static ZidaneGradleBuildFile get(@NotNull Project project, @NotNull String modulePath) {
        Objects.requireNonNull(modulePath, "modulePath should be not null");

        File moduleFile = new File(modulePath);
        // A directory that does not exist on disk gives null before any build file lookup is
        // tried.
        if (!moduleFile.exists()) {
            return null;
        }
        VirtualFile file = GradleUtil.getGradleBuildFile(moduleFile);
        return file != null ? new ZidaneGradleBuildFile(file, project) : null;
    }

    public ZidaneGradleBuildFile(@NotNull VirtualFile buildFile, @NotNull Project project) {
        super(buildFile, project);
    }

    public void setZKeyValue(@NotNull ZBuildFileKey key, @NotNull Object value) {
        // Pending document edits are committed before the tree is changed, so the write acts on
        // the current text rather than a stale parse.
        this.checkInitialized();
        this.commitDocumentChanges();
        GradleGroovyFile.setValueStatic(this.myGroovyFile, key, value, true, null);
    }

    /**
     * Same as the two-argument form, but the filter is passed through to setValueStatic instead of
     * null.
     */
    public void setZKeyValue(@NotNull ZBuildFileKey key, @NotNull Object value, @Nullable ValueFactory.KeyFilter filter) {
        this.checkInitialized();
        this.commitDocumentChanges();
        GradleGroovyFile.setValueStatic(this.myGroovyFile, key, value, true, filter);
    }

    @Nullable
    public Object getZKeyValue(@NotNull ZBuildFileKey key) {
        Objects.requireNonNull(key, "string should not be null");
        checkInitialized();
        // Signing configurations can occur more than once, so this key returns a list with one
        // parsed value per matching call instead of a single value.
        if (ZBuildFileKey.SIGNING_CONFIGS.equals(key)) {
            List<Object> signingConfigsList = new ArrayList<>();
            List<GrMethodCall> methodList = getMethodCallByPathForSigning(this.myGroovyFile,
                    key.getPath(), key.getArgPrefix());
            if (methodList == null) {
                return null;
            }
            for (GrMethodCall method : methodList) {
                Object argument;
                if (key.getType() == BuildFileKeyType.CLOSURE) {
                    argument = getMethodClosureArgument(method);
                } else {
                    argument = getFirstArgument(method);
                }
                // A single call without a usable argument makes the whole read null, discarding
                // entries already collected.
                if (argument == null) {
                    return null;
                }
                signingConfigsList.add(key.getValue((GroovyPsiElement) argument));
            }
            return signingConfigsList;
        } else {
            // For all other keys only the first call matching the path is read.
            GrMethodCall method = getMethodCallByPath(myGroovyFile, key.getPath(), key.getArgPrefix());
            if (method == null) {
                return null;
            }
            Object argument;
            // Closure-typed keys are read from the call's closure block; every other type is read
            // from its first argument.
            if (key.getType() == BuildFileKeyType.CLOSURE) {
                argument = getMethodClosureArgument(method);
            } else {
                argument = getFirstArgument(method);
            }
            if (argument == null) {
                return null;
            }
            return key.getValue((GroovyPsiElement) argument);
        }

    }

    /**
     * Resolves a path such as "android/defaultConfig/applicationId" by matching "android" among
     * the calls in root, then recursing into that call's closure with
     * "defaultConfig/applicationId" until a single element is left.
     */
    @Nullable
    protected static GrMethodCall getMethodCallByPath(@NotNull GrStatementOwner root,
                                                      @NotNull String path,
                                                      @Nullable String argPrefix) {
        Objects.requireNonNull(path, "path should not be null");
        String methodCallStr = StringNormalizer.normalize(path);
        // An empty path or one with a trailing slash has no last element to match, so no lookup is
        // made.
        if (methodCallStr.isEmpty() || StringUtil.endsWith(methodCallStr, "/")) {
            return null;
        } else {
            int slash = methodCallStr.indexOf('/');
            String pathElement = slash == -1 ? methodCallStr : methodCallStr.substring(0, slash);
            Iterator methodCallIterator = getMethodCalls(root, pathElement).iterator();
            while (true) {
                while (true) {
                    if (!methodCallIterator.hasNext()) {
                        return null;
                    }
                    GrMethodCall gmc = (GrMethodCall) methodCallIterator.next();
                    if (slash == -1) {
                        GroovyPsiElement firstArgument = getFirstArgument(gmc);
                        // With a prefix, a leaf call matches only when its first argument, read as
                        // a string, starts with that prefix; a leaf with no first argument matches
                        // whatever the prefix.
                        if (argPrefix != null && firstArgument != null) {
                            Object object = BuildFileKeyType.STRING.getValue(firstArgument);
                            // A first argument that cannot be read as a string ends the whole
                            // search with null rather than moving on to the next candidate.
                            if (!(object instanceof String)) {
                                return null;
                            }

                            if (!((String) object).startsWith(argPrefix)) {
                                continue;
                            }

                            return gmc;
                        }
                        return gmc;
                    } else {
                        if (gmc == null) {
                            return null;
                        } else {
                            GrClosableBlock[] blocks = gmc.getClosureArguments();
                            // An intermediate call must have exactly one closure argument;
                            // otherwise the whole search stops with null instead of trying the
                            // next call of the same name.
                            if (blocks.length != 1) {
                                return null;
                            }
                            GrMethodCall subresult = getMethodCallByPath(blocks[0], methodCallStr.substring(slash + 1), argPrefix);
                            // A failed descent does not end the search, so a later call with the
                            // same name, such as a second "android" block, is tried next.
                            if (subresult != null) {
                                return subresult;
                            }
                        }
                    }
                }
            }
        }
    }

    // Collects every method call matching the last path element instead of only the first one.
    @Nullable
    protected static List<GrMethodCall> getMethodCallByPathForSigning(@NotNull GrStatementOwner root,
                                                                      @NotNull String path, @Nullable String argPrefix) {
        Objects.requireNonNull(path, "path should not be null");
        String methodCallStr = StringNormalizer.normalize(path);
        if (methodCallStr.isEmpty() || StringUtil.endsWith(methodCallStr, "/")) {
            return null;
        }
        int slash = methodCallStr.indexOf('/');
        String pathElement = slash == -1 ? methodCallStr : methodCallStr.substring(0, slash);
        List<GrMethodCall> methodCalls = new ArrayList();
        for (GrMethodCall gmc : getMethodCalls(root, pathElement)) {
            // Unlike the single-result lookup, a null entry is skipped rather than ending the
            // search.
            if (gmc == null) {
                continue;
            }
            if (slash == -1) {
                GroovyPsiElement firstArgument = getFirstArgument(gmc);
                // At the last element, a call is collected when no prefix is given, when it has
                // no first argument, or when that argument read as a string starts with the prefix.
                if (argPrefix == null || firstArgument == null) {
                    methodCalls.add(gmc);
                    continue;
                }
                Object object = BuildFileKeyType.STRING.getValue(firstArgument);
                if (object instanceof String && ((String) object).startsWith(argPrefix)) {
                    methodCalls.add(gmc);
                }
                continue;
            }
            GrClosableBlock[] blocks = gmc.getClosureArguments();
            // Calls that do not have exactly one closure argument are skipped, and the remaining
            // candidates are still examined.
            if (blocks.length != 1) {
                continue;
            }
            List<GrMethodCall> subresult = getMethodCallByPathForSigning(blocks[0],
                    methodCallStr.substring(slash + 1), argPrefix);
            // Results from every closure are gathered, so later parent blocks with the same name
            // are searched too.
            if (subresult != null) {
                methodCalls.addAll(subresult);
            }
        }
        // At the last path element this is every collected call, possibly an empty list; null is
        // returned only for an empty or slash-ended path.
        return methodCalls;
    }

    /**
     * The given list fixes which keys the factory reads from and writes to each named block.
     */
    public static GradleBuildFileFactory getFactory(@NotNull List<ZBuildFileKey> properties) {
        return new GradleBuildFileFactory(properties);
    }

    /**
     * Pairs a block name with parsed values keyed by build file key, as produced and consumed by
     * GradleBuildFileFactory.
     */
    public static class NamedObject implements Comparable<NamedObject> {
        private String myName;
        private final Map<ZBuildFileKey, Object> myValues = Maps.newHashMap();

        public NamedObject(String name) {
            myName = name;
        }

        @NotNull
        public String getName() {
            return myName;
        }

        @NotNull
        public Map<ZBuildFileKey, Object> getValues() {
            return myValues;
        }

        @Nullable
        public Object getValue(@NotNull ZBuildFileKey buildFileKey) {
            return myValues.get(buildFileKey);
        }

        public void setName(@NotNull String name) {
            myName = name;
        }

        public void setValue(@NotNull ZBuildFileKey property, @Nullable Object value) {
            // A null value removes the key, so the map never holds null entries.
            if (value == null) {
                myValues.remove(property);
            } else {
                myValues.put(property, value);
            }

        }

        @Override
        public int compareTo(@NotNull NamedObject o) {
            Objects.requireNonNull(o, "o should not be null");
            // Ordering follows the default locale's collation of names, not plain string order.
            return Collator.getInstance().compare(myName, o.myName);
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            } else if (null != o && getClass() == o.getClass()) {
                NamedObject that = (NamedObject) o;
                // Identity rests on the name alone, so two objects with the same name but
                // different values are equal and hash alike.
                return myName.equals(that.myName);
            } else {
                return false;
            }
        }

        @Override
        public int hashCode() {
            return Objects.hash(this.myName);
        }
    }

    public static class GradleBuildFileFactory extends ValueFactory<NamedObject> {
        private final List<ZBuildFileKey> myProperties;

        private GradleBuildFileFactory(@NotNull List<ZBuildFileKey> properties) {
            myProperties = properties;
        }

        @Override
        protected void setValue(@NotNull GrStatementOwner closure, @NotNull NamedObject namedObject,
                                @Nullable ValueFactory.KeyFilter keyFilter) {
            Objects.requireNonNull(namedObject, "namedObject should not be null");
            Objects.requireNonNull(closure, "closure should not be null");
            // Looks for an existing block in the enclosing closure whose call name is the object's
            // name.
            GrClosableBlock subclosure = GradleGroovyFile.getMethodClosureArgument(closure, namedObject.getName());
            GroovyPsiElementFactory factory = GroovyPsiElementFactory.getInstance(closure.getProject());
            if (factory == null) {
                throw new IllegalArgumentException("groovy psi element factory should not be null");
            }

            if (subclosure == null) {
                // A missing block is inserted as an empty "name { }" statement ahead of the
                // closure's last child, so it lands inside the enclosing braces, and is then
                // looked up again to get the new closure node.
                closure.addBefore(factory.createStatementFromText(namedObject.getName() + " {\n}\n"),
                        closure.getLastChild());
                subclosure = GradleGroovyFile.getMethodClosureArgument(closure, namedObject.getName());
                // When the inserted block still cannot be found, nothing is written and no error
                // is raised.
                if (subclosure == null) {
                    return;
                }
            }

            Iterator propertyIterator = myProperties.iterator();
            while (propertyIterator.hasNext()) {
                ZBuildFileKey property = (ZBuildFileKey) propertyIterator.next();
                Object value = namedObject.getValue(property);
                // Only keys listed in the factory are touched; keys present in the block but not
                // in the list are left alone.
                if (value != null) {
                    GradleGroovyFile.setValueStatic(subclosure, property, value, false, null);
                } else if (GradleGroovyFile.getValueStatic(subclosure, property) != GradleBuildFile.UNRECOGNIZED_VALUE) {
                    GradleGroovyFile.removeValueStatic(subclosure, property);
                }
            }
            // Reformatting runs once after all keys are written, so inserted and edited lines are
            // laid out in a single pass.
            GradleGroovyFile.reformatClosure(subclosure);
        }

        @Nullable
        protected List getValues(@NotNull PsiElement statement) {
            GrMethodCall method;
            // Any statement that is not a method call, or a call without a closure argument, gives
            // null rather than an empty list.
            if (!(statement instanceof GrMethodCall)) {
                return null;
            } else {
                method = (GrMethodCall) statement;
                // The block's call name becomes the object's name; for example, "release { ... }"
                // yields an object named release.
                ZidaneGradleBuildFile.NamedObject item = new ZidaneGradleBuildFile.NamedObject(GradleGroovyFile.getMethodCallName((GrMethodCall) statement));
                GrClosableBlock subclosure = GradleGroovyFile.getMethodClosureArgument(method);
                if (subclosure == null) {
                    return null;
                } else {
                    Iterator propertyIterator = myProperties.iterator();

                    while (propertyIterator.hasNext()) {
                        ZBuildFileKey property = (ZBuildFileKey) propertyIterator.next();
                        // Keys the block does not set read as null and are left out, so getValue
                        // reports them as absent.
                        Object value = GradleGroovyFile.getValueStatic(subclosure, property);
                        if (value != null) {
                            item.setValue(property, value);
                        }
                    }
                    // Each call statement becomes exactly one named object, wrapped in an
                    // immutable single-element list.
                    return ImmutableList.of(item);
                }
            }
        }

        @Override
        protected void removeValue(@NotNull GrStatementOwner closure, @NotNull NamedObject value) {
            // Intentionally does nothing.
        }
    }
}
