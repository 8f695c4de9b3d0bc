/*
 * Declares two Dagger modules that register HistoryDriveTestViewModel for Hilt's view model
 * lookup. KeyModule adds the class's full name to a set of strings, and BindsModule puts the
 * injected instance into a map of ViewModel under that same name. The two strings must match
 * exactly for the key to reach its binding.
 */
package com.bradania.engineer.ViewModels;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Module;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.IntoSet;
import dagger.multibindings.StringKey;

public final class HistoryDriveTestViewModel_HiltModules {
  private HistoryDriveTestViewModel_HiltModules() {
  }

  @Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoSet
    public static String provide() {
      return "com.bradania.engineer.ViewModels.HistoryDriveTestViewModel";
    }
  }

  @Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @StringKey("com.bradania.engineer.ViewModels.HistoryDriveTestViewModel")
    public abstract ViewModel binds(HistoryDriveTestViewModel vm);
  }
}
