/*
 * Turns the properties of V8 remote objects seen while paused into Debug Adapter Protocol
 * variables. A variables request resolves its reference through the handle table to a container,
 * and the container's expand calls back into this manager. getVariableByObjectId fetches
 * properties over the DevTools Runtime domain, merges them by name and converts each descriptor
 * asynchronously. Getters are evaluated on the remote object, and objects get a fresh handle so
 * the client can expand them later. References only live until the next pause, because onPaused
 * clears the table.
 */
package com.huawei.ide.v8

import com.github.kklisura.cdt.protocol.types.runtime.CallArgument
import com.github.kklisura.cdt.protocol.types.runtime.InternalPropertyDescriptor
import com.github.kklisura.cdt.protocol.types.runtime.Properties
import com.github.kklisura.cdt.protocol.types.runtime.PropertyDescriptor
import com.github.kklisura.cdt.protocol.types.runtime.RemoteObject
import com.github.kklisura.cdt.protocol.types.runtime.RemoteObjectSubtype
import com.github.kklisura.cdt.protocol.types.runtime.RemoteObjectType
import com.huawei.ide.cdp.DevToolsServiceWrapper
import com.huawei.ide.cdp.Handles
import com.huawei.ide.util.V8Utils
import org.eclipse.lsp4j.debug.Variable
import org.eclipse.lsp4j.debug.VariablesArguments
import org.eclipse.lsp4j.debug.VariablesResponse
import java.util.ArrayList
import java.util.LinkedHashMap
import java.util.concurrent.CompletableFuture

