/*
 * Dagger factory that builds LoginViewModel from a Repository provider and a Gson provider. Each
 * get() pulls a value from both providers and calls newInstance, which runs the @Inject
 * constructor, so no view model is kept here. create() only wraps the two providers in a new
 * factory.
 */
package com.bradania.engineer.ViewModels;

import com.google.gson.Gson;
import com.bradania.engineer.data.Repository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class LoginViewModel_Factory implements Factory<LoginViewModel> {
  private final Provider<Repository> repoProvider;

  private final Provider<Gson> gsonProvider;

  public LoginViewModel_Factory(Provider<Repository> repoProvider, Provider<Gson> gsonProvider) {
    this.repoProvider = repoProvider;
    this.gsonProvider = gsonProvider;
  }

  @Override
  public LoginViewModel get() {
    return newInstance(repoProvider.get(), gsonProvider.get());
  }

  public static LoginViewModel_Factory create(Provider<Repository> repoProvider,
      Provider<Gson> gsonProvider) {
    return new LoginViewModel_Factory(repoProvider, gsonProvider);
  }

  public static LoginViewModel newInstance(Repository repo, Gson gson) {
    return new LoginViewModel(repo, gson);
  }
}
