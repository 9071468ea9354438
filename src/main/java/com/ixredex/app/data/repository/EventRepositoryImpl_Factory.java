/*
 * Assembles EventRepositoryImpl for Dagger from two data-access objects, an EventDao and a
 * SpecialDayDao, each held behind its own Provider. get resolves both providers and passes them to
 * newInstance, which calls the constructor directly.
 */
package com.ixredex.app.data.repository;

import com.ixredex.app.data.local.db.EventDao;
import com.ixredex.app.data.local.db.SpecialDayDao;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class EventRepositoryImpl_Factory implements Factory<EventRepositoryImpl> {
  private final Provider<EventDao> eventDaoProvider;

  private final Provider<SpecialDayDao> specialDayDaoProvider;

  public EventRepositoryImpl_Factory(Provider<EventDao> eventDaoProvider,
      Provider<SpecialDayDao> specialDayDaoProvider) {
    this.eventDaoProvider = eventDaoProvider;
    this.specialDayDaoProvider = specialDayDaoProvider;
  }

  @Override
  public EventRepositoryImpl get() {
    // The event DAO goes first and the special-day DAO second, matching the constructor's
    // parameter order.
    return newInstance(eventDaoProvider.get(), specialDayDaoProvider.get());
  }

  public static EventRepositoryImpl_Factory create(Provider<EventDao> eventDaoProvider,
      Provider<SpecialDayDao> specialDayDaoProvider) {
    return new EventRepositoryImpl_Factory(eventDaoProvider, specialDayDaoProvider);
  }

  public static EventRepositoryImpl newInstance(EventDao eventDao,
      SpecialDayDao specialDayDao) {
    return new EventRepositoryImpl(eventDao, specialDayDao);
  }
}
