/*
 * Shows a mic icon while not recording and a stop icon while recording, choosing both from one
 * caller-owned flag.
 */
package com.ixredex.app.ui.addevent

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.Mic
import androidx.compose.material.icons.rounded.Stop
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.graphics.Color

internal class AddEventRecordIcon(
    private val isRecording: MutableState<Boolean>
) {
    @Composable
    operator fun invoke() {
        val icon = if (isRecording.value) Icons.Rounded.Stop else Icons.Rounded.Mic
        // White is applied only in the recording state. Otherwise the tint comes from the theme's
        // onSecondaryContainer color.
        val tint = if (isRecording.value) Color.White else MaterialTheme.colorScheme.onSecondaryContainer
        Icon(imageVector = icon, contentDescription = null, tint = tint)
    }
}
