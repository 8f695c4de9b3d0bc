/*
 * Dagger factory for the single String that KeyModule adds to the set. Both get() and the static
 * provide() return the view model's name after checkNotNullFromProvides rejects a null. create()
 * hands back one shared instance, which the JVM builds on the first access to the holder class.
 */
package com.bradania.engineer.ViewModels;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class HistoryDriveTestViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static HistoryDriveTestViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static String provide() {
    return Preconditions.checkNotNullFromProvides(HistoryDriveTestViewModel_HiltModules.KeyModule.provide());
  }

  private static final class InstanceHolder {
    private static final HistoryDriveTestViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new HistoryDriveTestViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
