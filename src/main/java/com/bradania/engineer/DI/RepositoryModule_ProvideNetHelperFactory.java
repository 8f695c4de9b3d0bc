/*
 * Adapts RepositoryModule.provideNetHelper to Dagger's Factory interface. create() hands out one
 * shared factory, and each get() asks the module for a new NetHelper, throwing if it returns null.
 */
package com.bradania.engineer.DI;

import com.bradania.engineer.data.remote.Net.INet;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class RepositoryModule_ProvideNetHelperFactory implements Factory<INet> {
  @Override
  public INet get() {
    return provideNetHelper();
  }

  public static RepositoryModule_ProvideNetHelperFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static INet provideNetHelper() {
    return Preconditions.checkNotNullFromProvides(RepositoryModule.provideNetHelper());
  }

  /**
   * The holder defers building the single factory until INSTANCE is first read, relying on class
   * initialisation running exactly once.
   */
  private static final class InstanceHolder {
    private static final RepositoryModule_ProvideNetHelperFactory INSTANCE = new RepositoryModule_ProvideNetHelperFactory();
  }
}
