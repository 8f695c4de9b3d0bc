/*
 * Dagger factory that creates ApiHelperImpl from providers of INet and IPrefStorage, either
 * through get() or through the static newInstance with ready-made arguments.
 */
package com.bradania.engineer.data.remote;

import com.bradania.engineer.data.Local.IPrefStorage;
import com.bradania.engineer.data.remote.Net.INet;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ApiHelperImpl_Factory implements Factory<ApiHelperImpl> {
  private final Provider<INet> netProvider;

  private final Provider<IPrefStorage> prefStorageProvider;

  public ApiHelperImpl_Factory(Provider<INet> netProvider,
      Provider<IPrefStorage> prefStorageProvider) {
    this.netProvider = netProvider;
    this.prefStorageProvider = prefStorageProvider;
  }

  @Override
  public ApiHelperImpl get() {
    // Every call asks both providers again and builds a new ApiHelperImpl; nothing is cached here.
    return newInstance(netProvider.get(), prefStorageProvider.get());
  }

  public static ApiHelperImpl_Factory create(Provider<INet> netProvider,
      Provider<IPrefStorage> prefStorageProvider) {
    return new ApiHelperImpl_Factory(netProvider, prefStorageProvider);
  }

  /**
   * Arguments go in the order of the ApiHelperImpl constructor, net first.
   */
  public static ApiHelperImpl newInstance(INet net, IPrefStorage prefStorage) {
    return new ApiHelperImpl(net, prefStorage);
  }
}
