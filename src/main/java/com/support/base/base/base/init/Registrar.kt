package com.support.base.base.base.init

/** Keeps the components registered at application start. */
object Registrar {
    private val registered = mutableListOf<Any>()

    @JvmStatic
    fun register(component: Any) {
        if (component !in registered) registered.add(component)
    }
}
