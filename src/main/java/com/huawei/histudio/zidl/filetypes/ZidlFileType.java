/*
 * Defines the single ZIDL file type, which ties the ZIDL language to the idl extension, a display
 * name and an icon.
 */
package com.huawei.histudio.zidl.filetypes;

import com.huawei.histudio.zidl.ZidlIcons;
import com.huawei.histudio.zidl.ZidlLanguage;
import com.intellij.openapi.fileTypes.LanguageFileType;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ZidlFileType extends LanguageFileType {
	/**
	 * Shared singleton that the factory registers; the private constructor keeps it the only
	 * instance.
	 */
	public static final ZidlFileType INSTANCE = new ZidlFileType();

	private ZidlFileType() {
		//指定语言
		super(ZidlLanguage.INSTANCE);
	}

	@NotNull
	@Override
	public String getName() {
		return "Idl File";
	}

	@NotNull
	@Override
	public String getDescription() {
		return "Idl language file";
	}

	@NotNull
	@Override
	public String getDefaultExtension() {
		// Given without a leading dot.
		return "idl";
	}

	@Nullable
	@Override
	public Icon getIcon() {
		return ZidlIcons.FILE;
	}

}
