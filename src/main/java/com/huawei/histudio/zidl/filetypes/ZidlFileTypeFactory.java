/*
 * Registers the ZIDL file type with the platform; consume with no matcher associates it with its
 * default extension, idl.
 */
package com.huawei.histudio.zidl.filetypes;

import com.intellij.openapi.fileTypes.FileTypeConsumer;
import com.intellij.openapi.fileTypes.FileTypeFactory;

import org.jetbrains.annotations.NotNull;

public class ZidlFileTypeFactory extends FileTypeFactory {
	@Override
	public void createFileTypes(@NotNull FileTypeConsumer fileTypeConsumer) {
		fileTypeConsumer.consume(ZidlFileType.INSTANCE);
	}
}
