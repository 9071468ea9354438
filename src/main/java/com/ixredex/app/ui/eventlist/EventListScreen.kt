package com.ixredex.app.ui.eventlist

import android.content.Context
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.AutoAwesome
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material.icons.filled.Edit
import androidx.compose.material.icons.filled.Image
import androidx.compose.material.icons.filled.Menu
import androidx.compose.material.icons.filled.MicOff
import androidx.compose.material.icons.filled.PlayArrow
import androidx.compose.material.icons.filled.Share
import androidx.compose.material.icons.filled.Star
import androidx.compose.material.icons.filled.Stop
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Card
import androidx.compose.material3.Checkbox
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.DrawerValue
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.FilterChip
import androidx.compose.material3.FloatingActionButton
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalDrawerSheet
import androidx.compose.material3.ModalNavigationDrawer
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.rememberDrawerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import coil.compose.AsyncImage
import com.ixredex.app.R
import com.ixredex.app.domain.model.Event
import com.ixredex.app.domain.model.EventType
import com.ixredex.app.domain.util.ZodiacUtils
import com.ixredex.app.ui.addevent.GroupLocalizationUtil
import com.ixredex.app.util.CardExporter
import com.ixredex.app.util.generateAndShareCard
import java.time.LocalDate
import java.time.temporal.ChronoUnit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

private val monthNames = listOf(
    "Enero", "Febrero", "Marzo", "Abril", "Mayo", "Junio",
    "Julio", "Agosto", "Septiembre", "Octubre", "Noviembre", "Diciembre"
)

private val cardTemplates = listOf("Clásica", "Gradiente", "Premium")

