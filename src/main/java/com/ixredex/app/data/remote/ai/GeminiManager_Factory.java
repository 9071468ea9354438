/*
 * Builds GeminiManager objects for Dagger: get delegates to newInstance, which takes no inputs, so
 * each call returns a new manager.
 */
package com.ixredex.app.data.remote.ai;

import dagger.internal.Factory;

public final class GeminiManager_Factory implements Factory<GeminiManager> {
  @Override
  public GeminiManager get() {
    return newInstance();
  }

  public static GeminiManager_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static GeminiManager newInstance() {
    return new GeminiManager();
  }

  /**
   * The JVM initializes this holder once, on first access from create, so the shared factory is
   * built lazily.
   */
  private static final class InstanceHolder {
    private static final GeminiManager_Factory INSTANCE = new GeminiManager_Factory();
  }
}
