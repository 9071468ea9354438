/*
 * Renders the add-or-edit event form as one scrolling Compose column and turns what the user
 * entered into a call on AddEventViewModel. Every form value lives in a MutableState passed in
 * through the constructor, so the caller owns the state: the UI reads it to draw and writes it
 * from callbacks. Picking a photo, requesting the microphone permission and opening the date
 * picker are handed off to launchers or to the showDatePicker flag, which the caller acts on. The
 * save button first stops any running recording, then calls saveEvent, which either adds or
 * updates depending on eventId and then navigates back.
 */
package com.ixredex.app.ui.addevent

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.net.Uri
import android.widget.Toast
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.AddAPhoto
import androidx.compose.material.icons.rounded.CalendarToday
import androidx.compose.material.icons.rounded.Mic
import androidx.compose.material.icons.rounded.Stop
import androidx.compose.material3.Button
import androidx.compose.material3.FilterChip
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.dp
import androidx.core.content.ContextCompat
import coil.compose.AsyncImage
import com.ixredex.app.domain.model.Event
import java.time.LocalDate
import java.time.format.DateTimeFormatter

/**
 * Holds the caller's state holders and launchers, so this class keeps no form state of its own and
 * can be rebuilt without losing input. An eventId of -1L means a new event; any other value is the
 * id of the event being edited.
 */
