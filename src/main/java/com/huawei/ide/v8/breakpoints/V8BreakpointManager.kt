/*
 * Reconciles the breakpoints a client requests for one source file with those already set,
 * removing ones that were dropped and adding new ones through the dispatcher and the DevTools
 * debugger. setBreakpoints compares the request with the entries in breakpointIds for that file
 * URL. New breakpoints may be mapped through a source map to a position in a generated script,
 * then placed by asking getPossibleBreakpoints over one line. breakpointIds is the shared state:
 * additions write to it only when the debugger reports a location, and removals read the id back
 * from it.
 */
package com.huawei.ide.v8.breakpoints

import com.github.kklisura.cdt.protocol.types.debugger.Location
import com.github.kklisura.cdt.protocol.types.debugger.SetBreakpointByUrl
import com.huawei.dap.debug.breakpoints.BreakpointUtil
import com.huawei.ide.cdp.DevToolsServiceWrapper
import com.huawei.ide.v8.Dispatcher
import com.huawei.ide.v8.ScriptContainer
import com.huawei.sourcemap.GeneratedPositionSearchParam
import com.huawei.sourcemap.PathTransformer
import com.huawei.sourcemap.SourceMapTransformer
import com.huawei.sourcemap.util.Utils
import com.intellij.openapi.project.Project
import org.eclipse.lsp4j.debug.Breakpoint
import org.eclipse.lsp4j.debug.SetBreakpointsArguments
import org.eclipse.lsp4j.debug.SetBreakpointsResponse
import org.eclipse.lsp4j.debug.SourceBreakpoint
import java.util.Collections
import java.util.concurrent.CompletableFuture
import java.util.concurrent.ConcurrentHashMap
import java.util.function.Supplier

/**
 * Keeps DAP source breakpoints in sync with the breakpoints set through the DevTools debugger.
 */
