/*
 * Tests EventBus with small listener classes that write to a shared log. addListener should
 * register each @SubscribeEvent function whose first parameter is an Event under that parameter's
 * exact class. fire should then call those functions in registration order, filling any default
 * arguments.
 */
package fenrelor.evenir.bus

import fenrelor.evenir.annotations.SubscribeEvent
import fenrelor.evenir.event.Event
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Test

/**
 * Open so SubPing can extend it, which shows that firing a subclass does not reach Ping handlers.
 */
open class Ping : Event

class SubPing : Ping()

class Pong(val n: Int) : Event

class Recorder(private val name: String, private val log: MutableList<String>) {
    @SubscribeEvent
    fun onPing(e: Ping) = log.add("$name ping")

    /**
     * The default for tag lets the bus call this with only the event; the test expects "default"
     * in the log.
     */
    @SubscribeEvent
    fun onPong(e: Pong, tag: String = "default") = log.add("$name pong ${e.n} $tag")
}

/**
 * Each function breaks one rule (no parameter, a non-Event parameter, no annotation), so nothing
 * here should register.
 */
class Skipped(private val log: MutableList<String>) {
    @SubscribeEvent
    fun noParameter() = log.add("none")

    @SubscribeEvent
    fun notAnEvent(s: String) = log.add(s)

    fun unmarked(e: Ping) = log.add("unmarked")
}

@OptIn(ExperimentalStdlibApi::class)
class EventBusTest {
    /**
     * JUnit makes a new instance for each test by default, so each test starts with an empty log
     * and bus.
     */
    private val log = ArrayList<String>()
    private val bus = EventBus()

    @Test
    fun addListenerRegistersEachMarkedFunctionUnderItsEventClass() {
        val recorder = Recorder("a", log)
        bus.addListener(recorder)
        assertEquals(listOf("onPing"), bus.events[Ping::class]!!.map { it.function.name })
        assertEquals(listOf("onPong"), bus.events[Pong::class]!!.map { it.function.name })
        // The listener appears once per registered function, so one Recorder yields two entries.
        assertEquals(listOf<Any>(recorder, recorder), bus.listeners)
    }

    @Test
    fun fireCallsTheEventsFunctionsInRegistrationOrder() {
        bus.addListener(Recorder("a", log))
        bus.addListener(Recorder("b", log))
        bus.fire(Ping())
        assertEquals(listOf("a ping", "b ping"), log)
    }

    @Test
    fun onlyMarkedFunctionsWithAnEventFirstParameterAreRegistered() {
        bus.addListener(Skipped(log))
        assertEquals(emptyMap<Any, Any>(), bus.events)
        assertEquals(emptyList<Any>(), bus.listeners)
    }

    @Test
    fun fireLooksUpTheExactClassAndFillsDefaults() {
        bus.addListener(Recorder("a", log))
        // Logs nothing, because lookup uses SubPing's exact class and Recorder handles only Ping.
        bus.fire(SubPing())
        bus.fire(Pong(2))
        assertEquals(listOf("a pong 2 default"), log)
    }
}
