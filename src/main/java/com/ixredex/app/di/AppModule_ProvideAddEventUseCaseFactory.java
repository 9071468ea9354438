/*
 * Exposes AppModule's provideAddEventUseCase method as a Dagger Factory. get pulls an
 * EventRepository from the stored Provider and routes it through the static
 * provideAddEventUseCase, which calls the module singleton.
 */
package com.ixredex.app.di;

import com.ixredex.app.domain.repository.EventRepository;
import com.ixredex.app.domain.usecase.AddEventUseCase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AppModule_ProvideAddEventUseCaseFactory implements Factory<AddEventUseCase> {
  private final Provider<EventRepository> repositoryProvider;

  public AppModule_ProvideAddEventUseCaseFactory(
      Provider<EventRepository> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public AddEventUseCase get() {
    return provideAddEventUseCase(repositoryProvider.get());
  }

  public static AppModule_ProvideAddEventUseCaseFactory create(
      Provider<EventRepository> repositoryProvider) {
    return new AppModule_ProvideAddEventUseCaseFactory(repositoryProvider);
  }

  public static AddEventUseCase provideAddEventUseCase(EventRepository repository) {
    // checkNotNullFromProvides throws a NullPointerException if the module method returns null, so
    // a null never reaches the graph.
    return Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.provideAddEventUseCase(repository));
  }
}