/** Days to the event's next yearly occurrence (0 today) and, when the year is known, the age then reached. */
private fun nextOccurrence(event: Event, today: LocalDate = LocalDate.now()): Pair<Int, Int?> {
    val date = runCatching { LocalDate.parse(event.dateStr) }.getOrDefault(today)
    var next = date.withYear(today.year)
    if (next.isBefore(today)) next = next.plusYears(1)
    val age = if (event.yearUnknown) null else ChronoUnit.YEARS.between(date, next).toInt()
    return ChronoUnit.DAYS.between(today, next).toInt() to age
}

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun EventListScreen(
    onAddEvent: () -> Unit,
    onEditEvent: (Long) -> Unit,
    onNavigateToSettings: () -> Unit,
    viewModel: EventListViewModel = hiltViewModel()
) {
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    val drawerState = rememberDrawerState(DrawerValue.Closed)
    val showSpecialDaysDialog = remember { mutableStateOf(false) }
    val permissionLauncher = rememberLauncherForActivityResult(ActivityResultContracts.RequestPermission()) { granted ->
        if (granted) viewModel.syncContacts()
    }
    val googleSignInLauncher = rememberLauncherForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        viewModel.handleGoogleSignInResult(result.data)
    }
    val preferences by viewModel.userPreferences.collectAsState()
    val events = viewModel.events.value
    var greetingEvent by remember { mutableStateOf<Event?>(null) }
    var cardRequest by remember { mutableStateOf<Pair<Event, String>?>(null) }
    var specialDaysEvent by remember { mutableStateOf<Event?>(null) }

    ModalNavigationDrawer(
        drawerState = drawerState,
        drawerContent = {
            ModalDrawerSheet {
                with(EventListDrawerSheet(context, scope, drawerState, viewModel, permissionLauncher, googleSignInLauncher, onNavigateToSettings, showSpecialDaysDialog)) {
                    invoke()
                }
            }
        }
    ) {
        Scaffold(
            topBar = {
                TopAppBar(
                    title = { Text(stringResource(R.string.events)) },
                    navigationIcon = {
                        IconButton(onClick = { scope.launch { drawerState.open() } }) {
                            Icon(Icons.Default.Menu, contentDescription = "Menú")
                        }
                    }
                )
            },
            floatingActionButton = {
                FloatingActionButton(onClick = onAddEvent) {
                    Icon(Icons.Default.Add, contentDescription = stringResource(R.string.add_event))
                }
            }
        ) { padding ->
            Box(modifier = Modifier.fillMaxSize().padding(padding)) {
                when (preferences.selectedBackground) {
                    "elegante", "fiesta", "paz" -> Image(
                        painter = painterResource(
                            when (preferences.selectedBackground) {
                                "elegante" -> R.drawable.bg_elegante
                                "fiesta" -> R.drawable.bg_fiesta
                                else -> R.drawable.bg_paz
                            }
                        ),
                        contentDescription = "Fondo ${preferences.selectedBackground}",
                        contentScale = ContentScale.Crop,
                        modifier = Modifier.fillMaxSize()
                    )
                    "custom" -> AsyncImage(
                        model = preferences.customBackgroundUri,
                        contentDescription = "Fondo custom",
                        contentScale = ContentScale.Crop,
                        modifier = Modifier.fillMaxSize()
                    )
                }
                Column(modifier = Modifier.fillMaxSize()) {
                    EventFilters(viewModel)
                    if (events.isEmpty()) {
                        Column(
                            modifier = Modifier.fillMaxSize().padding(24.dp),
                            verticalArrangement = Arrangement.Center,
                            horizontalAlignment = Alignment.CenterHorizontally
                        ) {
                            Text(stringResource(R.string.no_events), style = MaterialTheme.typography.titleMedium)
                            Text(stringResource(R.string.add_first_event))
                        }
                    } else {
                        LazyColumn(modifier = Modifier.fillMaxSize()) {
                            items(events, key = { it.id }) { event ->
                                EventCard(
                                    event = event,
                                    viewModel = viewModel,
                                    onEdit = { onEditEvent(event.id) },
                                    onGreeting = { age, zodiac ->
                                        greetingEvent = event
                                        viewModel.generateGreeting(event, age, zodiac)
                                    },
                                    onCard = { cardRequest = event to event.customNote.ifEmpty { "¡Felicidades, ${event.displayName}!" } },
                                    onSpecialDays = { specialDaysEvent = event }
                                )
                            }
                        }
                    }
                }
                if (viewModel.isAiLoading.value) {
                    CircularProgressIndicator(modifier = Modifier.align(Alignment.Center))
                }
            }
        }
    }

    val greeting = viewModel.aiGreeting.value
    val event = greetingEvent
    if (greeting != null && event != null) {
        AlertDialog(
            onDismissRequest = { viewModel.clearGreeting() },
            title = { Text("Felicitación para ${event.displayName}") },
            text = { Text(greeting.text) },
            confirmButton = {
                TextButton(onClick = { scope.launch { CardExporter.exportAiCard(context, event, greeting) } }) {
                    Text("Exportar tarjeta IA")
                }
            },
            dismissButton = {
                Row {
                    TextButton(onClick = { cardRequest = event to greeting.text }) { Text("Tarjeta con plantilla") }
                    TextButton(onClick = { viewModel.clearGreeting() }) { Text("Cerrar") }
                }
            }
        )
    }

    cardRequest?.let { (cardEvent, text) ->
        AlertDialog(
            onDismissRequest = { cardRequest = null },
            title = { Text("Elige una plantilla") },
            text = {
                Column {
                    cardTemplates.forEachIndexed { template, label ->
                        TextButton(onClick = {
                            cardRequest = null
                            scope.launch(Dispatchers.IO) { generateAndShareCard(context, cardEvent, null, template, text) }
                        }) { Text("Plantilla $label") }
                    }
                }
            },
            confirmButton = { TextButton(onClick = { cardRequest = null }) { Text(stringResource(R.string.cancel)) } }
        )
    }

    if (showSpecialDaysDialog.value) {
        SpecialDaysDialog(
            specialDays = viewModel.specialDays.value,
            onAdd = viewModel::addSpecialDay,
            onDelete = viewModel::deleteSpecialDay,
            onDismiss = { showSpecialDaysDialog.value = false }
        )
    }

    specialDaysEvent?.let { linkEvent ->
        LaunchedEffect(linkEvent.id) { viewModel.loadSpecialDaysForEvent(linkEvent.id) }
        val linkedIds = viewModel.specialDaysForSelectedEvent.value.map { it.id }.toSet()
        AlertDialog(
            onDismissRequest = { specialDaysEvent = null },
            title = { Text("Días especiales de ${linkEvent.displayName}") },
            text = {
                Column {
                    if (viewModel.specialDays.value.isEmpty()) Text("No has creado días especiales aún")
                    viewModel.specialDays.value.forEach { day ->
                        val isLinked = day.id in linkedIds
                        Row(verticalAlignment = Alignment.CenterVertically) {
                            Checkbox(
                                checked = isLinked,
                                onCheckedChange = { viewModel.toggleSpecialDayForEvent(linkEvent.id, day, isLinked) }
                            )
                            Text(day.title)
                        }
                    }
                }
            },
            confirmButton = { TextButton(onClick = { specialDaysEvent = null }) { Text("Cerrar") } }
        )
    }
}

