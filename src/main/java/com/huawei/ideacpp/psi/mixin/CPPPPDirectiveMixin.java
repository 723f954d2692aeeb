/*
 * Backs a C++ preprocessor directive node and covers both #include and #define. For an include,
 * collectSymbols resolves the quoted or bracketed path to a file. It then feeds that file's symbol
 * table and its own symbols into the collector. For a define, the text after the keyword is parsed
 * into a macro name and optional parameters. getCPPName, getSymbolKind and getTypeOfDeclarator use
 * that parse to present the macro as a variable-like or function-like symbol. Only the include
 * path is read from the stub when one exists; define text always comes from the AST.
 */
package com.huawei.ideacpp.psi.mixin;

import com.huawei.ideacpp.externals.CompileInfoComponent;
import com.huawei.ideacpp.externals.PreprocessedHeaderCacheComponent;
import com.huawei.ideacpp.psi.CPPElementTypes;
import com.huawei.ideacpp.psi.CPPFile;
import com.huawei.ideacpp.psi.CPPPpDirective;
import com.huawei.ideacpp.psi.CPPPsiElement;
import com.huawei.ideacpp.psi.query.Declarator;
import com.huawei.ideacpp.psi.stub.CPPPPDirectiveElementType;
import com.huawei.ideacpp.psi.stub.CPPPPDirectiveStub;
import com.huawei.ideacpp.psi.symbol.CPPName;
import com.huawei.ideacpp.psi.symbol.CPPNamedElement;
import com.huawei.ideacpp.psi.symbol.Symbol;
import com.huawei.ideacpp.psi.symbol.SymbolCollector;
import com.huawei.ideacpp.psi.symbol.SymbolKind;
import com.huawei.ideacpp.psi.symbol.SymbolicElement;
import com.huawei.ideacpp.psi.type.CPPType;
import com.huawei.ideacpp.psi.type.FunctionType;
import com.huawei.ideacpp.psi.type.UnknownType;
import com.huawei.ideacpp.sdk.CishSdkTypeBase;
import com.intellij.extapi.psi.StubBasedPsiElementBase;
import com.intellij.lang.ASTNode;
import com.intellij.openapi.components.ServiceManager;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.projectRoots.Sdk;
import com.intellij.openapi.projectRoots.SdkTypeId;
import com.intellij.openapi.roots.ModuleRootManager;
import com.intellij.openapi.roots.ProjectFileIndex;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.tree.TokenSet;

