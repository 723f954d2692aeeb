/*
 * Reports the Ace language server's settings to its base class: no fixed file type, every
 * supported extension joined into one comma-separated string, and a fixed server file path.
 */
package com.huawei.ace.lsp.imp;

import com.huawei.ace.lsp.AceLanguageServer;
import com.huawei.ace.utils.FileExtensions;
import com.intellij.openapi.fileTypes.FileType;

import java.util.Optional;

import org.apache.commons.lang.StringUtils;

/**
 * The implement of Ace languageServer
 */
public class AceLanguageServerImpl extends AceLanguageServer {
    private static final String COMMA = ",";

    @Override
    public Optional<FileType> getFileType() {
        return Optional.ofNullable(null);
    }

    @Override
    public Optional<String> getSupportExtensions() {
        // Joins the extensions in list order, giving "js,hml,css".
        return Optional.ofNullable(StringUtils.join(FileExtensions.ALL_EXTENSIONS, COMMA));
    }

    @Override
    public String getServerFile() {
        return "/out/server";
    }
}
