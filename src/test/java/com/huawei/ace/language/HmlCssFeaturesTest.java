/*
 * Checks the HML and CSS features built on parsed trees: folding, formatting, colour reading,
 * structure views and resolving a markup class to style sheet selectors. Files are parsed by one
 * host shared across the class, and each feature has a small helper that turns its output into
 * strings, so one assertion compares a whole result. The reference test writes a small project
 * layout into a per-test temporary folder and opens the page through the host.
 */
package com.huawei.ace.language;

import static org.junit.Assert.assertEquals;

import com.huawei.ace.language.formatter.HmlFormattingModelBuilder;
import com.huawei.ace.language.formatting.CssFormattingModelBuilder;
import com.huawei.ace.language.psi.CssClassSelector;
import com.huawei.ace.language.reference.XmlClassToCssFileReference;
import com.huawei.ace.language.structure.CssStructureViewFactory;
import com.huawei.ace.language.structure.HmlStructureViewFactory;
import com.intellij.formatting.FormattingModel;
import com.intellij.formatting.FormattingModelBuilder;
import com.intellij.ide.structureView.StructureViewModel;
import com.intellij.ide.structureView.TreeBasedStructureViewBuilder;
import com.intellij.ide.util.treeView.smartTree.TreeElement;
import com.intellij.lang.PsiStructureViewFactory;
import com.intellij.lang.folding.FoldingBuilder;
import com.intellij.lang.folding.FoldingDescriptor;
import com.intellij.openapi.editor.impl.DocumentImpl;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.codeStyle.CodeStyleSettings;
import com.intellij.psi.util.PsiTreeUtil;

import host.BlockFormatter;

