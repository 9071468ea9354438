/*
 * Backs the add and edit event screen: it loads an existing event into Compose state for editing,
 * passes audio recording start and stop to AudioManager, and saves new or changed events. Each
 * save writes the event through a use case first and only then schedules its notifications,
 * because a new event needs the id the insert returns. Saves run with NonCancellable inside
 * viewModelScope, so the write and the scheduling both finish even if the ViewModel is cleared
 * partway through.
 */
package com.ixredex.app.ui.addevent

import android.content.Context
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.ixredex.app.data.remote.audio.AudioManager
import com.ixredex.app.domain.model.Event
import com.ixredex.app.domain.usecase.AddEventUseCase
import com.ixredex.app.domain.usecase.GetEventByIdUseCase
import com.ixredex.app.domain.usecase.UpdateEventUseCase
import com.ixredex.app.util.EventNotificationScheduler
import dagger.hilt.android.lifecycle.HiltViewModel
import java.io.File
import javax.inject.Inject
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.launch

@HiltViewModel
class AddEventViewModel @Inject constructor(
    private val addEventUseCase: AddEventUseCase,
    private val updateEventUseCase: UpdateEventUseCase,
    private val getEventByIdUseCase: GetEventByIdUseCase,
    private val audioManager: AudioManager
) : ViewModel() {

    /**
     * Stays null until a loadEvent call finishes; the screen reads it only through the read-only
     * eventToEdit.
     */
    private val _eventToEdit = mutableStateOf<Event?>(null)
    val eventToEdit: State<Event?> = _eventToEdit

    /**
     * Returns the File the recording is written to; stopRecording should follow before that file
     * is used.
     */
    fun startRecording(): File {
        return audioManager.startRecording()
    }

    fun stopRecording() {
        audioManager.stopRecording()
    }

    /**
     * Returns at once and fills eventToEdit later; if it is called twice, whichever lookup
     * finishes last sets the value.
     */
    fun loadEvent(id: Long) {
        viewModelScope.launch {
            _eventToEdit.value = getEventByIdUseCase(id)
        }
    }

    fun addEvent(
        name: String, 
        dateStr: String, 
        eventType: Int, 
        note: String = "", 
        photoUri: String? = null,
        audioUri: String? = null,
        group: String = "Otros",
        notifyMonth: Boolean = false,
        notifyWeek: Boolean = false,
        notifyDay: Boolean = false,
        notifySame: Boolean = true,
        context: Context
    ) {
        // The insert and scheduling run after this function returns. The screen navigates back at
        // once, which clears this ViewModel, so they are not cancelled with viewModelScope.
        viewModelScope.launch(NonCancellable) {
            val newEvent = Event(
                name = name, 
                dateStr = dateStr, 
                eventType = eventType, 
                customNote = note,
                photoUri = photoUri,
                audioUri = audioUri,
                group = group,
                notifyOneMonth = notifyMonth,
                notifyOneWeek = notifyWeek,
                notifyOneDay = notifyDay,
                notifySameDay = notifySame
            )
            // The event is copied with the returned id, since newEvent was built without one, so
            // notifications are scheduled under the stored id.
            val id = addEventUseCase(newEvent)
            EventNotificationScheduler.scheduleNotifications(context, newEvent.copy(id = id))
        }
    }

    fun updateEvent(event: Event, context: Context) {
        viewModelScope.launch(NonCancellable) {
            updateEventUseCase(event)
            // Cancel the old notifications and schedule them again with the updated info
            EventNotificationScheduler.cancelNotifications(context, event.id)
            EventNotificationScheduler.scheduleNotifications(context, event)
        }
    }
}
