/*
 * Shows a fixed-size dialog for managing special days that switches between a list view and an add
 * form. SpecialDaysDialog holds one remembered Boolean flag and passes it into
 * SpecialDaysColumnContent. The list's add button sets the flag to true, and the form's close and
 * save buttons set it back to false. SpecialDayItem draws each row of the list and hands its day
 * to onDelete. A valid form hands the trimmed title, day and month to onAdd. The dialog keeps no
 * list of its own; it shows whatever specialDays the caller passes in.
 */
package com.ixredex.app.ui.eventlist

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material3.Card
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.TextButton
import androidx.compose.material3.Button
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties

import com.ixredex.app.domain.model.SpecialDay

// Card content of the special days management dialog: header row and the list of special days.
private class SpecialDaysColumnContent(
    private val specialDays: List<SpecialDay>,
    private val onDelete: (SpecialDay) -> Unit,
    private val onDismiss: () -> Unit,
    private val showAddDialog: MutableState<Boolean>,
) {

    /**
     * This Column fills the card. The weights below split whatever height is left after the header
     * and spacer, so the empty message or the list takes the rest of the card.
     */
    @Composable
    operator fun invoke(columnScope: ColumnScope) {
        Column(
            modifier = Modifier
                .padding(16.dp)
                .fillMaxSize()
        ) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                IconButton(
                    onClick = { onDismiss() }
                ) {
                    Icon(Icons.Default.Close, contentDescription = null)
                }
                Text(
                    "Días Especiales ✨",
                    style = MaterialTheme.typography.titleLarge.copy(fontWeight = FontWeight.Black)
                )
                // The weighted spacer takes the free width, which pushes the add button to the
                // row's end.
                Spacer(modifier = Modifier.weight(weight = 1f, fill = true))
                // Only flips the shared flag. On its next recomposition SpecialDaysDialog swaps
                // this whole content for the add form.
                Button(
                    onClick = { showAddDialog.value = true }
                ) {
                    Icon(Icons.Default.Add, contentDescription = null)
                }
            } // end Row
            Spacer(modifier = Modifier.height(16.dp))
            // An empty list shows a centred message in the same weighted space the list would use,
            // so the header stays at the top either way.
            if (specialDays.isEmpty()) {
                Box(
                    modifier = Modifier
                        .weight(weight = 1f, fill = true)
                        .fillMaxWidth(),
                    contentAlignment = Alignment.Center
                ) {
                    Text(
                        "No has creado días especiales aún",
                        color = MaterialTheme.colorScheme.onSurfaceVariant
                    )
                }
            } else {
                // The weight gives the LazyColumn a bounded height inside the card, so a long list
                // scrolls instead of pushing past the card's edge.
                LazyColumn(modifier = Modifier.weight(weight = 1f, fill = true)) {
                    items(specialDays) { specialDay ->
                        SpecialDayItem(specialDay, onDelete)
                    }
                }
            }
        } // end Column
    }
}

/**
 * The special days management dialog: the card above, and a small add dialog opened by its add
 * button.
 */
@Composable
fun SpecialDaysDialog(
    specialDays: List<SpecialDay>,
    onAdd: (String, Int, Int) -> Unit,
    onDelete: (SpecialDay) -> Unit,
    onDismiss: () -> Unit
) {
    // Remembered, so the choice between list and form survives recomposition. It starts false, so
    // the list is shown first.
    val showAddDialog = remember { mutableStateOf(false) }
    // A fixed size keeps the dialog window from being laid out anew on every frame.
    Dialog(onDismissRequest = onDismiss, properties = DialogProperties(usePlatformDefaultWidth = false)) {
        Card(modifier = Modifier.width(340.dp).height(480.dp)) {
            if (!showAddDialog.value) {
                // A new wrapper is built on each recomposition and invoked at once. It holds no
                // state of its own beyond the references it is given.
                SpecialDaysColumnContent(specialDays, onDelete, onDismiss, showAddDialog)(this)
            } else {
                // The add form takes the list's place in the same dialog.
                var title by remember { mutableStateOf("") }
                // These fields are remembered inside the form branch. When the form closes they
                // leave composition, so a reopened form starts with empty fields.
                var day by remember { mutableStateOf("") }
                var month by remember { mutableStateOf("") }
                // toIntOrNull yields null unless the whole text is an integer: "07" gives 7, while
                // "" or "7a" give null.
                val dayValue = day.toIntOrNull()
                val monthValue = month.toIntOrNull()
                Column(modifier = Modifier.padding(16.dp)) {
                    // A button comes first, so the dialog's initial focus does not land on a field.
                    Row(verticalAlignment = Alignment.CenterVertically) {
                        IconButton(onClick = { showAddDialog.value = false }) {
                            Icon(Icons.Default.Close, contentDescription = "Cancelar")
                        }
                        Text("Nuevo día especial", style = MaterialTheme.typography.titleLarge)
                    }
                    OutlinedTextField(value = title, onValueChange = { title = it }, label = { Text("Título") })
                    OutlinedTextField(value = day, onValueChange = { day = it }, label = { Text("Día") })
                    OutlinedTextField(value = month, onValueChange = { month = it }, label = { Text("Mes") })
                    Row {
                        // Enabled only when the title has non-blank text and both numbers parse
                        // and fall in their ranges; a null value fails the range test, which the
                        // !! calls in onClick rely on. For example, day "0" or month "13" keeps
                        // the button disabled.
                        TextButton(
                            enabled = title.isNotBlank() && dayValue in 1..31 && monthValue in 1..12,
                            onClick = {
                                onAdd(title.trim(), dayValue!!, monthValue!!)
                                showAddDialog.value = false
                            }
                        ) { Text("Guardar") }
                    }
                }
            }
        }
    }
}

@Composable
fun SpecialDayItem(specialDay: SpecialDay, onDelete: (SpecialDay) -> Unit) {
    Row(modifier = Modifier.fillMaxWidth().padding(vertical = 4.dp), verticalAlignment = Alignment.CenterVertically) {
        Column(modifier = Modifier.weight(1f)) {
            Text(specialDay.title, fontWeight = FontWeight.Bold)
            // Both numbers are zero-padded to two digits as day/month, so day 5 and month 3 show
            // as "05/03".
            Text("%02d/%02d".format(specialDay.day, specialDay.month), color = MaterialTheme.colorScheme.onSurfaceVariant)
        }
        // Passes the same SpecialDay object back to the caller. Nothing here removes it; the row
        // disappears only when the caller supplies a list without it.
        IconButton(onClick = { onDelete(specialDay) }) {
            Icon(Icons.Default.Delete, contentDescription = "Eliminar ${specialDay.title}")
        }
    }
}
