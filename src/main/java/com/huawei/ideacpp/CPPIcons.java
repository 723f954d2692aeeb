/*
 * Maps parsed C/C++ symbols to the icons shown for them in the IDE. The symbol's kind picks the
 * icon. For classes, members and files, the symbol's PSI element is inspected further, and any
 * kind not listed falls back to the C file icon. Four icons are loaded once from plugin resources;
 * the rest come from the platform's built-in set.
 */
package com.huawei.ideacpp;

import com.huawei.ideacpp.fileTypes.CCodeFile;
import com.huawei.ideacpp.fileTypes.CHeaderFile;
import com.huawei.ideacpp.fileTypes.CPPCodeFile;
import com.huawei.ideacpp.psi.query.ClassHeadTokenTypes;
import com.huawei.ideacpp.psi.query.Functionish;
import com.huawei.ideacpp.psi.symbol.ISymbol;
import com.huawei.ideacpp.psi.symbol.SymbolKind;
import com.intellij.icons.AllIcons;
import com.intellij.openapi.fileTypes.FileType;
import com.intellij.openapi.util.IconLoader;
import com.intellij.psi.PsiElement;

import javax.swing.Icon;

public class CPPIcons {

    public static final Icon cIcon = IconLoader.getIcon("/icons/c-icon.png");

    public static final Icon headerIcon = IconLoader.getIcon("/icons/h-icon.png");

    public static final Icon cppIcon = IconLoader.getIcon("/icons/cpp-icon.png");

    public static final Icon fallbackIcon = IconLoader.getIcon("/icons/h-icon.png");

    public static Icon getIcon(ISymbol symbol) {
        SymbolKind kind = symbol.getKind();
        // Read up front because the Class, Member and File branches need it; the File branch
        // dereferences it, so file symbols need a PSI element.
        PsiElement psi = symbol.getPsi();
        switch (kind) {
            case Namespace:
                return AllIcons.Nodes.J2eeParameter;
            case Function:
            case Constructor:
                return AllIcons.Nodes.Function;
            case Alias:
                return AllIcons.Nodes.Type;
            case Class:
                return getClassIcon(psi);
            // Members are split into functions and fields: only a PSI element that implements
            // Functionish and reports itself as a function gets the function icon.
            case Member: {
                if (psi instanceof Functionish && ((Functionish) psi).isFunction()) {
                    return AllIcons.Nodes.Function;
                }
                return AllIcons.Nodes.Variable;
            }
            case Enum:
            case EnumValue:
                return AllIcons.Nodes.Enum;
            case File: {
                // The icon follows the type of the file containing the symbol; for example, a
                // symbol in a CCodeFile gets cIcon, and an unrecognized type gets fallbackIcon.
                FileType fileType = psi.getContainingFile().getFileType();
                if (fileType == CCodeFile.INSTANCE) {
                    return cIcon;
                } else if (fileType == CPPCodeFile.INSTANCE) {
                    return cppIcon;
                } else if (fileType == CHeaderFile.INSTANCE) {
                    return headerIcon;
                } else {
                    return fallbackIcon;
                }
            }
            case Variable:
                return AllIcons.Nodes.Variable;
            default:
                break;
        }
        return cIcon;
    }

    public static Icon getClassIcon(PsiElement psi) {
        // Struct is tested before union and class, so the first true flag wins; elements that are
        // not ClassHeadTokenTypes, or that set none of the flags, get the plain class icon.
        if (psi instanceof ClassHeadTokenTypes) {
            ClassHeadTokenTypes classHeadTokenTypes = (ClassHeadTokenTypes) psi;
            if (classHeadTokenTypes.isStruct()) {
                return AllIcons.Nodes.Static;
            }
            if (classHeadTokenTypes.isUnion()) {
                return AllIcons.Nodes.AnonymousClass;
            }
            if (classHeadTokenTypes.isClass()) {
                return AllIcons.Nodes.Class;
            }
        }
        return AllIcons.Nodes.Class;
    }
}
