package com.huawei.ide.qjs.bridge

import org.eclipse.lsp4j.debug.Source

/**
 * A resolver that resolves script location.
 */
interface LocationResolver {
   fun getLocation(path : String, line : Int, column : Int) : Source
}
