package fenrelor.evenir.bus

import fenrelor.evenir.annotations.SubscribeEvent
import fenrelor.evenir.event.Event
import fenrelor.evenir.event.InternalEvent
import fenrelor.evenir.utilities.kClass
import kotlin.reflect.KClass
import kotlin.reflect.full.isSubclassOf
import kotlin.reflect.full.memberFunctions
import kotlin.reflect.full.valueParameters

/**
 * The event handling class and API for
 * the event architecture of Evenir. This
 * allows the user to fire events and subscribe listeners
 * to types of events.
 *
 * @see Event
 * @see SubscribeEvent
 */
@OptIn(ExperimentalStdlibApi::class)
class EventBus {
    /**
     * The list of listeners that subscribe to events
     * within this event bus.
     */
    val listeners: MutableList<Any> = ArrayList()

    /**
     * The registry of all of the functions that are
     * listeners to every type of event.
     */
    val events = HashMap<KClass<*>, MutableList<InternalEvent>>()


    /**
     * Registers every function of the listener annotated with [SubscribeEvent]
     * whose first parameter is an [Event].
     */
    fun addListener(listener: Any) {
        // For every function in the listening class
        listener::class.memberFunctions
                // That has the @SubscribeEvent annotation
                .filter { function -> function.annotations.any { a -> a is SubscribeEvent } }
                .forEach {
                    val event = InternalEvent(it, listener)
                    val parameter = it.valueParameters.firstOrNull()
                    // Only functions whose first value parameter is an Event subtype are
                    // registered. Functions without parameters are skipped because comparing null
                    // with true fails.
                    if (parameter?.type?.kClass?.isSubclassOf(Event::class) == true) {
                        val clazz = parameter.type.kClass
                        if (events[clazz] == null) {
                            events[clazz] = ArrayList()
                        }
                        events[clazz]?.add(event)
                        // The listener is added once per registered function, and adding it again
                        // registers its functions a second time.
                        listeners.add(listener)
                    }
                }
    }

    /**
     * Fires an event to every function subscribed
     * to its exact class.
     */
    fun fire(e: Event) {
        // Lookup uses the event's exact runtime class, so listeners of a supertype are not called.
        // Calls run in registration order.
        events[e::class]?.forEach {
            it.invoke(e)
        }
    }
}
