/*
 * Shows code-check defects in a tool window panel, with a summary bar of filter controls above a
 * single-selection result table. refreshData takes a fresh defect list and drops entries without
 * details or whose merge key is blocked in the project's ShieldConfig. It then fills the file
 * combo, rebuilds the shared PsiFile-to-descriptor map and loads the table sorted by report line.
 * Changing the language, file, category or severity combo re-filters defectList into the table and
 * updates the Filtered count, while Total keeps the count after blocking. A right-click menu
 * exports the shown rows to Excel or blocks the selected defect's merge key and refreshes; a
 * double-click opens the defect's file at its line.
 */
package com.huawei.tools.idea.codecheck.result.checkviews;

import com.huawei.tools.idea.codecheck.actions.CheckState;
import com.huawei.tools.idea.codecheck.components.CodeCheckManager;
import com.huawei.tools.idea.codecheck.components.ShieldConfig;
import com.huawei.tools.idea.codecheck.core.CodeCheckStarter;
import com.huawei.tools.idea.codecheck.i18n.CodeCheckBundle;
import com.huawei.tools.idea.codecheck.model.CheckInfo;
import com.huawei.tools.idea.codecheck.model.CodeMarsResult;
import com.huawei.tools.idea.codecheck.model.DefectCategory;
import com.huawei.tools.idea.codecheck.model.SeverityLevel;
import com.huawei.tools.idea.codecheck.notification.BalloonNotifications;
import com.huawei.tools.idea.codecheck.result.editor.DefectProblemDescriptor;
import com.huawei.tools.idea.codecheck.result.editor.DefectProblemsFactory;
import com.huawei.tools.idea.codecheck.utils.CodeCheckUtil;
import com.huawei.tools.idea.codecheck.utils.DateUtil;
import com.huawei.tools.idea.codecheck.utils.EditorUtil;
import com.huawei.tools.idea.codecheck.utils.ExcelUtil;
import com.huawei.tools.idea.codecheck.utils.FileChooserUtil;
import com.huawei.tools.idea.codecheck.utils.TableUtil;
import com.intellij.openapi.Disposable;
import com.intellij.openapi.actionSystem.ActionManager;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.DefaultActionGroup;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.application.ModalityState;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.SimpleToolWindowPanel;
import com.intellij.openapi.util.Comparing;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiFile;
import com.intellij.ui.CollectionComboBoxModel;
import com.intellij.ui.ColoredListCellRenderer;
import com.intellij.ui.DoubleClickListener;
import com.intellij.ui.JBColor;
import com.intellij.ui.PopupHandler;
import com.intellij.ui.scale.JBUIScale;
import com.intellij.ui.table.TableView;
import com.intellij.util.ui.JBUI;
import com.intellij.util.ui.UIUtil;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.LayoutManager;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;

import javax.swing.BorderFactory;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;

import org.jetbrains.annotations.NotNull;

/**
 * CodeCheckTool window
 *
 */
public class CheckResultToolWindow extends SimpleToolWindowPanel implements Disposable {
    private static final long serialVersionUID = -6077797649949693199L;

    private static final Logger LOG = Logger.getInstance(CheckResultToolWindow.class);

    /**
     * Width in unscaled pixels above which the summary bar uses the one-row layout; the resize
     * listener scales it with JBUIScale before comparing, so at 200% scale the bar must be wider
     * than 2000 real pixels.
     */
    private static final int RESIZE_WIDTH = 1000;

    /**
     * Unscaled gap placed before the Re-Check button, used by the wide layout only.
     */
    private static final int GAP = 50;

    /**
     * Smallest size the combos and text fields may shrink to; unlike the preferred sizes below, it
     * is not passed through JBUI scaling.
     */
    private static final Dimension MIN_SIZE = new Dimension(40, 30);

    private static final Dimension LANGUAGE_COMBOX_SIZE = new Dimension(120, 30);

    private static final Dimension TEXT_FIELD_SIZE = new Dimension(80, 30);

    private static final Dimension CATEGORY_SIZE = new Dimension(200, 30);

    private static final Dimension FILE_COMBOX_SIZE = new Dimension(650, 30);

    private static final String MIS_INFORMATION_NAME = "Block False Positives";

    private static final String EXPORT_NAME = "Export to Excel";
    /**
     * Items of the category combo in display order; ALL comes first and is the one initSummaryData
     * selects after each reset.
     */
    private static final List<DefectCategory> DEFECT_CATEGORIES = Collections.unmodifiableList(Arrays.asList(
            DefectCategory.ALL, DefectCategory.CREDENTIALS_MANAGEMENT, DefectCategory.IMPROPER_AUTHENTICATION,
            DefectCategory.PERMISSINOS_CONTROLS, DefectCategory.CRYPTOGRAPHIC_ISSUES,
            DefectCategory.INFORMATION_EXPOSURE, DefectCategory.INTEGRITY_PROTECTION,
            DefectCategory.PRIVACY_PROTECTION, DefectCategory.IMPROPER_INPUT_VALIDATION,
            DefectCategory.SECURE_COMPILATION, DefectCategory.POOR_CODE_QUALITY));

