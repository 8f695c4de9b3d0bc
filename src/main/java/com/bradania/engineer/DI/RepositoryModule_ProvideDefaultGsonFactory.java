/*
 * Adapts RepositoryModule.provideDefaultGson to Dagger's Factory interface. With no dependencies,
 * create() always returns one shared factory, while every get() still yields a new Gson.
 */
package com.bradania.engineer.DI;

import com.google.gson.Gson;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class RepositoryModule_ProvideDefaultGsonFactory implements Factory<Gson> {
  @Override
  public Gson get() {
    return provideDefaultGson();
  }

  public static RepositoryModule_ProvideDefaultGsonFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static Gson provideDefaultGson() {
    return Preconditions.checkNotNullFromProvides(RepositoryModule.provideDefaultGson());
  }

  /**
   * The holder class is initialised only on first access to INSTANCE, so the shared factory is
   * built lazily and exactly once, and the JVM's class-initialisation locking makes this
   * thread-safe.
   */
  private static final class InstanceHolder {
    private static final RepositoryModule_ProvideDefaultGsonFactory INSTANCE = new RepositoryModule_ProvideDefaultGsonFactory();
  }
}
