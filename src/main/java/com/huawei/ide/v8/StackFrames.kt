/*
 * Converts a paused V8 debugger state, given as Chrome DevTools Protocol call frames, into Debug
 * Adapter Protocol stack trace and scope responses. Each call frame becomes a DAP frame with a
 * display name and a source path. That path is either the script container's URL, shifted by
 * lineOffset and optionally remapped through a source map, or content generated for a script the
 * container has no URL for. Frame ids are parsed from the CDP callFrameId; ids that cannot be
 * parsed get numbers from a shared counter, cached in unknownFrameIds until reset. getScopes and
 * getFrame look frames up with the same id scheme, so their frameId must come from a stack trace
 * of the same pause.
 */
package com.huawei.ide.v8

import com.github.kklisura.cdt.protocol.events.debugger.Paused
import com.github.kklisura.cdt.protocol.types.debugger.CallFrame
import com.github.kklisura.cdt.protocol.types.debugger.ScopeType
import com.huawei.dap.debug.breakpoints.BreakpointUtil
import com.huawei.sourcemap.PathTransformer
import com.huawei.sourcemap.SourceMapTransformer
import com.huawei.sourcemap.SourcePositionSearchParam
import com.huawei.sourcemap.util.PathUtils
import com.huawei.sourcemap.util.Utils
import java.util.Locale
import java.util.regex.Pattern
import org.eclipse.lsp4j.debug.Scope
import org.eclipse.lsp4j.debug.ScopesArguments
import org.eclipse.lsp4j.debug.ScopesResponse
import org.eclipse.lsp4j.debug.Source
import org.eclipse.lsp4j.debug.StackFrame
import org.eclipse.lsp4j.debug.StackTraceArguments
import org.eclipse.lsp4j.debug.StackTraceResponse