    /**
     * Items of the severity combo; ALL is first and is selected after each reset.
     */
    private static final List<SeverityLevel> SEVERITY_LEVELS = Collections.unmodifiableList(Arrays.asList(
            SeverityLevel.ALL, SeverityLevel.HIGH, SeverityLevel.MEDIUM, SeverityLevel.LOW));

    /**
     * Map obtained from DefectProblemsFactory and shared with it, keyed by file with one
     * descriptor per kept defect; refreshData clears and refills it in place, so the reference
     * itself stays the same.
     */
    private static final Map<PsiFile, List<DefectProblemDescriptor>> PROBLEMS =
            DefectProblemsFactory.getDefectProblems();

    /**
     * Content of the tool window: init sets it as content, and the constructor adds the summary
     * bar at the north and the table at the centre.
     */
    private JPanel rootPanel = new JPanel(new BorderLayout());

    private JPanel summaryPanel = new JPanel();

    private JLabel languageLabel = new JLabel("Language");

    private JComboBox<String> languageComboBox = new JComboBox<>();

    private JLabel totalLabel = new JLabel("Total");

    private JTextField totalTextField = new JTextField();

    private JLabel fileLabel = new JLabel("File");

    private JComboBox<String> fileComboBox = new JComboBox<>();

    private JLabel filteredLabel = new JLabel("Filtered");

    private JTextField filteredTextField = new JTextField();

    private JLabel categoryLabel = new JLabel("Category");

    private JComboBox<DefectCategory> categoryComboBox = new JComboBox<>();

    private JLabel severityLabel = new JLabel("Severity");

    private JComboBox<SeverityLevel> severityComboBox = new JComboBox<>();

    private JButton reCheckButton = new JButton("Re-Check");

    private TableView<CodeMarsResult.ErrorModle> resultTable;

    private ResultTableModel resultTableModel;

    /**
     * Defects kept by the last refreshData after blocked merge keys are removed, sorted by report
     * line; filtering always starts from this list rather than from the shown rows, so widening a
     * filter after narrowing it brings rows back.
     */
    private List<CodeMarsResult.ErrorModle> defectList = new ArrayList<>();

    private CollectionComboBoxModel<String> languageComboBoxModel;

    private CollectionComboBoxModel<DefectCategory> categoryComboBoxModel;

    private CollectionComboBoxModel<SeverityLevel> severityComboBoxModel;

    @NotNull private Project project;

    /**
     * constructor
     *
     * @param project
     *            project
     */
    public CheckResultToolWindow(@NotNull Project project) {
        // Arguments are SimpleToolWindowPanel's vertical and borderless flags.
        super(true, true);
        this.project = project;
        // init must run first: it creates the combo models that initSummaryData fills, and only
        // attaches the filter listeners at its end, so the initial filling queues no filtering.
        init();

        // Picks a one-row or two-row summary layout each time the bar is resized, building a fresh
        // GroupLayout on every resize event.
        summaryPanel.addComponentListener(new ComponentAdapter() {
            @Override
            public void componentResized(@NotNull ComponentEvent event) {
                // At scale 1.0 a bar 1200 wide exceeds 1000 and gets the one-row layout, while a
                // bar 900 wide gets two rows.
                summaryPanel.setLayout(summaryPanel.getWidth() > JBUIScale.scale(RESIZE_WIDTH)
                        ? createWideLayout()
                        : createNarrowLayout());
            }
        });
        rootPanel.add(summaryPanel, BorderLayout.NORTH);
        rootPanel.add(createResultTable(), BorderLayout.CENTER);
    }

    /**
     * release resource
     */
    @Override
    public void dispose() {

    }

    /**
     * get root panel
     *
     * @return root panel
     */
    public JPanel getRootPanel() {
        return rootPanel;
    }

    /**
     * init
     */
    public void init() {
        initComponentSize();
        languageComboBox.setRenderer(new LanguageListCellRenderer());
        languageComboBoxModel = new CollectionComboBoxModel<>();
        languageComboBox.setModel(languageComboBoxModel);
        categoryComboBox.setRenderer(new CategoryListCellRenderer());
        categoryComboBoxModel = new CollectionComboBoxModel<>();
        categoryComboBox.setModel(categoryComboBoxModel);
        severityComboBox.setRenderer(new SeverityListCellRenderer());
        severityComboBoxModel = new CollectionComboBoxModel<>();
        severityComboBox.setModel(severityComboBoxModel);
        fileComboBox.setRenderer(new FileListCellRenderer());
        totalTextField.setEditable(false);
        filteredTextField.setEditable(false);
        // Resets the file, category and severity combos before any listener is attached.
        initSummaryData();
        initLanguageComboBox();
        setContent(rootPanel);
        // Registered last so that the programmatic selections made above do not reach
        // filterAndRefresh.
        addSummaryListener();
    }

