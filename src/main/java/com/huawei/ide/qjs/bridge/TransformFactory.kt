/*
 * Converts QuickJS debugger results into lsp4j DAP responses for stack traces, evaluation, scopes
 * and variables. Stack frames are the only data reshaped: each frame's line is shifted by a
 * caller-given offset and, when a SourceMapTransformer is supplied, mapped back to a .js source.
 * Scope and variable names pass through the VariableNameResolver, and other fields are copied as
 * they are.
 */
package com.huawei.ide.qjs.bridge

import com.huawei.ide.cdp.entity.QjsEvaluateResult
import com.huawei.ide.cdp.entity.QjsScopes
import com.huawei.ide.cdp.entity.QjsStackFrame
import com.huawei.ide.cdp.entity.QjsVariable
import com.huawei.ide.util.QjsPath
import com.huawei.sourcemap.SourceMapTransformer
import com.huawei.sourcemap.SourcePositionSearchParam
import com.huawei.sourcemap.util.PathUtils
import com.huawei.sourcemap.util.Utils
import org.eclipse.lsp4j.debug.EvaluateResponse
import org.eclipse.lsp4j.debug.Scope
import org.eclipse.lsp4j.debug.ScopesResponse
import org.eclipse.lsp4j.debug.Source
import org.eclipse.lsp4j.debug.StackFrame
import org.eclipse.lsp4j.debug.StackTraceResponse
import org.eclipse.lsp4j.debug.Variable
import org.eclipse.lsp4j.debug.VariablesResponse

/**
 * Converting Chrome protocol data to DAP protocol data.
 */
class TransformFactory(
    private val variableNameResolver: VariableNameResolver,
    private val sourceMapTransformer: SourceMapTransformer? = null) {

    /**
     * StackTraceResponse
     */
    fun createStackTraceResponse(stackTraceBody: Array<QjsStackFrame>, lineOffset: Int):
            StackTraceResponse {
        // Frames without a filename are dropped before mapping, so totalFrames counts only kept
        // frames, e.g. 5 frames where 2 lack a filename give 3.
        val stackFrames = stackTraceBody.filter { it.filename != null }
            .map { qjsFrameToStackFrame(it, lineOffset) }
            .toTypedArray()

        return StackTraceResponse().apply {
            this.stackFrames = stackFrames
            totalFrames = stackFrames.size
        }
    }

    /**
     * StackFrame
     */
    private fun qjsFrameToStackFrame(qjsFrame: QjsStackFrame, lineOffset: Int): StackFrame {
        val statementName = qjsFrame.name
        val lineNumber = qjsFrame.line
        // Column information is not taken from the frame, so without a source-map hit the reported
        // column is always 1.
        val columnNumber = 0
        val funcName = if (statementName.isNullOrEmpty()) "<anonymous function>" else statementName
        var line = lineNumber - lineOffset
        var column = columnNumber + 1
        // The filename is non-null here because createStackTraceResponse filtered out frames
        // without one.
        val originPath = QjsPath.getBundlePath(qjsFrame.filename!!)
        val baseUrl = Utils.pathToFileUrl(originPath)
        var url = baseUrl
        if (sourceMapTransformer != null) {
            val searchParam = SourcePositionSearchParam(line - 1, columnNumber)
            val locationInfoOfSource = sourceMapTransformer.resolveGenerateToSource(baseUrl, searchParam)
            // The mapped location is used only if it names a different URL ending in .js;
            // otherwise the bundle URL and shifted line stay.
            if (locationInfoOfSource.url != baseUrl && locationInfoOfSource.url.endsWith(".js")) {
                url = locationInfoOfSource.url
                line = searchParam.adjustPolicy.adjustSourceLine(locationInfoOfSource.line) + 1
                column = searchParam.adjustPolicy.adjustSourceColumn(locationInfoOfSource.column)
            }
        }
        // The canonical URL becomes the source path and, through its base name, the source name.
        val path = Utils.canonicalizeUrl(url)
        val qjsSource = Source().apply {
            name = PathUtils.parseBaseName(path)
            this.path = path
        }
        return StackFrame().apply {
            id = qjsFrame.id
            name = funcName
            source = qjsSource
            this.line = line
            this.column = column
        }
    }

    fun createEvaluateResponse(evaluateResult: QjsEvaluateResult): EvaluateResponse {
        return EvaluateResponse().apply {
            result = evaluateResult.result
            type = evaluateResult.type
            variablesReference = evaluateResult.variablesReference
        }
    }

    fun createScopesResponse(scopesBody: Array<QjsScopes>): ScopesResponse {
        val eclipseScopes = scopesBody.map { qjsScopesToScopes(it) }.toTypedArray()
        return ScopesResponse().apply {
            scopes = eclipseScopes
        }
    }

    private fun qjsScopesToScopes(qjsScopes: QjsScopes): Scope {
        return Scope().apply {
            // Names pass through the resolver, and with the interface default they come back
            // unchanged.
            name = variableNameResolver.getName(qjsScopes.name)
            // The reference is passed through unchanged, so a follow-up DAP variables request
            // carries the debugger's own reference.
            variablesReference = qjsScopes.reference
            isExpensive = qjsScopes.expensive
        }
    }

    fun createVariablesResponse(variablesBody: Array<QjsVariable>): VariablesResponse {
        val variables = variablesBody.map { qjsVariableToVariable(it) }.toTypedArray()
        return VariablesResponse().apply {
            this.variables = variables
        }
    }

    private fun qjsVariableToVariable(qjsVariable: QjsVariable): Variable {
        return Variable().apply {
            name = variableNameResolver.getName(qjsVariable.name)
            value = qjsVariable.value
            type = qjsVariable.type
            variablesReference = qjsVariable.variablesReference
        }
    }
}
