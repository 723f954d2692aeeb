/*
 * Builds debug-adapter Variable records from Chrome DevTools Protocol RemoteObjects and turns
 * remote objects into short display strings. Primitives take their text from value or description
 * and get a variablesReference of 0. Functions get a handle from the passed VariablesManager,
 * created from a PropertyContainer holding the object id. Object text depends on the subtype:
 * arrays show up to three indexed preview values, errors show their first description line,
 * promises and generators show an internal status, and other objects with a preview show up to
 * three preview properties.
 */
package com.huawei.ide.v8

import com.github.kklisura.cdt.protocol.types.runtime.PropertyPreview
import com.github.kklisura.cdt.protocol.types.runtime.PropertyPreviewType
import com.github.kklisura.cdt.protocol.types.runtime.RemoteObject
import com.github.kklisura.cdt.protocol.types.runtime.RemoteObjectSubtype
import com.github.kklisura.cdt.protocol.types.runtime.RemoteObjectType
import com.huawei.ide.util.V8Utils
import org.eclipse.lsp4j.debug.Variable
import java.util.regex.Pattern

object Variables {

    @JvmStatic
    private val INDEX_NAME_PATTERN: Pattern = Pattern.compile("^\\d+$")

    /**
     * @param n name
     * @param v value
     */
    fun createPrimitiveVariableWithValue(n: String, v: String, evaluateName: String): Variable {
        val variable = Variable()
        variable.name = n
        variable.value = v
        // In the debug adapter protocol, a reference of 0 means the client has no children to
        // request for this variable.
        variable.variablesReference = 0
        return variable
    }

    fun createPrimitiveVariable(name: String, result: RemoteObject, evaluateName: String = ""): Variable {
        val value = getRemoteObjectDesc4Primitive(result)
        val variable =  createPrimitiveVariableWithValue(name, value, evaluateName)
        variable.type = V8Utils.uppercaseFirstLetter(result.type)
        return variable
    }

    fun createFunctionVariable(name: String, result: RemoteObject, context: VariableContext = VariableContext.VARIABLES, variablesManager: VariablesManager, evaluateName: String = ""): Variable {
        // Without a description the fixed placeholder is shown; otherwise a signature is cut from
        // the function's source text.
        var desc = if (result.description != null) {
            getRemoteObjectDesc4Function(result) ?: "function(){ ... }"
        } else {
            "function(){ ... }"
        }
        val historyIndex = result.objectId
        // The returned handle is stored as this variable's reference, tying it to the function's
        // objectId inside variablesManager.
        val variablesReference = variablesManager.createHandle(PropertyContainer(historyIndex))
        val variable = Variable()
        variable.name = name
        variable.value = desc
        variable.type = V8Utils.uppercaseFirstLetter(result.type)
        variable.variablesReference = variablesReference
        return variable
    }

    fun getRemoteObjectDesc4Object(result: RemoteObject, context: VariableContext = VariableContext.VARIABLES): String{
        var desc = if (result.description == null) "" else result.description
        if (result.subtype != null) {
            when(result.subtype) {
                // Array and typed array previews are built only from their index-named properties.
                RemoteObjectSubtype.ARRAY, RemoteObjectSubtype.TYPEDARRAY -> return getArrayPreview(result)
                RemoteObjectSubtype.ERROR -> {
                    // An error description carries the message followed by the stack, so "Error:
                    // boom\n    at f" becomes "Error: boom"; with no newline, or a newline at
                    // index 0, the whole text is kept.
                    val firstLineIndex = desc.indexOf('\n', 0)
                    if (firstLineIndex > 0) {
                        return desc.substring(0, firstLineIndex)
                    } else {
                        return desc
                    }
                }
                RemoteObjectSubtype.PROMISE -> {
                    // The status is read from the preview entry named "[[PromiseStatus]]", giving
                    // for example "Promise { pending }"; without a preview or entry only the
                    // description is shown.
                    val status = result.preview?.properties?.filter { propertyPreview -> propertyPreview.name == "[[PromiseStatus]]" }?.firstOrNull()
                    if (status != null) {
                        return "$desc { ${status.value} }"
                    } else {
                        return desc
                    }
                }
                RemoteObjectSubtype.GENERATOR -> {
                    val status = result.preview?.properties?.filter { propertyPreview -> propertyPreview.name == "[[GeneratorStatus]]" }?.firstOrNull()
                    if (status != null) {
                        return "$desc { ${status.value} }"
                    } else {
                        return desc
                    }
                }
                // The null subtype is shown as the literal "null" whatever the description says.
                RemoteObjectSubtype.NULL -> return "null"
                else -> {

                }
            }
        }
        // Other subtypes, and objects with no subtype, reach this point; only objects that have a
        // preview get the property list appended.
        return  if (result.type == RemoteObjectType.OBJECT && result.preview != null) {
            getObjectPreview(result)
        } else {
            desc
        }
    }