    /**
     * set component size
     */
    private void initComponentSize() {
        // Preferred sizes go through JBUI.size, so they grow with the IDE scale factor.
        languageComboBox.setPreferredSize(JBUI.size(LANGUAGE_COMBOX_SIZE));
        totalTextField.setPreferredSize(JBUI.size(TEXT_FIELD_SIZE));
        fileComboBox.setPreferredSize(JBUI.size(FILE_COMBOX_SIZE));
        categoryComboBox.setPreferredSize(JBUI.size(CATEGORY_SIZE));
        severityComboBox.setPreferredSize(JBUI.size(LANGUAGE_COMBOX_SIZE));
        filteredTextField.setPreferredSize(JBUI.size(TEXT_FIELD_SIZE));
        languageComboBox.setMinimumSize(MIN_SIZE);
        fileComboBox.setMinimumSize(MIN_SIZE);
        categoryComboBox.setMinimumSize(MIN_SIZE);
        severityComboBox.setMinimumSize(MIN_SIZE);
        totalTextField.setMinimumSize(MIN_SIZE);
        filteredTextField.setMinimumSize(MIN_SIZE);
    }

    /**
     * create result table
     *
     * @return panel
     */
    public JPanel createResultTable() {
        JPanel tablePanel = new JPanel();
        tablePanel.setLayout(new BorderLayout());
        // The table model is created here, so resultTableModel stays null until the constructor
        // calls this method after init.
        resultTableModel = new ResultTableModel();
        resultTable = new TableView<>(resultTableModel);
        TableUtil.setTable(resultTable, "");
        resultTable.getTableHeader().setVisible(true);
        resultTable.getTableHeader().setReorderingAllowed(false);
        resultTable.getTableHeader().setDefaultRenderer(new HeaderRenderer());
        resultTable.setDefaultRenderer(Object.class, new CellRenderer());
        // Single selection, because openFile and the popup actions all act on the one selected
        // object.
        resultTable.getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        // Returning openFile's result marks the double-click as handled only when a row was
        // selected.
        new DoubleClickListener() {
            @Override
            protected boolean onDoubleClick(MouseEvent event) {
                return openFile();
            }
        }.installOn(resultTable);
        createPopupMenu();
        tablePanel.add(TableUtil.createPanel(resultTable), BorderLayout.CENTER);
        return tablePanel;
    }

    /**
     * refresh data
     *
     * @param defects
     *            defects
     * @param shouldChangeLanguage
     *            shouldChangeLanguage
     */
    public void refreshData(List<CodeMarsResult.ErrorModle> defects, boolean shouldChangeLanguage) {
        // Runs the whole rebuild on the event thread and blocks the caller until it finishes, so
        // the table is filled when this method returns.
        ApplicationManager.getApplication().invokeAndWait(() -> {
            // The selection changes made here reach the combo listeners; their filterAndRefresh is
            // queued with invokeLater, so it runs only after this task, against the rebuilt
            // defectList.
            initSummaryData();
            if (!resultTableModel.getItems().isEmpty()) {
                resultTableModel.setItems(Collections.emptyList());
            }
            // a defect without details has nothing to show
            defects.removeIf(defect -> null == defect.getDefectInfo());
            // The removal above alters the caller's own list; getShieldAfterList then returns that
            // same list when no keys are stored, and a new list otherwise.
            defectList = getShieldAfterList(defects);
            // Only a new check picks the language; shieldMisInformation passes false to keep the
            // user's current choice.
            if (shouldChangeLanguage) {
                languageComboBoxModel.setSelectedItem(getShowLanguage());
            }
            // Total and Filtered both start at the kept count; for example, 12 defects with 2
            // blocked show 10 and 10 until a filter changes.
            String defectNum = String.valueOf(defectList.size());
            totalTextField.setText(defectNum);
            filteredTextField.setText(defectNum);
            // The descriptor map is rebuilt from scratch, so files with no kept defects lose their
            // entries.
            if (!PROBLEMS.isEmpty()) {
                PROBLEMS.clear();
            }
            if (!defectList.isEmpty()) {
                for (CodeMarsResult.ErrorModle defect : defectList) {
                    if (null == defect.getDefectInfo()) {
                        continue;
                    }
                    String file = defect.getDefectInfo().getFileName();
                    // Resolves the path to a PsiFile in this project; when the result is null, the
                    // file still appears in the combo but gets no descriptors.
                    PsiFile psiFile = EditorUtil.getPsiFile(file, project);
                    // The file combo also serves as the set of files seen in this refresh, since
                    // initSummaryData left it holding only All. For defects in A, B, A the combo
                    // becomes All, A, B, and A maps to two descriptors.
                    if (isNewFile(fileComboBox, file)) {
                        fileComboBox.addItem(file);
                        if (psiFile == null) {
                            continue;
                        }
                        List<DefectProblemDescriptor> problemDescriptors = new ArrayList<>();
                        problemDescriptors.add(new DefectProblemDescriptor(psiFile, defect));
                        PROBLEMS.put(psiFile, problemDescriptors);
                    } else {
                        if (psiFile == null) {
                            continue;
                        }
                        PROBLEMS.get(psiFile).add(new DefectProblemDescriptor(psiFile, defect));
                    }
                }
            }
            // Sort by defect line number
            defectList.sort((o1, o2) -> Comparing.compare(o1.getDefectInfo().getReportLine(),
                o2.getDefectInfo().getReportLine()));

            // Rows arrive ordered by report line across all files; List.sort is stable, so equal
            // lines keep their input order, and the map entries built earlier keep input order
            // too.
            resultTableModel.setItems(defectList);

        }, ModalityState.defaultModalityState());
    }

