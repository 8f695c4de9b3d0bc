/*
 * Dagger factory for Repository. Each call to get asks the API helper, preference storage and
 * database helper providers for instances and passes them to the constructor in that order.
 * newInstance builds a Repository from ready values without touching the providers.
 */
package com.bradania.engineer.data;

import com.bradania.engineer.data.Local.IDbHelper;
import com.bradania.engineer.data.Local.IPrefStorage;
import com.bradania.engineer.data.remote.IApiHelper;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class Repository_Factory implements Factory<Repository> {
  private final Provider<IApiHelper> apiHelperProvider;

  private final Provider<IPrefStorage> prefStorageProvider;

  private final Provider<IDbHelper> dbHelperProvider;

  public Repository_Factory(Provider<IApiHelper> apiHelperProvider,
      Provider<IPrefStorage> prefStorageProvider, Provider<IDbHelper> dbHelperProvider) {
    this.apiHelperProvider = apiHelperProvider;
    this.prefStorageProvider = prefStorageProvider;
    this.dbHelperProvider = dbHelperProvider;
  }

  /**
   * Every call builds a new Repository, so sharing one instance depends on the caller keeping the
   * result.
   */
  @Override
  public Repository get() {
    return newInstance(apiHelperProvider.get(), prefStorageProvider.get(), dbHelperProvider.get());
  }

  public static Repository_Factory create(Provider<IApiHelper> apiHelperProvider,
      Provider<IPrefStorage> prefStorageProvider, Provider<IDbHelper> dbHelperProvider) {
    return new Repository_Factory(apiHelperProvider, prefStorageProvider, dbHelperProvider);
  }

  public static Repository newInstance(IApiHelper apiHelper, IPrefStorage prefStorage,
      IDbHelper dbHelper) {
    return new Repository(apiHelper, prefStorage, dbHelper);
  }
}