    /**
     * Returns the display text of a primitive remote object.
     */
    private fun getRemoteObjectDesc4Primitive(result: RemoteObject): String {
        val desc:String
        // With no value the description is used, falling back to an empty string.
        if (result.value == null) {
            desc = if (result.description == null) "" else result.description
        } else if (result.type == RemoteObjectType.NUMBER) {
            desc = if (result.description == null) {
                 if (result.value == null)  "" else result.value.toString()
            } else {
                result.description
            }
        } else if (result.type == RemoteObjectType.BOOLEAN){
            desc = result.value.toString()
        } else {
            desc = if (result.value == null) "" else result.value.toString()
        }
        return desc
    }

    /**
     * Compute function signature from description
     */
    private fun getRemoteObjectDesc4Function(result: RemoteObject): String {
        val description = result.description
        var sig = description
        // Cuts at the first brace: "function add(a, b) { return a+b }" becomes "function add(a, b)
        // {...}", and "(x) => { return x }" becomes "(x) => {...}" because the brace is found
        // before the arrow is checked.
        val firstBraceIdx = description.indexOf('{', 0)
        if (firstBraceIdx >= 0) {
            sig = description.substring(0, firstBraceIdx) + "{...}"
        } else {
            // Arrow function
            val firstArrowIdx = description.indexOf("=>", 0)
            // An arrow body without braces keeps text through "=>", so "(x) => x*2" becomes "(x)
            // => ...".
            if (firstArrowIdx >= 0) {
                sig = description.substring(0, firstArrowIdx + 2) + " ..."
            }
        }
        return sig
    }

    /**
     * 获取对象预览值
     */
    private fun getObjectPreview(result: RemoteObject, context: VariableContext = VariableContext.VARIABLES): String{
        var desc = result.description
        val preview = result.preview
        if (preview != null) {
            val defaultLength = 3
            // Each of the first three properties becomes "name: value", joined by ", ".
            var previewProps = preview.properties
                    .subList(0, Math.min(preview.properties.size, defaultLength))
                    .map { propertyPreview ->  "${propertyPreview.name ?: ""}: ${propertyPreviewToString(propertyPreview)}" }
                    .joinToString(", ")
            // Four properties a to d give "Object{a: 1, b: 2, c: 3,...}", and the same marker is
            // added when V8 reports the preview itself as cut short.
            if (preview.overflow || preview.properties.size > defaultLength) {
                previewProps += ",..."
            }
            desc += ('{' + previewProps + '}')
        }
        return desc
    }

    private fun propertyPreviewToString(propertyPreview: PropertyPreview): String {
        // A missing or "undefined" value is shown as the property type in angle brackets, and
        // string values are wrapped in double quotes.
        val value = if (propertyPreview.value == null || propertyPreview.value.equals("undefined")) {
            "<${propertyPreview.type}>"
        } else {
            trimProperty(propertyPreview.value)
        }
        return if (propertyPreview.type == PropertyPreviewType.STRING) "\"$value\"" else value
    }

    private fun trimProperty(value: String): String{
        return value
    }

    /**
     * 数组预览值
     */
    private fun getArrayPreview(result: RemoteObject, context: VariableContext = VariableContext.VARIABLES):String{
        var desc = result.description

        val preview = result.preview

        if (preview != null) {
            val previewProps: String
            val defaultLength = 3
            // Non-index entries are dropped first, so five elements give something like
            // "Array(5)[1,2,3, ...]", with values joined by "," and no space.
            val indexedProp = preview.properties.filter { isIndexedPropName(it.name) }
            previewProps = indexedProp.subList(0, Math.min(defaultLength, indexedProp.size))
                    .map { it.value }.joinToString(",")

            desc += '[' +
                    previewProps +
                    (if (preview.overflow || indexedProp.size > defaultLength) ", ..." else "") +
                    ']'
        }

        return desc

    }

    private fun isIndexedPropName(name: String): Boolean {
        // Because the pattern is anchored at both ends, find succeeds only when the whole name is
        // digits.
        return INDEX_NAME_PATTERN.matcher(name).find()
    }
}
