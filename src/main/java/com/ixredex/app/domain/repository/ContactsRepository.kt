/*
 * Declares suspending contact lookups: one contact by id (nullable), or the full list.
 */
package com.ixredex.app.domain.repository

import com.ixredex.app.domain.model.Contact

interface ContactsRepository {
    suspend fun getContactById(contactId: Long): Contact?
    suspend fun getAllContacts(): List<Contact>
}
