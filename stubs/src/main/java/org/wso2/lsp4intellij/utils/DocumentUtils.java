// Stand-in for lsp4intellij (org.wso2.lsp4intellij, the LSP client library for IntelliJ; the code uses a modified copy no registry serves).
package org.wso2.lsp4intellij.utils;

import com.intellij.openapi.editor.Document;
import com.intellij.openapi.editor.Editor;
import org.eclipse.lsp4j.Position;

/** Converts between document offsets and LSP positions (0-based line and character). */
public final class DocumentUtils {
    private DocumentUtils() {
    }

    /** The LSP position of an offset, or null when the offset is outside the document. */
    public static Position offsetToLSPPos(Editor editor, int offset) {
        return ApplicationUtils.computableReadAction(() -> {
            Document doc = editor.getDocument();
            if (offset < 0 || offset > doc.getTextLength()) {
                return null;
            }
            int line = doc.getLineNumber(offset);
            return new Position(line, offset - doc.getLineStartOffset(line));
        });
    }

    /** The offset of an LSP position, clamped to its line; -1 when the line is outside the document. */
    public static int LSPPosToOffset(Editor editor, Position pos) {
        return ApplicationUtils.computableReadAction(() -> {
            Document doc = editor.getDocument();
            if (pos == null || pos.getLine() < 0 || pos.getLine() >= Math.max(1, doc.getLineCount())) {
                return -1;
            }
            if (doc.getLineCount() == 0) {
                return 0;
            }
            int start = doc.getLineStartOffset(pos.getLine());
            int end = doc.getLineEndOffset(pos.getLine());
            return Math.min(start + Math.max(0, pos.getCharacter()), end);
        });
    }
}
