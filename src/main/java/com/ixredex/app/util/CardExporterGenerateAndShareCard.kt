/*
 * Renders an 800 by 1000 PNG greeting card for an event and hands it to the system share sheet.
 * generateAndShareCard paints a background, which is either a downloaded image under a dark
 * overlay or one of three templates picked by templateType. It then draws the event title and the
 * word-wrapped message, writes the bitmap to the app cache and calls shareCard on the main
 * dispatcher. shareCard turns the cached file into a FileProvider content URI and starts a chooser
 * for an ACTION_SEND intent. Any exception while rendering, writing or sharing is printed and
 * swallowed, so the caller gets no result or error.
 */
package com.ixredex.app.util

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.Shader
import android.graphics.Typeface
import androidx.core.content.FileProvider
import com.ixredex.app.domain.model.Event
import java.io.File
import java.io.FileOutputStream
import java.net.HttpURLConnection
import java.net.URL
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Only the final step switches dispatcher, to Main. The download, drawing and file write run on
 * the caller's dispatcher. The file name uses event.id, so a later card for the same event
 * overwrites the earlier one.
 */
suspend fun generateAndShareCard(
    context: Context,
    event: Event,
    bgImageUrl: String?,
    templateType: Int,
    text: String
) {
    // Cache directory
    val file = File(context.cacheDir, "smartdate_card_${event.id}.png")
    
    try {
        val width = 800
        val height = 1000
        // ARGB_8888 uses 4 bytes per pixel, so this bitmap holds 800 × 1000 × 4 = 3,200,000 bytes.
        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        // This one Paint is reused for every draw, so each later step sets its own color, size,
        // typeface or shader before drawing.
        val paint = Paint().apply { isAntiAlias = true }

        // Fondo; the title and message are white only over a drawn image or the gradient
        var imageDrawn = false
        // imageDrawn turns true only after a decoded image is drawn. A failed download or an
        // undecodable stream leaves a white background and dark text.
        if (bgImageUrl != null) {
            try {
                // Descargar la imagen de fondo
                val url = URL(bgImageUrl)
                val connection = url.openConnection()
                connection.connect()
                val bgBitmap = try {
                    // decodeStream returns null for data it cannot decode. The finally block
                    // disconnects HTTP connections even when reading throws.
                    connection.getInputStream().use { BitmapFactory.decodeStream(it) }
                } finally {
                    (connection as? HttpURLConnection)?.disconnect()
                }
                if (bgBitmap != null) {
                    // The image is stretched to exactly 800 by 1000, so its aspect ratio is not
                    // kept.
                    val scaled = Bitmap.createScaledBitmap(bgBitmap, width, height, true)
                    canvas.drawBitmap(scaled, 0f, 0f, paint)
                    
                    // Overlay oscuro para que se lea el texto
                    paint.color = Color.parseColor("#40000000")
                    // A semi-transparent black fill over the whole image darkens it so the white
                    // text stays readable.
                    canvas.drawRect(0f, 0f, width.toFloat(), height.toFloat(), paint)
                    imageDrawn = true
                } else {
                    canvas.drawColor(Color.WHITE)
                }
            } catch (e: Exception) {
                // Si falla la descarga o la imagen no se lee, fondo blanco
                e.printStackTrace()
                canvas.drawColor(Color.WHITE)
            }
        } else {
            // Plantilla si no hay imagen
            when (templateType) {
                // In template 0 the header sits above the title's baseline at 400, and its bold
                // typeface is set again for the title anyway.
                0 -> {
                    canvas.drawColor(Color.WHITE)
                    paint.color = Color.parseColor("#FF5252") // Accent Red
                    paint.textSize = 80f
                    paint.typeface = Typeface.create(Typeface.DEFAULT, Typeface.BOLD)
                    canvas.drawText("FELIZ", 100f, 150f, paint)
                    paint.color = Color.DKGRAY
                    paint.textSize = 50f
                    canvas.drawText(event.eventTypeName.uppercase(), 100f, 220f, paint)
                }
                1 -> { // Gradiente
                    val gradient = LinearGradient(
                        0f, 0f, width.toFloat(), height.toFloat(),
                        Color.parseColor("#6A11CB"),
                        Color.parseColor("#2575FC"),
                        Shader.TileMode.CLAMP
                    )
                    paint.shader = gradient
                    canvas.drawRect(0f, 0f, width.toFloat(), height.toFloat(), paint)
                    // The shader must be cleared because a set shader overrides paint.color for
                    // every later draw, including the text.
                    paint.shader = null
                }
                else -> {
                    // This pale background applies to every templateType other than 0 and 1,
                    // negatives included.
                    canvas.drawColor(Color.parseColor("#FFFDE7"))
                    paint.color = Color.BLACK
                    paint.textSize = 40f
                    canvas.drawText("✨ SmartDate Premium ✨", 200f, 100f, paint)
                }
            }
        }

        // Título Evento
        paint.color = if (imageDrawn || (bgImageUrl == null && templateType == 1)) Color.WHITE else Color.BLACK
        // The title is a single unwrapped line whose baseline is at x 100, y 400.
        paint.textSize = 60f
        paint.typeface = Typeface.create(Typeface.DEFAULT, Typeface.BOLD)
        canvas.drawText(event.displayName, 100f, 400f, paint)

        // Mensaje con auto-ajuste de tamaño
        var textSize = 40f
        // For example, 150 characters gives 35f, so lines sit 45 px apart.
        if (text.length > 200) textSize = 30f else if (text.length > 100) textSize = 35f
        
        // This uses the same light-or-dark rule as the title, but dark gray replaces black.
        paint.color = if (imageDrawn || (bgImageUrl == null && templateType == 1)) Color.WHITE else Color.DKGRAY
        paint.textSize = textSize
        paint.typeface = Typeface.create(Typeface.DEFAULT, Typeface.NORMAL)

        // wrap text básico basado en palabras para el canvas de Android
        val words = text.split(" ")
        var line = ""
        var y = 500f
        val lineHeight = textSize + 10f
        // A line is drawn once adding the next word would push it past 600 px. Text starts at x
        // 100, so a 100 px margin is left on the 800 px width. The width check leaves out the
        // trailing space.
        for (word in words) {
            val testLine = line + word + " "
            if (paint.measureText(line + word) > 600f) {
                canvas.drawText(line, 100f, y, paint)
                line = word + " "
                y += lineHeight
            } else {
                line = testLine
            }
        }
        // The last, partly filled line is drawn after the loop. An empty text draws an empty
        // string at y 500.
        canvas.drawText(line, 100f, y, paint)

        // Escribir
        val stream = FileOutputStream(file)
        // PNG is lossless, so the quality value of 100 has no effect.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream)
        stream.flush()
        stream.close()

        // Compartir
        withContext(Dispatchers.Main) {
            // startActivity is called from the main thread.
            shareCard(context, file)
        }

    } catch (e: Exception) {
        e.printStackTrace()
    }
}

/**
 * Opens the share sheet for a PNG card through the app's FileProvider.
 */
fun shareCard(context: Context, file: File) {
    // The authority must match a FileProvider that is declared with a path covering cacheDir.
    // Otherwise getUriForFile throws IllegalArgumentException, which generateAndShareCard's catch
    // absorbs.
    val uri = FileProvider.getUriForFile(context, "${context.packageName}.fileprovider", file)
    val intent = Intent(Intent.ACTION_SEND).apply {
        type = "image/png"
        putExtra(Intent.EXTRA_STREAM, uri)
        // The flag gives the chosen app read access to the content URI. NEW_TASK lets the chooser
        // start from a non-Activity context.
        addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    }
    context.startActivity(Intent.createChooser(intent, "Compartir tarjeta"))
}
