/*
 * Renders a 1080×1350 card image for an event onto a bitmap, writes it as a PNG into the app cache
 * and opens the system share chooser for it. Both functions follow the same order: they draw on
 * the IO dispatcher and save the file, then switch to the main dispatcher to build a FileProvider
 * content URI and start an ACTION_SEND chooser. exportAiCard takes the background, colors, font,
 * size and text from an AiResponse and wraps the text across lines, while generateAndShareCard
 * draws one line of black text on white. Any exception is printed and swallowed, so callers cannot
 * tell whether sharing happened.
 */
package com.ixredex.app.util

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.Typeface
import android.util.Base64

import androidx.core.content.FileProvider

import com.ixredex.app.data.remote.ai.AiResponse
import com.ixredex.app.domain.model.Event

import java.io.File
import java.io.FileOutputStream

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Holds no state; each call builds its own bitmap and paint, so calls only collide when they write
 * the same event's file.
 */
object CardExporter {

    /**
     * Draws the text once at baseline (100, 350) with no wrapping, so text wider than the
     * remaining 980 pixels is cut off at the right edge.
     */
    suspend fun generateAndShareCard(
        context: Context,
        event: Event,
        text: String,
        templateType: Int,
        bgImageUrl: String? = null
    ) {
        withContext(Dispatchers.IO) {
            // The name depends only on event.id, so a later export for the same event overwrites
            // the earlier PNG in the cache directory.
            val file = File(context.cacheDir, "smartdate_card_${event.id}.png")

            try {
                val width = 1080
                val height = 1350
                val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
                val canvas = Canvas(bitmap)

                val paint = Paint().apply {
                    isAntiAlias = true
                }

                canvas.drawColor(Color.WHITE)
                paint.color = Color.BLACK
                paint.textSize = 55f
                canvas.drawText(text, 100f, 350f, paint)

                // PNG is lossless, so the quality argument 100 has no effect; the stream is closed
                // before the URI is shared so the receiving app reads a complete file.
                val out = FileOutputStream(file)
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out)
                out.flush()
                out.close()

                withContext(Dispatchers.Main) {
                    // The authority must match a FileProvider declared in the manifest whose paths
                    // cover cacheDir; otherwise getUriForFile throws IllegalArgumentException,
                    // which the outer catch swallows.
                    val uri = FileProvider.getUriForFile(
                        context,
                        "${context.packageName}.fileprovider",
                        file
                    )

                    val intent = Intent(Intent.ACTION_SEND).apply {
                        type = "image/png"
                        putExtra(Intent.EXTRA_STREAM, uri)
                        addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                        // The read grant lets the chosen app open the content URI, and NEW_TASK is
                        // required when context is not an Activity.
                        addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    }

                    context.startActivity(Intent.createChooser(intent, "Enviar Tarjeta Premium"))
                }
            } catch (e: Exception) {
                // Only logged; the function returns normally, and the cached file may be left
                // partly written.
                e.printStackTrace()
            }
        }
    }

    /**
     * Uses a fixed layout: wrapped text starts at y=350, the name tag sits at y=1250 and the
     * watermark is at the bottom right.
     */
    suspend fun exportAiCard(
        context: Context,
        event: Event,
        response: AiResponse
    ) {
        withContext(Dispatchers.IO) {
            val file = File(context.cacheDir, "smartdate_ai_card_${event.id}.png")
            
            try {
                val width = 1080
                val height = 1350 // 4:5 aspect ratio
                val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
                val canvas = Canvas(bitmap)
                
                val paint = Paint().apply {
                    isAntiAlias = true
                }

                // 1. Draw Background (Could be Base64 Image or Solid Color)
                 if (!response.backgroundImageBase64.isNullOrBlank()) {
                     try {
                         // Strips a data URI prefix such as data:image/png;base64, and all
                         // whitespace, leaving only the payload; Base64.decode throws
                         // IllegalArgumentException on bad input, which falls to the catch below.
                         val base64String = response.backgroundImageBase64.replace(Regex("^data:image/[^;]+;base64,"), "").replace(Regex("\\s"), "")
                         val imageBytes = Base64.decode(base64String, Base64.DEFAULT)
                         // decodeByteArray returns null for bytes that are not a supported image,
                         // which leads to the color fallback instead of an exception.
                         val bgBitmap = BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.size)
                         if (bgBitmap != null) {
                             val rect = Rect(0, 0, width, height)
                             // A null source rect takes the whole image and stretches it to
                             // 1080×1350, so images of another aspect ratio are distorted.
                             canvas.drawBitmap(bgBitmap, null, rect, paint)
                         } else {
                             // Color.parseColor throws on unknown strings; after a failed image
                             // the fallback is dark gray #1A1A1A, whereas without any image it is
                             // white.
                             val bgColor = try { Color.parseColor(response.design.backgroundColor) } catch (e: Exception) { Color.parseColor("#1A1A1A") }
                             canvas.drawColor(bgColor)
                         }
                     } catch (e: Exception) {
                         e.printStackTrace()
                         val bgColor = try { Color.parseColor(response.design.backgroundColor) } catch (e: Exception) { Color.parseColor("#1A1A1A") }
                         canvas.drawColor(bgColor)
                     }
                } else {
                    val bgColor = try { Color.parseColor(response.design.backgroundColor) } catch (e: Exception) { Color.WHITE }
                    canvas.drawColor(bgColor)
                }

                // If we have a real image, we skip drawing the solid geometric decorative shapes
                if (response.backgroundImageBase64.isNullOrBlank()) {
                    // Add some "Pro" decorative shapes (subtle circles)
                    val decoColor = try { Color.parseColor(response.design.textColor) } catch (e: Exception) { Color.BLACK }
                    paint.color = decoColor
                    // Setting color also resets alpha to the color's own alpha, so alpha must be
                    // set afterwards; 20 of 255 is about 8% opacity.
                    paint.alpha = 20
                    // The circles are centered on the top-right and bottom-left corners, so only a
                    // quarter of each (radius 600 and 400) shows.
                    canvas.drawCircle(width.toFloat(), 0f, 600f, paint)
                    canvas.drawCircle(0f, height.toFloat(), 400f, paint)
                    paint.alpha = 255
                }

                // 2. Draw Text, over every background
                run {
                    
                     paint.textSize = 30f
                    paint.typeface = Typeface.create(Typeface.DEFAULT, Typeface.NORMAL)
                    // The watermark is drawn before textColor is applied, so it uses the
                    // decoration color (the paint's black over an image) at alpha 80. Its baseline
                    // sits at x=900, y=1320.
                    paint.alpha = 80
                    canvas.drawText("SmartDate", width - 180f, height - 30f, paint)
                    paint.alpha = 255

                    // Dynamic settings based on response
                    val textColor = try { Color.parseColor(response.design.textColor) } catch (e: Exception) { Color.BLACK }
                    // This assignment also replaces the paint's alpha with the text color's own
                    // alpha.
                    paint.color = textColor
                    
                    // Modern Shadow for Readability
                    paint.setShadowLayer(4f, 2f, 2f, Color.BLACK)
                    
                    // Unknown or missing style values fall through to the default typeface.
                    val fontType = when (response.design.fontStyle) {
                        "elegant" -> Typeface.create("sans-serif-light", Typeface.NORMAL)
                        "classic" -> Typeface.create(Typeface.SERIF, Typeface.ITALIC)
                        "playful" -> Typeface.create(Typeface.MONOSPACE, Typeface.BOLD)
                        else -> Typeface.create(Typeface.DEFAULT, Typeface.NORMAL)
                    }
                    paint.typeface = fontType

                    // Measured on the uncleaned response.text; for example, 150 characters gives
                    // 55f and a line step of 77 pixels.
                    val fontSize = when {
                        response.text.length > 200 -> 45f
                        response.text.length > 100 -> 55f
                        else -> 65f
                    }
                    paint.textSize = fontSize

                    // Advanced Dynamic Multi-line text wrapping
                    var rawText = response.text
                    
                    // Strip out known AI json tags if accidentally included
                    rawText = rawText.replace(Regex("(?i)```json|```"), "").trim()
                    // Only when a quoted "text" key is present does the regex pull out the first
                    // string value after it, keeping escaped characters; if nothing matches, the
                    // fence-stripped text is kept.
                    if (rawText.contains("\"text\"")) {
                        // Attempt to slice out just the internal text value
                        val match = Regex("\"text\"\\s*:\\s*\"((?:[^\"\\\\]|\\\\.)*)\"", RegexOption.DOT_MATCHES_ALL).find(rawText)
                        if (match != null) {
                            rawText = match.groupValues[1]
                        }
                    }
                    
                    // Always ensure any remaining escaped newlines or quotes are handled
                    rawText = rawText.replace("\\n", "\n").replace("\\\"", "\"").trim()

                    // Splits only on single spaces, so newlines inside the text stay within a word
                    // and never start a new line.
                    val words = rawText.split(" ")
                    // 880 pixels leaves a 100-pixel margin on each side, matching the x=100 start.
                    val maxWidth = width - 200f
                    
                    var currentLine = ""
                    var currentY = 350f
                    val lineHeight = fontSize * 1.4f

                    for (word in words) {
                        // The width is tested without the trailing space. A word that does not fit
                        // starts a new line; if even the first word is wider than 880, an empty
                        // line is drawn first and the word still overflows.
                        if (paint.measureText(currentLine + word) > maxWidth) {
                            canvas.drawText(currentLine, 100f, currentY, paint)
                            currentLine = word + " "
                            currentY += lineHeight
                        } else {
                            currentLine += word + " "
                        }
                    }
                    // Draws the final partial line. currentY is never checked against the name
                    // tag: with 65f (step 91) the tenth line lands at 350+9×91=1169 and an
                    // eleventh at 1260, past the tag at 1250.
                    canvas.drawText(currentLine, 100f, currentY, paint)

                    // Name Tag at the bottom
                    paint.textSize = 40f
                    paint.typeface = Typeface.create(Typeface.DEFAULT, Typeface.BOLD)
                    // Still uses the text color and shadow set above, only at 40f bold.
                    canvas.drawText("Para: ${event.displayName}", 100f, height - 100f, paint)
                    
                    paint.clearShadowLayer()
                }

                // Same save-and-share sequence as generateAndShareCard, with a different file name
                // and chooser title.
                val out = FileOutputStream(file)
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out)
                out.flush()
                out.close()

                withContext(Dispatchers.Main) {
                    val uri = FileProvider.getUriForFile(
                        context,
                        "${context.packageName}.fileprovider",
                        file
                    )

                    val intent = Intent(Intent.ACTION_SEND).apply {
                        type = "image/png"
                        putExtra(Intent.EXTRA_STREAM, uri)
                        addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                        addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    }

                    context.startActivity(Intent.createChooser(intent, "Enviar Tarjeta IA"))
                }
            } catch (e: Exception) {
                // Only logged, as in generateAndShareCard; a failure anywhere, including in
                // getUriForFile or startActivity, ends silently.
                e.printStackTrace()
            }
        }
    }
}
