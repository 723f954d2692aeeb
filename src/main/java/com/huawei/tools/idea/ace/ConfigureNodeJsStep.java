/*
 * Wizard step that asks for a Node.js installation folder when an ACE template is chosen and no
 * valid Node.js path is already set up. The constructor builds the form, wraps it in a validator
 * panel and a Studio step panel, and registers a validator on the read-only path field. When the
 * chosen folder passes the Node.js path check, the validator stores the path in application
 * properties, shows a success message and hides the input row. Otherwise it reports an error that
 * keeps the wizard from moving forward. Whether the step appears at all depends on the render
 * model's ACE flag and the stored-path check.
 */
package com.huawei.tools.idea.ace;

import com.android.tools.adtui.util.FormScalingUtil;
import com.android.tools.adtui.validation.Validator;
import com.android.tools.adtui.validation.ValidatorPanel;
import com.android.tools.idea.observable.core.ObservableBool;
import com.android.tools.idea.observable.ui.TextProperty;
import com.android.tools.idea.ui.wizard.StudioWizardStepPanel;
import com.huawei.common.HarmonyBundle;
import com.huawei.tools.idea.npw.model.RenderTemplateModel;
import com.huawei.tools.idea.utils.CommonProjectUtil;
import com.huawei.tools.idea.wizard.model.ModelWizardStep;
import com.intellij.ide.util.PropertiesComponent;
import com.intellij.openapi.fileChooser.FileChooserDescriptorFactory;
import com.intellij.openapi.ui.TextFieldWithBrowseButton;
import com.intellij.openapi.util.IconLoader;
import com.intellij.ui.JBColor;
import com.intellij.ui.components.JBLabel;
import com.intellij.uiDesigner.core.GridConstraints;
import com.intellij.uiDesigner.core.GridLayoutManager;
import com.intellij.uiDesigner.core.Spacer;
import com.intellij.util.ui.UIUtil;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Insets;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

import org.jetbrains.annotations.NotNull;

public class ConfigureNodeJsStep extends ModelWizardStep.WithoutModel {
    /**
     * Background for the path field, with one shade for the light theme and one for the dark
     * theme.
     */
    public static final JBColor BACKGROUND_COLOR = new JBColor(new Color(246, 246, 246), new Color(51, 56, 64));
    private JPanel myPanel;
    @NotNull
    private ValidatorPanel myValidatorPanel;
    @NotNull
    private final StudioWizardStepPanel myRootPanel;
    private TextFieldWithBrowseButton myNodejsLocation;
    private JBLabel myMessage;
    private JLabel nodeJSLabel;

    /**
     * Render model whose ACE flag decides in shouldShow whether this step is shown.
     */
    private RenderTemplateModel myRenderModel;

    public ConfigureNodeJsStep(@NotNull RenderTemplateModel model) {
        super(HarmonyBundle.message("wizard.configure.node.js.title"));
        myRenderModel = model;

        // Must run first because it creates myPanel, myMessage, nodeJSLabel and myNodejsLocation;
        // the wrapping and listener setup below would otherwise hit null fields.
        $$$setupUI$$$();

        myValidatorPanel = new ValidatorPanel(this, myPanel);
        myRootPanel = new StudioWizardStepPanel(myValidatorPanel);

        // Scaling runs after the form is wrapped, so the whole wrapper tree is scaled for the
        // current display.
        FormScalingUtil.scaleComponentTree(this.getClass(), myRootPanel);
        myNodejsLocation.addBrowseFolderListener(
                HarmonyBundle.message("ace.choose.nodejs.location.title"), null, null,
                FileChooserDescriptorFactory.createSingleFolderDescriptor());
        myNodejsLocation.setBackground(BACKGROUND_COLOR);
        myNodejsLocation.setOpaque(true);
        // The text can't be typed, so the path only changes through the folder chooser registered
        // above.
        myNodejsLocation.setEditable(false);

        // The validator runs each time the field's text changes and judges the trimmed value.
        myValidatorPanel.registerValidator(new TextProperty(myNodejsLocation.getTextField())
                , value -> {
                    if (CommonProjectUtil.isValidNodeJSPath(value.trim())) {
                        // The property key is itself a bundle message, and the trimmed path is
                        // what gets stored.
                        PropertiesComponent.getInstance().setValue(HarmonyBundle.message("ace.nodejs.path"), value.trim(), "");
                        Icon sucess = IconLoader.getIcon("/icons/icon_success.png");
                        myMessage.setIcon(sucess);
                        myMessage.setIconTextGap(16);
                        myMessage.setText(HarmonyBundle.message("wizard.nodejs.install.success"));
                        // Hiding the label and field leaves only the success message; nothing in
                        // this class makes them visible again.
                        myNodejsLocation.setVisible(false);
                        nodeJSLabel.setVisible(false);
                        return Validator.Result.OK;
                    } else {
                        // An ERROR result makes hasErrors true, which turns canGoForward false
                        // until a valid folder is chosen.
                        return new Validator.Result(Validator.Severity.ERROR, HarmonyBundle.message("wizard.configure.node.js.path.info"));
                    }
                });
    }

