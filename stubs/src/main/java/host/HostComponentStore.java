/*
 * Stand-in for the IntelliJ Platform host program: the component store. When the host makes a service or component
 * that is a PersistentStateComponent with @State, its state is loaded from the file of its first @Storage (a
 * project's in <project>/.idea/, the application's in the options folder of the config path) as
 * <component name="STATE NAME">; when the host ends, the state of each one made is written back to its file (values
 * that are the defaults left out; a default state writes no new file).
 */
package host;

import com.intellij.mock.MockComponentManager;
import com.intellij.openapi.application.PathManager;
import com.intellij.openapi.components.PersistentStateComponent;
import com.intellij.openapi.components.State;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.JDOMUtil;
import com.intellij.util.ReflectionUtil;
import com.intellij.util.pico.CachingConstructorInjectionComponentAdapter;
import com.intellij.util.xmlb.SkipDefaultsSerializationFilter;
import com.intellij.util.xmlb.XmlSerializer;
import org.jdom.Element;
import org.picocontainer.PicoContainer;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.Map;

public final class HostComponentStore {
    /** Each component made that has a state, with the file of its state. */
    private static final Map<PersistentStateComponent<?>, File> MADE = new LinkedHashMap<>();

    private HostComponentStore() {
    }

    /** Registers a service or component with its manager, made when asked for, with its state loaded then. */
    static void registerLazily(MockComponentManager manager, Class<?> key, Class<?> implementation) {
        manager.getPicoContainer().unregisterComponent(key.getName());
        manager.getPicoContainer().registerComponent(
            new CachingConstructorInjectionComponentAdapter(key.getName(), implementation, null, true) {
                @Override
                public Object getComponentInstance(PicoContainer container) {
                    return loaded(super.getComponentInstance(container), manager);
                }
            });
    }

    /** Loads the state of the component (once) when it has one; returns the component. */
    public static synchronized <T> T loaded(T component, Object manager) {
        if (!(component instanceof PersistentStateComponent) || MADE.containsKey(component)) {
            return component;
        }
        State state = component.getClass().getAnnotation(State.class);
        if (state == null) {
            return component;
        }
        PersistentStateComponent<?> stateful = (PersistentStateComponent<?>) component;
        File file = storageFile(state, manager instanceof Project ? (Project) manager : null);
        MADE.put(stateful, file);
        Element element = null;
        try {
            if (file.isFile()) {
                for (Element child : JDOMUtil.load(file).getChildren("component")) {
                    element = state.name().equals(child.getAttributeValue("name")) ? child : element;
                }
            }
        } catch (Exception e) {
            System.err.println("state of " + state.name() + " not read from " + file + ": " + e);
        }
        if (element == null) {
            stateful.noStateLoaded();
        } else {
            load(stateful, element);
        }
        return component;
    }

    @SuppressWarnings("unchecked")
    static <S> void load(PersistentStateComponent<S> component, Element element) {
        Class<?> stateClass = ReflectionUtil.getRawType(ReflectionUtil.resolveVariableInHierarchy(
            PersistentStateComponent.class.getTypeParameters()[0], component.getClass()));
        component.loadState((S) (stateClass == Element.class ? element : XmlSerializer.deserialize(element, stateClass)));
    }

    /** The file of the first storage of the state: macros of the config folders are dropped from its path. */
    static File storageFile(State state, Project project) {
        String path = state.storages().length == 0 ? "" : state.storages()[0].value();
        path = path.isEmpty() && state.storages().length > 0 ? state.storages()[0].file() : path;
        path = path.replace("$WORKSPACE_FILE$", "workspace.xml").replaceFirst("^\\$[A-Z_]+\\$/?", "");
        if (project != null) {
            return new File(project.getBasePath(), ".idea/" + (path.isEmpty() ? "misc.xml" : path));
        }
        return new File(PathManager.getOptionsPath(), path.isEmpty() ? "other.xml" : path);
    }

    /** Writes the state of each component made into its file, keeping the other components the file holds. */
    public static synchronized void saveAll() {
        for (Map.Entry<PersistentStateComponent<?>, File> entry : MADE.entrySet()) {
            State state = entry.getKey().getClass().getAnnotation(State.class);
            Object value = entry.getKey().getState();
            if (value == null) {
                continue;
            }
            File file = entry.getValue();
            try {
                boolean project = file.getParentFile().getName().equals(".idea");
                Element root = file.isFile() ? JDOMUtil.load(file) : new Element(project ? "project" : "application");
                if (project && root.getAttribute("version") == null) {
                    root.setAttribute("version", "4");
                }
                root.getChildren("component").removeIf(child -> state.name().equals(child.getAttributeValue("name")));
                Element component = value instanceof Element ? ((Element) value).clone()
                    : XmlSerializer.serialize(value, new SkipDefaultsSerializationFilter());
                if (component.getContentSize() == 0 && component.getAttributes().isEmpty() && !file.isFile()) {
                    continue; // a default state writes no file
                }
                component.setName("component");
                component.setAttribute("name", state.name());
                root.addContent(component);
                file.getParentFile().mkdirs();
                JDOMUtil.write(root, file, "\n");
            } catch (Exception e) {
                System.err.println("state of " + state.name() + " not written to " + file + ": " + e);
            }
        }
        MADE.clear();
    }
}