    /**
     * clear data
     */
    public void clearData() {
        // Runs on the event thread and waits: it empties the kept list, resets every combo
        // including language back to Java, and shows an empty table.
        ApplicationManager.getApplication().invokeAndWait(() -> {
            if (!defectList.isEmpty()) {
                // When no keys were blocked, this list is the one last passed to refreshData, so
                // clearing it empties the caller's list as well.
                defectList.clear();
            }
            initSummaryData();
            initLanguageComboBox();
            resultTableModel.setItems(new ArrayList<>());
        }, ModalityState.defaultModalityState());
    }

    /**
     * Builds one row of labels and controls from left to right, with a scaled gap before Re-Check,
     * all centred vertically; it installs the layout on summaryPanel and also returns it for the
     * resize listener.
     */
    private LayoutManager createWideLayout() {
        GroupLayout layout = new GroupLayout(summaryPanel);
        GroupLayout.Group horizontalGroup = layout.createSequentialGroup()
                .addComponent(languageLabel)
                .addComponent(languageComboBox)
                .addComponent(totalLabel)
                .addComponent(totalTextField)
                .addComponent(fileLabel)
                .addComponent(fileComboBox)
                .addComponent(categoryLabel)
                .addComponent(categoryComboBox)
                .addComponent(severityLabel)
                .addComponent(severityComboBox)
                .addComponent(filteredLabel)
                .addComponent(filteredTextField)
                .addGap(JBUI.scale(GAP))
                .addComponent(reCheckButton);
        GroupLayout.Group verticalGroup = layout.createParallelGroup(GroupLayout.Alignment.CENTER)
                .addComponent(languageLabel)
                .addComponent(languageComboBox)
                .addComponent(totalLabel)
                .addComponent(totalTextField)
                .addComponent(fileLabel)
                .addComponent(fileComboBox)
                .addComponent(categoryLabel)
                .addComponent(categoryComboBox)
                .addComponent(severityLabel)
                .addComponent(severityComboBox)
                .addComponent(filteredLabel)
                .addComponent(filteredTextField)
                .addComponent(reCheckButton);
        // Automatic gaps space the components and the panel edges, so only the Re-Check gap is
        // explicit.
        layout.setAutoCreateContainerGaps(true);
        layout.setAutoCreateGaps(true);
        layout.setHorizontalGroup(horizontalGroup);
        layout.setVerticalGroup(verticalGroup);
        summaryPanel.setLayout(layout);

        return layout;
    }

    /**
     * Builds two rows: language, total and file on top; category, severity, filtered and Re-Check
     * below. The horizontal parallel group stacks the two sequences, and the vertical sequential
     * group places each row's parallel group under the other.
     */
    private LayoutManager createNarrowLayout() {
        GroupLayout layout = new GroupLayout(summaryPanel);
        GroupLayout.Group horizontalGroup = layout.createParallelGroup()
                .addGroup(
                        layout.createSequentialGroup()
                                .addComponent(languageLabel)
                                .addComponent(languageComboBox)
                                .addComponent(totalLabel)
                                .addComponent(totalTextField)
                                .addComponent(fileLabel)
                                .addComponent(fileComboBox))
                .addGroup(
                        layout.createSequentialGroup()
                                .addComponent(categoryLabel)
                                .addComponent(categoryComboBox)
                                .addComponent(severityLabel)
                                .addComponent(severityComboBox)
                                .addComponent(filteredLabel)
                                .addComponent(filteredTextField)
                                .addComponent(reCheckButton));
        GroupLayout.Group verticalGroup = layout.createSequentialGroup()
                .addGroup(
                        layout.createParallelGroup(GroupLayout.Alignment.CENTER)
                                .addComponent(languageLabel)
                                .addComponent(languageComboBox)
                                .addComponent(totalLabel)
                                .addComponent(totalTextField)
                                .addComponent(fileLabel)
                                .addComponent(fileComboBox))
                .addGroup(
                        layout.createParallelGroup(GroupLayout.Alignment.CENTER)
                                .addComponent(categoryLabel)
                                .addComponent(categoryComboBox)
                                .addComponent(severityLabel)
                                .addComponent(severityComboBox)
                                .addComponent(filteredLabel)
                                .addComponent(filteredTextField)
                                .addComponent(reCheckButton));
        layout.setAutoCreateContainerGaps(true);
        layout.setAutoCreateGaps(true);
        layout.setHorizontalGroup(horizontalGroup);
        layout.setVerticalGroup(verticalGroup);
        summaryPanel.setLayout(layout);

        return layout;
    }

