/*
 * An IDE action that runs the Gradle task named cleanProject on the current project's base path
 * and sends trace events around it. actionPerformed builds a GradleConfiguration, sends a start
 * trace and then hands the configuration to GradleTaskManage with a TaskCallbackCleanProject,
 * whose success or failure callback sends the matching completion trace. update shows and enables
 * the action when ProjectUtil.isHarmonyProject accepts the base path and hides it otherwise.
 */
package com.huawei.clean.project;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.huawei.common.GradleConfiguration;
import com.huawei.common.GradleTaskManage;
import com.huawei.common.ProjectUtil;
import com.huawei.deveco.common.trace.HarmonyCustomTopic;
import com.huawei.deveco.common.trace.TraceDataBean;
import com.huawei.deveco.common.trace.TraceUtil;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.externalSystem.model.ExternalSystemDataKeys;
import com.intellij.openapi.externalSystem.model.ProjectSystemId;
import com.intellij.openapi.externalSystem.task.TaskCallback;
import com.intellij.openapi.project.Project;

import org.jetbrains.annotations.NotNull;

/**
 * 清理项目
 */
public class CleanProjectAction extends AnAction {
    private static final Logger LOG = Logger.getInstance(CleanProjectAction.class);

    @Override
    public void actionPerformed(@NotNull AnActionEvent e) {
        // With no event or no open project there is nothing to clean, so the action does nothing.
        if (e == null) {
            return;
        }
        final Project project = e.getProject();
        if (project == null) {
            return;
        }
        // The external system id comes from the event's data context and is passed on as it is, so
        // it may be null.
        ProjectSystemId projectSystemId = ExternalSystemDataKeys.EXTERNAL_SYSTEM_ID.getData(e.getDataContext());
        GradleConfiguration gradleCleanConfiguration =
            new GradleConfiguration("cleanProject", projectSystemId, project.getBasePath(), null);
        // The start trace goes out before the task is handed over, so it comes before the
        // completion trace sent from the callback.
        traceStart();
        GradleTaskManage.runGradleTask(gradleCleanConfiguration, project, new TaskCallbackCleanProject());
    }

    @Override
    public void update(@NotNull AnActionEvent e) {
        if (e == null) {
            return;
        }
        Project project = e.getProject();
        if (project == null) {
            // With no project the presentation is left as it was.
            return;
        }
        if (ProjectUtil.isHarmonyProject(project.getBasePath(), true)) {
            e.getPresentation().setEnabledAndVisible(true);
        } else {
            e.getPresentation().setEnabledAndVisible(false);
        }
    }

    /**
     * Turns the task outcome into the "success" or "failure" tag that traceEnd reads.
     */
    private static class TaskCallbackCleanProject implements TaskCallback {
        @Override
        public void onSuccess() {
            traceEnd("success");
        }

        @Override
        public void onFailure() {
            traceEnd("failure");
        }
    }

    /**
     * Sends the start event with the same id, version and source name as traceEnd. If putting the
     * detail fails, the error is only logged and the trace is still sent with whatever the object
     * holds.
     */
    private void traceStart() {
        JSONObject detailsObj = new JSONObject();
        try {
            detailsObj.put("StartCleanProject", "StartCleanProject");
        } catch (JSONException e) {
            LOG.info(e.getMessage());
        }

        TraceDataBean traceData =
            new TraceDataBean("10006", "1.0.0", "CleanProjectAction", detailsObj.toString());
        TraceUtil.trace(traceData, HarmonyCustomTopic.topic);
    }

    /**
     * Any tip other than exactly "success" counts as a failure, so "failure" gives
     * CleanProjectFail. The tip must not be null, since equals is called on it.
     */
    private static void traceEnd(String tip) {
        JSONObject detailsObj = new JSONObject();
        try {
            if (tip.equals("success")) {
                detailsObj.put("CompletedCleanProject", "CleanProjectSuccess");
            } else {
                detailsObj.put("CompletedCleanProject", "CleanProjectFail");
            }
        } catch (JSONException e) {
            LOG.info(e.getMessage());
        }

        TraceDataBean traceData =
            new TraceDataBean("10006", "1.0.0", "CleanProjectAction", detailsObj.toString());
        TraceUtil.trace(traceData, HarmonyCustomTopic.topic);
    }
}