import java.awt.Color;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class HmlCssFeaturesTest {
    private static HmlCssTestHost host;

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @BeforeClass
    public static void boot() throws Exception {
        host = new HmlCssTestHost();
    }

    @AfterClass
    public static void dispose() {
        host.dispose();
    }

    /**
     * Each fold region as its covered text plus its placeholder, in the builder's order; the
     * builder needs a document, so one is made from the file text.
     */
    private static List<String> folds(FoldingBuilder builder, PsiFile file) {
        List<String> regions = new ArrayList<>();
        for (FoldingDescriptor region : builder.buildFoldRegions(file.getNode(), new DocumentImpl(file.getText()))) {
            regions.add(region.getRange().substring(file.getText()) + " " + region.getPlaceholderText());
        }
        return regions;
    }

    @Test
    public void hmlFoldsElementsAndTheirTags() {
        PsiFile file = host.parseHml("<div>\n<text>a</text>\n</div>");
        // Each element folds as a whole, and so does each start and end tag on its own, all with
        // placeholder '{...}'.
        assertEquals("[<div>\n<text>a</text>\n</div> {...}, <div> {...}, <text>a</text> {...}, <text> {...}, </text> {...}, </div> {...}]",
            folds(new HmlFoldingBuilder(), file).toString());
    }

    @Test
    public void cssFoldsBlocksCommentsAndAtRules() {
        PsiFile file = host.parseCss("@media screen { .a { b: c; } }\n/* c */");
        assertEquals("[{ .a { b: c; } } {...}, { b: c; } {...}, /* c */ /*...*/]", folds(new CssCodeFoldingBuilder(), file).toString());
    }

    /**
     * Builds the model with default code style settings and lets the host's block formatter apply
     * it to the file text with the common settings of the file's language.
     */
    private static String format(FormattingModelBuilder builder, PsiFile file) {
        CodeStyleSettings settings = new CodeStyleSettings();
        FormattingModel model = builder.createModel(file, settings);
        return BlockFormatter.format(model.getRootBlock(), file.getText(), settings.getCommonSettings(file.getLanguage()));
    }

    @Test
    public void hmlFormatterIndentsNestedElementsAndTidiesAttributes() {
        PsiFile file = host.parseHml("<div   class = \"a\">\n<list><list-item>{{x}}</list-item></list>\n</div>\n");
        // Spaces around '=' and the extra spaces after the tag name are removed, each nesting
        // level indents by four, and the list-item end tag moves to its own line.
        assertEquals("<div class=\"a\">\n    <list>\n        <list-item>{{x}}\n        </list-item>\n    </list>\n</div>\n",
            format(new HmlFormattingModelBuilder(), file));
    }

    @Test
    public void cssFormatterPutsDeclarationsOnIndentedLines() {
        PsiFile file = host.parseCss(".a{color:red;width:10px;}\n");
        // Each declaration goes on its own line indented by four with one space after the colon,
        // and a space is added before the opening brace.
        assertEquals(".a {\n    color: red;\n    width: 10px;\n}\n", format(new CssFormattingModelBuilder(), file));
    }

    @Test
    public void cssColoursOfHexRgbAndNames() {
        PsiFile file = host.parseCss(".a { color: #f0a; background: rgb(1, 2, 3); border-color: red; fill: #11223344; }");
        List<String> colours = new ArrayList<>();
        CssColorProvider provider = new CssColorProvider();
        for (PsiElement element : PsiTreeUtil.collectElementsOfType(file, PsiElement.class)) {
            // Elements that hold no colour give null and are skipped, so only the four colour
            // values are listed.
            Color color = provider.getColorFrom(element);
            if (color != null) {
                colours.add(element.getText() + "=" + Integer.toHexString(color.getRGB()));
            }
        }
        // getRGB gives ARGB, so opaque colours start with ff; short '#f0a' expands to ff00aa, and
        // in the eight-digit '#11223344' the last pair is the alpha, giving 44112233.
        assertEquals("[#f0a=ffff00aa, rgb(1, 2, 3)=ff010203, red=ffff0000, #11223344=44112233]", colours.toString());
    }

    /**
     * Presentable texts of the root's direct children in the structure view; the model is created
     * with no editor.
     */
    private static List<String> structure(PsiStructureViewFactory factory, PsiFile file) {
        StructureViewModel model = ((TreeBasedStructureViewBuilder) factory.getStructureViewBuilder(file)).createStructureViewModel(null);
        List<String> texts = new ArrayList<>();
        for (TreeElement element : model.getRoot().getChildren()) {
            texts.add(element.getPresentation().getPresentableText());
        }
        return texts;
    }

    @Test
    public void structureViewsListTagsAndRules() {
        // HML nodes show start and end tags separately, and a start tag keeps its attributes.
        assertEquals("[<div id=\"x\">, <text>, </text>, </div>]",
            structure(new HmlStructureViewFactory(), host.parseHml("<div id=\"x\"><text>a</text></div>")).toString());
        // A CSS rule shows its selector, while media and keyframes rules show their keyword and
        // name.
        assertEquals("[.a, media screen, keyframes k]",
            structure(new CssStructureViewFactory(), host.parseCss(".a { b: c; } @media screen { } @keyframes k { }")).toString());
    }

    /**
     * Writes the text at a path relative to the temporary folder, creating parent directories
     * first.
     */
    private File write(String path, String text) throws Exception {
        File file = new File(folder.getRoot(), path);
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
        return file;
    }

    private static List<String> selectors(List<CssClassSelector> found) {
        List<String> texts = new ArrayList<>();
        for (CssClassSelector selector : found) {
            // Each selector as file name and text offset, so a result shows which sheet matched
            // and where.
            texts.add(selector.getContainingFile().getName() + ":" + selector.getTextOffset());
        }
        return texts;
    }

    @Test
    public void aClassResolvesToTheSelectorsOfTheSiblingStyleSheetElseOfAppCss() throws Exception {
        write("src/app.css", ".a { } .b { }");
        write("src/pages/index/index.css", ".x { } .a { } .a:hover { }");
        PsiFile page = host.open(write("src/pages/index/index.hml", "<div class=\"a b\"></div>"));
        // 'a' is found in the page's sibling index.css at offsets 8 and 15, the names after the
        // dots of '.a' and '.a:hover', and app.css's '.a' is not listed.
        assertEquals("[index.css:8, index.css:15]", selectors(XmlClassToCssFileReference.findProperties(page, "a")).toString());
        // 'b' is missing from the sibling sheet, so the lookup falls back to app.css; 'c' matches
        // nowhere and gives an empty list.
        assertEquals("[app.css:8]", selectors(XmlClassToCssFileReference.findProperties(page, "b")).toString());
        assertEquals("[]", selectors(XmlClassToCssFileReference.findProperties(page, "c")).toString());
    }
}
