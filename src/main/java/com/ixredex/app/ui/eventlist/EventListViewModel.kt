/*
 * Holds the event list screen's state in Compose states and StateFlows, which repositories, use
 * cases and collector objects fill in from inside viewModelScope. Construction starts the event
 * and special-day collections, and the group and month filters start a new event collection each
 * time they change. Preference changes are written through the repository and then pushed to every
 * home-screen widget class. Audio, AI text and Google or Meta sign-in calls are handed on to their
 * managers, and outcomes are shown as toasts or state values.
 */
package com.ixredex.app.ui.eventlist

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.widget.Toast
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.core.content.FileProvider
import androidx.glance.appwidget.updateAll
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.common.api.ApiException
import com.ixredex.app.data.remote.ai.AiResponse
import com.ixredex.app.data.remote.ai.GeminiManager
import com.ixredex.app.data.remote.audio.AudioManager
import com.ixredex.app.data.remote.google.GoogleAuthManager
import com.ixredex.app.data.remote.meta.FacebookAuthManager
import com.ixredex.app.data.repository.UserPreferences
import com.ixredex.app.data.repository.UserPreferencesRepository
import com.ixredex.app.domain.model.Event
import com.ixredex.app.domain.model.SortOrder
import com.ixredex.app.domain.model.SpecialDay
import com.ixredex.app.domain.repository.EventRepository
import com.ixredex.app.domain.usecase.DeleteEventUseCase
import com.ixredex.app.domain.usecase.GetEventsUseCase
import com.ixredex.app.domain.usecase.MergeContactsUseCase
import com.ixredex.app.domain.usecase.UpdateEventUseCase
import com.ixredex.app.ui.widget.SmartDateWidget
import com.ixredex.app.ui.widget.SmartDateWidget3x1
import com.ixredex.app.ui.widget.SmartDateWidget4x2
import com.ixredex.app.ui.widget.SmartDateWidget4x4
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.android.lifecycle.HiltViewModel
import java.io.File
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