internal class AddEventScreenBody(
    private val scrollState: ScrollState,
    private val photoLauncher: ManagedActivityResultLauncher<Array<String>, Uri?>,
    private val eventId: Long,
    private val viewModel: AddEventViewModel,
    private val context: Context,
    private val onNavigateBack: () -> Unit,
    private val photoUri: MutableState<String?>,
    private val name: MutableState<String>,
    private val selectedDate: MutableState<LocalDate?>,
    private val showDatePicker: MutableState<Boolean>,
    private val groups: List<String>,
    private val selectedGroup: MutableState<String>,
    private val notifyMonth: MutableState<Boolean>,
    private val notifyWeek: MutableState<Boolean>,
    private val notifyDay: MutableState<Boolean>,
    private val notifySameDay: MutableState<Boolean>,
    private val note: MutableState<String>,
    private val permissionLauncher: ManagedActivityResultLauncher<String, Boolean>,
    private val audioUri: MutableState<String?>,
    private val isRecording: MutableState<Boolean>,
    private val eventTypes: List<Pair<Int, String>>,
    private val eventType: MutableState<Int>
) {
    /**
     * The operator lets the caller draw the body as body(paddingValues). The opt-in is needed
     * because both FlowRow sections use the experimental layout API.
     */
    @OptIn(ExperimentalLayoutApi::class)
    @Composable
    operator fun invoke(paddingValues: PaddingValues) {
        // The scaffold padding is applied before verticalScroll, so the insets stay fixed while
        // the content scrolls. The inner 24.dp padding comes after it and scrolls with the
        // content.
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(paddingValues)
                .verticalScroll(scrollState)
                .padding(24.dp),
            verticalArrangement = Arrangement.spacedBy(20.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // Selector de Foto
            Box(
                modifier = Modifier
                    .size(120.dp)
                    .clip(CircleShape)
                    .border(2.dp, MaterialTheme.colorScheme.primary, CircleShape)
                    .background(MaterialTheme.colorScheme.primaryContainer)
                    .clickable { photoLauncher.launch(arrayOf("image/*")) },
                contentAlignment = Alignment.Center
            ) {
                // The photo is shown whenever photoUri holds any string; the URI string is handed
                // to Coil as the model and cropped to fill the circle.
                if (photoUri.value != null) {
                    AsyncImage(
                        model = photoUri.value,
                        contentDescription = null,
                        modifier = Modifier.fillMaxSize(),
                        contentScale = ContentScale.Crop
                    )
                } else {
                    Column(horizontalAlignment = Alignment.CenterHorizontally) {
                        Icon(
                            Icons.Rounded.AddAPhoto,
                            contentDescription = null,
                            tint = MaterialTheme.colorScheme.primary
                        )
                        Text(
                            "Foto",
                            color = MaterialTheme.colorScheme.primary,
                            style = MaterialTheme.typography.labelSmall
                        )
                    }
                }
            }

            // The name is stored exactly as typed. An empty name keeps the save button disabled
            // and makes saveEvent do nothing.
            OutlinedTextField(
                value = name.value,
                onValueChange = { name.value = it },
                label = { Text("Nombre del Evento") },
                modifier = Modifier.fillMaxWidth(),
                shape = MaterialTheme.shapes.medium
            )

            // Selector de Fecha
            OutlinedTextField(
                value = selectedDate.value?.format(DateTimeFormatter.ofPattern("yyyy-MM-dd")) ?: "",
                onValueChange = {},
                label = { Text("Fecha") },
                readOnly = true,
                modifier = Modifier
                    .fillMaxWidth()
                    .clickable { showDatePicker.value = true },
                enabled = false,
                trailingIcon = { Icon(Icons.Rounded.CalendarToday, null) },
                shape = MaterialTheme.shapes.medium,
                colors = OutlinedTextFieldDefaults.colors(
                    disabledTextColor = MaterialTheme.colorScheme.onSurface,
                    disabledBorderColor = MaterialTheme.colorScheme.outline,
                    disabledLabelColor = MaterialTheme.colorScheme.onSurfaceVariant,
                    disabledTrailingIconColor = MaterialTheme.colorScheme.onSurfaceVariant
                )
            )

            // Selector de Grupo
            Column(modifier = Modifier.fillMaxWidth(), horizontalAlignment = Alignment.Start) {
                // Only one group can be selected. If selectedGroup holds a value that is not in
                // groups, no chip appears selected.
                Text(
                    "Grupo / Categoría",
                    style = MaterialTheme.typography.titleSmall,
                    color = MaterialTheme.colorScheme.primary
                )
                Spacer(modifier = Modifier.height(8.dp))
                FlowRow(
                    horizontalArrangement = Arrangement.spacedBy(8.dp),
                    verticalArrangement = Arrangement.spacedBy(8.dp),
                    modifier = Modifier.fillMaxWidth()
                ) {
                    // The chip shows the localized display name, but the raw group string is what
                    // is compared and stored in selectedGroup, so saved events keep the
                    // unlocalized key.
                    groups.forEach { group ->
                        val displayName = GroupLocalizationUtil.getLocalizedGroupName(group)
                        FilterChip(
                            selected = selectedGroup.value == group,
                            onClick = { selectedGroup.value = group },
                            label = { Text(displayName) }
                        )
                    }
                }
            }

            // Preferencias de Notificación
            Column(modifier = Modifier.fillMaxWidth(), horizontalAlignment = Alignment.Start) {
                Text(
                    "Recordatorios SmartDate",
                    style = MaterialTheme.typography.titleSmall,
                    color = MaterialTheme.colorScheme.primary
                )
                Spacer(modifier = Modifier.height(8.dp))
                Surface(
                    modifier = Modifier.fillMaxWidth(),
                    shape = MaterialTheme.shapes.medium,
                    color = MaterialTheme.colorScheme.surfaceVariant.copy(alpha = 0.3f)
                ) {
                    Column(modifier = Modifier.padding(horizontal = 4.dp)) {
                        // The four reminder flags are independent, and any mix of them can be on.
                        // Each one goes directly to its own parameter of addEvent or field of
                        // Event in saveEvent.
                        NotificationOption("1 Mes antes", notifyMonth.value) {
                            notifyMonth.value = it
                        }
                        NotificationOption("1 Semana antes", notifyWeek.value) {
                            notifyWeek.value = it
                        }
                        NotificationOption("1 Día antes", notifyDay.value) { notifyDay.value = it }
                        NotificationOption("El mismo día", notifySameDay.value) {
                            notifySameDay.value = it
                        }
                    }
                }
            }

            // Nota
            OutlinedTextField(
                value = note.value,
                onValueChange = { note.value = it },
                label = { Text("Nota o descripción") },
                modifier = Modifier.fillMaxWidth(),
                shape = MaterialTheme.shapes.medium,
                minLines = 2
            )

            // Grabadora
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Column {
                    Text(
                        "Audio / Nota de voz",
                        style = MaterialTheme.typography.titleSmall,
                        color = MaterialTheme.colorScheme.primary
                    )
                    // This line checks only whether audioUri is non-null. toggleRecording sets
                    // audioUri as soon as a recording starts, not when it stops.
                    Text(
                        if (audioUri.value != null) "¡Audio grabado con éxito! ✅" else "Graba un mensaje especial",
                        style = MaterialTheme.typography.labelSmall
                    )
                }
                // The button background and icon both follow isRecording. While recording it shows
                // Stop on the error color; otherwise it shows Mic on the secondary container.
                IconButton(
                    onClick = { toggleRecording(context, permissionLauncher, viewModel, isRecording, audioUri) },
                    modifier = Modifier
                        .size(56.dp)
                        .background(
                            if (isRecording.value) MaterialTheme.colorScheme.error else MaterialTheme.colorScheme.secondaryContainer,
                            CircleShape
                        )
                ) {
                    Icon(
                        if (isRecording.value) Icons.Rounded.Stop else Icons.Rounded.Mic,
                        contentDescription = null,
                        tint = if (isRecording.value) MaterialTheme.colorScheme.onError else MaterialTheme.colorScheme.onSecondaryContainer
                    )
                }
            }

            Text(
                "Tipo de Evento",
                modifier = Modifier.align(Alignment.Start),
                style = MaterialTheme.typography.titleSmall,
                color = MaterialTheme.colorScheme.primary
            )

            FlowRow(
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                verticalArrangement = Arrangement.spacedBy(8.dp),
                modifier = Modifier.fillMaxWidth()
            ) {
                // Each Pair is destructured into an id and a label. Only the Int id is kept in
                // eventType and saved; the label is used only for display.
                eventTypes.forEach { (typeId, typeName) ->
                    FilterChip(
                        selected = eventType.value == typeId,
                        onClick = { eventType.value = typeId },
                        label = { Text(typeName) }
                    )
                }
            }

            // This spacer is added on top of the column's 20.dp arrangement spacing, so the button
            // sits 44.dp below the type chips.
            Spacer(modifier = Modifier.height(24.dp))

            // The enabled rule matches the guard inside saveEvent, so a tap on a disabled button
            // cannot leave a half-filled event.
            Button(
                onClick = {
                    // A recording still running is stopped first, so the saved path holds a finished
                    // file and no recorder outlives the screen.
                    if (isRecording.value) {
                        viewModel.stopRecording()
                        isRecording.value = false
                    }
                    saveEvent(eventId, viewModel, context, onNavigateBack, selectedDate, name, eventType, note, photoUri, audioUri, selectedGroup, notifyMonth, notifyWeek, notifyDay, notifySameDay)
                },
                modifier = Modifier
                    .fillMaxWidth()
                    .height(56.dp),
                enabled = name.value.isNotEmpty() && selectedDate.value != null,
                shape = MaterialTheme.shapes.extraLarge
            ) {
                // The label follows the same -1L sentinel that saveEvent uses to choose between
                // adding and updating.
                Text(if (eventId == -1L) "Guardar Evento" else "Actualizar Evento")
            }
        }
    }

    /**
     * Each tap either starts or stops recording, and only once RECORD_AUDIO is granted. When the
     * permission is missing, the tap only launches the permission request and does not start
     * recording, so the user has to tap again after granting it.
     */
    private fun toggleRecording(
        context: Context,
        permissionLauncher: ManagedActivityResultLauncher<String, Boolean>,
        viewModel: AddEventViewModel,
        isRecording: MutableState<Boolean>,
        audioUri: MutableState<String?>
    ) {
        if (ContextCompat.checkSelfPermission(
                context,
                Manifest.permission.RECORD_AUDIO
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            // The request result goes to the caller's launcher callback. Nothing in this method
            // waits for the result.
            permissionLauncher.launch(Manifest.permission.RECORD_AUDIO)
        } else {
            // Stopping clears the flag but leaves audioUri alone, so the path of the finished file
            // stays set for saving.
            if (isRecording.value) {
                viewModel.stopRecording()
                isRecording.value = false
            } else {
                // Start failures are handled in two ways, and in both cases isRecording and
                // audioUri are left as they were. A null file shows one toast; a thrown exception
                // shows a different one.
                try {
                    val file = viewModel.startRecording()
                    if (file != null) {
                        // An absolute file system path is stored here, not a content URI. That
                        // string is what addEvent or Event receives as audioUri.
                        audioUri.value = file.absolutePath
                        isRecording.value = true
                    } else {
                        Toast.makeText(context, "No se pudo iniciar la grabación", Toast.LENGTH_SHORT).show()
                    }
                } catch (e: Exception) {
                    Toast.makeText(context, "Error al iniciar grabación", Toast.LENGTH_SHORT).show()
                }
            }
        }
    }

    /**
     * Reads every state holder once and passes the current values to the view model. The value
     * parameters shadow the class properties with the same references, so the result is the same
     * whichever are used.
     */
    private fun saveEvent(
        eventId: Long,
        viewModel: AddEventViewModel,
        context: Context,
        onNavigateBack: () -> Unit,
        selectedDate: MutableState<LocalDate?>,
        name: MutableState<String>,
        eventType: MutableState<Int>,
        note: MutableState<String>,
        photoUri: MutableState<String?>,
        audioUri: MutableState<String?>,
        selectedGroup: MutableState<String>,
        notifyMonth: MutableState<Boolean>,
        notifyWeek: MutableState<Boolean>,
        notifyDay: MutableState<Boolean>,
        notifySameDay: MutableState<Boolean>
    ) {
        // The ISO-style pattern pads month and day to two digits, giving a fixed-width string that
        // sorts in date order. A null date gives a null string, which the guard below rejects.
        val dateStr = selectedDate.value?.format(DateTimeFormatter.ofPattern("yyyy-MM-dd"))
        // When the name is empty or no date is set, nothing is saved and the screen stays open.
        // This case is reached only if the function is called while the button would be disabled.
        if (name.value.isNotEmpty() && dateStr != null) {
            // -1L means create. Any other id updates the event with that id.
            if (eventId == -1L) {
                viewModel.addEvent(
                    name = name.value,
                    dateStr = dateStr,
                    eventType = eventType.value,
                    note = note.value,
                    photoUri = photoUri.value,
                    audioUri = audioUri.value,
                    group = selectedGroup.value,
                    notifyMonth = notifyMonth.value,
                    notifyWeek = notifyWeek.value,
                    notifyDay = notifyDay.value,
                    notifySame = notifySameDay.value,
                    context = context
                )
            } else {
                // The update path builds the whole Event from the form, so fields missing from
                // this constructor call take their Event defaults rather than keeping stored
                // values. Several names differ here: note becomes customNote, and notifyMonth
                // becomes notifyOneMonth.
                val currentEvent = Event(
                    id = eventId,
                    eventType = eventType.value,
                    name = name.value,
                    dateStr = dateStr,
                    customNote = note.value,
                    photoUri = photoUri.value,
                    audioUri = audioUri.value,
                    group = selectedGroup.value,
                    notifyOneMonth = notifyMonth.value,
                    notifyOneWeek = notifyWeek.value,
                    notifyOneDay = notifyDay.value,
                    notifySameDay = notifySameDay.value
                )
                // The context is passed on along with the event, just as addEvent receives it in
                // the create path.
                viewModel.updateEvent(currentEvent, context)
            }
            // Navigation happens right after the add or update call returns, on both paths, and
            // only when the guard above passed.
            onNavigateBack()
        }
    }
}
