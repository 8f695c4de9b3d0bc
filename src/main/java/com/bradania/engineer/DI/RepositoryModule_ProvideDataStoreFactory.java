/*
 * Adapts RepositoryModule.provideDataStore to Dagger's Factory interface. get() takes a Context
 * from its provider at call time and hands it to the module, which builds a new HawkPrefStorage on
 * every call. The static method throws on a null result from the module instead of passing it on.
 */
package com.bradania.engineer.DI;

import android.content.Context;

import com.bradania.engineer.data.Local.IPrefStorage;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class RepositoryModule_ProvideDataStoreFactory implements Factory<IPrefStorage> {
  private final Provider<Context> contextProvider;

  public RepositoryModule_ProvideDataStoreFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public IPrefStorage get() {
    return provideDataStore(contextProvider.get());
  }

  public static RepositoryModule_ProvideDataStoreFactory create(Provider<Context> contextProvider) {
    return new RepositoryModule_ProvideDataStoreFactory(contextProvider);
  }

  public static IPrefStorage provideDataStore(Context context) {
    return Preconditions.checkNotNullFromProvides(RepositoryModule.provideDataStore(context));
  }
}
