/*
 * Adapts RepositoryModule.provideDbHelper to Dagger's Factory interface. The three providers are
 * stored at construction and resolved only inside get(), in the order database, Gson, preference
 * storage. Creating the factory therefore does not build the database. Each get() builds a new
 * DbHelperImpl, and a null from the module makes the static method throw.
 */
package com.bradania.engineer.DI;

import com.google.gson.Gson;
import com.bradania.engineer.data.Local.AppDatabase;
import com.bradania.engineer.data.Local.IDbHelper;
import com.bradania.engineer.data.Local.IPrefStorage;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class RepositoryModule_ProvideDbHelperFactory implements Factory<IDbHelper> {
  private final Provider<AppDatabase> dbProvider;

  private final Provider<Gson> gsonProvider;

  private final Provider<IPrefStorage> prefStorageProvider;

  public RepositoryModule_ProvideDbHelperFactory(Provider<AppDatabase> dbProvider,
      Provider<Gson> gsonProvider, Provider<IPrefStorage> prefStorageProvider) {
    this.dbProvider = dbProvider;
    this.gsonProvider = gsonProvider;
    this.prefStorageProvider = prefStorageProvider;
  }

  @Override
  public IDbHelper get() {
    // All three providers are asked again on every call, so which instances are shared depends
    // entirely on how those providers were scoped.
    return provideDbHelper(dbProvider.get(), gsonProvider.get(), prefStorageProvider.get());
  }

  public static RepositoryModule_ProvideDbHelperFactory create(Provider<AppDatabase> dbProvider,
      Provider<Gson> gsonProvider, Provider<IPrefStorage> prefStorageProvider) {
    return new RepositoryModule_ProvideDbHelperFactory(dbProvider, gsonProvider, prefStorageProvider);
  }

  public static IDbHelper provideDbHelper(AppDatabase db, Gson gson, IPrefStorage prefStorage) {
    return Preconditions.checkNotNullFromProvides(RepositoryModule.provideDbHelper(db, gson, prefStorage));
  }
}