    /**
     * Resets the file, category and severity combos and blanks both counts; the language combo is
     * left alone and is reset only by initLanguageComboBox.
     */
    private void initSummaryData() {
        totalTextField.setText("");
        fileComboBox.removeAllItems();
        // All is a marker entry: getFileFilter turns it into an empty filter, and getCheckFiles
        // skips it.
        fileComboBox.addItem("All");
        fileComboBox.setSelectedItem("All");
        categoryComboBoxModel.removeAll();
        categoryComboBoxModel.add(DEFECT_CATEGORIES);
        categoryComboBoxModel.setSelectedItem(DefectCategory.ALL);
        severityComboBoxModel.removeAll();
        severityComboBoxModel.add(SEVERITY_LEVELS);
        severityComboBoxModel.setSelectedItem(SeverityLevel.ALL);
        filteredTextField.setText("");
    }

    private void addSummaryListener() {
        // All four filter combos share one action, and any change re-filters defectList using all
        // four current selections at once.
        ActionListener filterAction = e -> filterAndRefresh();
        languageComboBox.addActionListener(filterAction);
        fileComboBox.addActionListener(filterAction);
        categoryComboBox.addActionListener(filterAction);
        severityComboBox.addActionListener(filterAction);
        reCheckButton.addActionListener(e -> {
            List<CheckInfo> checkInfoList = CodeCheckManager.getInstance(project).getCheckInfoList();
            // With no stored check settings there is nothing to rerun, so the user gets a warning
            // balloon instead.
            if (checkInfoList != null && !checkInfoList.isEmpty()) {
                // A click is ignored while a check is running, so a second check does not start
                // alongside it.
                if (CheckState.get(project).isStarted()) {
                    return;
                }
                CodeCheckStarter checkStarter = new CodeCheckStarter(project, checkInfoList);
                // Starts the check on the event thread, directly if already there.
                UIUtil.invokeLaterIfNeeded(checkStarter::start);
            } else {
                BalloonNotifications.showWarnNotification(CodeCheckBundle.message("re_check_first"), project,
                        "Code Check", true);
            }
        });
    }

    /**
     * Java is the only item added here; the language chosen by refreshData is applied through
     * setSelectedItem.
     */
    private void initLanguageComboBox() {
        if (null == languageComboBoxModel) {
            LOG.warn("initLanguagesByIde: languageComboBoxModel is null");
            return;
        }

        languageComboBoxModel.removeAll();
        languageComboBoxModel.add("Java");
        languageComboBoxModel.setSelectedItem("Java");
    }

    /**
     * Chooses the language from the stored check settings: an entry whose language is exactly
     * C,C++ counts as a C/C++ task, and any other entry as Java. Settings with only C,C++ give
     * C/C++, Java plus C,C++ defer to getDefectErrorLanguage, and no settings give Java.
     */
    private String getShowLanguage() {
        List<CheckInfo> checkInfoList = CodeCheckManager.getInstance(project).getCheckInfoList();
        if (checkInfoList == null || checkInfoList.size() == 0) {
            // Task settings are empty, displayed in Java
            return "Java";
        } else {
            boolean isJavaTask = false;
            boolean isCppTask = false;
            for (CheckInfo checkInfo : checkInfoList) {
                if ("C,C++".equals(checkInfo.getCheckLanguage())) {
                    isCppTask = true;
                } else {
                    isJavaTask = true;
                }
            }
            if (isJavaTask && isCppTask) {
                // Contains both C++ and Java tasks, show the defective code language
                return getDefectErrorLanguage();
            } else if (isCppTask) {
                return "C/C++";
            } else {
                return "Java";
            }
        }
    }

    /**
     * Scans the kept defects: any language other than C/C++ counts as Java, and Java wins as soon
     * as both kinds are seen. Defects C/C++, C/C++ give C/C++; C/C++, Java give Java; an empty
     * list gives Java.
     */
    private String getDefectErrorLanguage() {
        boolean haveJavaError = false;
        boolean haveCppError = false;
        for (CodeMarsResult.ErrorModle errorModle : defectList) {
            if ("C/C++".equals(errorModle.getLanguage())) {
                haveCppError = true;
            } else {
                haveJavaError = true;
            }
            if (haveJavaError && haveCppError) {
                return "Java";
            }
        }
        if (haveCppError) {
            return "C/C++";
        } else {
            return "Java";
        }
    }

