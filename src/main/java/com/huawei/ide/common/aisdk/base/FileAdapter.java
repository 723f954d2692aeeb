/*
 * Drop-target listener that accepts a drag carrying a file list and passes the single dropped File
 * to the AcceptDropFile callback given at construction. canDrop decides whether a drop is allowed,
 * and subclasses override it. When it returns false, the component shows the system no-drop
 * cursor. On non-Mac systems that check runs in dragEnter and rejects the drag early; on Mac it
 * runs only in drop, after the drop was already accepted.
 */
package com.huawei.ide.common.aisdk.base;

import com.huawei.ide.common.util.log.SecurityLoggerFactory;
import com.intellij.openapi.util.SystemInfo;

import java.awt.AWTException;
import java.awt.Cursor;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTargetAdapter;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.io.File;
import java.io.IOException;
import java.util.List;

import org.slf4j.Logger;

/**
 * FileAdapter
 */
public class FileAdapter extends DropTargetAdapter {

    private static final Logger LOG = SecurityLoggerFactory.getLogger(FileAdapter.class);

    private AcceptDropFile acceptDropFile;

    public FileAdapter(AcceptDropFile acceptDropFile) {
        this.acceptDropFile = acceptDropFile;
    }

    @Override
    public void dragEnter(DropTargetDragEvent dtde) {
        // 于数据被拖放到关联的组件之前调用。
        super.dragEnter(dtde);
        // A drag carrying anything other than a file list is neither accepted nor rejected here.
        if (dtde.isDataFlavorSupported(DataFlavor.javaFileListFlavor)) {
            // 支持文件的拖拽方式
            dtde.acceptDrag(DnDConstants.ACTION_COPY_OR_MOVE);
            if (SystemInfo.isMac) {
                return;
            }
            LOG.error("SystemInfo.isMac:false");
            // With the default canDrop returning false, every file drag on a non-Mac system is
            // rejected at this point.
            if (!canDrop(dtde.getTransferable())) {
                dtde.rejectDrag();
                try {
                    // getSystemCustomCursor throws AWTException when the named cursor cannot be
                    // loaded; in that case the drag stays rejected and only the cursor change is
                    // lost.
                    dtde.getDropTargetContext().getComponent().
                        setCursor(Cursor.getSystemCustomCursor("MoveNoDrop32x32"));
                } catch (AWTException exception) {
                    LOG.info("FileAdapter->dragEnter() is error,message is {}", exception.getMessage());
                }
            }
        }
    }

    @Override
    public void drop(DropTargetDropEvent dtde) {
        try {
            if (!dtde.isDataFlavorSupported(DataFlavor.javaFileListFlavor)) {
                return;
            }

            // Accept and reply to the drop
            dtde.acceptDrop(DnDConstants.ACTION_COPY_OR_MOVE);
            if (SystemInfo.isMac && !canDrop(dtde.getTransferable())) {
                dtde.getDropTargetContext().getComponent().
                    setCursor(Cursor.getSystemCustomCursor("MoveNoDrop32x32"));
                return;
            }
            List fileList = (List) dtde.getTransferable().getTransferData(DataFlavor.javaFileListFlavor);
            // Exactly one file is required: a list of zero files or of several files ends the drop
            // as unsuccessful, and the callback is not invoked.
            if (null != fileList && fileList.size() == 1) {
                File f = (File) fileList.get(0);
                // Only a single dropped file is handed to the callback
                acceptDropFile.accept(f);

                dtde.dropComplete(true);
            } else {
                dtde.dropComplete(false);
            }
        } catch (AWTException | UnsupportedFlavorException | IOException exception) {
            // Failures while reading the transfer data are only logged, and dropComplete is not
            // called on this path.
            LOG.error(exception.getMessage());
        }
    }

    /**
     * Returns true to accept drop actions
     *
     * @param transferable transferable
     * @return Returns true to accept drop actions
     */
    public boolean canDrop(Transferable transferable) {
        // The default denies every drop; a subclass overrides this to inspect the transferable.
        return false;
    }
}
