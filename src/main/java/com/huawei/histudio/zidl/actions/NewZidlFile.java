/*
 * IDE action that creates an IDL interface file under a module's src/main/idl tree. update shows
 * the action only for a module whose directory is not the project base and whose config JSON
 * exists and is not a lite device module. actionPerformed takes the selected directory, asks for a
 * name in an input dialog checked by getErrorString, then hands off to createNewZdilFile. That
 * method walks up to the module directory, derives a package from a dotted name or from the
 * single-directory chain under src/main/java, and creates the directories and the file in write
 * actions. It then opens the file. MyDialog is a second entry point that checks names as they are
 * typed and calls the same creation method on OK.
 */
package com.huawei.histudio.zidl.actions;

import com.huawei.histudio.zidl.log.EventLog;
import com.huawei.histudio.zidl.utils.ConfigJsonManager;
import com.intellij.CommonBundle;
import com.intellij.icons.AllIcons;
import com.intellij.notification.Notification;
import com.intellij.notification.NotificationType;
import com.intellij.notification.Notifications;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.DataContext;
import com.intellij.openapi.actionSystem.DataKeys;
import com.intellij.openapi.actionSystem.LangDataKeys;
import com.intellij.openapi.application.WriteAction;
import com.intellij.openapi.fileEditor.FileEditorManager;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.DialogWrapper;
import com.intellij.openapi.ui.InputValidatorEx;
import com.intellij.openapi.ui.Messages;
import com.intellij.openapi.vfs.VfsUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.ui.components.JBLabel;
import com.intellij.uiDesigner.core.GridConstraints;
import com.intellij.uiDesigner.core.GridLayoutManager;
import com.intellij.uiDesigner.core.Spacer;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Insets;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.Optional;
import java.util.stream.Collectors;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.LookAndFeel;
import javax.swing.SwingUtilities;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;

import org.apache.commons.lang.StringUtils;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * the class is action of create IDL file, judges whether the change object is module dir
 * then generate IDL file in idl directory of this module.
 *
 */
public class NewZidlFile extends AnAction {
    /**
     * Used only to log a BadLocationException while reading the dialog's text field.
     */
    private static final Logger LOG = LoggerFactory.getLogger(NewZidlFile.class);
    /**
     * Module file names collected by getAllModuleNames and matched against directory children in
     * getModuleDir; every lookup appends to it and nothing shown removes entries, so names can
     * repeat.
     */
    private List<String> moduleFiles = new ArrayList<>();

    /**
     * Update the display state of the action
     *
     * @param e action event
     */
    @Override
    public void update(@NotNull AnActionEvent e) {
        // Returns without touching the presentation, so the action keeps whatever state it last
        // had.
        if ((e == null) || (e.getPresentation() == null)) {
            return;
        }
        DataContext dataContext = e.getDataContext();
        Module module = LangDataKeys.MODULE.getData(dataContext);
        // A module without a module file, or whose module file has no parent path, cannot be
        // placed on disk, so the action is hidden.
        if ((module == null) || (module.getModuleFile() == null) || (module.getModuleFile().getParent() == null)
                || (module.getModuleFile().getParent().getCanonicalPath() == null)) {
            e.getPresentation().setEnabledAndVisible(false);
            return;
        }
        // Each module is expected to carry a config JSON file; without it the action is hidden
        // before any parsing is attempted.
        File profileJson = ConfigJsonManager.getConfigJsonFile(module);
        if (!profileJson.exists()) {
            e.getPresentation().setEnabledAndVisible(false);
            return;
        }
        ConfigJsonManager manager = new ConfigJsonManager();
        boolean isFitnessModule = manager.isLiteDeviceModule(profileJson);
        // Needs both conditions: the module directory must differ from the project base path and
        // the module must not be a lite device module.
        e.getPresentation().setEnabledAndVisible(isInModuleDirectory(e) && !isFitnessModule);
    }

