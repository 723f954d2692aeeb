// Stand-in for lsp4intellij (org.wso2.lsp4intellij, the LSP client library for IntelliJ; the code uses a modified copy no registry serves).
package org.wso2.lsp4intellij.utils;

import com.intellij.icons.AllIcons;
import org.eclipse.lsp4j.CompletionItemKind;
import org.wso2.lsp4intellij.client.languageserver.serverdefinition.LanguageServerDefinition;

import javax.swing.Icon;

/** Icons for what a server sends. */
public final class GUIUtils {
    private static final IconProvider DEFAULT = new IconProvider();

    private GUIUtils() {
    }

    public static IconProvider getIconProviderFor(LanguageServerDefinition definition) {
        return DEFAULT;
    }

    /** Gives the icon of a completion item's kind. */
    public static class IconProvider {
        public Icon getCompletionIcon(CompletionItemKind kind) {
            if (kind == null) {
                return null;
            }
            switch (kind) {
                case Method:
                case Function:
                case Constructor:
                    return AllIcons.Nodes.Method;
                case Field:
                case Property:
                    return AllIcons.Nodes.Property;
                case Variable:
                    return AllIcons.Nodes.Variable;
                case Class:
                case Struct:
                    return AllIcons.Nodes.Class;
                case Interface:
                    return AllIcons.Nodes.Interface;
                case Module:
                    return AllIcons.Nodes.Module;
                case Enum:
                case EnumMember:
                    return AllIcons.Nodes.Enum;
                case Keyword:
                case Snippet:
                case Text:
                    return AllIcons.Nodes.Tag;
                case File:
                    return AllIcons.FileTypes.Any_type;
                case Folder:
                    return AllIcons.Nodes.Folder;
                default:
                    return AllIcons.Nodes.Field;
            }
        }
    }
}
