/*
 * Turns a stored URI string into a Bitmap for widget drawing. It returns null for a null string,
 * an unopenable stream, undecodable data or any exception while parsing or reading.
 */
package com.ixredex.app.ui.widget

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri

object WidgetUtils {
    fun loadBitmapFromUri(context: Context, uriString: String?): Bitmap? {
        if (uriString == null) return null
        return try {
            val uri = Uri.parse(uriString)
            // use closes the stream even if decoding throws.
            context.contentResolver.openInputStream(uri)?.use {
                BitmapFactory.decodeStream(it)
            }
        } catch (e: Exception) {
            null
        }
    }
}
