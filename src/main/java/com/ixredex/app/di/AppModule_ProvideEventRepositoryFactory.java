/*
 * Turns AppModule's provideEventRepository into a Dagger Factory, building the EventRepository
 * from an UpcomingDatabase handed in through a Provider. get resolves the database on each call
 * and defers to the static provideEventRepository, which can also be called directly.
 */
package com.ixredex.app.di;

import com.ixredex.app.data.local.db.UpcomingDatabase;
import com.ixredex.app.domain.repository.EventRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AppModule_ProvideEventRepositoryFactory implements Factory<EventRepository> {
  private final Provider<UpcomingDatabase> databaseProvider;

  public AppModule_ProvideEventRepositoryFactory(Provider<UpcomingDatabase> databaseProvider) {
    this.databaseProvider = databaseProvider;
  }

  @Override
  public EventRepository get() {
    return provideEventRepository(databaseProvider.get());
  }

  public static AppModule_ProvideEventRepositoryFactory create(
      Provider<UpcomingDatabase> databaseProvider) {
    return new AppModule_ProvideEventRepositoryFactory(databaseProvider);
  }

  public static EventRepository provideEventRepository(UpcomingDatabase database) {
    // A null result from the module is rejected with an exception.
    return Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.provideEventRepository(database));
  }
}
