/*
 * Builds DriveTestScenarioViewModel for Dagger from two providers. Each get() call asks both
 * providers for their current Repository and Gson and constructs a fresh view model, so this
 * factory never hands out the same instance twice.
 */
package com.bradania.engineer.ViewModels;

import com.google.gson.Gson;
import com.bradania.engineer.data.Repository;

import dagger.internal.Factory;

import javax.inject.Provider;

@SuppressWarnings({
        "unchecked",
        "rawtypes"
})
public final class DriveTestScenarioViewModel_Factory implements Factory<DriveTestScenarioViewModel> {
    private final Provider<Repository> repoProvider;

    private final Provider<Gson> gsonProvider;

    public DriveTestScenarioViewModel_Factory(Provider<Repository> repoProvider,
                                              Provider<Gson> gsonProvider) {
        this.repoProvider = repoProvider;
        this.gsonProvider = gsonProvider;
    }

    @Override
    public DriveTestScenarioViewModel get() {
        return newInstance(repoProvider.get(), gsonProvider.get());
    }

    public static DriveTestScenarioViewModel_Factory create(Provider<Repository> repoProvider,
                                                            Provider<Gson> gsonProvider) {
        return new DriveTestScenarioViewModel_Factory(repoProvider, gsonProvider);
    }

    // Constructs the view model directly from the given dependencies. get() also goes through this
    // method.
    public static DriveTestScenarioViewModel newInstance(Repository repo, Gson gson) {
        return new DriveTestScenarioViewModel(repo, gson);
    }
}
