/*
 * Registers AddEventViewModel in Hilt's view model maps under its class key: KeyModule adds a true
 * flag under that key, and BindsModule maps the same key to the instance as a ViewModel.
 */
package com.ixredex.app.ui.addevent;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class AddEventViewModel_HiltModules {
  private AddEventViewModel_HiltModules() {
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(AddEventViewModel.class)
    public static boolean provide() {
      return true;
    }
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * Binds reuses the view model's existing constructor binding instead of a Provides method
     * body.
     */
    @Binds
    @IntoMap
    @LazyClassKey(AddEventViewModel.class)
    public abstract ViewModel binds(AddEventViewModel viewModel);
  }
}