    /**
     * Installs a right-click menu on the table with the export and block actions, each set off by
     * separators.
     */
    private void createPopupMenu() {
        DefaultActionGroup actionGroup = new DefaultActionGroup();
        actionGroup.addSeparator();
        actionGroup.add(new ExportToExcelAction());
        actionGroup.addSeparator();
        actionGroup.add(new ShieldMisInformationAction());
        actionGroup.addSeparator();
        ActionManager actionManager = ActionManager.getInstance();
        PopupHandler.installPopupHandler(resultTable, actionGroup, "unknown", actionManager);
    }

    /**
     * Popup action that writes the rows currently shown to an Excel file.
     */
    private class ExportToExcelAction extends AnAction {
        /**
         * ExportToExcelAction
         */
        public ExportToExcelAction() {
            super(EXPORT_NAME);
        }

        @Override
        public void actionPerformed(@NotNull AnActionEvent anActionEvent) {
            exportToExcel();
        }

        @Override
        public void update(@NotNull AnActionEvent e) {
            Objects.requireNonNull(e, "e should not be null");
            // Enabled only while the table shows rows, so a filter that hides every row disables
            // export too.
            e.getPresentation().setEnabled(!resultTableModel.getItems().isEmpty());
        }
    }

    /**
     * Popup action that blocks the selected row's merge key so matching defects stop appearing.
     */
    private class ShieldMisInformationAction extends AnAction {
        /**
         * ShieldMisInformationAction
         */
        public ShieldMisInformationAction() {
            super(MIS_INFORMATION_NAME);
        }

        @Override
        public void actionPerformed(@NotNull AnActionEvent anActionEvent) {
            shieldMisInformation();
        }

        @Override
        public void update(@NotNull AnActionEvent e) {
            Objects.requireNonNull(e, "e should not be null");
            // Enabled only while the table shows rows; the action itself still returns quietly
            // when no row is selected.
            e.getPresentation().setEnabled(!resultTableModel.getItems().isEmpty());
        }
    }

    /**
     * Adds the selected row's merge key to the project's comma-separated block list, then
     * refreshes from defectList, which drops every defect that shares that key.
     */
    private void shieldMisInformation() {
        CodeMarsResult.ErrorModle selectError = resultTable.getSelectedObject();
        if (selectError == null) {
            return;
        }
        String needShieldMergeKey = selectError.getDefectInfo().getMergeKey();
        ShieldConfig shieldConfig = ShieldConfig.getInstance(project);
        String mergeKeys = shieldConfig.getMergeKeys();
        if (StringUtil.isEmpty(mergeKeys)) {
            mergeKeys = needShieldMergeKey;
        } else {
            // For example, stored keys k1,k2 plus a selected k3 become k1,k2,k3; the key is
            // appended even if it is already present.
            mergeKeys = mergeKeys + "," + needShieldMergeKey;
        }
        shieldConfig.setMergeKeys(mergeKeys);

        // Passing false keeps the current language selection, while initSummaryData inside
        // refreshData resets the other filters to All.
        refreshData(defectList, false);
    }

    /**
     * Returns the input list itself when no keys are stored, and otherwise a new list without the
     * defects whose merge key equals one of the stored keys. Keys k1,k2 remove a defect keyed k2
     * but keep one keyed k3, since matching is exact per key, not substring.
     */
    private List<CodeMarsResult.ErrorModle> getShieldAfterList(List<CodeMarsResult.ErrorModle> defects) {
        ShieldConfig shieldConfig = ShieldConfig.getInstance(project);
        String mergeKeys = shieldConfig.getMergeKeys();
        if (StringUtil.isEmpty(mergeKeys)) {
            return defects;
        }
        List<CodeMarsResult.ErrorModle> errorModles = new ArrayList<>();
        for (CodeMarsResult.ErrorModle defect : defects) {
            if (!Arrays.asList(mergeKeys.split(",")).contains(defect.getDefectInfo().getMergeKey())) {
                errorModles.add(defect);
            }
        }

        return errorModles;
    }

    /**
     * Linear scan comparing the path with equals against every combo item, the All entry included.
     */
    private boolean isNewFile(JComboBox<String> comboBox, String file) {
        boolean isNew = true;
        int fileCount = comboBox.getItemCount();
        for (int i = 0; i < fileCount; i++) {
            if (file.equals(comboBox.getItemAt(i))) {
                isNew = false;
                break;
            }
        }
        return isNew;
    }

    /**
     * open file
     *
     * @return boolean
     */
    private boolean openFile() {
        // Opens the defect's file in the editor with start and end line both set to the report
        // line; with no selection it returns false, so the double-click counts as unhandled.
        CodeMarsResult.ErrorModle defect = resultTable.getSelectedObject();
        if (null == defect) {
            LOG.warn("openFile: defect is null!");
            return false;
        }
        String filePath = defect.getDefectInfo().getFileName();
        int lineNum = defect.getDefectInfo().getReportLine();
        EditorUtil.openFile(filePath, lineNum, lineNum, project);
        return true;
    }

