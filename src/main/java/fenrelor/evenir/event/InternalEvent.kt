package fenrelor.evenir.event

import kotlin.reflect.KFunction
import kotlin.reflect.full.extensionReceiverParameter
import kotlin.reflect.full.instanceParameter
import kotlin.reflect.full.valueParameters
import kotlin.reflect.jvm.isAccessible

/**
 * A container for a listener and its function that will be
 * executed when an [Event] of a certain type is fired by
 * the [EventBus].
 *
 * @see Event
 */
@ExperimentalStdlibApi
class InternalEvent(val function: KFunction<*>, private val listener: Any) {
    init {
        function.isAccessible = true
    }

    operator fun invoke(e: Event): Any? {
        val pArgs = HashMap<String, Any?>()
        val params = function.valueParameters
        // The event goes to the first value parameter, matched by name.
        val parameter = params[0]
        pArgs[parameter.name!!] = e
        return callNamed(pArgs)
    }

    /**
     * Parameters not named in params are left out, so callBy falls back to their defaults.
     */
    private fun callNamed(params: Map<String, Any?>, self: Any? = null, extSelf: Any? = null) : Any? {
        val map = function.parameters
            .filter { it.name != null }
            .filter { params.containsKey(it.name!!) }
            .associateWith { params[it.name!!] }
            .toMutableMap()
        // The listener is the receiver unless self replaces it.
        map[function.instanceParameter!!] = listener
        self?.let { map[function.instanceParameter!!] = it }
        extSelf?.let { map[function.extensionReceiverParameter!!] = it }
        return function.callBy(map)
    }
}
