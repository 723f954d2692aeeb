/*
 * Lets the user choose launch targets: the constructor puts one row per connected device in the
 * list, then a fitness watch row, and picks single or multiple selection from the device count.
 * getSelectedDevices reads the selected rows in list order, and getSelectedDeployTarget wraps them
 * in a DeployTarget whose devices are fixed when it is created.
 */
package com.huawei.harmony.run.configuration;

import com.android.ddmlib.IDevice;
import com.android.tools.idea.run.AndroidDevice;
import com.android.tools.idea.run.ConnectedAndroidDevice;
import com.android.tools.idea.run.DeviceCount;
import com.android.tools.idea.run.DeviceFutures;
import com.android.tools.idea.run.LaunchCompatibilityChecker;
import com.android.tools.idea.run.ManualTargetChooser;
import com.android.tools.idea.run.editor.DeployTarget;
import com.android.tools.idea.run.editor.DeployTargetProvider;
import com.android.tools.idea.run.editor.DeployTargetState;
import com.intellij.execution.Executor;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.DialogWrapper;
import com.intellij.ui.components.JBList;
import com.intellij.ui.components.JBScrollPane;
import com.intellij.util.ui.UIUtil;

import org.jetbrains.android.facet.AndroidFacet;
import org.jetbrains.annotations.Nullable;

import java.awt.Dimension;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.swing.DefaultListModel;
import javax.swing.JComponent;
import javax.swing.ListSelectionModel;

/**
 * Chooses the devices a launch goes to: the connected devices, and the fitness watch.
 */
public class FitnessWatchDeployTargetPickerDialog extends DialogWrapper {
    private final DefaultListModel<ListIcon> myModel = new DefaultListModel<>();
    private final JBList<ListIcon> myList = new JBList<>(myModel);

    public FitnessWatchDeployTargetPickerDialog(int runConfigId, AndroidFacet facet, Project project,
        DeviceCount deviceCount, List<DeployTargetProvider<DeployTargetState>> targetProviders,
        Map<String, DeployTargetState> deployTargetStates, LaunchCompatibilityChecker compatibilityChecker) {
        super(project, true);
        // Connected devices come first, one row each, labelled "name (serial)" with no icon.
        for (IDevice device : ManualTargetChooser.getOnlineDevices(project)) {
            myModel.addElement(new ListIcon(null, device.getName() + " (" + device.getSerialNumber() + ")",
                new ConnectedAndroidDevice(device)));
        }
        // The watch row is always added last, with an icon that matches the dark or light theme.
        myModel.addElement(new ListIcon(UIUtil.isUnderDarcula() ? FitnessWatchIcon.FITNESS_DEVICE_FILE_DARK
            : FitnessWatchIcon.FITNESS_DEVICE_FILE_LIGHT, "FitnessWatch Device",
            new FitnessWatchHarmonyDevice(new FitnessWatchDevice())));
        myList.setCellRenderer(new ListView());
        // A SINGLE device count limits the list to one selected row; any other count allows
        // several ranges.
        myList.setSelectionMode(deviceCount == DeviceCount.SINGLE
            ? ListSelectionModel.SINGLE_SELECTION : ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        if (!myModel.isEmpty()) {
            // Row 0 is preselected: the first connected device, or the watch row when none is
            // connected.
            myList.setSelectedIndex(0);
        }
        setTitle("Select Deployment Target");
        // init() comes last, after the list and title are ready, because it builds the dialog
        // content through createCenterPanel.
        init();
    }

    @Nullable
    @Override
    protected JComponent createCenterPanel() {
        JBScrollPane pane = new JBScrollPane(myList);
        pane.setPreferredSize(new Dimension(420, 240));
        return pane;
    }

    /** The devices chosen. */
    public List<AndroidDevice> getSelectedDevices() {
        List<AndroidDevice> devices = new ArrayList<>();
        // Selected values come back in list order, not in the order they were clicked.
        for (ListIcon row : myList.getSelectedValuesList()) {
            devices.add(row.getDevice());
        }
        return devices;
    }

    /** The chosen devices as a deploy target, or null when none is chosen. */
    @Nullable
    public DeployTarget getSelectedDeployTarget() {
        List<AndroidDevice> devices = getSelectedDevices();
        if (devices.isEmpty()) {
            return null;
        }
        // The futures are built once here; the target below returns this same object whatever
        // state, facet, count, debug flag or run config id it is given.
        DeviceFutures futures = new DeviceFutures(devices);
        return new DeployTarget<DeployTargetState>() {
            @Override
            public boolean hasCustomRunProfileState(Executor executor) {
                // No custom run profile state, so the executor's usual run state is used.
                return false;
            }

            @Override
            public DeviceFutures getDevices(DeployTargetState state, AndroidFacet facet, DeviceCount deviceCount,
                boolean debug, int runConfigId) {
                return futures;
            }
        };
    }
}
