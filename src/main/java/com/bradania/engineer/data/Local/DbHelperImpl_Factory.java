/*
 * Dagger factory for DbHelperImpl. Each call to get pulls a database, a Gson and a preference
 * storage from the three providers and builds a new instance. The static newInstance takes ready
 * values and skips the providers. create only stores the providers, and nothing is resolved until
 * get runs.
 */
package com.bradania.engineer.data.Local;

import com.google.gson.Gson;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class DbHelperImpl_Factory implements Factory<DbHelperImpl> {
  private final Provider<AppDatabase> dbProvider;

  private final Provider<Gson> gsonProvider;

  private final Provider<IPrefStorage> prefStorageProvider;

  public DbHelperImpl_Factory(Provider<AppDatabase> dbProvider, Provider<Gson> gsonProvider,
      Provider<IPrefStorage> prefStorageProvider) {
    this.dbProvider = dbProvider;
    this.gsonProvider = gsonProvider;
    this.prefStorageProvider = prefStorageProvider;
  }

  @Override
  public DbHelperImpl get() {
    return newInstance(dbProvider.get(), gsonProvider.get(), prefStorageProvider.get());
  }

  public static DbHelperImpl_Factory create(Provider<AppDatabase> dbProvider,
      Provider<Gson> gsonProvider, Provider<IPrefStorage> prefStorageProvider) {
    return new DbHelperImpl_Factory(dbProvider, gsonProvider, prefStorageProvider);
  }

  public static DbHelperImpl newInstance(AppDatabase db, Gson gson, IPrefStorage prefStorage) {
    return new DbHelperImpl(db, gson, prefStorage);
  }
}
