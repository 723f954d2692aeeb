/*
 * Project-level service that answers Gradle questions about modules. getInstance fetches the
 * per-project instance from the service manager. isGradleProject scans the project's modules for a
 * Gradle facet, and getGradlePath reads the Gradle project path stored in one module's facet
 * configuration.
 */
package com.huawei.tools.idea.gradle.project;

import com.android.tools.idea.gradle.project.facet.gradle.GradleFacet;
import com.android.tools.idea.gradle.project.facet.gradle.GradleFacetConfiguration;
import com.intellij.openapi.components.ServiceManager;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleManager;
import com.intellij.openapi.project.Project;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ZidaneProjectInfo {
  public static ZidaneProjectInfo getInstance(Project project) {
    return ServiceManager.getService(project, ZidaneProjectInfo.class);
  }

  private final Project myProject;

  public ZidaneProjectInfo(Project project) {
    myProject = project;
  }

  /**
   * Returns true as soon as any module has a Gradle facet; a project with no modules yields false.
   */
  public boolean isGradleProject() {
    ModuleManager moduleManager = ModuleManager.getInstance(myProject);
    Module[] modules = moduleManager.getModules();
    for (Module module : modules) {
      GradleFacet gradleFacet = GradleFacet.getInstance(module);
      if (gradleFacet != null) {
        return true;
      }
    }
    return false;
  }

  @Nullable
  public String getGradlePath(@NotNull Module module) {
    // Stays null when the module has no Gradle facet, so callers must handle a null result.
    String result = null;
    GradleFacet gradleFacet = GradleFacet.getInstance(module);
    if (gradleFacet != null) {
      GradleFacetConfiguration configuration = gradleFacet.getConfiguration();
      result = configuration.GRADLE_PROJECT_PATH;
    }
    return result;
  }
}
