/*
 * Creates AddEventViewModel for Dagger from four dependencies: the add, update and get-by-id event
 * use cases and an AudioManager, each held behind its own Provider. get resolves all four at call
 * time and passes them to newInstance, which calls the constructor; create builds the factory from
 * the four providers. AddEventViewModel_HiltModules in this package maps the view model under its
 * class key.
 */
package com.ixredex.app.ui.addevent;

import com.ixredex.app.data.remote.audio.AudioManager;
import com.ixredex.app.domain.usecase.AddEventUseCase;
import com.ixredex.app.domain.usecase.GetEventByIdUseCase;
import com.ixredex.app.domain.usecase.UpdateEventUseCase;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AddEventViewModel_Factory implements Factory<AddEventViewModel> {
  private final Provider<AddEventUseCase> addEventUseCaseProvider;

  private final Provider<UpdateEventUseCase> updateEventUseCaseProvider;

  private final Provider<GetEventByIdUseCase> getEventByIdUseCaseProvider;

  /**
   * AudioManager here is the app's own type from data.remote.audio, not
   * android.media.AudioManager.
   */
  private final Provider<AudioManager> audioManagerProvider;

  public AddEventViewModel_Factory(Provider<AddEventUseCase> addEventUseCaseProvider,
      Provider<UpdateEventUseCase> updateEventUseCaseProvider,
      Provider<GetEventByIdUseCase> getEventByIdUseCaseProvider,
      Provider<AudioManager> audioManagerProvider) {
    this.addEventUseCaseProvider = addEventUseCaseProvider;
    this.updateEventUseCaseProvider = updateEventUseCaseProvider;
    this.getEventByIdUseCaseProvider = getEventByIdUseCaseProvider;
    this.audioManagerProvider = audioManagerProvider;
  }

  @Override
  public AddEventViewModel get() {
    // Arguments follow the constructor order: add, update, get-by-id, then audio. The four types
    // differ, so a mix-up fails to compile rather than at runtime.
    return newInstance(addEventUseCaseProvider.get(), updateEventUseCaseProvider.get(), getEventByIdUseCaseProvider.get(), audioManagerProvider.get());
  }

  public static AddEventViewModel_Factory create(
      Provider<AddEventUseCase> addEventUseCaseProvider,
      Provider<UpdateEventUseCase> updateEventUseCaseProvider,
      Provider<GetEventByIdUseCase> getEventByIdUseCaseProvider,
      Provider<AudioManager> audioManagerProvider) {
    return new AddEventViewModel_Factory(addEventUseCaseProvider, updateEventUseCaseProvider, getEventByIdUseCaseProvider, audioManagerProvider);
  }

  public static AddEventViewModel newInstance(AddEventUseCase addEventUseCase,
      UpdateEventUseCase updateEventUseCase, GetEventByIdUseCase getEventByIdUseCase,
      AudioManager audioManager) {
    return new AddEventViewModel(addEventUseCase, updateEventUseCase, getEventByIdUseCase, audioManager);
  }
}
