/*
 * Stand-in for toothpick-ktp's delegates (toothpick.ktp.delegate), which no registry serves.
 * `val x: T by inject()` registers a delegate for its container; the container's scope fills it
 * when it injects the container (KTPScope.inject), and reading it earlier throws.
 */
package toothpick.ktp.delegate

import java.util.WeakHashMap
import kotlin.reflect.KProperty
import toothpick.Scope
import toothpick.ktp.KTP

class EagerDelegate<T : Any>(private val clazz: Class<T>, private val name: String?) {
    private var instance: T? = null

    fun onEntryPointInjected(scope: Scope) {
        instance = if (name == null) scope.getInstance(clazz) else scope.getInstance(clazz, name)
    }

    operator fun getValue(thisRef: Any, property: KProperty<*>): T =
        instance ?: throw IllegalStateException(
            "The dependency ${clazz.name} of ${property.name} has not been injected yet."
        )
}

class EagerDelegateProvider<T : Any>(private val clazz: Class<T>, private val name: String? = null) {
    operator fun provideDelegate(thisRef: Any, prop: KProperty<*>): EagerDelegate<T> =
        EagerDelegate(clazz, name).also { KTP.delegateNotifier.registerDelegate(thisRef, it) }
}

/**
 * toothpick-ktp's inject() gives a lazy delegate that resolves on first read; here the value is
 * fetched as soon as the container is injected.
 */
inline fun <reified T : Any> inject(name: String? = null) = EagerDelegateProvider(T::class.java, name)

/** The same delegate as [inject]: the stand-in fills every delegate when its container is injected. */
inline fun <reified T : Any> eagerInject(name: String? = null) = EagerDelegateProvider(T::class.java, name)

class DelegateNotifier {
    // Weak keys, so a registered container can still be collected.
    private val delegates = WeakHashMap<Any, MutableList<EagerDelegate<*>>>()

    @Synchronized
    fun registerDelegate(container: Any, delegate: EagerDelegate<*>) {
        delegates.getOrPut(container) { mutableListOf() }.add(delegate)
    }

    @Synchronized
    fun notifyDelegates(container: Any, scope: Scope) {
        delegates[container]?.forEach { it.onEntryPointInjected(scope) }
    }
}
