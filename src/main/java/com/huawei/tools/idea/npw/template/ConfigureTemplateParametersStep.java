/*
 * Builds one labelled text field per parameter of the model's current template, and rebuilds the
 * fields when the template changes. Values come from the model's template values or from
 * substituted defaults. onProceeding copies the trimmed field texts back, and onWizardFinished
 * picks a module template if none is set and asks the model to finish. Every field must hold a
 * name, and the first parameter is also checked by rendering the template into a probe context to
 * see whether any target file already exists.
 */
package com.huawei.tools.idea.npw.template;

import com.android.tools.adtui.validation.Validator;
import com.android.tools.adtui.validation.ValidatorPanel;
import com.android.tools.idea.observable.core.ObservableBool;
import com.android.tools.idea.observable.ui.TextProperty;
import com.android.tools.idea.projectsystem.NamedModuleTemplate;
import com.huawei.tools.idea.npw.model.RenderTemplateModel;
import com.huawei.tools.idea.templates.Template;
import com.huawei.tools.idea.templates.TemplateMetadata;
import com.huawei.tools.idea.ui.wizard.StudioWizardStepPanel;
import com.huawei.tools.idea.wizard.model.ModelWizardStep;
import com.intellij.util.ui.JBUI;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import org.jetbrains.annotations.NotNull;

/**
 * Shows a text field for each parameter of the model's template (filled with its default), and renders
 * the template when the wizard finishes. A value must be a name: letters, digits and underscores, a
 * letter first; the first parameter's target files must not exist yet.
 */
public class ConfigureTemplateParametersStep extends ModelWizardStep<RenderTemplateModel> {
    /**
     * A letter, then letters, digits or underscores: MainAbility passes, while 1Ability and
     * Main-Ability fail.
     */
    private static final Pattern NAME_PATTERN = Pattern.compile("[A-Za-z][A-Za-z0-9_]*");

    /**
     * Only the first entry is used, both as the overwrite probe's target and as the fallback
     * module template.
     */
    private final List<NamedModuleTemplate> myModuleTemplates;

    /**
     * Insertion order follows the template's parameter order, so the first value is the first
     * parameter's field.
     */
    private final Map<String, JTextField> myFields = new LinkedHashMap<>();

    private final JPanel myPanel = new JPanel(new GridBagLayout());

    private final ValidatorPanel myValidatorPanel;

    private final StudioWizardStepPanel myRootPanel;

    /**
     * Compared by identity, so fields are rebuilt only when a different handle is set.
     */
    private TemplateHandle myShownTemplate;

    public ConfigureTemplateParametersStep(@NotNull RenderTemplateModel model, @NotNull String title,
        @NotNull List<NamedModuleTemplate> moduleTemplates) {
        super(model, title);
        myModuleTemplates = moduleTemplates;
        myValidatorPanel = new ValidatorPanel(this, myPanel);
        myRootPanel = new StudioWizardStepPanel(myValidatorPanel);
        buildFields();
    }

    private void buildFields() {
        TemplateHandle handle = getModel().getTemplateHandle();
        // No handle leaves the old fields in place; the same handle keeps them too, so text typed
        // earlier survives leaving and re-entering the step.
        if (handle == null || handle == myShownTemplate) {
            return;
        }
        myShownTemplate = handle;
        myPanel.removeAll();
        List<JTextField> removed = new ArrayList<>(myFields.values());
        myFields.clear();
        // Fields no longer shown report no error; changing their text makes their validators run again.
        removed.forEach(old -> old.setText(old.getText() + " "));
        TemplateMetadata metadata = handle.getMetadata();
        Map<String, Object> values = getModel().getTemplateValues();
        // A working copy that gains each parameter's value in turn, so a default can refer to
        // parameters listed before it.
        Map<String, Object> defaults = new HashMap<>(values);
        int row = 0;
        for (String id : metadata.getParameters()) {
            String value;
            // A value already in the model wins over the template default.
            if (values.containsKey(id)) {
                value = String.valueOf(values.get(id));
            } else {
                try {
                    value = Template.substitute(metadata.getDefaults().getOrDefault(id, ""), defaults);
                } catch (IllegalArgumentException e) {
                    value = "";
                }
            }
            defaults.put(id, value);
            JTextField field = new JTextField(value);
            myFields.put(id, field);
            GridBagConstraints label = new GridBagConstraints();
            label.gridy = row;
            label.anchor = GridBagConstraints.WEST;
            label.insets = JBUI.insets(6, 0, 6, 12);
            myPanel.add(new JLabel(metadata.getParameterLabel(id) + ":"), label);
            GridBagConstraints text = new GridBagConstraints();
            text.gridy = row++;
            text.gridx = 1;
            text.weightx = 1;
            text.fill = GridBagConstraints.HORIZONTAL;
            myPanel.add(field, text);
            // Only the first parameter registered gets the overwrite check.
            boolean isFirst = myFields.size() == 1;
            myValidatorPanel.registerValidator(new TextProperty(field),
                input -> myFields.get(id) == field ? validate(id, input, isFirst) : Validator.Result.OK);
        }
        GridBagConstraints filler = new GridBagConstraints();
        filler.gridy = row;
        filler.weighty = 1;
        myPanel.add(new JLabel(), filler);
    }

