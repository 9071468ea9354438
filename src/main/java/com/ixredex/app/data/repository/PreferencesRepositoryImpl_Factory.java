/*
 * Supplies PreferencesRepositoryImpl to Dagger, backed by a DataStore of Preferences obtained from
 * a Provider. get resolves the store and hands it to newInstance; create is the static entry point
 * that wraps the provider in a new factory.
 */
package com.ixredex.app.data.repository;

import androidx.datastore.core.DataStore;
import androidx.datastore.preferences.core.Preferences;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PreferencesRepositoryImpl_Factory implements Factory<PreferencesRepositoryImpl> {
  private final Provider<DataStore<Preferences>> dataStoreProvider;

  public PreferencesRepositoryImpl_Factory(Provider<DataStore<Preferences>> dataStoreProvider) {
    this.dataStoreProvider = dataStoreProvider;
  }

  @Override
  public PreferencesRepositoryImpl get() {
    // Each call builds a new repository around whatever store the provider returns.
    return newInstance(dataStoreProvider.get());
  }

  public static PreferencesRepositoryImpl_Factory create(
      Provider<DataStore<Preferences>> dataStoreProvider) {
    return new PreferencesRepositoryImpl_Factory(dataStoreProvider);
  }

  public static PreferencesRepositoryImpl newInstance(DataStore<Preferences> dataStore) {
    return new PreferencesRepositoryImpl(dataStore);
  }
}
