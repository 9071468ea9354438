/*
 * Builds FacebookAuthManager objects for Dagger from a Context supplied through a Provider. The
 * provider itself is kept rather than its value, so each get call asks it again and passes the
 * result to newInstance.
 */
package com.ixredex.app.data.remote.meta;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class FacebookAuthManager_Factory implements Factory<FacebookAuthManager> {
  private final Provider<Context> contextProvider;

  public FacebookAuthManager_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public FacebookAuthManager get() {
    // Each call constructs a new manager.
    return newInstance(contextProvider.get());
  }

  public static FacebookAuthManager_Factory create(Provider<Context> contextProvider) {
    return new FacebookAuthManager_Factory(contextProvider);
  }

  public static FacebookAuthManager newInstance(Context context) {
    return new FacebookAuthManager(context);
  }
}
