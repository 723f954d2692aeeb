/*
 * Converts a chosen SVG file into vector XML inside a module's resource folder. The center panel
 * and both file paths come from SvgToXmlSwing, which also enables OK through setOk. When OK is
 * pressed and the SVG exists, a missing target is first created through PSI: its parent directory,
 * then an empty file. An existing target is overwritten only after the user confirms. createXml
 * then queues the conversion on the application thread, rewrites the Android markup into ohos
 * markup with checkHarmony, and writes the result as UTF-8.
 */
package com.huawei.svgtoxml.actions;

import com.android.ide.common.vectordrawable.Svg2Vector;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.DialogWrapper;
import com.intellij.openapi.ui.Messages;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiDirectory;
import com.intellij.psi.PsiManager;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.UnsupportedEncodingException;
import java.nio.charset.StandardCharsets;
import java.util.Objects;

import javax.swing.JComponent;

import org.xml.sax.SAXException;

public class SvgToXmlDialog extends DialogWrapper {

    private static final String INDENT_UNIT = "  ";
    private static final String CONTINUATION_INDENT = INDENT_UNIT + INDENT_UNIT;
    private static final String OLD_HEAD = "<vector xmlns:android=\"http://schemas.android.com/apk/res/android\"";
    private static final String NEW_HEAD = "<vector xmlns:ohos=\"http://schemas.huawei.com/res/ohos\"";
    private static final String OLD_ATTR = "<aapt:attr name=\"android:";
    private static final String NEW_ATTR = "<attr ohos:name=\"";
    /**
     * Removed as a whole line, indent and platform line separator included, so it only matches
     * when the converter's output uses exactly this indent and separator.
     */
    private static final String OLD_XMLNS = CONTINUATION_INDENT + "xmlns:aapt=\"http://schemas.android.com/aapt\"" + System.lineSeparator();
    private static final Logger LOG = Logger.getInstance(SvgToXmlDialog.class);
    private static final String TITLE = "Svg To Xml";
    private SvgToXmlSwing svgToXmlSwing;
    private Project myProject;

    public SvgToXmlDialog(Project project, Module module) {
        super(project);
        myProject = project;
        setTitle(TITLE);
        svgToXmlSwing = new SvgToXmlSwing(project, module, this);
        init();
        // Stays disabled until the path field's listener in SvgToXmlSwing calls setOk.
        myOKAction.setEnabled(false);
    }

    @Override
    protected JComponent createCenterPanel() {
        return svgToXmlSwing.initCenter();
    }

    @Override
    protected void doOKAction() {
        String xmlFilePath = svgToXmlSwing.getXmlFilePath();
        String svgFilePath = svgToXmlSwing.getSvgFilePath();
        File xmlFile = new File(xmlFilePath);
        File svgFile = new File(svgFilePath);

        // If the SVG is missing, only a warning is shown and the dialog stays open, because
        // super.doOKAction is never reached.
        if (svgFile.exists()) {
            if (!xmlFile.exists()) {
                super.doOKAction();
                // The directory must exist before createPsiFile runs, since that method looks up
                // the parent's VirtualFile.
                if (!xmlFile.getParentFile().exists()) {
                    createPsiDir(xmlFile.getParentFile());
                }
                createPsiFile(xmlFile);
                createXml(xmlFile, svgFile);
            } else {
                int isOk = Messages.showOkCancelDialog("This xml file already exists. Do you want to overwrite it!", TITLE,
                        "ok", "cancel", Messages.getWarningIcon());
                if (isOk == Messages.OK) {
                    super.doOKAction();
                    createXml(xmlFile, svgFile);
                }
            }
        } else {
            Messages.showOkCancelDialog("This svg file does not exist. Please select the correct svg file!", TITLE,
                    "ok", "cancel", Messages.getWarningIcon());
        }
    }

    private void createXml(File xmlFile, File svgFile) {
        ByteArrayOutputStream outStream = new ByteArrayOutputStream();
        // Deferred with invokeLater, so it runs after the dialog has closed. On a parse failure
        // nothing is written: a new target stays empty and an existing one keeps its old content.
        ApplicationManager.getApplication().invokeLater(() -> {
            try {
                Svg2Vector.parseSvgToXml(svgFile, outStream);
            } catch (IOException | SAXException e) {
                LOG.warn("svgFile cannot be converted: " + e.getMessage());
                Messages.showErrorDialog(myProject, "This svg file cannot be converted: " + e.getMessage(), TITLE);
                return;
            }
            String outputString = checkHarmony(outStream.toString());
            // PrintWriter truncates the file before writing, and println adds a trailing line
            // separator.
            try (PrintWriter writer = new PrintWriter(xmlFile, StandardCharsets.UTF_8.name())) {
                writer.println(outputString);
            } catch (FileNotFoundException e) {
                LOG.warn("svgFile not found!");
            } catch (UnsupportedEncodingException e) {
                LOG.warn("UnsupportedEncodingException!");
            }
        });
    }

    /**
     * Recurses upward until it reaches an ancestor that LocalFileSystem knows, then creates each
     * missing level on the way back down. For example, for .../resources/base/graphic where base
     * and graphic are both missing, the call for graphic first creates base under resources, then
     * creates graphic under base.
     */
    private void createPsiDir(File xmlDir) {
        VirtualFile fileVirtual = LocalFileSystem.getInstance().findFileByIoFile(xmlDir.getParentFile());

        if (fileVirtual == null) {
            createPsiDir(xmlDir.getParentFile());
            // the parent exists now, look it up again
            fileVirtual = LocalFileSystem.getInstance().findFileByIoFile(xmlDir.getParentFile());
        }

        PsiManager psiManager = PsiManager.getInstance(myProject);
        Objects.requireNonNull(psiManager, "psiManager should not be null");
        PsiDirectory psiDir = psiManager.findDirectory(fileVirtual);
        // PSI changes must run inside a write action.
        ApplicationManager.getApplication().runWriteAction(() -> { psiDir.createSubdirectory(xmlDir.getName()); });
    }

    private void createPsiFile(File xmlFile) {
        VirtualFile fileVirtual = LocalFileSystem.getInstance().findFileByIoFile(xmlFile.getParentFile());
        PsiManager psiManager = PsiManager.getInstance(myProject);
        Objects.requireNonNull(psiManager, "psiManager should not be null");
        PsiDirectory psiDir = psiManager.findDirectory(fileVirtual);
        ApplicationManager.getApplication().runWriteAction(() -> { psiDir.createFile(xmlFile.getName()); });
    }

    /**
     * Order matters. The aapt namespace line is dropped and the vector head swapped before the
     * blanket "android"→"ohos" pass, because once that pass runs OLD_HEAD would no longer match.
     * Example: <aapt:attr name="android:fillColor"> becomes <attr ohos:name="fillColor">, and
     * android:pathData becomes ohos:pathData.
     */
    private String checkHarmony(String output) {
        String outputString = output.replace(OLD_XMLNS, "");
        outputString = outputString.replace(OLD_HEAD, NEW_HEAD);
        outputString = outputString.replaceAll(OLD_ATTR, NEW_ATTR);
        outputString = outputString.replaceAll("</aapt:attr>", "</attr>");
        outputString = outputString.replaceAll("android", "ohos");
        return outputString;
    }

    /**
     * Called from SvgToXmlSwing whenever the SVG path text changes.
     */
    public void setOk() {
        myOKAction.setEnabled(true);
    }
}