class VariablesManager(private val serviceWrapper: DevToolsServiceWrapper,
                       private val dispatcher: Dispatcher) {
    // Handles of expandable variable containers, reset on every pause.
    private val variableHandle = Handles<IVariableContainer>()
    /**
     * Clearing the table means references handed out before this pause no longer resolve, so
     * getVariables answers them with an empty response.
     */
    fun onPaused() {
        this.variableHandle.reset()
    }

    /**
     * The returned integer is what the client later sends back as variablesReference to expand
     * this container.
     */
    fun createHandle(variableContainer: IVariableContainer): Int {
        return variableHandle.create(variableContainer)
    }

    fun getVariables(args: VariablesArguments): CompletableFuture<VariablesResponse> {
        val variableContainer = variableHandle.get(args.variablesReference)
        // An unknown or stale reference is answered with an empty response rather than a failed
        // future.
        if (variableContainer == null) return CompletableFuture.completedFuture(VariablesResponse())
        // The container receives this manager so its expansion can call back into the conversion
        // methods below.
        return variableContainer.expand(this).thenApply(VariablesToVariablesResponse)
    }

    // Returns all properties (own and accessor ones) of the remote object as variables.
    fun getVariableByObjectId(objectId: String,
                              evaluateName: String? = null,
                              start: Int? = null,
                              count: Int? = null,
                              filter: String? = null)
            : CompletableFuture<MutableList<Variable>> {
        // The first request asks for accessor properties only, without limiting to own properties.
        // The second asks for own properties of every kind. Both ask for previews.
        val nonIndexedPropertiesF = getRuntimeProperties(objectId, false, true, true)
        val indexedPropertiesF = getRuntimeProperties(objectId, true, false, true)
        // Both requests run concurrently, and the join calls cannot block because allOf has
        // already completed.
        val allOfF = CompletableFuture.allOf(nonIndexedPropertiesF, indexedPropertiesF)
            .thenApply { arrayOf(nonIndexedPropertiesF.join(), indexedPropertiesF.join()) }
            .thenCompose { runtimeProperties ->
                val variables = LinkedHashMap<String, PropertyDescriptor>()
                val internalVariables = LinkedHashMap<String, InternalPropertyDescriptor>()
                // Merging by name in a LinkedHashMap keeps the position where a name first
                // appeared, but the later descriptor wins. For example, a getter found by both
                // requests stays in its first-request slot and holds the second request's
                // descriptor.
                runtimeProperties.filterNotNull().forEach { runtimeProp ->
                    runtimeProp.result.forEach { variables[it.name] = it }
                    // internalProperties can be null, in which case ?. skips it.
                    runtimeProp.internalProperties?.forEach { internalVariables[it.name] = it }
                }
                // Named properties are queued before internal ones, and mapping over the array
                // keeps that order in the final list.
                val allPropFList = ArrayList<CompletableFuture<Variable>>()
                variables.forEach { allPropFList.add(propertyDescriptorToVariable(it.value, objectId)) }
                internalVariables.forEach { allPropFList.add(internalPropertyDescriptorToVariable(it.value)) }
                allPropFList.toTypedArray().let { allFArray ->
                    CompletableFuture.allOf(*allFArray).thenApply { allFArray.map { it.join() }}
                }
            }.thenApply(VariablesToMutableList)
        return allOfF
    }


    fun propertyDescriptorToVariable(propertyDescriptor: PropertyDescriptor, objectId: String, evaluateName: String = "")
            : CompletableFuture<Variable> {
        // An accessor with a getter has no stored value, so the getter is run on the remote object
        // to read it.
        if (propertyDescriptor.get != null) {
            // Reads the property through its getter on the remote object
            val getter = """function remoteFunction(propName){return this[propName]}"""
            // The property name is passed as a call argument rather than spliced into the function
            // source.
            val callArg = CallArgument().apply { value = propertyDescriptor.name }
            val callFunctionOnF = dispatcher.dispatch {
                serviceWrapper.runtime.callFunctionOn(
                    getter, objectId, listOf(callArg),
                    null, null, null, null,
                    null, null, null
                )
            }

            return callFunctionOnF.thenCompose {
                    // A throwing getter becomes a variable whose value is the exception text, with
                    // reference 0 so it cannot be expanded.
                    if (it.exceptionDetails != null) {
                        return@thenCompose CompletableFuture.completedFuture(Variable().also { v ->
                            v.name = propertyDescriptor.name
                            v.value = it.exceptionDetails.text
                            v.variablesReference = 0
                        })
                    } else return@thenCompose remoteObjectToVariable(propertyDescriptor.name, it.result, evaluateName)
            }
                }

        // A setter-only accessor has nothing readable, so it is shown as the fixed text "setter"
        // and is not expandable.
        if (propertyDescriptor.set != null) {
            return CompletableFuture.completedFuture(
                Variable().also { v ->
                    v.name = propertyDescriptor.name
                    v.value = "setter"
                    v.variablesReference = 0
                }
            )
        }
        // A plain data property is converted from the value carried in its descriptor.
        return internalPropertyDescriptorToVariable(propertyDescriptor, evaluateName)
    }


    fun remoteObjectToVariable(propDescName: String, result: RemoteObject, evaluateName: String=""): CompletableFuture<Variable> {
        // The choice follows RemoteObject.type: undefined and other primitives become primitive
        // variables, objects may become expandable, and functions go to the function builder
        // together with this manager.
        if (result.type == RemoteObjectType.UNDEFINED) {
            return CompletableFuture.completedFuture(
                    Variables.createPrimitiveVariableWithValue(propDescName,
                        "undefined",
                    evaluateName)
            )
        } else if (result.type == RemoteObjectType.OBJECT) {
            return createObjectVariable(propDescName, result, evaluateName)
        } else if (result.type == RemoteObjectType.FUNCTION) {
            return CompletableFuture.completedFuture(Variables.createFunctionVariable(propDescName, result,
                VariableContext.VARIABLES, this, evaluateName))
        } else {
            return CompletableFuture.completedFuture(Variables.createPrimitiveVariable(propDescName,
                result,
                evaluateName))
        }
    }

    fun createObjectVariable(name: String,
                             result: RemoteObject,
                             evaluateName: String,
                             context: VariableContext= VariableContext.VARIABLES)
            : CompletableFuture<Variable> {

        // The subtype is compared by its enum name. An internal location is shown as fixed text
        // and an object with the null subtype as "null", and neither gets a handle.
        if (result.subtype?.name == "INTERNAL_LOCATION") {
            return CompletableFuture.completedFuture(
                Variables.createPrimitiveVariableWithValue(name,
                    "internal#location",
                    evaluateName)
            )
        } else if (result.subtype == RemoteObjectSubtype.NULL) {
            return CompletableFuture.completedFuture(Variables.createPrimitiveVariableWithValue(name,
                "null",
                evaluateName))
        }
        val value = Variables.getRemoteObjectDesc4Object(result)
        val propCountP: CompletableFuture<PropCount> = CompletableFuture.completedFuture(
            PropCount(0, 0))

        // Property counts are not queried for any subtype; both stay 0.
        if ((result.subtype?.name == "INTERNAL_SCOPELIST" && result.className == "Array")
            || result.subtype == RemoteObjectSubtype.ARRAY
            || result.subtype == RemoteObjectSubtype.TYPEDARRAY) {
        } else if (result.subtype == RemoteObjectSubtype.SET || result.subtype == RemoteObjectSubtype.MAP) {
        }
        val objId = result.objectId
        // Each call registers a new handle, so the same remote object reached twice gets two
        // different references. Both are valid only until the next pause.
        val reference = createHandle(PropertyContainer(objId))

        // PropCount is destructured into the indexed and named counts reported to the client, here
        // taken from the (0, 0) default.
        val propertyCountWrapF =  propCountP.thenApply { (indexedVariables, namedVariables) ->
            Variable().also { v ->
                v.name = name
                v.value = value
                v.type = V8Utils.uppercaseFirstLetter(result.type)
                v.variablesReference = reference
                v.indexedVariables = indexedVariables
                v.namedVariables = namedVariables
            }
        }

        return propertyCountWrapF
    }

    fun internalPropertyDescriptorToVariable(
        internalPropertyDescriptor: InternalPropertyDescriptor,
        evaluateName: String = ""
    )
            : CompletableFuture<Variable> {
        val name = internalPropertyDescriptor.name
        val value = internalPropertyDescriptor.value
        return remoteObjectToVariable(name, value, evaluateName)
    }

    /**
     * This overload serves plain descriptors that reach it after the getter and setter checks in
     * propertyDescriptorToVariable.
     */
    fun internalPropertyDescriptorToVariable(
        propertyDescriptor: PropertyDescriptor,
        evaluateName: String = ""
    )
            : CompletableFuture<Variable> {
        val name = propertyDescriptor.name
        val value = propertyDescriptor.value
        return remoteObjectToVariable(name, value, evaluateName)
    }

    /**
     * This wraps Runtime.getProperties in dispatcher.dispatch and returns the Properties result as
     * a future.
     */
    fun getRuntimeProperties(objectId: String, ownProperties: Boolean, accessorPropertiesOnly: Boolean, generatePreview: Boolean): CompletableFuture<Properties> {
        return dispatcher.dispatch {
            serviceWrapper.runtime.getProperties(objectId, ownProperties, accessorPropertiesOnly, generatePreview)
        }
    }
}
