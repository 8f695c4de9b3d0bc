/*
 * Adapts RepositoryModule.provideApiHelper to Dagger's Factory interface. get() pulls an INet and
 * an IPrefStorage from their providers at call time and passes them to the module method, and the
 * static provideApiHelper throws if the module returns null. This class caches nothing, so each
 * get() builds a new ApiHelperImpl; any singleton behaviour has to come from where the factory is
 * used.
 */
package com.bradania.engineer.DI;

import com.bradania.engineer.data.Local.IPrefStorage;
import com.bradania.engineer.data.remote.IApiHelper;
import com.bradania.engineer.data.remote.Net.INet;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class RepositoryModule_ProvideApiHelperFactory implements Factory<IApiHelper> {
  private final Provider<INet> netProvider;

  private final Provider<IPrefStorage> prefStorageProvider;

  public RepositoryModule_ProvideApiHelperFactory(Provider<INet> netProvider,
      Provider<IPrefStorage> prefStorageProvider) {
    this.netProvider = netProvider;
    this.prefStorageProvider = prefStorageProvider;
  }

  @Override
  public IApiHelper get() {
    return provideApiHelper(netProvider.get(), prefStorageProvider.get());
  }

  public static RepositoryModule_ProvideApiHelperFactory create(Provider<INet> netProvider,
      Provider<IPrefStorage> prefStorageProvider) {
    return new RepositoryModule_ProvideApiHelperFactory(netProvider, prefStorageProvider);
  }

  public static IApiHelper provideApiHelper(INet net, IPrefStorage prefStorage) {
    return Preconditions.checkNotNullFromProvides(RepositoryModule.provideApiHelper(net, prefStorage));
  }
}
