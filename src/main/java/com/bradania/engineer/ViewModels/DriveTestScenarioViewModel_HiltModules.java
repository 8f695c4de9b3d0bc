/*
 * Registers DriveTestScenarioViewModel with Hilt through two Dagger modules. BindsModule puts the
 * view model into a map of ViewModel bindings under a string key, and KeyModule adds the same
 * string to a set of keys.
 */
package com.bradania.engineer.ViewModels;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.IntoSet;
import dagger.multibindings.StringKey;

public final class DriveTestScenarioViewModel_HiltModules {
    private DriveTestScenarioViewModel_HiltModules() {
    }

    @dagger.Module
    public abstract static class BindsModule {
        private BindsModule() {
        }

        @Binds
        @IntoMap
        @StringKey("com.bradania.engineer.ViewModels.DriveTestScenarioViewModel")
        public abstract ViewModel binds(DriveTestScenarioViewModel viewModel);
    }

    @dagger.Module
    public static final class KeyModule {
        private KeyModule() {
        }

        @Provides
        @IntoSet
        public static String provide() {
            return "com.bradania.engineer.ViewModels.DriveTestScenarioViewModel";
        }
    }
}
