/*
 * Menu action that runs the Gradle task signReleaseApp for the current project and records trace
 * events around it. actionPerformed sends a start event before handing the task to
 * GradleTaskManage. The TaskCallbackApp passed along sends an end event, marked success or
 * failure, when the task finishes.
 */
package com.huawei.hap;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.huawei.common.GradleConfiguration;
import com.huawei.common.GradleTaskManage;
import com.huawei.deveco.common.trace.HarmonyCustomTopic;
import com.huawei.deveco.common.trace.TraceDataBean;
import com.huawei.deveco.common.trace.TraceUtil;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.DataContext;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.externalSystem.model.ExternalSystemDataKeys;
import com.intellij.openapi.externalSystem.model.ProjectSystemId;
import com.intellij.openapi.externalSystem.task.TaskCallback;
import com.intellij.openapi.project.Project;

import org.jetbrains.annotations.NotNull;

/**
 * 构建app包action类
 */
public class AppBuildAction extends AnAction {
    private static final Logger LOG = Logger.getInstance(AppBuildAction.class);

    @Override
    public void actionPerformed(@NotNull AnActionEvent e) {
        if (e == null) {
            return;
        }
        Project project = e.getProject();
        // Without a project there is no base path to run Gradle in, so nothing is traced or
        // started.
        if (project == null) {
            return;
        }
        DataContext dataContext = e.getDataContext();
        String taskName = "signReleaseApp";
        // The external system id is read from the event's data context and passed to
        // GradleConfiguration together with the project's base path.
        ProjectSystemId projectSystemId = ExternalSystemDataKeys.EXTERNAL_SYSTEM_ID.getData(dataContext);
        GradleConfiguration gradleConfig = new GradleConfiguration(taskName,
            projectSystemId, project.getBasePath(), null);
        // The start event is sent before the task is launched, so it precedes the end event sent
        // from the callback.
        traceStart();
        GradleTaskManage.runGradleTask(gradleConfig, project, new TaskCallbackApp());
    }

    @Override
    public void update(@NotNull AnActionEvent e) {
        if (e == null) {
            return;
        }
        // No project check is made here; whenever update runs, the action is shown and enabled.
        e.getPresentation().setEnabledAndVisible(true);
    }

    private void traceStart() {
        JSONObject json = new JSONObject();
        try {
            json.put("StartBuildApp", "StartBuildApp");
        } catch (JSONException error) {
            LOG.info(error.getMessage());
        }
        TraceDataBean traceDataBean =
                new TraceDataBean("10006", "1.0.0",
                        "AppBuildAction", json.toString());
        TraceUtil.trace(traceDataBean, HarmonyCustomTopic.topic);
    }

    private static void traceEnd(String taskState) {
        JSONObject json = new JSONObject();
        try {
            // Only the exact string "success" yields BuildAppSuccess; "failure" or any other value
            // is recorded as BuildAppFail.
            if (taskState.equals("success")) {
                json.put("CompletedBuildApp", "BuildAppSuccess");
            } else {
                json.put("CompletedBuildApp", "BuildAppFail");
            }
        } catch (JSONException error) {
            LOG.info(error.getMessage());
        }
        TraceDataBean traceDataBean =
                new TraceDataBean("10006", "1.0.0",
                        "AppBuildAction", json.toString());
        TraceUtil.trace(traceDataBean, HarmonyCustomTopic.topic);
    }

    /**
     * Bridges the Gradle task result to traceEnd, turning each callback into the matching state
     * string.
     */
    private static class TaskCallbackApp implements TaskCallback {
        @Override
        public void onSuccess() {
            traceEnd("success");
        }

        @Override
        public void onFailure() {
            traceEnd("failure");
        }
    }
}
