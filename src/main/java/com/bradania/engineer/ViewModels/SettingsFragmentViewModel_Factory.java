/*
 * Dagger factory for SettingsFragmentViewModel that needs only a Repository provider. Each get()
 * takes one Repository from the provider and passes it through newInstance to the @Inject
 * constructor, producing a new view model every time. create() wraps the provider without calling
 * it.
 */
package com.bradania.engineer.ViewModels;

import com.bradania.engineer.data.Repository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SettingsFragmentViewModel_Factory implements Factory<SettingsFragmentViewModel> {
  private final Provider<Repository> repoProvider;

  public SettingsFragmentViewModel_Factory(Provider<Repository> repoProvider) {
    this.repoProvider = repoProvider;
  }

  @Override
  public SettingsFragmentViewModel get() {
    return newInstance(repoProvider.get());
  }

  public static SettingsFragmentViewModel_Factory create(Provider<Repository> repoProvider) {
    return new SettingsFragmentViewModel_Factory(repoProvider);
  }

  public static SettingsFragmentViewModel newInstance(Repository repo) {
    return new SettingsFragmentViewModel(repo);
  }
}