import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class CPPPPDirectiveMixin extends StubBasedPsiElementBase<CPPPPDirectiveStub> implements CPPPpDirective, Declarator, CPPNamedElement, SymbolicElement {
    /**
     * Matches the #include keyword; getTokenText yields text only for directives that have this
     * child.
     */
    private static TokenSet includeTokenSet = TokenSet.create(new IElementType[]{CPPElementTypes.includeDirectiveToken});
    /**
     * Matches the #define keyword; every macro-related method here gates on it.
     */
    public static final TokenSet defineTokenSet = TokenSet.create(new IElementType[]{CPPElementTypes.defineDirectiveToken});
    /**
     * Used with matches(), so the whole token must be an identifier; "MAX(a," fails.
     */
    private static final Pattern identifierPattern = Pattern.compile("[_A-Za-z][_A-Za-z0-9]*");
    /**
     * Lazy groups: for "MAX(a, b) ((a)>(b))", group 1 is MAX and group 2 is "a, b", the text up to
     * the first ')'.
     */
    private static final Pattern functionMacroPattern = Pattern.compile("([_A-Za-z][_A-Za-z0-9]*?)\\((.*?)\\)");

    public CPPPPDirectiveMixin(@NotNull ASTNode node) {
        super(node);
    }

    /**
     * Built from an index stub, so getIncludeFile can answer without parsing the file.
     */
    public CPPPPDirectiveMixin(CPPPPDirectiveStub stub, CPPPPDirectiveElementType type) {
        super(stub, type);
    }

    @Override
    public String toString() {
        return this.getClass().getSimpleName() + "(" + this.getNode().getElementType().toString() + ")";
    }

    /**
     * Adds one symbol for this directive only when it is a #define with text after the keyword.
     */
    public final void collectMacroSymbol(SymbolCollector symbolCollector) {
        String defineName = this.getTokenText(defineTokenSet);
        if (defineName != null) {
            symbolCollector.addSymbol(new Symbol(this));
        }
    }

    /**
     * Returns null when the trimmed text has no whitespace, so a bare "#define FOO" gets no name.
     * "FOO 1" gives FOO with no parameters.
     */
    private static MacroSignature parseMacroSignature(String name) {
        String[] parts = name.trim().split("\\s");
        if (parts.length < 2) {
            return null;
        } else {
            if (identifierPattern.matcher(parts[0]).matches()) {
                return new MacroSignature(parts[0]);
            } else {
                // find() is unanchored and runs on the untrimmed text. Each comma-separated piece
                // is trimmed, so "a, b" gives a and b.
                Matcher m = functionMacroPattern.matcher(name);
                if (m.find()) {
                    List<String> paramNames = new ArrayList<>();
                    String[] paramTokens = m.group(2).split(",");
                    int count = paramTokens.length;

                    for (int i = 0; i < count; ++i) {
                        String paramName = paramTokens[i];
                        paramNames.add(paramName.trim());
                    }

                    return new MacroSignature(m.group(1), paramNames);
                } else {
                    return null;
                }
            }
        }
    }

    /**
     * Resolution order: the including file's directory, then configured include directories, then
     * SDK include paths. A header found outside the content roots is swapped for its preprocessed
     * copy. An unresolved path adds nothing.
     */
    @Override
    public final void collectSymbols(SymbolCollector symbolCollector, CPPPsiElement context) {
        //获取相对文件的位置
        String includeFile = this.getIncludeFile();
        if (includeFile == null) {
            return;
        }
        //获取#include指令所在的文件
        VirtualFile currentFile = this.getContainingFile().getOriginalFile().getVirtualFile();
        // getOriginalFile maps a PSI copy back to the real file; a file with no virtual file
        // cannot anchor a relative path.
        if (currentFile == null) {
            return;
        }

        //将相对路径补齐拼接到当前文件路径上
        VirtualFile targetFile = null;
        VirtualFile parent = currentFile.getParent();
        if (parent != null) {
            targetFile = parent.findFileByRelativePath(includeFile);
        }
        //获取相对路径所在文件的目录，返回值targetFile可能为空，说明能够找到的路径都要进行匹配
        if (targetFile == null) {
            VirtualFile targetFileDirInConfig = null;
            Module module = ProjectFileIndex.getInstance(this.getProject()).getModuleForFile(currentFile);
            // Each break lookup skips the rest, leaving targetFileDirInConfig null unless it was
            // set just before.
            lookup:
            if (module != null) {
                VirtualFile[] contentRoots = ModuleRootManager.getInstance(module).getContentRoots();
                CompileInfoComponent component = module.getComponent(CompileInfoComponent.class);
                //收集include路径
                List<VirtualFile> contentRootFiles = new ArrayList<>();
                if (component != null) {
                    List<String> includeDirectories = component.getIncludeDirectories(currentFile);
                    //找到正确的目录
                    for (String string : includeDirectories) {
                        // An absolute entry is looked up on disk. A relative entry is tried
                        // against every content root, so one entry can add several directories.
                        if (Paths.get(string).isAbsolute()) {
                            VirtualFile virtualFile = LocalFileSystem.getInstance().findFileByPath(string);
                            if (virtualFile != null && virtualFile.exists()) {
                                contentRootFiles.add(virtualFile);
                            }
                        } else {
                            for (VirtualFile root : contentRoots) {
                                VirtualFile candidate = root.findFileByRelativePath(string);
                                if (candidate != null && candidate.exists()) {
                                    contentRootFiles.add(candidate);
                                }
                            }
                        }
                    }

                }

                //收集sdk路径
                Sdk sdk = ModuleRootManager.getInstance(module).getSdk();
                SdkTypeId sdkType;
                if (sdk != null && (sdkType = sdk.getSdkType()) instanceof CishSdkTypeBase) {
                    List<String> stringList;
                    if ((stringList = ((CishSdkTypeBase) sdkType).getIncludePaths(sdk.getHomePath())) == null) {
                        stringList = new ArrayList<>();
                    }
                    for (String string : stringList) {
                        VirtualFile virtualFile = LocalFileSystem.getInstance().findFileByPath(string);
                        if (virtualFile != null && virtualFile.exists()) {
                            contentRootFiles.add(virtualFile);
                        }
                    }
                }
                // the first include directory that contains the file wins
                VirtualFile foundFile = null;
                // Configured directories are added before SDK paths, so a header present in both
                // resolves to the configured one.
                for (VirtualFile root : contentRootFiles) {
                    VirtualFile candidate = root.findFileByRelativePath(includeFile);
                    if (candidate != null && candidate.exists()) {
                        foundFile = candidate;
                        break;
                    }
                }
                if (foundFile == null) {
                    break lookup;
                }
                String path = foundFile.getCanonicalPath();
                if (path == null) {
                    break lookup;
                }
                for (VirtualFile contentRoot : contentRoots) {
                    String rootPath = contentRoot.getCanonicalPath();
                    // One root without a canonical path abandons the lookup, even if a later root
                    // would match.
                    if (rootPath == null) {
                        break lookup;
                    }

                    // Plain string prefix: /src/a.h under root /src is used directly.
                    if (path.startsWith(rootPath)) {
                        targetFileDirInConfig = foundFile;
                        break lookup;
                    }
                }
                // outside the content roots the preprocessed copy of the header is used
                if (sdk != null) {
                    // The cache maps the SDK and the header's canonical path to a preprocessed
                    // file. Without an SDK, or on a null result, the include stays unresolved.
                    PreprocessedHeaderCacheComponent preprocessedHeaderCacheComponent = ServiceManager.getService(PreprocessedHeaderCacheComponent.class);
                    String preprocessedPath = preprocessedHeaderCacheComponent.getPreprocessedHeaderPath(sdk, path);
                    if (preprocessedPath != null) {
                        targetFileDirInConfig = LocalFileSystem.getInstance().findFileByPath(preprocessedPath);
                    }
                }
            }
            targetFile = targetFileDirInConfig;

        }


        if (targetFile == null) {
            return;
        }

        // A file the collector refuses contributes nothing and is not descended into.
        if (!symbolCollector.acceptsFile(targetFile)) {
            return;
        }


        PsiFile targetPsiFile = PsiManager.getInstance(this.getProject()).findFile(targetFile);
        // A target that does not open as a CPPFile is ignored.
        if (targetPsiFile instanceof CPPFile) {
            CPPFile file = (CPPFile) targetPsiFile;
            symbolCollector.collectFrom(file.getFileSymbolTable(), context);
            file.collectSymbols(symbolCollector, context);
        }

    }

    @Override
    public String getIncludeFile() {
        CPPPPDirectiveStub stub = this.getStub();
        if (stub != null) {
            return stub.getIncludeFile();
        } else {
            String fullText = this.getTokenText(includeTokenSet);
            // Needs at least three characters starting with a quote or '<', then drops the first
            // and last: "<stdio.h>" gives stdio.h, "<>" gives null.
            return fullText != null && fullText.length() >= 3 && (fullText.startsWith("\"") || fullText.startsWith("<")) ? fullText.substring(1, fullText.length() - 1) : null;
        }
    }

    /**
     * Returns the pp-text token only when a keyword from tokenSet is a direct child; this tells an
     * include from a define.
     */
    private String getTokenText(TokenSet tokenSet) {
        ASTNode node = this.getNode();
        if (node.findChildByType(tokenSet) == null) {
            return null;
        } else {
            ASTNode tokenNode = node.findChildByType(TokenSet.create(new IElementType[]{CPPElementTypes.ppTextToken}));
            return tokenNode == null ? null : tokenNode.getText();
        }
    }

    @Override
    public @NotNull SymbolKind getSymbolKind() {
        String defineName = this.getTokenText(defineTokenSet);
        if (defineName != null) {
            // The first whitespace-separated token decides: "FOO 1" is Variable, "MAX(a, b) x" is
            // Function. Any non-define directive is Variable.
            return identifierPattern.matcher(defineName.trim().split("\\s")[0]).matches() ? SymbolKind.Variable : SymbolKind.Function;
        } else {
            return SymbolKind.Variable;
        }
    }

    @Override
    public @Nullable CPPName getCPPName() {
        String defineName = this.getTokenText(defineTokenSet);
        if (defineName != null) {
            MacroSignature signature = parseMacroSignature(defineName);
            if (signature != null) {
                return CPPName.fromString(signature.signatureName);
            }
        }

        return null;
    }

    @Override
    public @Nullable CPPType getTypeOfDeclarator() {
        String defineName = this.getTokenText(defineTokenSet);
        if (defineName != null) {
            MacroSignature signature = parseMacroSignature(defineName);
            if (signature == null) {
                return null;
            }

            List<String> paramNames;
            // An object-like macro has no parameters and gets no type.
            if ((paramNames = signature.paramNames).size() == 0) {
                return null;
            }

            List<CPPType> paramTypes = new ArrayList<>();
            Iterator<String> iter = paramNames.iterator();

            while (iter.hasNext()) {
                String paramName = iter.next();
                // Each parameter reports equivalence with any type, so every argument type
                // compared against it matches.
                paramTypes.add(new UnknownType(paramName) {
                    @Override
                    public final boolean isEquivalentTo(CPPType other) {
                        return true;
                    }
                });
            }

            // No return type is given; a macro's result type is not derived here.
            return FunctionType.fromTypes(null, paramTypes);
        }

        return null;
    }

    /**
     * Parsed #define head; the default empty list marks an object-like macro.
     */
    private static class MacroSignature {
        public String signatureName;
        public List<String> paramNames = new ArrayList<>();

        MacroSignature(String signatureName) {
            this.signatureName = signatureName;
        }

        MacroSignature(String signatureName, List<String> paramNames) {
            this.signatureName = signatureName;
            this.paramNames = paramNames;
        }
    }
}
