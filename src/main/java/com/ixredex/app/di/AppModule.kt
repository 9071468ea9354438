/*
 * Builds the app's singleton object graph for Hilt: one Room database, repositories made from its
 * DAOs, the settings DataStore and the content resolver, and use cases made from those
 * repositories. Each provider takes its dependencies as parameters, so Hilt resolves them in the
 * order database, then repositories, then use cases. Because every provider is @Singleton, all use
 * cases share the same repository and database instances.
 */
package com.ixredex.app.di

import android.content.Context
import androidx.datastore.preferences.preferencesDataStore
import androidx.room.Room
import com.ixredex.app.data.local.db.UpcomingDatabase
import com.ixredex.app.data.repository.ContactsRepositoryImpl
import com.ixredex.app.data.repository.EventRepositoryImpl
import com.ixredex.app.data.repository.PreferencesRepositoryImpl
import com.ixredex.app.domain.repository.ContactsRepository
import com.ixredex.app.domain.repository.EventRepository
import com.ixredex.app.domain.repository.PreferencesRepository
import com.ixredex.app.domain.usecase.AddEventUseCase
import com.ixredex.app.domain.usecase.GetEventsUseCase
import com.ixredex.app.domain.usecase.MergeContactsUseCase
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton

/**
 * Declared at top level so every Context access returns the same DataStore for the "settings"
 * file, because the library does not allow two active DataStores on one file.
 */
val Context.dataStore by preferencesDataStore(name = "settings")

@Module
@InstallIn(SingletonComponent::class)
object AppModule {
    @Provides
    @Singleton
    fun provideDatabase(
        @ApplicationContext context: Context
    ): UpcomingDatabase {
        // When the schema version changes and no migration exists, Room drops and recreates the
        // tables, so stored events are lost.
        return Room.databaseBuilder(
            context,
            UpcomingDatabase::class.java,
            "upcoming_database"
        ).fallbackToDestructiveMigration().build()
    }
    
    @Provides
    @Singleton
    fun provideEventRepository(
        database: UpcomingDatabase
    ): EventRepository {
        // Both DAOs come from the one singleton database, so events and special days live in the
        // same database instance.
        return EventRepositoryImpl(
            database.eventDao(),
            database.specialDayDao()
        )
    }
    
    @Provides
    @Singleton
    fun providePreferencesRepository(
        @ApplicationContext context: Context
    ): PreferencesRepository {
        // Uses the application context, so the DataStore outlives any single screen.
        return PreferencesRepositoryImpl(context.dataStore)
    }
    
    @Provides
    @Singleton
    fun provideContactsRepository(
        @ApplicationContext context: Context
    ): ContactsRepository {
        // Contact queries go through the application-scoped resolver, not one tied to an Activity.
        return ContactsRepositoryImpl(context.contentResolver)
    }
    
    @Provides
    @Singleton
    fun provideGetEventsUseCase(
        repository: EventRepository
    ): GetEventsUseCase {
        return GetEventsUseCase(repository)
    }
    
    @Provides
    @Singleton
    fun provideAddEventUseCase(
        repository: EventRepository
    ): AddEventUseCase {
        return AddEventUseCase(repository)
    }
    
    @Provides
    @Singleton
    fun provideMergeContactsUseCase(
        contactsRepository: ContactsRepository,
        eventRepository: EventRepository
    ): MergeContactsUseCase {
        // Receives the same EventRepository singleton that the event use cases use.
        return MergeContactsUseCase(contactsRepository, eventRepository)
    }
}