    /**
     * obtain package names
     *
     * @param virtualFile self mapped virtual file
     * @return the package name list
     */
    private List<String> getPackageName(VirtualFile virtualFile) {
        // Returns an empty list when src, main or java is missing, which makes the caller use
        // src/main/idl with no package.
        List<String> nameList = new ArrayList<>();
        VirtualFile file = virtualFile.findChild("src");
        if (file == null) {
            return nameList;
        }
        file = file.findChild("main");
        if (file == null) {
            return nameList;
        }
        file = file.findChild("java");
        if (file == null) {
            return nameList;
        }
        // Descends only while the current directory has exactly one child and that child is a
        // directory. For example, java/com/example/app holding two entries gives [com, example,
        // app]; a directory holding a single file stops the walk.
        while ((file.getChildren() != null)
                && (file.getChildren().length == 1)
                && file.getChildren()[0].isDirectory()) {
            VirtualFile[] files = file.getChildren();
            file = files[0];
            nameList.add(file.getName());
        }
        return nameList;
    }

    /**
     * Creates src/main/idl and the given sub directories below the module directory if missing.
     */
    private VirtualFile getZidlPath(VirtualFile virtualFile, List<String> dirList) {
        try {
            // VFS changes must run inside a write action; compute returns the deepest directory
            // created or found.
            return WriteAction.compute(() -> {
                VirtualFile file = createChild(virtualFile, "src");
                file = createChild(file, "main");
                file = createChild(file, "idl");
                // Each entry becomes one nested directory, so ["com", "example"] yields
                // src/main/idl/com/example.
                if ((dirList != null) && (file != null)) {
                    for (String s : dirList) {
                        file = createChild(file, s);
                    }
                }
                return file;
            });
        } catch (IOException e) {
            // The error is shown as a notification and null is returned, which makes
            // createNewZdilFile skip file creation.
            Notifications.Bus.notify(new Notification(e.getMessage(),
                    AllIcons.Ide.Notification.ErrorEvents,
                    NotificationType.ERROR));
            return null;
        }
    }

    /**
     * create child for directory
     *
     * @param virtualFile      the virtual file mapped this module directory
     * @param string final part of IDL file path
     * @return create file
     */
    private VirtualFile createChild(VirtualFile virtualFile, String string) throws IOException {
        // Returns the existing child when present, otherwise creates it; a null parent passes
        // through as null, so one failure in the chain yields null.
        VirtualFile file = virtualFile;
        if (file != null) {
            file = (file.findChild(string) == null) ? file.createChildDirectory(this, string)
                    : file.findChild(string);
        }
        return file;
    }

    /**
     * Popup window
     */
    public class MyDialog extends DialogWrapper {
        /**
         * Input field for the interface name
         */
        private JTextField myFileNameField;
        /**
         * Root panel of the dialog
         */
        private JPanel myPanel;
        /**
         * Prompt box set error message
         */
        private JTextArea errorTextArea;
        /**
         * Directory the dialog was opened for; passed unchanged to createNewZdilFile.
         */
        private VirtualFile directory;
        private Project project;

        /**
         * Builds the dialog; setupUI must run first because it creates the fields that the
         * following lines configure.
         */
        MyDialog(Project project, VirtualFile directory) {
            super(project);
            this.directory = directory;
            this.project = project;
            setupUI();

            setTitle("Create Idl File");
            // The default name is set before the listener is attached, so it is not checked until
            // the user edits it.
            myFileNameField.setText("IMyIdlInterface");
            errorTextArea.setLineWrap(true);
            errorTextArea.setWrapStyleWord(true);
            // These settings make the error area read-only and styled like a label.
            errorTextArea.setHighlighter(null);
            errorTextArea.setEditable(false);
            LookAndFeel.installBorder(errorTextArea, "Label.border");
            LookAndFeel.installColorsAndFont(errorTextArea, "Label.background", "Label.foreground", "Label.font");

            Document doc = myFileNameField.getDocument();
            // Every insert, remove or attribute change re-runs validation, so the error text
            // follows each keystroke.
            doc.addDocumentListener(new DocumentListener() {
                @Override
                public void insertUpdate(DocumentEvent e) {
                    handleDocUpdate(e);
                }

                @Override
                public void removeUpdate(DocumentEvent e) {
                    handleDocUpdate(e);
                }

                @Override
                public void changedUpdate(DocumentEvent e) {
                    handleDocUpdate(e);
                }
            });

            // init calls createCenterPanel, which returns the panel built in setupUI, so setupUI
            // must come before init.
            init();
            pack();
            errorTextArea.setVisible(false);
            // Packing is deferred to the event queue so the size reflects the error area being
            // hidden.
            SwingUtilities.invokeLater(() -> pack());
        }

