/*
 * Edits the project name, package name and save location, and mirrors each edit into the
 * NewProjectModel at once; onProceeding stores trimmed copies again. While the user has not
 * touched the location, renaming the project changes the location's last folder to match the name.
 * Validators on all three fields block going forward until each one passes.
 */
package com.huawei.tools.idea.npw.project;

import com.android.tools.adtui.validation.Validator;
import com.android.tools.adtui.validation.ValidatorPanel;
import com.android.tools.idea.observable.core.ObservableBool;
import com.android.tools.idea.observable.ui.TextProperty;
import com.huawei.tools.idea.npw.model.NewProjectModel;
import com.huawei.tools.idea.npw.model.NewProjectModuleModel;
import com.huawei.tools.idea.ui.wizard.StudioWizardStepPanel;
import com.huawei.tools.idea.wizard.model.ModelWizardStep;
import com.intellij.openapi.fileChooser.FileChooserDescriptorFactory;
import com.intellij.openapi.ui.TextFieldWithBrowseButton;
import com.intellij.util.ui.JBUI;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.io.File;
import java.util.regex.Pattern;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import org.jetbrains.annotations.NotNull;

/**
 * Asks for the project name, package name and location, and checks them.
 */
public class ConfigureProjectStep extends ModelWizardStep<NewProjectModel> {
    /**
     * Requires at least two dot-separated parts, each a letter followed by letters, digits or
     * underscores: com.example passes, while app and com..app fail.
     */
    private static final Pattern PACKAGE_PATTERN = Pattern.compile("[a-zA-Z][a-zA-Z0-9_]*(\\.[a-zA-Z][a-zA-Z0-9_]*)+");

    /**
     * A letter followed by up to 199 letters, digits, underscores or spaces, so 200 characters at
     * most; spaces are allowed here but stripped from the folder name.
     */
    private static final Pattern NAME_PATTERN = Pattern.compile("[a-zA-Z][a-zA-Z0-9_ ]{0,199}");

    private final NewProjectModuleModel myModuleModel;

    private final JTextField myAppName = new JTextField();

    private final JTextField myPackageName = new JTextField();

    private final TextFieldWithBrowseButton myLocation = new TextFieldWithBrowseButton();

    private final ValidatorPanel myValidatorPanel;

    private final StudioWizardStepPanel myRootPanel;

    /**
     * Becomes true once the location text changes by any route other than the name listener; from
     * then on, renaming the project leaves the location alone.
     */
    private boolean myIsLocationEdited;

    public ConfigureProjectStep(@NotNull NewProjectModuleModel moduleModel, @NotNull NewProjectModel model) {
        super(model, "Configure your project");
        myModuleModel = moduleModel;
        JPanel panel = new JPanel(new GridBagLayout());
        addRow(panel, 0, "Project name:", myAppName);
        addRow(panel, 1, "Package name:", myPackageName);
        addRow(panel, 2, "Save location:", myLocation);
        // An empty label in row 3 takes all spare height, keeping the three rows at the top.
        GridBagConstraints filler = new GridBagConstraints();
        filler.gridy = 3;
        filler.weighty = 1;
        panel.add(new JLabel(), filler);
        myLocation.addBrowseFolderListener("Project Location", null, null,
            FileChooserDescriptorFactory.createSingleFolderDescriptor());
        myAppName.setText(model.applicationName().get());
        myPackageName.setText(model.packageName().get());
        myLocation.setText(model.projectLocation().get());

        myValidatorPanel = new ValidatorPanel(this, panel);
        myRootPanel = new StudioWizardStepPanel(myValidatorPanel);
        TextProperty name = new TextProperty(myAppName);
        name.addListener(() -> {
            model.applicationName().set(myAppName.getText());
            if (!myIsLocationEdited) {
                // Keeps the location's parent and replaces its last part with the name minus
                // whitespace: /work/MyApp with the name "My App 2" becomes /work/MyApp2, and a
                // location without a parent becomes just MyApp2.
                File parent = new File(myLocation.getText()).getParentFile();
                String projectDir = myAppName.getText().replaceAll("\\s", "");
                myLocation.setText(parent == null ? projectDir : new File(parent, projectDir).getPath());
                // Setting the location text above runs the location listener, which marks the
                // location as edited; resetting the flag here keeps auto-updating on until the
                // user edits the location.
                myIsLocationEdited = false;
            }
        });
        TextProperty packageName = new TextProperty(myPackageName);
        packageName.addListener(() -> model.packageName().set(myPackageName.getText()));
        TextProperty location = new TextProperty(myLocation.getTextField());
        location.addListener(() -> {
            model.projectLocation().set(myLocation.getText());
            myIsLocationEdited = true;
        });
        // Validators see the untrimmed text, so a name with a trailing space passes while one with
        // a leading space fails the pattern.
        myValidatorPanel.registerValidator(name, value -> NAME_PATTERN.matcher(value).matches() ? Validator.Result.OK
            : new Validator.Result(Validator.Severity.ERROR, "Enter a project name that starts with a letter."));
        myValidatorPanel.registerValidator(packageName, value -> PACKAGE_PATTERN.matcher(value).matches()
            ? Validator.Result.OK
            : new Validator.Result(Validator.Severity.ERROR, "Enter a package name with at least two parts, such as com.example.app."));
        myValidatorPanel.registerValidator(location, value -> validateLocation(value));
    }

    /**
     * Blank text is an error, as is an existing file or a folder with anything in it; a missing
     * path or an empty folder is fine.
     */
    private static Validator.Result validateLocation(String value) {
        if (value.trim().isEmpty()) {
            return new Validator.Result(Validator.Severity.ERROR, "Choose a save location.");
        }
        File file = new File(value);
        // list() gives null for a path that is not a folder or on an I/O error, so the null check
        // lets a non-folder fall through to the isDirectory test.
        String[] children = file.list();
        if (file.exists() && (!file.isDirectory() || children != null && children.length > 0)) {
            return new Validator.Result(Validator.Severity.ERROR, "The save location exists and is not an empty folder.");
        }
        return Validator.Result.OK;
    }

    /**
     * Puts the label in column 0 and the field in column 1 of the given row; only the field takes
     * extra width.
     */
    private static void addRow(JPanel panel, int row, String label, JComponent field) {
        GridBagConstraints labelConstraints = new GridBagConstraints();
        labelConstraints.gridy = row;
        labelConstraints.anchor = GridBagConstraints.WEST;
        labelConstraints.insets = JBUI.insets(6, 0, 6, 12);
        panel.add(new JLabel(label), labelConstraints);
        GridBagConstraints fieldConstraints = new GridBagConstraints();
        fieldConstraints.gridy = row;
        fieldConstraints.gridx = 1;
        fieldConstraints.weightx = 1;
        fieldConstraints.fill = GridBagConstraints.HORIZONTAL;
        panel.add(field, fieldConstraints);
    }

    @Override
    protected void onProceeding() {
        // Trimmed copies replace the untrimmed values that the listeners stored.
        getModel().applicationName().set(myAppName.getText().trim());
        getModel().packageName().set(myPackageName.getText().trim());
        getModel().projectLocation().set(myLocation.getText().trim());
    }

    @NotNull
    @Override
    protected JComponent getComponent() {
        return myRootPanel;
    }

    @Override
    protected JComponent getPreferredFocusComponent() {
        return myAppName;
    }

    @NotNull
    @Override
    protected ObservableBool canGoForward() {
        return myValidatorPanel.hasErrors().not();
    }
}
