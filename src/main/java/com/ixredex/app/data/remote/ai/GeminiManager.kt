/*
 * Calls the "generateGreeting" Firebase callable function with event details and turns its map
 * reply into an AiResponse. Every failure other than cancellation is caught and returned as an
 * AiResponse carrying the error message, so callers get a result instead of an exception.
 */
package com.ixredex.app.data.remote.ai

import android.util.Log
import com.google.firebase.functions.FirebaseFunctions
import com.ixredex.app.domain.model.Event
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.tasks.await

@Singleton
class GeminiManager @Inject constructor() {
    private val functions = FirebaseFunctions.getInstance()

    suspend fun generateCustomContent(
        instruction: String,
        event: Event,
        age: Int?,
        zodiac: String
    ): AiResponse {
        val data = hashMapOf(
            "instruction" to instruction,
            "eventName" to event.name,
            "eventType" to event.eventTypeName,
            "age" to age,
            "zodiac" to zodiac,
            "note" to event.customNote
        )

        return try {
            val result = functions.getHttpsCallable("generateGreeting")
                .call(data)
                .await()

            // A reply that is not a map leaves responseData null, so the text falls back to the
            // fixed message and the design to its defaults.
            val responseData = result.data as? Map<String, Any>
            Log.d("GeminiManager", "Raw Response: $responseData")

            val error = responseData?.get("error") as? String
            // A server-reported error replaces the text and is also kept in the response's error
            // field.
            val text = if (error != null) {
                "Error de la IA: $error"
            } else {
                responseData?.get("text") as? String ?: "No se pudo generar el mensaje."
            }

            // Values that are missing or not strings fall back to the defaults
            val designMap = responseData?.get("design") as? Map<*, *>
            // When design is missing, all four fields take AiDesign's defaults; a partial map
            // fills only its absent keys with those same values.
            val design = if (designMap != null) {
                AiDesign(
                    backgroundColor = designMap["backgroundColor"] as? String ?: "#FFFFFF",
                    textColor = designMap["textColor"] as? String ?: "#000000",
                    fontStyle = designMap["fontStyle"] as? String ?: "modern",
                    layout = designMap["layout"] as? String ?: "centered"
                )
            } else {
                AiDesign()
            }

            // A missing or non-string value gives null.
            val backgroundImage = responseData?.get("backgroundImage") as? String

            AiResponse(
                text = text,
                design = design,
                backgroundImageBase64 = backgroundImage,
                error = error
            )
        } catch (e: CancellationException) {
            // A cancelled caller stops here rather than receiving an error response.
            throw e
        } catch (e: Exception) {
            Log.e("GeminiManager", "Error calling functions", e)
            // Both text and error hold the exception message, which may be null.
            AiResponse("Error: ${e.localizedMessage}", AiDesign(), error = e.localizedMessage)
        }
    }
}
