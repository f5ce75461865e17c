// Stand-in for the session-recording SDK's reflection helpers (com.bravemex, not on the class
// path). get* throws when the member is missing; maybeGet* returns null. Fields and methods are
// looked up through the class and its superclasses and made accessible.
package com.bravemex.core.util

import java.lang.reflect.Field
import java.lang.reflect.Method

object ReflectionUtils {

    @JvmStatic
    fun getClass(name: String): Class<*> = Class.forName(name)

    @JvmStatic
    fun maybeGetClass(name: String): Class<*>? = try {
        Class.forName(name)
    } catch (e: ClassNotFoundException) {
        null
    } catch (e: LinkageError) {
        null
    }

    @JvmStatic
    fun getField(type: Class<*>, name: String): Field =
        maybeGetField(type, name) ?: throw NoSuchFieldException("${type.name}.$name")

    @JvmStatic
    fun maybeGetField(type: Class<*>, name: String): Field? {
        var current: Class<*>? = type
        while (current != null) {
            current.declaredFields.firstOrNull { it.name == name }?.let {
                it.isAccessible = true
                return it
            }
            current = current.superclass
        }
        return null
    }

    /** Fields hidden from plain reflection lookups are found the same way here. */
    @JvmStatic
    fun getBlacklistedField(type: Class<*>, name: String): Field = getField(type, name)

    @JvmStatic
    fun maybeGetBlacklistedField(type: Class<*>, name: String): Field? = maybeGetField(type, name)

    @JvmStatic
    fun getMethod(type: Class<*>, name: String, vararg parameterTypes: Class<*>): Method =
        maybeGetMethod(type, name, *parameterTypes)
            ?: throw NoSuchMethodException("${type.name}.$name")

    @JvmStatic
    fun maybeGetMethod(type: Class<*>, name: String, vararg parameterTypes: Class<*>): Method? {
        var current: Class<*>? = type
        while (current != null) {
            try {
                return current.getDeclaredMethod(name, *parameterTypes).also { it.isAccessible = true }
            } catch (e: NoSuchMethodException) {
                current = current.superclass
            }
        }
        return null
    }
}
