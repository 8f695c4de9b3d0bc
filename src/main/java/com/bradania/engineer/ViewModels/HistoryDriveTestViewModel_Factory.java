/*
 * Builds HistoryDriveTestViewModel instances for Dagger from three providers, one each for a
 * Context, a Repository and a Gson. Each get() asks every provider for a value and passes the
 * three to the view model's constructor through newInstance. Nothing is cached, so each get()
 * yields a new view model.
 */
package com.bradania.engineer.ViewModels;

import android.content.Context;

import com.google.gson.Gson;
import com.bradania.engineer.data.Repository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class HistoryDriveTestViewModel_Factory implements Factory<HistoryDriveTestViewModel> {
  private final Provider<Context> contextProvider;

  private final Provider<Repository> repoProvider;

  private final Provider<Gson> gsonProvider;

  public HistoryDriveTestViewModel_Factory(Provider<Context> contextProvider,
      Provider<Repository> repoProvider, Provider<Gson> gsonProvider) {
    this.contextProvider = contextProvider;
    this.repoProvider = repoProvider;
    this.gsonProvider = gsonProvider;
  }

  @Override
  public HistoryDriveTestViewModel get() {
    return newInstance(contextProvider.get(), repoProvider.get(), gsonProvider.get());
  }

  public static HistoryDriveTestViewModel_Factory create(Provider<Context> contextProvider,
      Provider<Repository> repoProvider, Provider<Gson> gsonProvider) {
    return new HistoryDriveTestViewModel_Factory(contextProvider, repoProvider, gsonProvider);
  }

  /**
   * Static entry point that builds the view model from values already in hand, without going
   * through the providers.
   */
  public static HistoryDriveTestViewModel newInstance(Context context, Repository repo, Gson gson) {
    return new HistoryDriveTestViewModel(context, repo, gson);
  }
}