        /**
         * input box which prompted the relevant behavior logic
         *
         * @param e Document event
         */
        private void handleDocUpdate(DocumentEvent e) {
            // Reads the whole field text.
            Document doc = e.getDocument();
            try {
                String str = doc.getText(0, doc.getLength());
                // Empty input is handled here because getErrorTextForNameWithoutExtension reads
                // charAt(0) and would throw on an empty string.
                if (StringUtils.isEmpty(str)) {
                    errorTextArea.setText("");
                    errorTextArea.setVisible(false);
                    SwingUtilities.invokeLater(() -> pack());
                } else {
                    String errorText = getErrorTextForNameWithoutExtension(str);
                    if (!StringUtils.isEmpty(errorText)) {
                        errorTextArea.setText(errorText);
                        errorTextArea.setVisible(true);
                        // Each branch re-packs later so the dialog grows or shrinks as the error
                        // area appears or disappears.
                        SwingUtilities.invokeLater(() -> pack());
                    } else {
                        errorTextArea.setText("");
                        errorTextArea.setVisible(false);
                        SwingUtilities.invokeLater(() -> pack());
                    }
                }
            } catch (BadLocationException ex) {
                LOG.info(ex.getMessage());
            }
        }

        @Override
        protected JComponent createCenterPanel() {
            return myPanel;
        }

        @Override
        public JComponent getPreferredFocusedComponent() {
            return myFileNameField;
        }

        @Override
        protected void doOKAction() {
            // Trims before checking, so names with surrounding spaces are accepted here even
            // though live validation saw the untrimmed text.
            if (this.myFileNameField.getText() == null) {
                return;
            }
            String inputName = (this.myFileNameField.getText()).trim();
            if (inputName.isEmpty()) {
                Messages.showErrorDialog(this.myPanel, "Please insert file name", CommonBundle.getErrorTitle());
                return;
            }
            // Same check as live validation; an empty result means the name is valid.
            String errorText = NewZidlFile.this.getErrorTextForNameWithoutExtension(inputName);
            if (!StringUtils.isEmpty(errorText)) {
                Messages.showErrorDialog(this.myPanel, errorText, CommonBundle.getErrorTitle());
                return;
            }
            // Creation runs before the dialog closes. createNewZdilFile returns nothing, so the
            // dialog closes even when creation stops early, for example on an existing file.
            NewZidlFile.this.createNewZdilFile(project, directory, inputName);
            super.doOKAction();
        }

        /**
         * Builds the dialog layout
         */
        private void setupUI() {
            JPanel panel = new JPanel();
            myPanel = panel;
            // A three-by-three grid: row 0 holds the label and text field, row 1 the error area,
            // row 2 the spacers.
            panel.setLayout(new GridLayoutManager(3, 3, new Insets(0, 0, 0, 0),
                    -1, -1, false, false));
            JBLabel label = new JBLabel();
            label.setText("Interface Name:");
            label.setDisplayedMnemonic('I');
            label.setDisplayedMnemonicIndex(0);
            panel.add(label, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_WEST,
                    GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED,
                    GridConstraints.SIZEPOLICY_FIXED, null, null, null));
            Spacer spacer = new Spacer();
            panel.add(spacer, new GridConstraints(2, 0, 1, 1, GridConstraints.ANCHOR_CENTER,
                    GridConstraints.FILL_VERTICAL, 1,
                    GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW,
                    null, null, null));
            JTextField field = new JTextField();
            myFileNameField = field;
            field.setText("");
            panel.add(field, new GridConstraints(0, 1, 1, 2, GridConstraints.ANCHOR_WEST,
                    GridConstraints.FILL_HORIZONTAL,
                    GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW, 0,
                    null, new Dimension(150, -1), null));
            JTextArea area = new JTextArea();
            errorTextArea = area;
            area.setForeground(new Color(-4515300));
            panel.add(area, new GridConstraints(1, 1, 1, 1, GridConstraints.ANCHOR_CENTER,
                    GridConstraints.FILL_BOTH,
                    GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW,
                    GridConstraints.SIZEPOLICY_CAN_GROW, null, new Dimension(300, 50),
                    new Dimension(-1, 50)));
            Spacer spacer2 = new Spacer();
            panel.add(spacer2, new GridConstraints(2, 1, 1, 1, GridConstraints.ANCHOR_CENTER,
                    GridConstraints.FILL_VERTICAL, 1,
                    GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW,
                    null, null, null));
            // Links the label to the field so the 'I' mnemonic moves focus to the text field.
            label.setLabelFor(field);
        }

