/*
 * Colours, font style and layout for a generated greeting, with defaults.
 */
package com.ixredex.app.data.remote.ai

data class AiDesign(
    val backgroundColor: String = "#FFFFFF",
    val textColor: String = "#000000",
    val fontStyle: String = "modern",
    val layout: String = "centered"
)
