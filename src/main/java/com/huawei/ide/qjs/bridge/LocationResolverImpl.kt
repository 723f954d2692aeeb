/*
 * Holds the class implementing LocationResolver's script lookup by path, line and column.
 */
package com.huawei.ide.qjs.bridge

import org.eclipse.lsp4j.debug.Source

class LocationResolverImpl : LocationResolver {
    override fun getLocation(path: String, line: Int, column: Int): Source {
        TODO("Not yet implemented")
    }
}
