/*
 * Creates ContactsRepositoryImpl instances for Dagger, feeding each one a ContentResolver taken
 * from the stored Provider. create and the constructor only wrap a provider; newInstance is the
 * plain constructor call that bypasses it.
 */
package com.ixredex.app.data.repository;

import android.content.ContentResolver;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ContactsRepositoryImpl_Factory implements Factory<ContactsRepositoryImpl> {
  private final Provider<ContentResolver> contentResolverProvider;

  public ContactsRepositoryImpl_Factory(Provider<ContentResolver> contentResolverProvider) {
    this.contentResolverProvider = contentResolverProvider;
  }

  @Override
  public ContactsRepositoryImpl get() {
    // The provider is resolved on every call, so a new repository is built each time.
    return newInstance(contentResolverProvider.get());
  }

  public static ContactsRepositoryImpl_Factory create(
      Provider<ContentResolver> contentResolverProvider) {
    return new ContactsRepositoryImpl_Factory(contentResolverProvider);
  }

  public static ContactsRepositoryImpl newInstance(ContentResolver contentResolver) {
    return new ContactsRepositoryImpl(contentResolver);
  }
}