    /**
     * export to excel
     */
    private void exportToExcel() {
        try {
            // The chooser starts at the project base path; cancelling yields an empty Optional,
            // and nothing is written.
            Optional<String> singleFile = FileChooserUtil.chooseSingleFile(project, "Code Check",
                    CodeCheckBundle.message("select.exist.excel.file"), project.getBasePath());
            if (!singleFile.isPresent()) {
                return;
            }
            String canonicalPath = singleFile.get();
            File file = new File(canonicalPath);

            // if select a dir, create file
            if (file.isDirectory()) {
                // The generated name is result, then DateUtil's continuous time text, then .xlsx,
                // joined to the chosen directory with a forward slash.
                String fileName = "/result" + DateUtil.getCurrentContinuousTime() + ".xlsx";
                canonicalPath = canonicalPath + fileName;
                file = new File(canonicalPath);
            }

            // A missing file is first created empty; the outcome is only logged at debug level,
            // and writing goes ahead either way.
            if (!file.exists()) {
                boolean isSuccess = file.createNewFile();
                String info = isSuccess ? "success" : "failed";
                LOG.debug("create file {}", info);
            }

            // Writes the rows the table currently shows, so the active filters apply, together
            // with every file name in the file combo except All, meaning all kept files rather
            // than only the selected one.
            ExcelUtil.writeDefectsToExcel(resultTableModel, getCheckFiles(fileComboBox), canonicalPath);

            String message = "Succeed to export: " + canonicalPath;
            BalloonNotifications.showSuccessNotification(message, project, "Code Check", false);
        } catch (IOException e) {
            // Creation or write failures are logged and shown in a warning balloon carrying the
            // exception message.
            LOG.error(e.getMessage(), e);
            BalloonNotifications.showWarnNotification(e.getMessage(), project,
                    "Export Failed!", true);
        }
    }

    /**
     * Centres header text and gives each header cell a raised bevel border, returning itself as
     * DefaultTableCellRenderer does.
     */
    private static class HeaderRenderer extends DefaultTableCellRenderer {
        private static final long serialVersionUID = 8151103041655612460L;

