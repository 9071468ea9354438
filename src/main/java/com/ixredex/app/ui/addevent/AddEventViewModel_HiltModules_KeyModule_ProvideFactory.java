/*
 * Exposes KeyModule's provide method as a Dagger Factory of Boolean; get boxes the true that
 * provide returns. create always hands back the one instance held in InstanceHolder, built on
 * first access.
 */
package com.ixredex.app.ui.addevent;

import dagger.internal.Factory;

public final class AddEventViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static AddEventViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return AddEventViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    private static final AddEventViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new AddEventViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
