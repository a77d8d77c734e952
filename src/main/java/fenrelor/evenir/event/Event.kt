package fenrelor.evenir.event

/**
 * The interface implemented by all types of events.
 *
 * @see EventBus
 */
interface Event
