/*
 * Declares the two Dagger modules that register LoginViewModel for Hilt's view model lookup.
 * KeyModule contributes the class's full name to a string set, and BindsModule maps that same name
 * to the injected instance as a ViewModel. The two strings must stay identical for the lookup to
 * succeed.
 */
package com.bradania.engineer.ViewModels;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Module;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.IntoSet;
import dagger.multibindings.StringKey;

public final class LoginViewModel_HiltModules {
  private LoginViewModel_HiltModules() {
  }

  @Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoSet
    public static String provide() {
      return "com.bradania.engineer.ViewModels.LoginViewModel";
    }
  }

  @Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @StringKey("com.bradania.engineer.ViewModels.LoginViewModel")
    public abstract ViewModel binds(LoginViewModel vm);
  }
}
