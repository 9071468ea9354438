/*
 * Binds AppModule's provideGetEventsUseCase into Dagger as a Factory. It holds a Provider for
 * EventRepository, resolves it inside get, and forwards the repository to the module singleton
 * through the static provideGetEventsUseCase.
 */
package com.ixredex.app.di;

import com.ixredex.app.domain.repository.EventRepository;
import com.ixredex.app.domain.usecase.GetEventsUseCase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AppModule_ProvideGetEventsUseCaseFactory implements Factory<GetEventsUseCase> {
  private final Provider<EventRepository> repositoryProvider;

  public AppModule_ProvideGetEventsUseCaseFactory(
      Provider<EventRepository> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public GetEventsUseCase get() {
    return provideGetEventsUseCase(repositoryProvider.get());
  }

  public static AppModule_ProvideGetEventsUseCaseFactory create(
      Provider<EventRepository> repositoryProvider) {
    return new AppModule_ProvideGetEventsUseCaseFactory(repositoryProvider);
  }

  public static GetEventsUseCase provideGetEventsUseCase(EventRepository repository) {
    // The null check makes a null module result fail at once instead of reaching code that uses
    // GetEventsUseCase.
    return Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.provideGetEventsUseCase(repository));
  }
}
