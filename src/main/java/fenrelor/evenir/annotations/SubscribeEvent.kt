package fenrelor.evenir.annotations

/**
 * To be used on a listener function. This lets the function
 * subscribe to events of the type of its first parameter.
 *
 * @see EventBus
 * @see Event
 */
@kotlin.annotation.Retention(AnnotationRetention.RUNTIME)
annotation class SubscribeEvent
