/*
 * Serializable contact record in which the phone number, photo and birthday are optional and
 * default to null.
 */
package com.ixredex.app.domain.model

import kotlinx.serialization.Serializable

@Serializable
data class Contact(
    val id: Long,
    val name: String,
    val lookupKey: String,
    val phoneNumber: String? = null,
    val photoUri: String? = null,
    val birthday: String? = null
)