        @Override
        public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus,
                                                       int row, int column) {
            super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
            setHorizontalAlignment(SwingConstants.CENTER);
            setBorder(BorderFactory.createRaisedBevelBorder());
            return this;
        }
    }

    /**
     * Draws every cell in black text, centring the line and severity columns and left-aligning the
     * rest; each cell paint also resets the table's cursor to the default one.
     */
    private static class CellRenderer extends DefaultTableCellRenderer {
        private static final long serialVersionUID = 8151103041655612461L;

        @Override
        public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus,
                                                       int row, int column) {
            super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
            setForeground(JBColor.black);
            table.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
            if (ResultTableModel.LINE_COLUMN_INDEX == column || ResultTableModel.SEVERITY_COLUMN_INDEX == column) {
                setHorizontalAlignment(SwingConstants.CENTER);
            } else {
                setHorizontalAlignment(SwingConstants.LEFT);
            }

            return this;
        }
    }

    private void filterAndRefresh() {
        // Queued on the event thread, so it runs after the event that changed a combo and reads
        // the selections as they are at that point.
        ApplicationManager.getApplication().invokeLater(() -> {
            List<CodeMarsResult.ErrorModle> defects = defectList;
            // With no kept defects, the table and the Filtered count are left as they are.
            if (0 == defects.size()) {
                return;
            }
            List<CodeMarsResult.ErrorModle> filtered = new ArrayList<>(1);
            for (CodeMarsResult.ErrorModle defect : defects) {
                try {
                    if (accept(defect)) {
                        filtered.add(defect);
                    }
                } catch (UnsupportedEncodingException e) {
                    // UTF-8 is a charset every Java platform must support, so this branch is not
                    // expected to run; a defect that did reach it would simply be left out.
                    LOG.error(e.getMessage(), e);
                }
            }
            // Already on the event thread, so this runs at once, setting the rows and the Filtered
            // count together.
            UIUtil.invokeLaterIfNeeded(() -> {
                resultTableModel.setItems(filtered);
                filteredTextField.setText(String.valueOf(filtered.size()));
            });
        });
    }

    private boolean accept(CodeMarsResult.ErrorModle defect) throws UnsupportedEncodingException {
        // A defect is shown only when all four filters pass, and evaluation stops at the first one
        // that fails.
        return acceptLanguage(defect) && acceptFile(defect) && acceptCategory(defect) && acceptSeverity(defect);
    }

    private boolean acceptLanguage(CodeMarsResult.ErrorModle defect) {
        String selectedLanguage = getSelectedLanguage();

        // Case-insensitive exact match, so a defect whose language is java passes while Java is
        // selected.
        boolean acceptLanguage = StringUtil.equalsIgnoreCase(defect.getLanguage(), selectedLanguage);
        return acceptLanguage;
    }

    private boolean acceptFile(CodeMarsResult.ErrorModle defect) {
        String fileFilter = getFileFilter();
        // Substring match on the full file name; the All choice becomes the empty string, which
        // every name contains, so it passes all defects.
        return StringUtil.contains(defect.getDefectInfo().getFileName(), fileFilter);
    }

    private boolean acceptCategory(CodeMarsResult.ErrorModle defect) throws UnsupportedEncodingException {
        String categoryFilterStr = getCategoryFilter();
        // Passes on the All text, which getCategoryFilter also returns for no selection. Otherwise
        // it passes when the selected category's English name equals CodeCheckUtil's English name
        // for the defect's category, both compared in UTF-8 URL-encoded form.
        return "All".equals(categoryFilterStr) || URLEncoder.encode(categoryFilterStr, "UTF-8").equals(
                URLEncoder.encode(CodeCheckUtil.getEnCategoryName(defect.getDefectInfo().getCategory()), "UTF-8"));
    }

    private boolean acceptSeverity(CodeMarsResult.ErrorModle defect) {
        String severityFilter = getSeverityFilter();
        // Passes on -1, which getSeverityFilter returns when nothing is selected, or when the
        // number CodeCheckUtil gives for the defect's severity, as text, equals the selected
        // level's id.
        return "-1".equals(severityFilter)
                || CodeCheckUtil.getSeverityNum(defect.getDefectInfo().getSeverity()).toString()
                        .equals(severityFilter);
    }

    private String getSelectedLanguage() {
        return languageComboBoxModel.getSelected();
    }

    private String getFileFilter() {
        // String.valueOf turns a null selection into the text null, which is then used as an
        // ordinary substring filter.
        String file = String.valueOf(fileComboBox.getSelectedItem());
        if ("All".equals(file)) {
            file = "";
        }
        return file;
    }

    private String getCategoryFilter() {
        DefectCategory categoryFilter = categoryComboBoxModel.getSelected();
        if (categoryFilter == null) {
            return "All";
        }
        return categoryFilter.getEnName();
    }

    private String getSeverityFilter() {
        SeverityLevel severityLevel = severityComboBoxModel.getSelected();
        return severityLevel == null ? "-1" : severityLevel.getId();
    }

    /**
     * getCheckFiles
     *
     * @param comboBox
     *            comboBox
     * @return List<String>
     */
    public static List<String> getCheckFiles(JComboBox<String> comboBox) {
        // Collects every combo item as text in combo order except the All entry; with only All
        // present, the result is an empty list.
        List<String> checkFiles = new ArrayList<>();
        int len = comboBox.getItemCount();
        for (int i = 0; i < len; i++) {
            String item = String.valueOf(comboBox.getItemAt(i));
            if (item.equals("All")) {
                continue;
            }
            checkFiles.add(item);
        }

        return checkFiles;
    }

    private static class LanguageListCellRenderer extends ColoredListCellRenderer<String> {
        private static final long serialVersionUID = 805562856652898346L;

        @Override
        protected void customizeCellRenderer(@NotNull JList<? extends String> jList, String language, int index,
                                             boolean selected, boolean hasFocus) {
            // Blank or null entries are left empty; otherwise the language is shown, with the same
            // text as its tooltip.
            if (StringUtil.isEmptyOrSpaces(language)) {
                return;
            }

            append(language);
            setToolTipText(language);
        }
    }

    private static class CategoryListCellRenderer extends ColoredListCellRenderer<DefectCategory> {
        private static final long serialVersionUID = 805562856652898346L;

        @Override
        protected void customizeCellRenderer(@NotNull JList<? extends DefectCategory> jList, DefectCategory category,
                                             int index, boolean selected, boolean hasFocus) {
            if (category == null) {
                return;
            }

            // Shows the category's English name as both text and tooltip, and leaves a null entry
            // empty.
            append(category.getEnName());
            setToolTipText(category.getEnName());
        }
    }

    private static class SeverityListCellRenderer extends ColoredListCellRenderer<SeverityLevel> {
        private static final long serialVersionUID = 2522934873008805744L;

        @Override
        protected void customizeCellRenderer(@NotNull JList<? extends SeverityLevel> jList,
                                             SeverityLevel severityLevel, int index, boolean selected,
                                             boolean hasFocus) {
            if (severityLevel == null) {
                // A null level shows a bracketed placeholder, unlike the other renderers, which
                // leave empty entries blank.
                this.append("[No severity level selected]");
            } else {
                this.append(severityLevel.getEnName());
                this.setToolTipText(severityLevel.getEnName());
            }
        }
    }

    private static class FileListCellRenderer extends ColoredListCellRenderer<String> {

        private static final long serialVersionUID = 8640306806212884468L;

        @Override
        protected void customizeCellRenderer(@NotNull JList<? extends String> jList, String filePath, int index,
                                             boolean selected, boolean hasFocus) {
            if (StringUtil.isEmptyOrSpaces(filePath)) {
                return;
            }

            // The tooltip repeats the full path, so a path wider than the combo can still be read.
            setToolTipText(filePath);
            append(filePath);
        }
    }
}
