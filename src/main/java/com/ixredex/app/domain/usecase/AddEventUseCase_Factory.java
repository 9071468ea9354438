/*
 * Builds AddEventUseCase for Dagger by calling its constructor with an EventRepository taken from
 * a stored Provider. AppModule_ProvideAddEventUseCaseFactory produces the same type through the
 * module method instead.
 */
package com.ixredex.app.domain.usecase;

import com.ixredex.app.domain.repository.EventRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AddEventUseCase_Factory implements Factory<AddEventUseCase> {
  private final Provider<EventRepository> eventRepositoryProvider;

  public AddEventUseCase_Factory(Provider<EventRepository> eventRepositoryProvider) {
    this.eventRepositoryProvider = eventRepositoryProvider;
  }

  @Override
  public AddEventUseCase get() {
    // Each call builds a new use case around the resolved repository.
    return newInstance(eventRepositoryProvider.get());
  }

  public static AddEventUseCase_Factory create(Provider<EventRepository> eventRepositoryProvider) {
    return new AddEventUseCase_Factory(eventRepositoryProvider);
  }

  public static AddEventUseCase newInstance(EventRepository eventRepository) {
    return new AddEventUseCase(eventRepository);
  }
}
