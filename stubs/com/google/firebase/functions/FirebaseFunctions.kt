/*
 * STAND-IN for Firebase Cloud Functions (com.google.firebase:firebase-functions is served by no
 * registry here, and the server function behind it, a generative model, can't be had). Only the
 * members GeminiManager calls. "generateGreeting" composes its text from the request itself; any
 * other function name fails the Task, as an unknown callable does.
 */
package com.google.firebase.functions

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks

class FirebaseFunctions private constructor() {
    fun getHttpsCallable(name: String): HttpsCallableReference = HttpsCallableReference(name)

    companion object {
        @JvmStatic
        fun getInstance(): FirebaseFunctions = FirebaseFunctions()
    }
}

class HttpsCallableReference internal constructor(private val name: String) {
    fun call(data: Any?): Task<HttpsCallableResult> {
        if (name != "generateGreeting") {
            return Tasks.forException(IllegalArgumentException("NOT_FOUND: no function named $name"))
        }
        val request = data as? Map<*, *> ?: emptyMap<String, Any?>()
        val text = buildString {
            append("${request["instruction"]} para ${request["eventName"]}: ")
            append("¡Feliz ${request["eventType"]}, ${request["eventName"]}!")
            (request["age"] as? Int)?.let { append(" Celebras $it años.") }
            (request["zodiac"] as? String)?.takeIf { it.isNotBlank() }?.let { append(" Tu signo: $it.") }
            (request["note"] as? String)?.takeIf { it.isNotBlank() }?.let { append(" $it") }
        }
        return Tasks.forResult(HttpsCallableResult(mapOf("text" to text)))
    }
}

class HttpsCallableResult internal constructor(val data: Any?)