    @Override
    protected JComponent getComponent() {
        return myRootPanel;
    }

    @Override
    protected ObservableBool canGoForward() {
        // Forward navigation follows the validator panel live: it is allowed exactly while no
        // validator reports an error.
        return myValidatorPanel.hasErrors().not();
    }

    @Override
    protected boolean shouldShow() {
        // The step shows only for an ACE template whose stored Node.js path fails validation, so a
        // user who already has a valid path never sees it.
        return myRenderModel.isAceTemplate().get() && !CommonProjectUtil.validateNodeJSPath();
    }

    /**
     * Method generated by IntelliJ IDEA GUI Designer
     *
     * @noinspection ALL
     */
    private void $$$setupUI$$$() {
        myPanel = new JPanel();
        // Four rows in one column with a 70 px left inset: row 0 is the message, row 1 a
        // fixed-height gap, row 2 the location row, and row 3 a spacer that takes the extra
        // height.
        myPanel.setLayout(new GridLayoutManager(4, 1, new Insets(0, 70, 0, 0), -1, -1, false, false));
        myPanel.setEnabled(false);
        myMessage = new JBLabel();
        // A null name and style -1 keep the label's current family and style and change only the
        // size to 16.
        Font myMessageFont = this.$$$getFont$$$(null, -1, 16, myMessage.getFont());
        if (myMessageFont != null) {
            myMessage.setFont(myMessageFont);
        }
        myMessage.setFontColor(UIUtil.FontColor.NORMAL);
        // Initial prompt; the validator replaces it with the success text once a valid folder is
        // chosen.
        myMessage.setText("In order to create ACE template, you need to install Node.js. ");
        myPanel.add(myMessage, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
        final Spacer spacer1 = new Spacer();
        // A vertical spacer in the last row soaks up spare height, so the content stays at the top
        // of the step.
        myPanel.add(spacer1, new GridConstraints(3, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_VERTICAL, 1, GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW, null, null, null));
        final JPanel panel1 = new JPanel();
        // One row with label, path field and a trailing horizontal spacer, so the field can grow
        // while the label keeps its size.
        panel1.setLayout(new GridLayoutManager(1, 3, new Insets(0, 0, 0, 0), -1, -1, false, false));
        myPanel.add(panel1, new GridConstraints(2, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_CAN_SHRINK, GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_CAN_SHRINK, null, null, null));
        nodeJSLabel = new JLabel();
        Font nodeJSLabelFont = this.$$$getFont$$$(null, -1, 16, nodeJSLabel.getFont());
        if (nodeJSLabelFont != null) {
            nodeJSLabel.setFont(nodeJSLabelFont);
        }
        nodeJSLabel.setText("Node.js Location:");
        panel1.add(nodeJSLabel, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
        myNodejsLocation = new TextFieldWithBrowseButton();
        panel1.add(myNodejsLocation, new GridConstraints(0, 1, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW, null, null, null));
        final Spacer spacer2 = new Spacer();
        panel1.add(spacer2, new GridConstraints(0, 2, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK, null, null, null));
        final JPanel panel2 = new JPanel();
        panel2.setLayout(new GridLayoutManager(1, 1, new Insets(0, 0, 0, 0), -1, -1, false, false));
        // An empty panel with a preferred height of 30 that serves as a gap between the message
        // and the location row.
        myPanel.add(panel2, new GridConstraints(1, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_CAN_SHRINK, GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_CAN_SHRINK, null, new Dimension(-1, 30), null));
    }

    /**
     * @noinspection ALL
     */
    public JComponent $$$getRootComponent$$$() {
        // Returns the inner form panel, not the scaled root panel that getComponent gives the
        // wizard.
        return myPanel;
    }

    /**
     * @noinspection ALL
     */
    private Font $$$getFont$$$(String fontName, int style, int size, Font currentFont) {
        // A null result tells callers to keep the component's existing font.
        if (currentFont == null) {
            return null;
        }
        String resultName;
        if (fontName == null) {
            resultName = currentFont.getName();
        } else {
            final Font testFont = new Font(fontName, Font.PLAIN, 10);
            // A requested family is used only if it can draw both 'a' and '1'; otherwise the
            // current family is kept.
            if (testFont.canDisplay('a') && testFont.canDisplay('1')) {
                resultName = fontName;
            } else {
                resultName = currentFont.getName();
            }
        }
        // Negative style or size means "keep current". For example, a null name, style -1 and size
        // 16 give the current family and style at 16 pt.
        return new Font(resultName, style >= 0 ? style : currentFont.getStyle(), size >= 0 ? size : currentFont.getSize());
    }
}
