/*
 * Pairs generated text and design with an optional base64 image and error.
 */
package com.ixredex.app.data.remote.ai

data class AiResponse(
    val text: String,
    val design: AiDesign,
    val backgroundImageBase64: String? = null,
    val error: String? = null
)
