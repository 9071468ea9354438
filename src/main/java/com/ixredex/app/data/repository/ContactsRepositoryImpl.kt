package com.ixredex.app.data.repository

import android.content.ContentResolver
import android.provider.ContactsContract
import com.ixredex.app.domain.model.Contact
import com.ixredex.app.domain.repository.ContactsRepository
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Reads the device contacts; a birthday is the start date of the contact's birthday Event row,
 * "YYYY-MM-DD" or "--MM-DD" when the year is unknown.
 */
class ContactsRepositoryImpl @Inject constructor(
    private val contentResolver: ContentResolver
) : ContactsRepository {

    override suspend fun getContactById(contactId: Long): Contact? =
        readContacts("${ContactsContract.Contacts._ID} = ?", arrayOf(contactId.toString())).firstOrNull()

    override suspend fun getAllContacts(): List<Contact> = readContacts(null, null)

    private suspend fun readContacts(selection: String?, args: Array<String>?): List<Contact> =
        withContext(Dispatchers.IO) {
            val birthdays = readBirthdays()
            val projection = arrayOf(
                ContactsContract.Contacts._ID,
                ContactsContract.Contacts.DISPLAY_NAME_PRIMARY,
                ContactsContract.Contacts.LOOKUP_KEY,
                ContactsContract.Contacts.PHOTO_URI
            )
            val contacts = mutableListOf<Contact>()
            contentResolver.query(ContactsContract.Contacts.CONTENT_URI, projection, selection, args, null)?.use { cursor ->
                while (cursor.moveToNext()) {
                    val id = cursor.getLong(0)
                    contacts += Contact(
                        id = id,
                        name = cursor.getString(1) ?: "",
                        lookupKey = cursor.getString(2) ?: "",
                        photoUri = cursor.getString(3),
                        birthday = birthdays[id]
                    )
                }
            }
            contacts
        }

    private fun readBirthdays(): Map<Long, String> {
        val birthdays = mutableMapOf<Long, String>()
        contentResolver.query(
            ContactsContract.Data.CONTENT_URI,
            arrayOf(ContactsContract.Data.CONTACT_ID, ContactsContract.CommonDataKinds.Event.START_DATE),
            "${ContactsContract.Data.MIMETYPE} = ? AND ${ContactsContract.CommonDataKinds.Event.TYPE} = ?",
            arrayOf(
                ContactsContract.CommonDataKinds.Event.CONTENT_ITEM_TYPE,
                ContactsContract.CommonDataKinds.Event.TYPE_BIRTHDAY.toString()
            ),
            null
        )?.use { cursor ->
            while (cursor.moveToNext()) {
                cursor.getString(1)?.let { birthdays[cursor.getLong(0)] = it }
            }
        }
        return birthdays
    }
}
