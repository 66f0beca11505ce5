/*
 * Stand-in for toothpick-ktp's scope wrapper, which no registry serves: a Toothpick scope whose
 * inject() also fills the entry point's `by inject()` delegates.
 */
package toothpick.ktp

import toothpick.Scope
import toothpick.config.Module

class KTPScope(private val scope: Scope) : Scope by scope {

    override fun inject(obj: Any) {
        KTP.delegateNotifier.notifyDelegates(obj, this)
        scope.inject(obj)
    }

    override fun installModules(vararg modules: Module): Scope {
        scope.installModules(*modules)
        return this
    }

    override fun installTestModules(vararg modules: Module): Scope {
        scope.installTestModules(*modules)
        return this
    }

    override fun supportScopeAnnotation(scopeAnnotationClass: Class<out Annotation>): Scope {
        scope.supportScopeAnnotation(scopeAnnotationClass)
        return this
    }

    override fun openSubScope(subScopeName: Any): Scope = KTPScope(scope.openSubScope(subScopeName))

    override fun openSubScope(subScopeName: Any, scopeConfig: Scope.ScopeConfig): Scope =
        KTPScope(scope.openSubScope(subScopeName, scopeConfig))

    override fun getParentScope(): Scope? = scope.parentScope?.let { KTPScope(it) }

    override fun getRootScope(): Scope = KTPScope(scope.rootScope)
}
