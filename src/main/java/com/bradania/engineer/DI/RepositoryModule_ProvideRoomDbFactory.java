/*
 * Adapts RepositoryModule.provideRoomDb to Dagger's Factory interface. get() resolves a Context at
 * call time and builds a new database object on every call. One shared database therefore depends
 * on the singleton scope applied where this factory is used. The static method throws if the
 * module returns null.
 */
package com.bradania.engineer.DI;

import android.content.Context;

import com.bradania.engineer.data.Local.AppDatabase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class RepositoryModule_ProvideRoomDbFactory implements Factory<AppDatabase> {
  private final Provider<Context> contextProvider;

  public RepositoryModule_ProvideRoomDbFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public AppDatabase get() {
    return provideRoomDb(contextProvider.get());
  }

  public static RepositoryModule_ProvideRoomDbFactory create(Provider<Context> contextProvider) {
    return new RepositoryModule_ProvideRoomDbFactory(contextProvider);
  }

  public static AppDatabase provideRoomDb(Context context) {
    return Preconditions.checkNotNullFromProvides(RepositoryModule.provideRoomDb(context));
  }
}
