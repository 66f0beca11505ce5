/*
 * Stand-in for toothpick-ktp (KTP, the Kotlin API of Toothpick 3.1.0), which no registry serves.
 * Only the members this app calls; scopes come from toothpick-runtime.
 */
package toothpick.ktp

import toothpick.Scope
import toothpick.Toothpick
import toothpick.ktp.delegate.DelegateNotifier

object KTP {

    /**
     * Holds the `by inject()` delegates of every entry point until their scope injects them.
     */
    val delegateNotifier = DelegateNotifier()

    fun openRootScope(): Scope = KTPScope(Toothpick.openRootScope())

    fun openScopes(vararg names: Any): Scope = KTPScope(Toothpick.openScopes(*names))

    fun closeScope(name: Any) = Toothpick.closeScope(name)
}
