/*
 * Wraps a one-argument event lambda as a KFunction that returns Unit. Both call and callBy end in
 * the lambda: callBy puts its map in parameter order and hands off to call, which casts the first
 * argument to the interaction event. Parameters and return type come from the lambda's reflection,
 * falling back to one synthetic parameter and Unit when reflection gives null.
 */
package org.bralaza.zeus.util.command

import kotlin.reflect.KFunction
import kotlin.reflect.KParameter
import kotlin.reflect.KType
import kotlin.reflect.KTypeParameter
import kotlin.reflect.KVisibility
import kotlin.reflect.full.createType
import kotlin.reflect.jvm.reflect
import net.dv8tion.jda.api.events.interaction.command.GenericCommandInteractionEvent

class KFunctionWrapper<T>(
    private val lambda: (GenericCommandInteractionEvent) -> Unit
) : KFunction<Unit> {

    /**
     * Only args[0] is used, so an empty array throws an index error and a first argument that is
     * not an event fails the cast.
     */
    override fun call(vararg args: Any?) {
        lambda(args[0] as GenericCommandInteractionEvent)
    }

    override fun callBy(args: Map<KParameter, Any?>): Unit {
        // Arguments are passed positionally in the order of this wrapper's parameters
        val orderedArgs = parameters.map { args[it] }.toTypedArray()
        call(*orderedArgs)
    }

    override val name: String
        get() = "lambdaWrapper"

    /**
     * This is computed anew on each read, so the fallback builds a fresh parameter object every
     * time. In that case callBy still finds map keys made from an earlier read, because those
     * objects compare by index and kind.
     */
    override val parameters: List<KParameter>
        get() = lambda.reflect()?.parameters ?: listOf(
            createParameter()
        )

    override val returnType: KType
        get() = lambda.reflect()?.returnType ?: Unit::class.createType()

    override val typeParameters: List<KTypeParameter>
        get() = emptyList()

    override val visibility: KVisibility?
        get() = null

    override val annotations: List<Annotation>
        get() = emptyList()

    override val isAbstract: Boolean
        get() = false

    override val isExternal: Boolean
        get() = false

    override val isFinal: Boolean
        get() = true

    override val isInfix: Boolean
        get() = false

    override val isInline: Boolean
        get() = false

    override val isOpen: Boolean
        get() = false

    override val isOperator: Boolean
        get() = false

    override val isSuspend: Boolean
        get() = false

    private fun createParameter(): KParameter = object : KParameter {
        override val annotations: List<Annotation> = emptyList()
        override val index: Int = 0
        override val isOptional: Boolean = false
        override val isVararg: Boolean = false
        override val kind: KParameter.Kind = KParameter.Kind.VALUE
        override val name: String? = "arg0"
        override val type: KType = Any::class.createType()

        // Equality and hash depend only on index and kind, so any two fallback parameters match as
        // map keys.
        override fun equals(other: Any?): Boolean {
            return other is KParameter && other.index == this.index && other.kind == this.kind
        }

        override fun hashCode(): Int = index.hashCode() * 31 + kind.hashCode()
    }
}
