/*
 * Makes AppModule's provideMergeContactsUseCase available as a Dagger Factory. The use case
 * combines two repositories, contacts and events, each held behind its own Provider; get resolves
 * both and passes them to the static provideMergeContactsUseCase, which calls the module singleton
 * and null-checks the result.
 */
package com.ixredex.app.di;

import com.ixredex.app.domain.repository.ContactsRepository;
import com.ixredex.app.domain.repository.EventRepository;
import com.ixredex.app.domain.usecase.MergeContactsUseCase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AppModule_ProvideMergeContactsUseCaseFactory implements Factory<MergeContactsUseCase> {
  private final Provider<ContactsRepository> contactsRepositoryProvider;

  private final Provider<EventRepository> eventRepositoryProvider;

  public AppModule_ProvideMergeContactsUseCaseFactory(
      Provider<ContactsRepository> contactsRepositoryProvider,
      Provider<EventRepository> eventRepositoryProvider) {
    this.contactsRepositoryProvider = contactsRepositoryProvider;
    this.eventRepositoryProvider = eventRepositoryProvider;
  }

  @Override
  public MergeContactsUseCase get() {
    // Contacts repository first, events second, matching provideMergeContactsUseCase's parameter
    // order; the two types differ, so swapping them would not compile.
    return provideMergeContactsUseCase(contactsRepositoryProvider.get(), eventRepositoryProvider.get());
  }

  public static AppModule_ProvideMergeContactsUseCaseFactory create(
      Provider<ContactsRepository> contactsRepositoryProvider,
      Provider<EventRepository> eventRepositoryProvider) {
    return new AppModule_ProvideMergeContactsUseCaseFactory(contactsRepositoryProvider, eventRepositoryProvider);
  }

  public static MergeContactsUseCase provideMergeContactsUseCase(
      ContactsRepository contactsRepository, EventRepository eventRepository) {
    // A null from the module raises an exception here.
    return Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.provideMergeContactsUseCase(contactsRepository, eventRepository));
  }
}
