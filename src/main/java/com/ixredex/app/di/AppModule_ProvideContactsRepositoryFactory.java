/*
 * Wraps AppModule's provideContactsRepository as a Dagger Factory: the stored Provider yields a
 * Context, and the module builds the ContactsRepository from it. Unlike
 * ContactsRepositoryImpl_Factory, this path takes a Context rather than a ContentResolver.
 */
package com.ixredex.app.di;

import android.content.Context;

import com.ixredex.app.domain.repository.ContactsRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AppModule_ProvideContactsRepositoryFactory implements Factory<ContactsRepository> {
  private final Provider<Context> contextProvider;

  public AppModule_ProvideContactsRepositoryFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public ContactsRepository get() {
    return provideContactsRepository(contextProvider.get());
  }

  public static AppModule_ProvideContactsRepositoryFactory create(
      Provider<Context> contextProvider) {
    return new AppModule_ProvideContactsRepositoryFactory(contextProvider);
  }

  public static ContactsRepository provideContactsRepository(Context context) {
    // The module result is null-checked before return; a null causes an exception here.
    return Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.provideContactsRepository(context));
  }
}
