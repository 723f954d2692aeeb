/*
 * Defines the C/C++ page in the IDE color settings, where each token category from CPPHighlighter
 * is listed under a readable name next to a live preview. The preview text is run through a C++
 * highlighter, so any color the user changes shows at once on real tokens. The page offers only
 * text attribute keys. It adds no plain color descriptors and no extra tag markup inside the demo
 * text.
 */
package com.huawei.ideacpp.highlighter;

import com.huawei.ideacpp.CPPIcons;
import com.intellij.openapi.editor.colors.TextAttributesKey;
import com.intellij.openapi.fileTypes.SyntaxHighlighter;
import com.intellij.openapi.options.colors.AttributesDescriptor;
import com.intellij.openapi.options.colors.ColorDescriptor;
import com.intellij.openapi.options.colors.ColorSettingsPage;

import java.util.Map;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class CPPColorSettingsPage implements ColorSettingsPage {
    /**
     * Pairs each label shown in the settings list with the CPPHighlighter key it edits, and the
     * list shows them in array order. The array is built once, and every call returns the same
     * instance. A key left out here still colors code but cannot be changed on this page.
     */
    private static final AttributesDescriptor[] attributeDescriptors = new AttributesDescriptor[] {
            new AttributesDescriptor("Identifier", CPPHighlighter.identifier),
            new AttributesDescriptor("Brackets", CPPHighlighter.brackets),
            new AttributesDescriptor("Braces", CPPHighlighter.braces),
            new AttributesDescriptor("Parentheses", CPPHighlighter.parentheses),
            new AttributesDescriptor("Semicolon", CPPHighlighter.semicolon),
            new AttributesDescriptor("Number", CPPHighlighter.number),
            new AttributesDescriptor("Comma", CPPHighlighter.comma),
            new AttributesDescriptor("Keyword", CPPHighlighter.keyword),
            new AttributesDescriptor("Operator", CPPHighlighter.operator),
            new AttributesDescriptor("Type name", CPPHighlighter.typeName),
            new AttributesDescriptor("String", CPPHighlighter.string),
            new AttributesDescriptor("Escape sequence", CPPHighlighter.escapeSequence),
            new AttributesDescriptor("Invalid escape sequence", CPPHighlighter.invalidEscapeSequence),
            new AttributesDescriptor("Pre-processor directive", CPPHighlighter.preprocessorDirective),
            new AttributesDescriptor("Line comment", CPPHighlighter.lineComment),
            new AttributesDescriptor("Block comment", CPPHighlighter.blockComment)
    };
    
    @Nullable
    @Override
    public Icon getIcon() {
        // Icon shown beside the page name in the settings tree.
        return CPPIcons.cppIcon;
    }

    @NotNull
    @Override
    public SyntaxHighlighter getHighlighter() {
        // The preview is lexed with the "CPP" setting, so a token such as auto in it would take
        // the C++ type color rather than the C keyword color.
        return new CPPSyntaxHighlighter("CPP");
    }

    @NotNull
    @Override
    public String getDemoText() {
        // A small quicksort program that reaches most listed categories: an include directive,
        // line comments, keywords, type names, numbers, operators, brackets, braces, parentheses
        // and string literals. The Java sequence \\n becomes backslash n in the preview, which
        // puts an escape sequence inside a string.
        String demoText = ""
                + "#include<bits/stdc++.h>\n"
                + "using namespace std;\n"
                + "int partition(int *a,int start,int end)\n"
                + "{\n"
                + "    int pivot=a[end];\n"
                + "    //P-index indicates the pivot value index\n"
                + "    \n"
                + "    int P_index=start;\n"
                + "    int i,t; //t is temporary variable\n"
                + "    \n"
                + "    //Here we will check if array value is \n"
                + "    //less than pivot\n"
                + "    //then we will place it at left side\n"
                + "    //by swapping \n"
                + "    \n"
                + "    for(i=start;i<end;i++)\n"
                + "    {\n"
                + "    \tif(a[i]<=pivot)\n"
                + "        {\n"
                + "            t=a[i];\n"
                + "            a[i]=a[P_index];\n"
                + "            a[P_index]=t;\n"
                + "            P_index++;\n"
                + "        }\n"
                + "     }\n"
                + "     //Now exchanging value of\n"
                + "     //pivot and P-index\n"
                + "      t=a[end];\n"
                + "      a[end]=a[P_index];\n"
                + "      a[P_index]=t;\n"
                + "    \n"
                + "     //at last returning the pivot value index\n"
                + "     return P_index;\n"
                + " }\n"
                + " void Quicksort(int *a,int start,int end)\n"
                + " {\n"
                + "    if(start<end)\n"
                + "    {\n"
                + "         int P_index=partition(a,start,end);\n"
                + "             Quicksort(a,start,P_index-1);\n"
                + "             Quicksort(a,P_index+1,end);\n"
                + "    }\n"
                + "}\n"
                + "int main()\n"
                + "{\n"
                + "    int n;\n"
                + "        cout<<\"Enter number of elements: \";\n"
                + "        cin>>n;\n"
                + "        int a[n];\n"
                + "        cout<<\"Enter the array elements:\\n\";\n"
                + "        for(int i=0;i<n;i++)\n"
                + "       {\n"
                + "    \t cin>>a[i];\n"
                + "       }\n"
                + "      Quicksort(a,0,n-1);\n"
                + "      cout<<\"After Quick Sort the array is:\\n\";\n"
                + "      for(int i=0;i<n;i++)\n"
                + "      {\n"
                + "    \t cout<<a[i]<<\" \";\n"
                + "      }\n"
                + "    return 0;\n"
                + "}";
        return demoText;
    }

    @Nullable
    @Override
    public Map<String, TextAttributesKey> getAdditionalHighlightingTagToDescriptorMap() {
        // Null means the demo text carries no embedded tags, so every preview color comes from the
        // highlighter alone.
        return null;
    }

    @NotNull
    @Override
    public AttributesDescriptor[] getAttributeDescriptors() {
        return attributeDescriptors;
    }

    @NotNull
    @Override
    public ColorDescriptor[] getColorDescriptors() {
        // Empty array: the page edits no plain colors, only the token text attributes listed
        // above.
        return new ColorDescriptor[0];
    }

    @NotNull
    @Override
    public String getDisplayName() {
        // Name of the page in the color settings tree.
        return "C/C++";
    }
}
