/*
 * STAND-IN for the phone's contacts provider (authority "com.android.contacts"), which Robolectric
 * does not have. It keeps the rows inserted into ContactsContract.Contacts.CONTENT_URI and
 * ContactsContract.Data.CONTENT_URI in an in-memory SQLite database and answers queries on them
 * with the caller's projection, selection and arguments. The start and the tests register it.
 */
package com.ixredex.app.stubs

import android.content.ContentProvider
import android.content.ContentUris
import android.content.ContentValues
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.net.Uri
import android.provider.ContactsContract

class FakeContactsProvider : ContentProvider() {
    private lateinit var db: SQLiteDatabase

    override fun onCreate(): Boolean {
        db = SQLiteDatabase.create(null)
        db.execSQL("CREATE TABLE contacts (_id INTEGER PRIMARY KEY AUTOINCREMENT, display_name TEXT, lookup TEXT, photo_uri TEXT)")
        db.execSQL("CREATE TABLE data (_id INTEGER PRIMARY KEY AUTOINCREMENT, contact_id INTEGER, mimetype TEXT, data1 TEXT, data2 TEXT)")
        return true
    }

    private fun table(uri: Uri) = when (uri.path?.trim('/')) {
        "contacts" -> "contacts"
        "data" -> "data"
        else -> throw IllegalArgumentException("Unknown uri $uri")
    }

    override fun query(uri: Uri, projection: Array<out String>?, selection: String?, selectionArgs: Array<out String>?, sortOrder: String?): Cursor =
        db.query(table(uri), projection, selection, selectionArgs, null, null, sortOrder)

    override fun insert(uri: Uri, values: ContentValues?): Uri =
        ContentUris.withAppendedId(uri, db.insert(table(uri), null, values))

    override fun update(uri: Uri, values: ContentValues?, selection: String?, selectionArgs: Array<out String>?) =
        db.update(table(uri), values, selection, selectionArgs)

    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<out String>?) =
        db.delete(table(uri), selection, selectionArgs)

    override fun getType(uri: Uri): String? = null

    companion object {
        const val AUTHORITY = ContactsContract.AUTHORITY
    }
}