class V8BreakpointManager(
        val serviceWrapper: DevToolsServiceWrapper,
        val dispatcher: Dispatcher,
        val scriptContainer: ScriptContainer,
        val pathTransformer: PathTransformer,
        val sourceMapTransformer: SourceMapTransformer? = null,
        val lineOffset: Int = 0,
        val project: Project
) {

    /**
     * Maps a (file URL, DAP breakpoint) pair to a debugger breakpoint id. The diff relies on
     * SourceBreakpoint equality, which compares fields, so a changed condition or column counts as
     * one removal plus one addition.
     */
    internal val breakpointIds = ConcurrentHashMap<Pair<String, SourceBreakpoint>, String>()

    fun clear() {
        // Only forgets the local ids; breakpoints already set in the debugger are left in place.
        breakpointIds.clear()
    }

    fun setBreakpoints(args: SetBreakpointsArguments): CompletableFuture<SetBreakpointsResponse> {
        // A source with no path gets a completed future holding a null response.
        val path = args.source?.path
        if (path != null) {
            val urlPath = Utils.pathToFileUrl(path)
            val originSet = Collections.list(breakpointIds.keys())
                .filter { it.first == urlPath }.map { it.second }.toSet()
            val argSet = args.breakpoints.toSet()
            val toRemove = originSet.subtract(argSet)
            val removeFuture = removeBreakpoints(urlPath, toRemove.toTypedArray())
            val toAdd = argSet.subtract(originSet)
            val addFuture = addBreakpoints(urlPath, toAdd.toTypedArray())
            // Waits for both sides to finish; AddedBreakpointsResponse builds the response from
            // addFuture's result.
            val future = CompletableFuture.allOf(removeFuture, addFuture)
                .thenApply(AddedBreakpointsResponse(addFuture))
                .thenApply { response ->
                    val added = toAdd.zip(response.breakpoints).toMap()
                    // The reply follows the request's order, and breakpoints that were kept
                    // unchanged are reported as verified at their own line and column.
                    response.breakpoints = args.breakpoints.map { sb ->
                        added[sb] ?: Breakpoint().apply {
                            line = sb.line
                            column = sb.column
                            isVerified = true
                        }
                    }.toTypedArray()
                    response
                }
            return future
        }
        return CompletableFuture.completedFuture(null)
    }

    private fun addBreakpoints(
            url: String,
            sourceBreakpoints: Array<SourceBreakpoint>
    ): CompletableFuture<SetBreakpointsResponse> {
        // Lines are converted from DAP numbering with unwrapFromDAP, while columns are passed
        // through unchanged.
        val futures = sourceBreakpoints.map { sourceBreakpoint ->
            val future = if (sourceMapTransformer != null) {
                doAddBreakpointWithSourceMap(
                        url = url,
                        line = BreakpointUtil.unwrapFromDAP(sourceBreakpoint.line),
                        column = sourceBreakpoint.column,
                        condition = sourceBreakpoint.condition
                )
            } else {
                doAddBreakpoint(
                        url = url,
                        line = BreakpointUtil.unwrapFromDAP(sourceBreakpoint.line),
                        column = sourceBreakpoint.column,
                        condition = sourceBreakpoint.condition
                )
            }
            val resBr = Breakpoint()
            resBr.line = sourceBreakpoint.line
            resBr.column = sourceBreakpoint.column
            future
                .thenApply {
                    // A breakpoint counts as verified and is stored only when the debugger
                    // resolved at least one location; otherwise it keeps id -1 and stays
                    // unverified.
                    if (it.locations?.isNotEmpty() == true) {
                        breakpointIds[url to sourceBreakpoint] = it.breakpointId
                        resBr.id = Int.MAX_VALUE
                        resBr.isVerified = true
                    } else resBr.id = -1
                    resBr
                }
                .exceptionally {
                    resBr
                }
        }.toTypedArray()
        return CompletableFuture.allOf(*futures).thenApply {
            SetBreakpointsResponse().apply {
                // get() does not block here, because allOf has already completed every future.
                breakpoints = futures.map { it.get() }.toTypedArray()
            }
        }
    }

    private fun doAddBreakpointWithSourceMap(
            url: String,
            line: Int,
            column: Int,
            condition: String?
    ): CompletableFuture<SetBreakpointByUrl> {
        // A file with no source map info gets an empty result with no locations, which
        // addBreakpoints reports as unverified.
        val (_, outputUrl, entryMap) = pathTransformer.resolveSourceToSourceMapInfo(url)
            ?: return CompletableFuture.completedFuture(SetBreakpointByUrl())

        val param = GeneratedPositionSearchParam(
                sourceLine = line,
                sourceColumn = column
        )

        val entry = sourceMapTransformer!!.resolveSourceLocationToGenerate(
                bundleUrl = outputUrl,
                sourceIndex = entryMap,
                param = param
        )
        // With no generated entry found, the source line and column are tried directly against the
        // bundle URL.
        val future = if (entry == null) {
            doAddBreakpoint(
                    url = outputUrl,
                    line = line,
                    column = column,
                    condition = condition
            )
        } else {
            doAddBreakpoint(
                    url = outputUrl,
                    line = param.adjustPolicy.adjustBackLine(entry.generatedLine),
                    column = param.adjustPolicy.adjustBackColumn(entry.generatedColumn),
                    condition = condition
            )
        }

        return future
    }

    private fun doAddBreakpoint(
            url: String,
            line: Int,
            column: Int,
            condition: String?
    ): CompletableFuture<SetBreakpointByUrl> {
        // lineOffset is applied after any source-map step, and the query covers the whole of line2
        // from column 0 up to the start of the next line, so the column argument is not used.
        val line2 = line + lineOffset
        // A URL with no loaded script returns a completed future holding null.
        val scriptId = scriptContainer.getScriptIdByUrl(url)
        if (scriptId != null) {
            val future = dispatcher.dispatch(Supplier {
                val startLocation = Location()
                startLocation.scriptId = scriptId
                startLocation.lineNumber = line2
                startLocation.columnNumber = 0

                val endLocation = Location()
                endLocation.scriptId = scriptId
                endLocation.lineNumber = line2 + 1
                endLocation.columnNumber = 0

                serviceWrapper.debugger.getPossibleBreakpoints(
                        startLocation,
                        endLocation,
                        false
                )
            })
                .thenCompose(BreakLocationsToSetBreakpoint(this, scriptId, condition))
            return future
        }
        return CompletableFuture.completedFuture(null)
    }

    private fun removeBreakpoints(
            url: String,
            sourceBreakpoints: Array<SourceBreakpoint>
    ): CompletableFuture<Void> {
        val array = sourceBreakpoints.map { sourceBreakpoint ->
            val id = requireNotNull(breakpointIds[url to sourceBreakpoint])
            doRemoveBreakpoint(id)
                .thenApply(ForgetRemovedBreakpoint(url to sourceBreakpoint, this))
        }.toTypedArray()
        return CompletableFuture.allOf(*array)
    }

    private fun doRemoveBreakpoint(breakpointId: String): CompletableFuture<Unit> {
        // Removal runs through the dispatcher, just as additions do.
        return dispatcher
            .dispatch(Supplier {
                serviceWrapper.debugger.removeBreakpoint(breakpointId)
            })
    }
}
