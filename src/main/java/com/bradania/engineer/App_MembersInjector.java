/*
 * Fills App's repository field. injectMembers takes one Repository from the provider on each call,
 * while the static injectRepository assigns a given instance directly.
 */
package com.bradania.engineer;

import com.bradania.engineer.data.Repository;

import dagger.MembersInjector;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class App_MembersInjector implements MembersInjector<App> {
  private final Provider<Repository> repositoryProvider;

  public App_MembersInjector(Provider<Repository> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  public static MembersInjector<App> create(Provider<Repository> repositoryProvider) {
    return new App_MembersInjector(repositoryProvider);
  }

  @Override
  public void injectMembers(App instance) {
    // Each injection calls get() again; the binding's scope decides whether the same Repository
    // comes back.
    injectRepository(instance, repositoryProvider.get());
  }

  public static void injectRepository(App instance, Repository repository) {
    instance.repository = repository;
  }
}
