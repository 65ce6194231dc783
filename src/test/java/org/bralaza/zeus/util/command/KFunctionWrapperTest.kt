/*
 * Tests that KFunctionWrapper passes a GenericCommandInteractionEvent through to a wrapped lambda
 * or function reference via both call and callBy, and exposes a single parameter of that event
 * type.
 */
package org.bralaza.zeus.util.command

import java.lang.reflect.Proxy
import kotlin.test.Test
import kotlin.test.assertEquals
import net.dv8tion.jda.api.JDA
import net.dv8tion.jda.api.events.interaction.command.GenericCommandInteractionEvent
import net.dv8tion.jda.api.interactions.commands.CommandInteraction

class KFunctionWrapperTest {

    /**
     * Every proxied interface method returns null, so events can be built without a live JDA
     * session.
     */
    private inline fun <reified T> proxy(): T =
        Proxy.newProxyInstance(T::class.java.classLoader, arrayOf(T::class.java)) { _, _, _ -> null } as T

    private fun event(responseNumber: Long) =
        GenericCommandInteractionEvent(proxy<JDA>(), responseNumber, proxy<CommandInteraction>())

    private val handled = mutableListOf<GenericCommandInteractionEvent>()

    private fun handle(event: GenericCommandInteractionEvent) {
        handled += event
    }

    @Test
    fun `a wrapped lambda gets the events of call and callBy in order`() {
        val wrapper = KFunctionWrapper<Unit> { event -> handled += event }
        val first = event(1)
        val second = event(2)

        wrapper.call(first)
        // callBy is keyed by the wrapper's own single parameter, so the map must use that exact
        // KParameter.
        wrapper.callBy(mapOf(wrapper.parameters.single() to second))

        assertEquals(listOf(first, second), handled)
        assertEquals(GenericCommandInteractionEvent::class, wrapper.parameters.single().type.classifier)
    }

    @Test
    fun `a wrapped function reference falls back to arg0 and still gets the event`() {
        val wrapper = KFunctionWrapper<Unit>(::handle)
        val event = event(1)

        wrapper.callBy(mapOf(wrapper.parameters.single() to event))

        // Expects the wrapper to report the name arg0 for a function reference, not handle's own
        // parameter name.
        assertEquals("arg0", wrapper.parameters.single().name)
        assertEquals(listOf(event), handled)
    }
}
