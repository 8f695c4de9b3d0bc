/*
 * Declares two Dagger modules that register SettingsFragmentViewModel for Hilt's view model
 * lookup. KeyModule adds the class's full name to a set of strings, and BindsModule puts the
 * injected instance into a ViewModel map under that same name. Both strings must match exactly for
 * the key to find its binding.
 */
package com.bradania.engineer.ViewModels;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Module;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.IntoSet;
import dagger.multibindings.StringKey;

public final class SettingsFragmentViewModel_HiltModules {
  private SettingsFragmentViewModel_HiltModules() {
  }

  @Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoSet
    public static String provide() {
      return "com.bradania.engineer.ViewModels.SettingsFragmentViewModel";
    }
  }

  @Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @StringKey("com.bradania.engineer.ViewModels.SettingsFragmentViewModel")
    public abstract ViewModel binds(SettingsFragmentViewModel vm);
  }
}
