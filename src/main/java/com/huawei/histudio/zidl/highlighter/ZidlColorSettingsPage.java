/*
 * Supplies the ZIDL page in the colour scheme settings. It shows a sample IDL file coloured by
 * ZidlSyntaxHighlighter and lists the ZidlHighLights keys a user may restyle. The platform reads
 * the descriptors, highlighter and demo text from this object, and changes a user makes to a
 * listed key recolour the matching tokens in the preview.
 */
package com.huawei.histudio.zidl.highlighter;

import com.huawei.histudio.zidl.ZidlIcons;
import com.intellij.openapi.editor.colors.TextAttributesKey;
import com.intellij.openapi.fileTypes.SyntaxHighlighter;
import com.intellij.openapi.options.colors.AttributesDescriptor;
import com.intellij.openapi.options.colors.ColorDescriptor;
import com.intellij.openapi.options.colors.ColorSettingsPage;

import java.util.Map;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ZidlColorSettingsPage implements ColorSettingsPage {

    /**
     * The preview text covers the main constructs the lexer recognises: a block comment,
     * sequenceable and forward interface declarations ending in semicolons, and an interface body
     * holding line comments and method declarations. Those methods have [in] and [out] parameters,
     * primitive and List types, and empty parameter lists. The whole string is run through the
     * highlighting lexer, so any token type it produces shows in its configured colour. No markup
     * tags are embedded, which matches the null tag map below.
     */
    private static String DEMO_TEXT = "/*\n" +
            " * Copyright (c) Sample Vendor Ltd. 2019. All rights reserved.\n" +
            " */\n" +
            "\n" +
            "sequenceable ohos.content.AbilityInfo;\n" +
            "sequenceable ohos.content.AbilitySliceInfo;" + "\n" +
            "sequenceable ohos.content.ApplicationInfo;\n" +
            "sequenceable ohos.content.ElementName;\n" +
            "sequenceable ohos.content.Intent;\n" + "" +
            "sequenceable ohos.content.IntentFilter;\n" +
            "sequenceable ohos.content.res.ResourceKit;\n" +
            "sequenceable ohos.graphics.Bitmap;\n" +
            "sequenceable ohos.os.SequenceableFileDescriptor;\n" +
            "\n" +
            "interface ohos.content.pm.IBundleInstaller;\n" +
            "interface ohos.content.pm.IBundleRemover;\n" +
            "interface ohos.content.pm.IStateCallback;\n" +
            "\n" +
            "interface ohos.content.pm.IBundleManager {\n" +
            "    // prefs interface\n" +
            "    boolean AddPreferredAbilitySlice(\n" +
            "        [in] IntentFilter intent,\n" +
            "        [in] ElementName sliceName);\n" +
            "\n" +
            "    boolean RemovePreferred(\n" +
            "        [in] IntentFilter intentFilter);\n" +
            "\n" +
            "    boolean RemovePreferred(\n" +
            "        [in] ElementName sliceName);\n" +
            "\n" +
            "    int QueryPreferred(\n" +
            "        [in] IntentFilter intent,\n" +
            "        [out] AbilitySliceInfo sliceInfos);\n" +
            "\n" +
            "    // resource interface\n" +
            "    // get system resource kit for all framework\n" +
            "    ResourceKit GetSystemResource();\n" +
            "\n" +
            "    // get ability resource for element ability\n" +
            "    ResourceKit GetAbilityResource(\n" +
            "        [in] ElementName elementName);\n" +
            "\n" +
            "    // application interface\n" +
            "    List<ApplicationInfo> GetAllApplications();\n" +
            "\n" +
            "    ApplicationInfo GetApplicationInfo(\n" +
            "        [in] String bundleName,\n" +
            "        [in] String applicationName);\n" +
            "\n" +
            "    int GetLauncherApplications(\n" +
            "        [out] List<ApplicationInfo> appInfos);\n" +
            "\n" +
            "    Bitmap GetApplicationIcon(\n" +
            "        [in] ApplicationInfo appInfo);\n" +
            "\n" +
            "    String GetApplicationLabel(\n" +
            "        [in] ApplicationInfo appInfo);\n" +
            "\n" +
            "    String GetApplicationDescription(\n" +
            "        [in] ApplicationInfo appInfo);\n" +
            "\n" +
            "    boolean EnableApplication(\n" +
            "        [in] ElementName name);\n" +
            "\n" +
            "    boolean DisableApplication(\n" +
            "        [in] ElementName name);\n" +
            "\n" +
            "    // ability interface\n" +
            "    AbilityInfo GetAbilityInfo(\n" +
            "        [in] ElementName name);\n" +
            "\n" +
            "    boolean EnableAbility(\n" +
            "        [in] ElementName name);\n" +
            "\n" +
            "    boolean DisableAbility(\n" +
            "        [in] ElementName name);\n" +
            "\n" +
            "    long GetAbilitySettings(\n" +
            "        [in] ElementName name);\n" +
            "\n" +
            "    Bitmap GetAbilityIcon(\n" +
            "        [in] ElementName name);\n" +
            "\n" +
            "    // get element label, for user read friendly.\n" +
            "    String GetAbilityLabel(\n" +
            "        [in] ElementName name);\n" +
            "\n" +
            "    String GetAbilityDescription(\n" +
            "        [in] ElementName name);\n" +
            "\n" +
            "    // abilityslice interface\n" +
            "    AbilitySliceInfo GetAbilitySliceInfo(\n" +
            "        [in] ElementName name);\n" +
            "\n" +
            "    // return all slice that support this intent with slice priority\n" +
            "    int QueryIntentAbilitySlices(\n" +
            "        [in] Intent intent,\n" +
            "        [out] List<AbilitySliceInfo> sliceInfos);\n" +
            "\n" +
            "    // query the first priority slice that support intent\n" +
            "    AbilitySliceInfo QueryIntentAbilitySlice(\n" +
            "        [in] Intent intent);\n" +
            "\n" +
            "    boolean EnableAbilitySlice(\n" +
            "        [in] ElementName name);\n" +
            "\n" +
            "    boolean DisableAbilitySlice(\n" +
            "        [in] ElementName name);\n" +
            "\n" +
            "    long GetAbilitySliceSettings(\n" +
            "        [in] ElementName name);\n" +
            "\n" +
            "    Bitmap GetAbilitySliceIcon(\n" +
            "        [in] ElementName name);\n" +
            "\n" +
            "    string GetAbilitySliceLabel(\n" +
            "        [in] ElementName name);\n" +
            "\n" +
            "    string GetAbilitySliceDescription(\n" +
            "        [in] ElementName name);\n" +
            "\n" +
            "    // bundle interface\n" +
            "    int GetAllBundles(\n" +
            "        [out] List<BundleInfo> bundleInfos);\n" +
            "\n" +
            "    BundleInfo GetBundleInfo(\n" +
            "        [in] String bundleName,\n" +
            "        [in] int flags);\n" +
            "\n" +
            "    // create new installer\n" +
            "    IBundleInstaller AcquireBundleInstaller();\n" +
            "\n" +
            "    // create new remover\n" +
            "    IBundleRemover AcquireBundleRemover();\n" +
            "\n" +
            "    // TODO(installerinfo): get all installer info from service\n" +
            "    // int GetAllIntallerInfo(std::vector<InstallerInfo>& installInfos);\n" +
            "\n" +
            "    // state notify\n" +
            "    boolean RegisterStateCallback(\n" +
            "        [in] int flags,\n" +
            "        [in] IStateCallback callback);\n" +
            "\n" +
            "    boolean RemoveStateCallback(\n" +
            "        [in] IStateCallback callback);\n" +
            "\n" +
            "    // dfx interface\n" +
            "    void Dump(\n" +
            "        [in] SequenceableFileDescriptor fd,\n" +
            "        [in] long flags);\n" +
            "}\n";

    /**
     * Each entry pairs the label shown in the settings list with a key from ZidlHighLights. There
     * are seven entries. ZidlHighLights.PARENTHESE has none, so on this page it keeps the default
     * parentheses colour it was created with.
     */
    private static final AttributesDescriptor[] DESCRIPTORS = new AttributesDescriptor[]{
            new AttributesDescriptor("Number", ZidlHighLights.NUMBER),
            new AttributesDescriptor("String", ZidlHighLights.STRING),
            new AttributesDescriptor("Keyword", ZidlHighLights.KEYWORD),
            new AttributesDescriptor("Identifier", ZidlHighLights.IDENTIFIER),
            new AttributesDescriptor("Semicolon (statement separator)", ZidlHighLights.SEMICOLON),
            new AttributesDescriptor("Line comment", ZidlHighLights.LINECOMMENT),
            new AttributesDescriptor("Block comment", ZidlHighLights.BLOCKCOMMENT)
    };

    @Nullable
    @Override
    public Icon getIcon() {
        // Icon shown beside the page in the settings tree.
        return ZidlIcons.FILE;
    }

    @NotNull
    @Override
    public SyntaxHighlighter getHighlighter() {
        // A new highlighter is made per call. Its lexer and token table decide which descriptor
        // colours each part of the demo text.
        return new ZidlSyntaxHighlighter();
    }

    @NotNull
    @Override
    public String getDemoText() {
        // Returns the same static string each time; the preview is read-only, so nothing alters
        // it.
        return DEMO_TEXT;
    }

    @Nullable
    @Override
    public Map<String, TextAttributesKey> getAdditionalHighlightingTagToDescriptorMap() {
        // Null means no extra tag-to-key mapping, so only lexer tokens decide the preview colours.
        return null;
    }

    @NotNull
    @Override
    public AttributesDescriptor[] getAttributeDescriptors() {
        // A copy is returned so callers can't replace entries in the shared static array.
        return DESCRIPTORS.clone();
    }

    @NotNull
    @Override
    public ColorDescriptor[] getColorDescriptors() {
        // An empty array, so the page offers text attribute settings only and no plain colour
        // settings.
        return new ColorDescriptor[0];
    }

    @NotNull
    @Override
    public String getDisplayName() {
        // Title of the page in the colour scheme settings list.
        return "Idl";
    }
}