        /**
         * Returns the same panel that createCenterPanel supplies.
         */
        public JComponent getRootComponent() {
            return myPanel;
        }
    }

    /**
     * Returns null when the dialog is cancelled; actionPerformed's isEmpty check covers both null
     * and "".
     */
    private String getInputFilename(Project project) {
        if (project == null) {
            return "";
        }
        String inputFileName = Messages.showInputDialog(project,
                "Enter a new IDL file name:",
                "Create IDL File",
                null, "IMyIdlInterface",
                new InputValidatorEx() {
                    @Nullable
                    @Override
                    public String getErrorText(String inputString) {
                        return getErrorString(inputString);
                    }

                    @Override
                    public boolean checkInput(String inputString) {
                        // OK is enabled only for non-empty text that getErrorString accepts.
                        return !StringUtils.isEmpty(inputString) && getErrorText(inputString) == null;
                    }

                    @Override
                    public boolean canClose(String inputString) {
                        // Closing is never blocked once checkInput has enabled OK.
                        return true;
                    }
                });
        return inputFileName;
    }

    /**
     * Returns null for a valid name and a message otherwise. The first checks run only for
     * non-empty input, so "" returns null and relies on checkInput to reject it.
     */
    private String getErrorString(String inputString) {
        if (inputString.length() > 0) {
            char first = inputString.charAt(0);
            int length = inputString.length();
            char last = inputString.charAt(length - 1);
            // A leading dot fails here because '.' cannot start a Java identifier.
            if (!Character.isJavaIdentifierStart(first)) {
                return "IDL file name must start with a letter or underscore";
            }
            // Rejects a trailing dot and empty segments, so "a." and "a..b" fail while
            // "com.example.IFoo" passes.
            if ((last == '.') || inputString.contains("..")) {
                return "This is not a valid IDL qualified name";
            }
        }

        int n = inputString.length();
        for (int i = 0; i < n; i++) {
            char ch = inputString.charAt(i);
            // Only ASCII letters, digits, '_' and '.' are allowed, so "$Foo" passes the
            // first-character check but fails here on '$'.
            if (((ch < 'a') || (ch > 'z'))
                    && ((ch < 'A') || (ch > 'Z'))
                    && ((ch < '0') || (ch > '9'))
                    && (ch != '_')
                    && (ch != '.')) {
                return String.format(Locale.ENGLISH,
                        "'%1$c' is not a valid IDL file name character: IDL file names must contain only a-z, A-Z, 0-9, dot or underscore",
                        ch);
            }
        }
        return null;
    }

    /**
     * Verify that the IDL name is valid, and return the error message in the prompt box to the user
     */
    private String getErrorTextForNameWithoutExtension(String fileNameWithoutExt) {
        // Requires non-empty input; both callers check for empty text first. Unlike
        // getErrorString, it returns "" when the name is valid.
        char first = fileNameWithoutExt.charAt(0);
        int length = fileNameWithoutExt.length();
        char last = fileNameWithoutExt.charAt(length - 1);
        // Uses the same identifier-start test as getErrorString, so '_' and '$' still pass this
        // first check.
        if (!Character.isJavaIdentifierStart(first)) {
            return "Interface name must start with a letter";
        }
        if ((last == '.') || fileNameWithoutExt.contains("..")) {
            return "Interface Name is not set to a valid class name";
        }
        int n = fileNameWithoutExt.length();
        for (int i = 0; i < n; i++) {
            char ch = fileNameWithoutExt.charAt(i);
            if (((ch < 'a') || (ch > 'z'))
                    && ((ch < 'A') || (ch > 'Z'))
                    && ((ch < '0') || (ch > '9'))
                    && (ch != '_')
                    && (ch != '.')) {
                return String.format(Locale.ENGLISH,
                        "'%1$c' is not a valid class name character: Class names must contain only a-z, A-Z, 0-9, dot or underscore",
                        ch);
            }
        }
        return "";
    }

    /**
     * To create a new IDL file
     *
     * @param project the project for the IDL files
     * @param inputName the name of the IDL file
     */
    private void createNewZdilFile(Project project, VirtualFile directory, String inputName) {
        // Creates nothing unless both project and directory are non-null.
        String fileName = "";
        String packageNameString = "";
        VirtualFile zidlDirectory = directory;
        if ((project != null) && (directory != null)) {
            // Resolves the enclosing module directory; the idl tree is always built under it, not
            // under the selected directory.
            if (!getModuleDir(project, directory).isPresent()) {
                return;
            }
            VirtualFile moduleDir = getModuleDir(project, directory).get();
            // Computed for every call, but only used when the name contains no dot.
            List<String> packageNameList = getPackageName(moduleDir);
            // A dotted name supplies its own package. For "com.example.IFoo": fileName "IFoo",
            // package "com.example.", directory src/main/idl/com/example.
            if (inputName.contains(".")) {
                String[] inputNameArray = inputName.split("\\.");
                fileName = inputNameArray[inputNameArray.length - 1];
                List<String> inputNameList = new ArrayList<>(Arrays.asList(inputNameArray));
                inputNameList.remove(inputNameList.size() - 1);
                packageNameString = StringUtils.join(inputNameList.toArray(), ".") + ".";
                zidlDirectory = getZidlPath(moduleDir, inputNameList);
            } else {
                // An undotted name takes the Java package chain. For "IFoo" with [com, example,
                // app]: package "com.example.app." and directory src/main/idl/com/example/app.
                if (packageNameList.size() != 0) {
                    fileName = inputName;
                    packageNameString = StringUtils.join(packageNameList.toArray(), ".") + ".";
                    zidlDirectory = getZidlPath(moduleDir, packageNameList);
                } else {
                    fileName = inputName;
                    // With no Java package chain the file goes directly into src/main/idl with an
                    // empty package prefix.
                    packageNameString = "";
                    zidlDirectory = getZidlPath(moduleDir, packageNameList);
                }
            }
            if (zidlDirectory != null) {
                // Names are compared in lower case, so an existing "ifoo.IDL" blocks creating
                // "IFoo".
                List<String> childrenFiles = getChildrenFiles(zidlDirectory)
                        .stream().map((String::toLowerCase)).collect(Collectors.toList());
                if (childrenFiles.contains(fileName.toLowerCase() + ".idl")) {
                    // The duplicate is reported through EventLog and nothing is written.
                    EventLog.error(project, "Cannot create file '"
                            + zidlDirectory.getCanonicalPath() + "/"
                            + fileName + ".idl'. File already exists.");
                    return;
                }
                createAndWriteFile(project, packageNameString, fileName, zidlDirectory);
            }
        }
    }

    private void createAndWriteFile(Project project, String packageName,
                                    String fileName, VirtualFile zidlDirectory) {
        try {
            // File creation and writing share one write action, and the new file is returned for
            // opening.
            VirtualFile createdFile = WriteAction.compute(() -> {
                VirtualFile file = zidlDirectory.createChildData(this,
                        (fileName + ".idl"));
                // The template declares the interface with its package prefix, for example
                // "interface com.example.IFoo", followed by one sample method.
                VfsUtil.saveText(file, "// " + (fileName
                        + ".idl\n\n// Declare any non-default types here with sequenceable " +
                        "or interface statements\n\ninterface " + packageName + fileName
                        + " {\n    /*\n     * Demo service method use some parameters\n     */\n" +
                        "    void serviceMethod1([in] int anInt);\n}\n"));
                return file;
            });
            if (createdFile != null) {
                // Opens the new file in an editor and gives it focus.
                FileEditorManager.getInstance(project).openFile(createdFile, true);
            }
        } catch (IOException e) {
            // A creation or write failure is shown as an error notification; nothing is opened.
            Notifications.Bus.notify(new Notification(e.getMessage(),
                    AllIcons.Ide.Notification.ErrorEvents,
                    NotificationType.ERROR));
        }
    }

    @Override
    public void actionPerformed(@NotNull AnActionEvent e) {
        // Runs only when a directory could be resolved. This path uses the standard input dialog,
        // not MyDialog.
        getCreationDirectory(e).ifPresent(directory -> {
            Project project = e.getProject();
            String filename;
            filename = getInputFilename(project);
            // A cancelled or empty input stops here without creating anything.
            if (!StringUtils.isEmpty(filename)) {
                createNewZdilFile(e.getProject(), directory, filename);
            }
        });
    }

    /**
     * get the directory in which the idl file creation was requested
     *
     * @param e action event
     * @return the selected directory, or the parent of the selected file
     */
    private Optional<VirtualFile> getCreationDirectory(AnActionEvent e) {
        // Applies the same module-directory test as update, so an action fired without a matching
        // context creates nothing.
        if ((e == null) || (e.getProject() == null)) {
            return Optional.empty();
        }
        if (!isInModuleDirectory(e)) {
            return Optional.empty();
        }
        VirtualFile location = e.getData(DataKeys.VIRTUAL_FILE);
        // A file with no parent is treated as having no usable location.
        if ((location == null) || (location.getParent() == null)) {
            return Optional.empty();
        }

        // A selected file is replaced by its containing directory.
        if (location.isDirectory()) {
            return Optional.of(location);
        } else {
            return Optional.of(location.getParent());
        }
    }

    /**
     * True only when the event has a module with a module file, that file has a parent, and the
     * event has a project. The parent's canonical path must also differ from the project base
     * path.
     */
    private boolean isInModuleDirectory(AnActionEvent event) {
        if (event == null) {
            return false;
        }
        Module module = event.getData(DataKeys.MODULE);
        return !((module == null) || (module.getModuleFile() == null)
                || (module.getModuleFile().getParent() == null)
                || (event.getProject() == null))
                && !Objects.equals(module.getModuleFile().getParent().getCanonicalPath(),
                event.getProject().getBasePath());
    }

    /**
     * Collects, for each module, the name of the directory holding its module file. As a side
     * effect, it appends that module file's name to moduleFiles.
     */
    private List<String> getAllModuleNames(Project project) {
        List<String> nameList = new ArrayList<>();
        String moduleName = "";
        if (project != null) {
            Module[] modules = ModuleManager.getInstance(project).getModules();
            for (Module module : modules) {
                if ((module != null) && (module.getModuleFile() != null)
                        && (module.getModuleFile().getParent() != null)) {
                    moduleName = module.getModuleFile().getParent().getName();
                    moduleFiles.add(module.getModuleFile().getName());
                }
                nameList.add(moduleName);
            }
            return nameList;
        }
        return nameList;
    }

    /**
     * Walks upward from the given file. It stops at a directory whose name is a module directory
     * name and that directly holds one of the collected module file names, or at a project-named
     * directory holding one. Otherwise it stops at the file system root, which is then returned.
     */
    private Optional<VirtualFile> getModuleDir(Project project, VirtualFile virtualFile) {
        if (project == null || virtualFile == null) {
            return Optional.empty();
        }
        List<String> moduleNames = getAllModuleNames(project);
        VirtualFile moduleDir = virtualFile;
        // walk up until a module or project directory holding a module file is reached
        while (!(moduleNames.contains(moduleDir.getName())
                && checkExistedFile(getChildrenFiles(moduleDir), moduleFiles))
                && (moduleDir.getParent() != null)) {
            // Stops at a project-named directory holding a module file even if that name is not in
            // moduleNames.
            if (moduleDir.getName().equals(project.getName())
                    && checkExistedFile(getChildrenFiles(moduleDir), moduleFiles)) {
                break;
            }
            moduleDir = moduleDir.getParent();
        }
        return Optional.of(moduleDir);
    }

    /**
     * Lists only the immediate children's names.
     */
    private List<String> getChildrenFiles(VirtualFile virtualFile) {
        List<String> childrenList = new ArrayList<>();
        VirtualFile[] files = virtualFile.getChildren();
        for (VirtualFile file : files) {
            childrenList.add(file.getName());
        }
        return childrenList;
    }

    /**
     * True if any name from listB appears in listA; an empty listB gives false.
     */
    private Boolean checkExistedFile(List<String> listA, List<String> listB) {
        for (String s : listB) {
            if (listA.contains(s)) {
                return true;
            }
        }
        return false;
    }
}
