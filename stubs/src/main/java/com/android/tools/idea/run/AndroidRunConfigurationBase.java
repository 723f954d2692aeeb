// Stand-in for the Android Studio plug-in API (com.android.tools.idea.run); no registry serves it.
package com.android.tools.idea.run;

import com.android.tools.idea.gradle.run.PostBuildModel;
import com.android.tools.idea.run.editor.AndroidDebuggerContext;
import com.android.tools.idea.run.editor.AndroidJavaDebugger;
import com.android.tools.idea.run.editor.DeployTargetContext;
import com.android.tools.idea.stats.RunStats;
import com.intellij.execution.ExecutionException;
import com.intellij.execution.Executor;
import com.intellij.execution.configurations.ConfigurationFactory;
import com.intellij.execution.configurations.JavaRunConfigurationModule;
import com.intellij.execution.configurations.RunProfileState;
import com.intellij.execution.configurations.RunConfigurationBase;
import com.intellij.execution.runners.ExecutionEnvironment;
import com.intellij.execution.ui.ConsoleView;
import com.intellij.execution.filters.TextConsoleBuilderFactory;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.InvalidDataException;
import com.intellij.openapi.util.WriteExternalException;
import org.jdom.Element;

import java.util.ArrayList;
import java.util.List;

/**
 * A run configuration that launches an application on devices: it keeps its module, deploy target and
 * debugger settings, checks itself before it runs and hands the run to {@link #doGetState}.
 */
public abstract class AndroidRunConfigurationBase extends RunConfigurationBase<Object> {
    private final JavaRunConfigurationModule myConfigurationModule;
    private final DeployTargetContext myDeployTargetContext = new DeployTargetContext();
    private final AndroidDebuggerContext myAndroidDebuggerContext = new AndroidDebuggerContext(AndroidJavaDebugger.ID);
    private PostBuildModel myOutputModel;

    protected AndroidRunConfigurationBase(Project project, ConfigurationFactory factory) {
        super(project, factory, "");
        myConfigurationModule = new JavaRunConfigurationModule(project, false);
    }

    public JavaRunConfigurationModule getConfigurationModule() {
        return myConfigurationModule;
    }

    public void setModule(Module module) {
        myConfigurationModule.setModule(module);
    }

    /** Whether the launch's process handler follows the application's processes on the devices. */
    public boolean monitorRemoteProcess() {
        return true;
    }

    public Module[] getModules() {
        Module module = myConfigurationModule.getModule();
        return module == null ? Module.EMPTY_ARRAY : new Module[] {module};
    }

    public DeployTargetContext getDeployTargetContext() {
        return myDeployTargetContext;
    }

    public AndroidDebuggerContext getAndroidDebuggerContext() {
        return myAndroidDebuggerContext;
    }

    public LaunchOptions.Builder getLaunchOptions() {
        return LaunchOptions.builder();
    }

    public DeviceCount getDeviceCount(boolean debug) {
        return DeviceCount.SINGLE;
    }

    public void setOutputModel(PostBuildModel outputModel) {
        myOutputModel = outputModel;
    }

    public PostBuildModel getOutputModel() {
        return myOutputModel;
    }

    public boolean isExcludeCompileBeforeLaunchOption() {
        return false;
    }

    /** The problems of the configuration for a run with the executor. */
    public List<ValidationError> validate(Executor executor) {
        List<ValidationError> errors = new ArrayList<>();
        // The only check in this stub is that a module is set, unlike Android Studio, which also
        // checks the module's Android facet and the deploy target.
        if (myConfigurationModule.getModule() == null) {
            errors.add(ValidationError.fatal("No module"));
        }
        return errors;
    }

    /** Fails with the first fatal problem of the configuration. */
    public void validateBeforeRun(Executor executor) throws ExecutionException {
        for (ValidationError error : validate(executor)) {
            if (error.getSeverity() == ValidationError.Severity.FATAL) {
                throw new ExecutionException(error.getMessage());
            }
        }
    }

    /** A text console attached to the launch's process. */
    public ConsoleProvider getConsoleProvider() {
        return (project, processHandler, executor) -> {
            ConsoleView console = TextConsoleBuilderFactory.getInstance().createBuilder(project).getConsole();
            console.attachToProcess(processHandler);
            return console;
        };
    }

    @Override
    public RunProfileState getState(Executor executor, ExecutionEnvironment env) throws ExecutionException {
        validateBeforeRun(executor);
        return doGetState(executor, env, RunStats.from(env));
    }

    /** The state that runs the launch; null when there is nothing to run. */
    public RunProfileState doGetState(Executor executor, ExecutionEnvironment env, RunStats stats)
            throws ExecutionException {
        // This stub returns null, so nothing is ever launched, unlike Android Studio, whose
        // configuration builds a run state that deploys and starts the application on the chosen
        // devices.
        return null;
    }

    @Override
    public void readExternal(Element element) throws InvalidDataException {
        super.readExternal(element);
        Element module = element.getChild("module");
        if (module != null && module.getAttributeValue("name") != null) {
            Module found = com.intellij.openapi.module.ModuleManager.getInstance(getProject())
                    .findModuleByName(module.getAttributeValue("name"));
            myConfigurationModule.setModule(found);
        }
        Element debugger = element.getChild("debugger");
        if (debugger != null) {
            myAndroidDebuggerContext.readExternal(debugger);
        }
    }

    @Override
    public void writeExternal(Element element) throws WriteExternalException {
        super.writeExternal(element);
        Module module = myConfigurationModule.getModule();
        if (module != null) {
            element.addContent(new Element("module").setAttribute("name", module.getName()));
        }
        Element debugger = new Element("debugger");
        myAndroidDebuggerContext.writeExternal(debugger);
        element.addContent(debugger);
    }
}