class StackFrames(
    val pathTransformer: PathTransformer,
    val sourceMapTransformer: SourceMapTransformer? = null,
    val lineOffset: Int = 0
) {
    /**
     * Keeps an id that cannot be parsed stable across repeated stack trace and scope requests for
     * the same frame.
     */
    private val unknownFrameIds = HashMap<String, Int>()

    fun reset() {
        unknownFrameIds.clear()
    }

    /**
     * args is not consulted: every call frame of the pause is returned, and totalFrames equals
     * their count.
     */
    fun getStackTrace(args: StackTraceArguments, scriptContainer: ScriptContainer, paused: Paused): StackTraceResponse {
        val stackFrames = paused.callFrames.map {
            callFrameToStackFrame(it, scriptContainer)
        }
        return StackTraceResponse().also {
            it.stackFrames = stackFrames.toTypedArray()
            it.totalFrames = stackFrames.size
        }
    }

    private fun callFrameToStackFrame(callFrame: CallFrame, scriptContainer: ScriptContainer): StackFrame {
        val location = callFrame.location
        // Without a function name the frame is named "<anonymous function>" when the script has a url,
        // otherwise "<eval code>".
        val functionName = callFrame.functionName
        val script = scriptContainer.getScriptById(location.scriptId)
        val name: String = if (!functionName.isNullOrEmpty()) {
            functionName
        } else if (!script.url.isNullOrEmpty()) {
            "<anonymous function>"
        } else {
            "<eval code>"
        }
        var lineNo = location.lineNumber
        var colNo = location.columnNumber
        var path = scriptContainer.getUrlByScript(script) ?: callFrame.url
        // A path equal to callFrame.url means the container supplied no different URL, so content
        // is generated under outputRoot and the line and column stay as reported, with no offset
        // and no source mapping.
        if (path == callFrame.url) {
            path = scriptContainer.createContent(pathTransformer.outputRoot, script) ?: callFrame.url
        } else {
            lineNo = location.lineNumber - lineOffset
            if (sourceMapTransformer != null) {
                // if a source map is available
                val sourcePositionSearchParam = SourcePositionSearchParam(lineNo, colNo)
                val sourcePosition =
                    sourceMapTransformer.resolveGenerateToSource(
                        path,
                        sourcePositionSearchParam
                    )
                // The mapped position is adopted only when it names a different file ending in
                // ".js"; otherwise the generated path and position are kept.
                if (sourcePosition.url != path && sourcePosition.url.endsWith(".js")) {
                    path = sourcePosition.url
                    lineNo =
                        sourcePositionSearchParam.adjustPolicy.adjustSourceLine(sourcePosition.line)
                    colNo =
                        sourcePositionSearchParam.adjustPolicy.adjustSourceColumn(sourcePosition.column)
                }
            }
        }
        val canonicalPath = Utils.canonicalizeUrl(path)
        val source = Source()
        source.name = PathUtils.parseBaseName(canonicalPath)
        source.path = canonicalPath
        return StackFrame().also {
            it.id = getCallFrameId(callFrame)
            it.name = name
            it.source = source
            // The line goes through wrapToDAP while the column is passed on unchanged.
            it.line = BreakpointUtil.wrapToDAP(lineNo)
            it.column = colNo
        }
    }

    private fun getCallFrameId(callFrame: CallFrame): Int {
        val matcher = CALL_FRAME_ID_PATTERN.matcher(callFrame.callFrameId)
        // Group 1 matches the JSON ordinal form and group 2 the trailing dot number, so "12.1.3"
        // yields 3 and a string containing "ordinal":2 yields 2.
        val id = if (matcher.find()) (matcher.group(1) ?: matcher.group(2))?.toInt() else null
        return id ?: unknownFrameIds.getOrPut(callFrame.callFrameId) { getUnknownFrameID() }
    }

    fun getScopes(
        args: ScopesArguments,
        scriptContainer: ScriptContainer,
        variablesManager: VariablesManager,
        paused: Paused
    ): ScopesResponse {
        // An unknown frameId yields a ScopesResponse with no scopes set.
        val currentFrame = paused.callFrames.firstOrNull { getCallFrameId(it) == args.frameId }
            ?: return ScopesResponse()
        val scriptId = currentFrame.location.scriptId
        scriptContainer.getScriptById(scriptId)
        val scopes = currentFrame.scopeChain.mapIndexed { idx, curScope ->
            val that = if (idx == 0) currentFrame.that else null
            val returnValue = if (idx == 0) currentFrame.returnValue else null
            val objectId = curScope.`object`.objectId
            val variablesReference =
                variablesManager.createHandle(ScopeContainer(args.frameId, idx, objectId, that, returnValue))
            Scope().also {
                // Keeps the first character and lowercases the rest, so a type string of LOCAL
                // becomes "Local".
                it.name = curScope.type.toString().let { it[0] + it.substring(1).lowercase(Locale.getDefault()) }
                it.variablesReference = variablesReference
                it.isExpensive = curScope.type == ScopeType.GLOBAL
                val start = curScope.startLocation
                val end = curScope.endLocation
                // The range is set only when both the start and end locations are present.
                if (end != null && start != null) {
                    it.column = start.columnNumber
                    it.line = start.lineNumber
                    it.endColumn = end.columnNumber
                    it.endLine = end.lineNumber
                }
            }
        }
        return ScopesResponse().also {
            it.scopes = scopes.toTypedArray()
        }
    }

    fun getFrame(frameId: Int, paused: Paused): CallFrame? {
        // Returns null when no frame of the pause maps to frameId.
        return paused.callFrames.firstOrNull { getCallFrameId(it) == frameId }
    }

    companion object {
        // {"ordinal":N,"injectedScriptId":M} from older engines, "<id>.<context>.N" from newer V8
        val CALL_FRAME_ID_PATTERN: Pattern = Pattern.compile("\"ordinal\":(\\d+)|\\.(\\d+)$")
        // Hands out increasing ids for frames whose id cannot be parsed.
        val getUnknownFrameID: () -> Int = run {
            // The counter lives in the companion, so it is shared by all instances and not cleared
            // by reset(): the first unknown frame gets 100000 and the next 100001.
            var frameID = 100000
            val nextFrameID: () -> Int = { frameID++ }
            nextFrameID
        }
    }
}
