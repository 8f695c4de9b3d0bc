/*
 * Dagger factory for the String that the settings view model's KeyModule contributes. get()
 * delegates to the static provide(), which returns the class name after checkNotNullFromProvides
 * rejects a null. create() returns one shared instance, which the holder class creates on first
 * access.
 */
package com.bradania.engineer.ViewModels;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class SettingsFragmentViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static SettingsFragmentViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static String provide() {
    return Preconditions.checkNotNullFromProvides(SettingsFragmentViewModel_HiltModules.KeyModule.provide());
  }

  private static final class InstanceHolder {
    private static final SettingsFragmentViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new SettingsFragmentViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