@HiltViewModel
class EventListViewModel @Inject constructor(
    private val getEventsUseCase: GetEventsUseCase,
    private val mergeContactsUseCase: MergeContactsUseCase,
    private val googleAuthManager: GoogleAuthManager,
    private val facebookAuthManager: FacebookAuthManager,
    private val userPreferencesRepository: UserPreferencesRepository,
    private val geminiManager: GeminiManager,
    private val audioManager: AudioManager,
    private val deleteEventUseCase: DeleteEventUseCase,
    private val updateEventUseCase: UpdateEventUseCase,
    internal val repository: EventRepository,
    @ApplicationContext private val context: Context
) : ViewModel() {

    /**
     * Internal rather than private, so code in the same module, such as the collectors given this
     * view model, can write it while the UI reads only the read-only State.
     */
    internal val _events = mutableStateOf<List<Event>>(emptyList())
    val events: State<List<Event>> = _events

    // Special days state
    internal val _specialDays = mutableStateOf<List<SpecialDay>>(emptyList())
    val specialDays: State<List<SpecialDay>> = _specialDays

    internal val _specialDaysForSelectedEvent = mutableStateOf<List<SpecialDay>>(emptyList())
    val specialDaysForSelectedEvent: State<List<SpecialDay>> = _specialDaysForSelectedEvent

    // AI Greeting state
    private val _aiGreeting = mutableStateOf<AiResponse?>(null)
    val aiGreeting: State<AiResponse?> = _aiGreeting

    private val _isAiLoading = mutableStateOf(false)
    val isAiLoading: State<Boolean> = _isAiLoading

    /**
     * WhileSubscribed(5000L) keeps the repository flow collected for five seconds after the last
     * subscriber leaves, so a short gap such as a configuration change does not restart it. Until
     * the repository first emits, readers see the given initial UserPreferences.
     */
    private val _userPreferences: StateFlow<UserPreferences> = userPreferencesRepository.getUserPreferencesFlow()
        .stateIn(
            scope = viewModelScope,
            started = SharingStarted.WhileSubscribed(5000L),
            initialValue = UserPreferences(null, 0.8f)
        )
    val userPreferences: StateFlow<UserPreferences> = _userPreferences

    // Maps the preferences flow to the dark mode setting
    val isDarkMode: StateFlow<Boolean?> = DarkModeFlow(userPreferencesRepository.getUserPreferencesFlow())
        .stateIn(
            scope = viewModelScope,
            started = SharingStarted.WhileSubscribed(5000L),
            initialValue = null
        )

    internal val _selectedGroup = mutableStateOf("Todos")
    val selectedGroup: State<String> = _selectedGroup

    /**
     * Null means no month is selected.
     */
    internal val _selectedMonth = mutableStateOf<Int?>(null)
    val selectedMonth: State<Int?> = _selectedMonth

    /**
     * Both collections start as soon as the view model is created, so the lists fill without any
     * call from the screen.
     */
    init {
        loadEvents()
        loadSpecialDays()
    }

    fun loadSpecialDays() {
        viewModelScope.launch {
            repository.getAllSpecialDays().collect(AllSpecialDaysCollector(this@EventListViewModel))
        }
    }

    /**
     * Null until loadSpecialDaysForEvent first runs, and after that it holds the job of the
     * collection that is running now.
     */
    private var specialDaysForEventJob: Job? = null

    fun loadSpecialDaysForEvent(eventId: Long) {
        // The collector of an earlier event id is cancelled, so only this event's days reach the
        // selected-event list.
        specialDaysForEventJob?.cancel()
        specialDaysForEventJob = viewModelScope.launch {
            repository.getSpecialDaysForEvent(eventId).collect(SelectedEventSpecialDaysCollector(this@EventListViewModel))
        }
    }

    /**
     * The new SpecialDay is built only from title, day and month, and its other fields keep their
     * defaults.
     */
    fun addSpecialDay(title: String, day: Int, month: Int) {
        viewModelScope.launch {
            repository.insertSpecialDay(
                SpecialDay(
                    title = title,
                    day = day,
                    month = month
                )
            )
        }
    }

    fun deleteSpecialDay(specialDay: SpecialDay) {
        viewModelScope.launch {
            repository.deleteSpecialDay(specialDay)
        }
    }

    fun toggleSpecialDayForEvent(eventId: Long, specialDay: SpecialDay, isLinked: Boolean) {
        // The block object runs with the launched coroutine's scope as receiver. Here `this` is
        // the view model, so the toggle gets the link flag, the view model, the event id and the
        // special day.
        viewModelScope.launch(block = SpecialDayLinkToggle(isLinked, this, eventId, specialDay))
    }

    fun deleteEvent(id: Long) {
        viewModelScope.launch {
            deleteEventUseCase(id)
        }
    }

    fun updateEventAudio(event: Event, audioUri: String?) {
        viewModelScope.launch {
            // The event is copied with only audioUri changed. A null audioUri is copied in as
            // null.
            updateEventUseCase(event.copy(audioUri = audioUri))
        }
    }

    fun playAudio(path: String) {
        val file = File(path)
        // If no file exists at the path, nothing is played and nothing is reported.
        if (file.exists()) audioManager.playAudio(file)
    }

    fun stopAudio() {
        audioManager.stopPlayback()
    }

    /**
     * This uses the context argument, not the injected application context, to build the uri and
     * start the chooser.
     */
    fun shareAudio(context: Context, path: String) {
        val file = File(path)
        if (file.exists()) {
            try {
                val uri = FileProvider.getUriForFile(
                    context,
                    "${context.packageName}.fileprovider",
                    file
                )
                val intent = Intent(Intent.ACTION_SEND).apply {
                    type = "audio/*"
                    putExtra(Intent.EXTRA_STREAM, uri)
                    // Without this flag, the app that receives the share could not open the
                    // content uri.
                    addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                }
                context.startActivity(Intent.createChooser(intent, "Compartir nota de voz"))
            } catch (e: Exception) {
                Toast.makeText(
                    context,
                    "Error al compartir audio",
                    Toast.LENGTH_SHORT
                ).show()
            }
        }
    }

    fun generateGreeting(event: Event, age: Int?, zodiac: String) {
        // This passes a fixed Spanish description as the content type, so greetings go through the
        // same path as any other AI content.
        generateAiContent(event, age, zodiac, "un mensaje de felicitación")
    }

    fun generateAiContent(event: Event, age: Int?, zodiac: String, type: String) {
        viewModelScope.launch {
            // The loading flag is set before the manager call and cleared only after the response
            // is stored. When calls overlap, the response that finishes last stays in aiGreeting.
            _isAiLoading.value = true
            val response = geminiManager.generateCustomContent(type, event, age, zodiac)
            _aiGreeting.value = response
            _isAiLoading.value = false
        }
    }

    fun clearGreeting() {
        _aiGreeting.value = null
    }

    fun toggleDarkMode(isDark: Boolean?) {
        viewModelScope.launch {
            userPreferencesRepository.updateDarkMode(isDark)
            // Widgets are refreshed only after the preference write returns, so they re-render
            // with the new value.
            updateAllWidgets()
        }
    }

    fun updateWidgetTransparency(transparency: Float) {
        viewModelScope.launch {
            userPreferencesRepository.updateWidgetTransparency(transparency)
            updateAllWidgets()
        }
    }

    fun updateBackground(type: String, uri: String? = null) {
        viewModelScope.launch {
            userPreferencesRepository.updateBackground(type, uri)
        }
    }

    /**
     * Glance's updateAll re-renders every placed instance of each widget class. Each of the four
     * sizes is its own class, so each one needs its own call.
     */
    private suspend fun updateAllWidgets() {
        SmartDateWidget().updateAll(context)
        SmartDateWidget3x1().updateAll(context)
        SmartDateWidget4x2().updateAll(context)
        SmartDateWidget4x4().updateAll(context)
    }

    /**
     * The caller launches this intent, and its result must be passed to handleGoogleSignInResult.
     */
    fun getGoogleSignInIntent() = googleAuthManager.getSignInIntent()

    fun loginWithFacebook(activity: Activity) {
        facebookAuthManager.login(activity) { success ->
            Toast.makeText(
                context,
                if (success) "Sesión iniciada con Meta" else "No se pudo iniciar sesión con Meta",
                Toast.LENGTH_SHORT
            ).show()
        }
    }

    /**
     * The Meta login callback in loginWithFacebook fires only after the activity result is
     * forwarded here to the callback manager.
     */
    fun handleFacebookResult(requestCode: Int, resultCode: Int, data: Intent?) {
        facebookAuthManager.getCallbackManager().onActivityResult(requestCode, resultCode, data)
    }

    fun handleGoogleSignInResult(intent: Intent?) {
        val task = GoogleSignIn.getSignedInAccountFromIntent(intent)
        try {
            // getResult throws ApiException when sign-in failed, and the catch below shows its
            // status code. On success, the toast shows the email, or the display name when there
            // is no email.
            val account = task.getResult(ApiException::class.java)
            Toast.makeText(context, "Sesión iniciada: ${account.email ?: account.displayName}", Toast.LENGTH_SHORT).show()
        } catch (e: ApiException) {
            Toast.makeText(context, "No se pudo iniciar sesión con Google (${e.statusCode})", Toast.LENGTH_SHORT).show()
        }
    }

    fun setGroupFilter(group: String) {
        // The new group is stored before loadEvents starts a new collection.
        _selectedGroup.value = group
        loadEvents()
    }

    fun setMonthFilter(month: Int?) {
        _selectedMonth.value = month
        loadEvents()
    }

    fun syncContacts() {
        viewModelScope.launch {
            mergeContactsUseCase()
        }
    }

    private fun loadEvents() {
        viewModelScope.launch {
            // Events are always requested in date order. Filtering by the selected group and
            // month, if any, happens beyond this call.
            getEventsUseCase(SortOrder.BY_DATE).collect(FilteredEventsCollector(this@EventListViewModel))
        }
    }
}