@Composable
private fun EventFilters(viewModel: EventListViewModel) {
    var monthMenuOpen by remember { mutableStateOf(false) }
    val selectedMonth = viewModel.selectedMonth.value
    Column(modifier = Modifier.fillMaxWidth().padding(horizontal = 8.dp)) {
        LazyRow(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            items(listOf("Todos") + GroupLocalizationUtil.groups) { group ->
                FilterChip(
                    selected = viewModel.selectedGroup.value == group,
                    onClick = { viewModel.setGroupFilter(group) },
                    label = { Text(if (group == "Todos") group else GroupLocalizationUtil.getLocalizedGroupName(group)) }
                )
            }
        }
        Box {
            TextButton(onClick = { monthMenuOpen = true }) {
                Text("Mes: " + (selectedMonth?.let { monthNames[it - 1] } ?: "Todos"))
            }
            DropdownMenu(expanded = monthMenuOpen, onDismissRequest = { monthMenuOpen = false }) {
                DropdownMenuItem(text = { Text("Todos los meses") }, onClick = {
                    monthMenuOpen = false
                    viewModel.setMonthFilter(null)
                })
                monthNames.forEachIndexed { index, month ->
                    DropdownMenuItem(text = { Text(month) }, onClick = {
                        monthMenuOpen = false
                        viewModel.setMonthFilter(index + 1)
                    })
                }
            }
        }
    }
}

@OptIn(ExperimentalLayoutApi::class)
@Composable
private fun EventCard(
    event: Event,
    viewModel: EventListViewModel,
    onEdit: () -> Unit,
    onGreeting: (Int?, String) -> Unit,
    onCard: () -> Unit,
    onSpecialDays: () -> Unit
) {
    val context: Context = LocalContext.current
    val (days, age) = nextOccurrence(event)
    val date = runCatching { LocalDate.parse(event.dateStr) }.getOrNull()
    val zodiac = date?.let { ZodiacUtils.getZodiacInfo(it) }
    Card(modifier = Modifier.fillMaxWidth().padding(horizontal = 12.dp, vertical = 6.dp)) {
        Column(modifier = Modifier.padding(12.dp)) {
            Text(event.displayName, style = MaterialTheme.typography.titleMedium, fontWeight = FontWeight.Bold)
            Text("${event.eventTypeName} · ${event.dateStr}")
            Text(if (days == 0) "¡Es hoy!" else "Faltan $days días")
            if (age != null) Text("Cumplirá $age años")
            if (event.eventType == EventType.BIRTHDAY.value && zodiac != null) {
                Text(
                    "${zodiac.westernEmoji} ${zodiac.westernZodiac}" +
                        if (event.yearUnknown) "" else " · ${zodiac.chineseEmoji} ${zodiac.chineseZodiac}"
                )
            }
            FlowRow {
                IconButton(onClick = onEdit) { Icon(Icons.Default.Edit, contentDescription = "Editar ${event.displayName}") }
                IconButton(onClick = { viewModel.deleteEvent(event.id) }) {
                    Icon(Icons.Default.Delete, contentDescription = "Eliminar ${event.displayName}")
                }
                IconButton(onClick = { onGreeting(age, zodiac?.westernZodiac ?: "") }) {
                    Icon(Icons.Default.AutoAwesome, contentDescription = "Felicitar ${event.displayName}")
                }
                IconButton(onClick = onCard) { Icon(Icons.Default.Image, contentDescription = "Tarjeta ${event.displayName}") }
                IconButton(onClick = onSpecialDays) {
                    Icon(Icons.Default.Star, contentDescription = "Días especiales ${event.displayName}")
                }
                event.audioUri?.let { path ->
                    IconButton(onClick = { viewModel.playAudio(path) }) {
                        Icon(Icons.Default.PlayArrow, contentDescription = "Reproducir nota de ${event.displayName}")
                    }
                    IconButton(onClick = { viewModel.stopAudio() }) {
                        Icon(Icons.Default.Stop, contentDescription = "Detener nota de ${event.displayName}")
                    }
                    IconButton(onClick = { viewModel.shareAudio(context, path) }) {
                        Icon(Icons.Default.Share, contentDescription = "Compartir nota de ${event.displayName}")
                    }
                    IconButton(onClick = { viewModel.updateEventAudio(event, null) }) {
                        Icon(Icons.Default.MicOff, contentDescription = "Quitar nota de ${event.displayName}")
                    }
                }
            }
        }
    }
}
