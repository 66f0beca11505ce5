/*
 * Stand-in for toothpick-ktp's binding DSL (toothpick.ktp.binding), which no registry serves;
 * it hands on to toothpick.config.Module/Binding of toothpick-runtime.
 */
package toothpick.ktp.binding

import javax.inject.Provider
import toothpick.config.Binding
import toothpick.config.Module

fun module(bindings: Module.() -> Unit): Module = Module().apply(bindings)

inline fun <reified T : Any> Module.bind(): CanBeNamed<T> = CanBeNamed(bind(T::class.java))

/**
 * Only instance and provider-instance targets here; toothpick-ktp's CanBeBound also binds to a
 * class or a provider class.
 */
open class CanBeBound<T>(private val delegate: Binding<T>.CanBeBound) {

    fun toInstance(instance: T) = delegate.toInstance(instance)

    fun toInstance(instanceProvider: () -> T) = delegate.toInstance(instanceProvider())

    fun toProviderInstance(providerInstance: () -> T): Binding<T>.CanProvideSingleton =
        delegate.toProviderInstance(Provider { providerInstance() })
}

class CanBeNamed<T>(private val delegate: Binding<T>.CanBeNamed) : CanBeBound<T>(delegate) {

    fun withName(name: String): CanBeBound<T> = CanBeBound(delegate.withName(name))
}
