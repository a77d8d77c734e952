@file:JvmName("EvenirExtensionsKt")

package fenrelor.evenir.utilities

import kotlin.reflect.KClass
import kotlin.reflect.KType

/**
 * Gets the KClass of a [KType].
 *
 * @receiver [KType] The target KType to get the KClass of
 */
val KType.kClass: KClass<*>
    get() {
        // Fails when the classifier is null or a type parameter.
        return this.classifier!! as KClass<*>
    }
