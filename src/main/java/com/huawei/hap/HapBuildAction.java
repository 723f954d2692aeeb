/*
 * Menu action that runs a Gradle assemble task for the current project and records trace events
 * around it. The task is chosen from the action's displayed text: debug by default, release when
 * that text mentions Release. A start event is sent before the task runs, and TaskCallbackHap
 * sends a success or failure event when it ends.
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
 * 构建hap包的action类
 */
public class HapBuildAction extends AnAction {
    private static final Logger LOG = Logger.getInstance(HapBuildAction.class);

    private static final String RELEASE = "Release";

    private static final String ASSEMBLE_DEBUG = "assembleDebug";

    private static final String ASSEMBLE_RELEASE = "assembleRelease";

    @Override
    public void actionPerformed(@NotNull AnActionEvent e) {
        if (e == null) {
            return;
        }
        Project project = e.getProject();
        if (project == null) {
            // Without a project there is no base path to run Gradle in, so nothing is traced or
            // started.
            return;
        }
        DataContext dataContext = e.getDataContext();
        String taskName = ASSEMBLE_DEBUG;
        // The match is case-sensitive: text containing "Release" selects assembleRelease, while
        // text containing only "release" or "Debug" keeps assembleDebug.
        if (e.getPresentation().getText().contains(RELEASE)) {
            taskName = ASSEMBLE_RELEASE;
        }
        // The external system id comes from the event's data context and is passed to
        // GradleConfiguration with the project's base path.
        ProjectSystemId projectSystemId = ExternalSystemDataKeys.EXTERNAL_SYSTEM_ID.getData(dataContext);
        GradleConfiguration gradleConfig = new GradleConfiguration(taskName,
            projectSystemId, project.getBasePath(), null);
        // Tracing starts before the task is handed to GradleTaskManage, so the start event
        // precedes the callback's end event.
        traceStart();
        GradleTaskManage.runGradleTask(gradleConfig, project, new TaskCallbackHap());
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
            json.put("StartBuildHap", "StartBuildHap");
        } catch (JSONException error) {
            LOG.info(error.getMessage());
        }
        TraceDataBean traceDataBean = new TraceDataBean("10006",
                "1.0.0", "HapBuildAction", json.toString());
        TraceUtil.trace(traceDataBean, HarmonyCustomTopic.topic);
    }

    private static void traceEnd(String taskState) {
        JSONObject json = new JSONObject();
        try {
            // Only the exact string "success" yields BuildHapSuccess; anything else is recorded as
            // BuildHapFail.
            if (taskState.equals("success")) {
                json.put("CompletedBuildHap", "BuildHapSuccess");
            } else {
                json.put("CompletedBuildHap", "BuildHapFail");
            }
        } catch (JSONException error) {
            LOG.info(error.getMessage());
        }
        TraceDataBean traceDataBean = new TraceDataBean("10006",
                "1.0.0", "HapBuildAction", json.toString());
        TraceUtil.trace(traceDataBean, HarmonyCustomTopic.topic);
    }

    /**
     * Bridges the Gradle task result to traceEnd by passing "success" or "failure".
     */
    private static class TaskCallbackHap implements TaskCallback {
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
