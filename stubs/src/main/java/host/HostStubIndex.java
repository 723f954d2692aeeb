/*
 * Stand-in for the IntelliJ Platform host program: the stub index (application service StubIndex). On first use for
 * a project it builds the stub tree of every file of the project's folder whose language has stubs, as the IDE's
 * indexer does, and lets each stub's element type index it (IStubElementType.indexStub); a lookup then gives the
 * PSI of the stubs filed under the key. The host indexes the project's own files only, and every scope the plug-in
 * asks with (project, all) holds them, so the scope is not checked again.
 */
package host;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VfsUtilCore;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;
import com.intellij.psi.impl.source.PsiFileImpl;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.psi.stubs.IStubElementType;
import com.intellij.psi.stubs.IndexSink;
import com.intellij.psi.stubs.StubElement;
import com.intellij.psi.stubs.StubIndex;
import com.intellij.psi.stubs.StubIndexKey;
import com.intellij.psi.stubs.StubTree;
import com.intellij.util.Processor;
import com.intellij.util.indexing.IdFilter;
import com.intellij.util.indexing.IdIterator;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Builds a map, on a project's first lookup, from each index key and indexed key to the PSI of the
 * stubs filed there. It does so by computing the stub tree of every file under the base folder and
 * letting each stub's type index it; lookups then read the map. Unlike the IDE's stub index, the
 * scope and id filter given are not applied, and results are new lists copied from the map.
 */
public final class HostStubIndex extends StubIndex {
    /** Per project: index key, then indexed key, then the PSI filed under it. */
    private final Map<Project, Map<StubIndexKey<?, ?>, Map<Object, List<PsiElement>>>> indices = new HashMap<>();

    private synchronized Map<StubIndexKey<?, ?>, Map<Object, List<PsiElement>>> index(Project project) {
        Map<StubIndexKey<?, ?>, Map<Object, List<PsiElement>>> index = indices.get(project);
        // Built once per project and kept until forceRebuild clears it; unlike the IDE's index,
        // later edits to files are not seen.
        if (index == null) {
            Map<StubIndexKey<?, ?>, Map<Object, List<PsiElement>>> built = new HashMap<>();
            PsiManager manager = PsiManager.getInstance(project);
            VfsUtilCore.iterateChildrenRecursively(project.getBaseDir(), null, file -> {
                PsiFile psiFile = file.isDirectory() ? null : manager.findFile(file);
                if (psiFile instanceof PsiFileImpl && ((PsiFileImpl) psiFile).getElementTypeForStubBuilder() != null) {
                    StubTree tree = ((PsiFileImpl) psiFile).calcStubTree();
                    IndexSink sink = new IndexSink() {
                        @Override
                        public <Psi extends PsiElement, K> void occurrence(StubIndexKey<K, Psi> indexKey, K value) {
                            built.computeIfAbsent(indexKey, k -> new LinkedHashMap<>()).computeIfAbsent(value, k -> new ArrayList<>());
                            pending.add(new Object[] {indexKey, value});
                        }
                    };
                    for (StubElement<?> stub : tree.getPlainList()) {
                        if (stub.getStubType() instanceof IStubElementType) {
                            pending.clear();
                            indexStub(stub.getStubType(), stub, sink);
                            for (Object[] entry : pending) {
                                built.get(entry[0]).get(entry[1]).add(stub.getPsi());
                            }
                        }
                    }
                }
                return true;
            });
            indices.put(project, built);
            index = built;
        }
        return index;
    }

    /** The index entries one stub makes, as (index key, key) pairs. */
    private final List<Object[]> pending = new ArrayList<>();

    @SuppressWarnings("unchecked")
    private static void indexStub(IStubElementType type, StubElement<?> stub, IndexSink sink) {
        type.indexStub(stub, sink);
    }

    @Override
    @SuppressWarnings("unchecked")
    public <Key, Psi extends PsiElement> Collection<Psi> get(StubIndexKey<Key, Psi> indexKey, Key key, Project project, GlobalSearchScope scope) {
        Map<Object, List<PsiElement>> entries = index(project).get(indexKey);
        List<PsiElement> found = entries == null ? null : entries.get(key);
        return found == null ? new ArrayList<>() : new ArrayList<>((Collection<Psi>) (Collection<?>) found);
    }

    @Override
    public <Key, Psi extends PsiElement> boolean processElements(StubIndexKey<Key, Psi> indexKey, Key key, Project project,
                                                                 GlobalSearchScope scope, Class<Psi> requiredClass, Processor<? super Psi> processor) {
        return processElements(indexKey, key, project, scope, null, requiredClass, processor);
    }

    @Override
    public <Key, Psi extends PsiElement> boolean processElements(StubIndexKey<Key, Psi> indexKey, Key key, Project project,
                                                                 GlobalSearchScope scope, IdFilter idFilter, Class<Psi> requiredClass,
                                                                 Processor<? super Psi> processor) {
        for (Psi element : get(indexKey, key, project, scope)) {
            if (requiredClass.isInstance(element) && !processor.process(element)) {
                return false;
            }
        }
        return true;
    }

    @Override
    @SuppressWarnings("unchecked")
    public <Key> Collection<Key> getAllKeys(StubIndexKey<Key, ?> indexKey, Project project) {
        Map<Object, List<PsiElement>> entries = index(project).get(indexKey);
        return entries == null ? new ArrayList<>() : new ArrayList<>((Collection<Key>) entries.keySet());
    }

    @Override
    public <K> boolean processAllKeys(StubIndexKey<K, ?> indexKey, Project project, Processor<K> processor) {
        for (K key : getAllKeys(indexKey, project)) {
            if (!processor.process(key)) {
                return false;
            }
        }
        return true;
    }

    @Override
    public <K> boolean processAllKeys(StubIndexKey<K, ?> indexKey, Processor<K> processor, GlobalSearchScope scope, IdFilter idFilter) {
        return scope.getProject() == null || processAllKeys(indexKey, scope.getProject(), processor);
    }

    @Override
    public <Key> IdIterator getContainingIds(StubIndexKey<Key, ?> indexKey, Key dataKey, Project project, GlobalSearchScope scope) {
        // The IDE answers this with file ids; here every call throws.
        throw new UnsupportedOperationException("the host's stub index has no file ids");
    }

    @Override
    public synchronized void forceRebuild(Throwable reason) {
        indices.clear();
    }
}
