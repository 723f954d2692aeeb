/*
 * Lets a native C++ project pick a language standard and extra compiler flags, and in onProceeding
 * folds both into one flag string stored in the model's cppFlags. The step appears only when the
 * model has C++ support enabled.
 */
package com.huawei.tools.idea.npw.project.cpp;

import com.huawei.tools.idea.npw.model.NewProjectModel;
import com.huawei.tools.idea.wizard.model.ModelWizardStep;
import com.intellij.util.ui.JBUI;

import java.awt.BorderLayout;
import java.awt.GridLayout;

import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import org.jetbrains.annotations.NotNull;

/**
 * For a native C++ project: the C++ standard and extra compiler flags for CMake.
 */
public class ConfigureCppSupportStep extends ModelWizardStep<NewProjectModel> {
    /**
     * Items starting with C++ become a -std flag, while Toolchain Default adds none.
     */
    private static final String[] STANDARDS = {"Toolchain Default", "C++11", "C++14", "C++17"};

    private final JComboBox<String> myStandard = new JComboBox<>(STANDARDS);

    private final JTextField myFlags = new JTextField();

    private final JPanel myPanel = new JPanel(new BorderLayout());

    public ConfigureCppSupportStep(@NotNull NewProjectModel model) {
        super(model, "Customize C++ Support");
        JPanel fields = new JPanel(new GridLayout(2, 2, 12, 8));
        fields.add(new JLabel("C++ Standard:"));
        fields.add(myStandard);
        fields.add(new JLabel("Extra compiler flags:"));
        fields.add(myFlags);
        myPanel.setBorder(JBUI.Borders.empty(8));
        myPanel.add(fields, BorderLayout.NORTH);
    }

    @Override
    protected boolean shouldShow() {
        return getModel().enableCppSupport().get();
    }

    @Override
    protected void onProceeding() {
        StringBuilder flags = new StringBuilder();
        String standard = (String) myStandard.getSelectedItem();
        // "C++14" gives -std=c++14, using the text after the first three characters.
        if (standard != null && standard.startsWith("C++")) {
            flags.append("-std=c++").append(standard.substring(3));
        }
        if (!myFlags.getText().trim().isEmpty()) {
            // A space separates the two parts only when both are present: C++17 with -Wall gives
            // "-std=c++17 -Wall", and Toolchain Default with no extra flags gives an empty string.
            flags.append(flags.length() == 0 ? "" : " ").append(myFlags.getText().trim());
        }
        getModel().cppFlags().set(flags.toString());
    }

    @NotNull
    @Override
    protected JComponent getComponent() {
        return myPanel;
    }
}
