package com.huawei.ace.lsp;

/**
 * Transport kind
 */
public enum TransportKind {
    STDIO, SOCKET
}
