/*
 * Supplies the view model's key string to Dagger by calling KeyModule.provide and rejecting a null
 * result. create returns one shared factory instance, which is held in a nested class so that it
 * is only built on first use.
 */
package com.bradania.engineer.ViewModels;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

@SuppressWarnings({
        "unchecked",
        "rawtypes"
})
public final class DriveTestScenarioViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
    @Override
    public String get() {
        return provide();
    }

    public static DriveTestScenarioViewModel_HiltModules_KeyModule_ProvideFactory create() {
        return InstanceHolder.INSTANCE;
    }

    public static String provide() {
        return Preconditions.checkNotNullFromProvides(DriveTestScenarioViewModel_HiltModules.KeyModule.provide());
    }

    private static final class InstanceHolder {
        private static final DriveTestScenarioViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new DriveTestScenarioViewModel_HiltModules_KeyModule_ProvideFactory();
    }
}
