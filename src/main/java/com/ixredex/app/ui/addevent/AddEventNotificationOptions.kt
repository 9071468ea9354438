/*
 * Renders a padded, top-aligned column of four reminder toggles for an event, from a month before
 * to the same day. The caller creates and owns the flags. Each row reads its flag and writes
 * changes back, so other holders of that state see them.
 */
package com.ixredex.app.ui.addevent

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/**
 * Because invoke is an operator, an instance is called like a composable, as options().
 */
internal class AddEventNotificationOptions(
    private val notifyMonth: MutableState<Boolean>,
    private val notifyWeek: MutableState<Boolean>,
    private val notifyDay: MutableState<Boolean>,
    private val notifySameDay: MutableState<Boolean>
) {
    @Composable
    operator fun invoke() {
        Column(
            modifier = Modifier.padding(12.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
        // Each lambda writes only its own flag, and that write makes the column recompose with the
        // new value.
        NotificationOption("1 Mes antes", notifyMonth.value, { notifyMonth.value = it })
        NotificationOption("1 Semana antes", notifyWeek.value, { notifyWeek.value = it })
        NotificationOption("1 Día antes", notifyDay.value, { notifyDay.value = it })
        NotificationOption("El mismo día", notifySameDay.value, { notifySameDay.value = it })
        }
    }
}