    private Validator.Result validate(String id, String input, boolean isFirst) {
        if (!NAME_PATTERN.matcher(input).matches()) {
            return new Validator.Result(Validator.Severity.ERROR,
                getModel().getTemplateHandle().getMetadata().getParameterLabel(id)
                    + " must start with a letter and hold only letters, digits and underscores.");
        }
        // The pattern check runs first, so the overwrite probe runs only on a valid name.
        if (isFirst && wouldOverwrite(id, input)) {
            return new Validator.Result(Validator.Severity.ERROR, input + " exists already.");
        }
        return Validator.Result.OK;
    }

    /**
     * Whether rendering with this value would write a file that is there already.
     */
    private boolean wouldOverwrite(String id, String input) {
        // Without a module template or a template handle there is nothing to compare against, so
        // no clash is reported.
        if (myModuleTemplates.isEmpty() || getModel().getTemplateHandle() == null) {
            return false;
        }
        // Model values overlaid with every field's current text and then the candidate input, so
        // the probe uses the values as they would stand on finish.
        Map<String, Object> values = new HashMap<>(getModel().getTemplateValues());
        myFields.forEach((key, field) -> values.put(key, field.getText()));
        values.put(id, input);
        // The probe model has no project and uses the first module template; here it supplies the
        // package name and the value map handed to the rendering context.
        RenderTemplateModel probe = new RenderTemplateModel(null, getModel().getTemplateHandle(),
            getModel().getPackageName(), myModuleTemplates.get(0), "probe", null, false);
        probe.getTemplateValues().putAll(values);
        Template template = Template.createFromPath(getModel().getTemplateHandle().getRootPath());
        com.huawei.tools.idea.templates.recipe.RenderingContext context =
            com.huawei.tools.idea.templates.recipe.RenderingContext.Builder.newContext(template, null)
                .withParams(probe.getTemplateValues())
                .withOutputRoot(myModuleTemplates.get(0).getPaths().getModuleRoot())
                .withShowErrors(false)
                .build();
        fillPaths(probe);
        template.render(context, true);
        String merged = ".json";
        // Any existing target file counts, except directories and files whose names end in .json.
        return context.getTargetFiles().stream()
            .anyMatch(file -> file.exists() && !file.getName().endsWith(merged) && !file.isDirectory());
    }

    /**
     * Adds the module's output paths to the probe's values: a module root /p/entry gives moduleOut
     * /p/entry, manifestOut /p/entry/src/main, resOut /p/entry/src/main/resources and configJson
     * /p/entry/src/main/config.json. packageName is kept if already set, and srcOut is derived
     * from it.
     */
    private static void fillPaths(RenderTemplateModel probe) {
        NamedModuleTemplate paths = probe.getModuleTemplate();
        if (paths == null) {
            return;
        }
        File main = new File(new File(paths.getPaths().getModuleRoot(), "src"), "main");
        Map<String, Object> values = probe.getTemplateValues();
        values.putIfAbsent("packageName", probe.getPackageName());
        values.put("moduleOut", paths.getPaths().getModuleRoot().getPath());
        values.put("srcOut", paths.getPaths().getSrcDirectory(String.valueOf(values.get("packageName"))).getPath());
        values.put("manifestOut", main.getPath());
        values.put("resOut", new File(main, "resources").getPath());
        values.put("configJson", new File(main, "config.json").getPath());
    }

    @Override
    protected void onEntering() {
        // The template may have changed since the step was built, so fields are rebuilt on entry
        // when the handle differs.
        buildFields();
    }

    @Override
    protected boolean shouldShow() {
        // The step is skipped when there is no template or the template has no parameters.
        TemplateHandle handle = getModel().getTemplateHandle();
        return handle != null && !handle.getMetadata().getParameters().isEmpty();
    }

    @Override
    protected void onProceeding() {
        myFields.forEach((id, field) -> getModel().getTemplateValues().put(id, field.getText().trim()));
    }

    @Override
    protected void onWizardFinished() {
        // Falls back to the first module template only when the model has none and one is
        // available.
        if (!myModuleTemplates.isEmpty() && getModel().getModuleTemplate() == null) {
            getModel().setModuleTemplate(myModuleTemplates.get(0));
        }
        getModel().handleFinished();
    }

    @NotNull
    @Override
    protected JComponent getComponent() {
        return myRootPanel;
    }

    @Override
    protected JComponent getPreferredFocusComponent() {
        // Focuses the first parameter's field, or nothing when there are no fields.
        return myFields.isEmpty() ? null : myFields.values().iterator().next();
    }

    @NotNull
    @Override
    protected ObservableBool canGoForward() {
        return myValidatorPanel.hasErrors().not();
    }
}
