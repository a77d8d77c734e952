/*
 * Registers one Printer, whose two marked functions each take a different event type. It then
 * fires one event of each type, so each function prints once.
 */
package fenrelor.evenir.example

import fenrelor.evenir.annotations.SubscribeEvent
import fenrelor.evenir.bus.EventBus
import fenrelor.evenir.event.Event

/** The README's example: one listener, two event types, both fired. */
class Greeting(val text: String) : Event

class Tick(val count: Int) : Event

class Printer {
    @SubscribeEvent
    fun onGreeting(e: Greeting) = println("onGreeting received Greeting(${e.text})")

    @SubscribeEvent
    fun onTick(e: Tick) = println("onTick received Tick(${e.count})")
}

/**
 * Prints "onGreeting received Greeting(hello)" and then "onTick received Tick(3)".
 */
fun main() {
    val bus = EventBus()
    bus.addListener(Printer())
    bus.fire(Greeting("hello"))
    bus.fire(Tick(3))
}
