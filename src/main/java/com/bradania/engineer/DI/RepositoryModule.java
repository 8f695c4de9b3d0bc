/*
 * Supplies the data layer's objects to Dagger: the network helper, preference storage, the Room
 * database, the database helper and Gson. All but Gson are @Singleton, so within one component the
 * API helper and the database helper receive the same preference storage. Each request for Gson
 * builds a new instance. The database is created here under a fixed name with the options below.
 */
package com.bradania.engineer.DI;

import android.content.Context;

import androidx.room.Room;

import com.google.gson.Gson;
import com.bradania.engineer.data.Local.AppDatabase;
import com.bradania.engineer.data.Local.DbHelperImpl;
import com.bradania.engineer.data.Local.HawkPrefStorage;
import com.bradania.engineer.data.Local.IDbHelper;
import com.bradania.engineer.data.Local.IPrefStorage;
import com.bradania.engineer.data.remote.ApiHelperImpl;
import com.bradania.engineer.data.remote.IApiHelper;
import com.bradania.engineer.data.remote.Net.INet;
import com.bradania.engineer.data.remote.Net.NetHelper;

import dagger.Module;
import dagger.Provides;

import javax.inject.Singleton;

@Module
public class RepositoryModule {

    @Singleton
    @Provides
    public static INet provideNetHelper() {
        return new NetHelper();
    }

    @Singleton
    @Provides
    public static IApiHelper provideApiHelper(INet net, IPrefStorage prefStorage) {
        return new ApiHelperImpl(net, prefStorage);
    }

    @Singleton
    @Provides
    public static IPrefStorage provideDataStore(Context context) {
        return new HawkPrefStorage(context);
    }

    @Singleton
    @Provides
    public static IDbHelper provideDbHelper(AppDatabase db, Gson gson, IPrefStorage prefStorage) {
        return new DbHelperImpl(db, gson, prefStorage);
    }

    @Singleton
    @Provides
    public static AppDatabase provideRoomDb(Context context) {

        // When the schema version changes and no migration exists, the destructive fallback drops
        // and recreates the tables, losing stored data. Queries may run on the main thread, and
        // invalidation is shared with instances of this database opened in other processes.
        return Room.databaseBuilder(context, AppDatabase.class, "BradaNia_Engineer_DB")
                .fallbackToDestructiveMigration()
                .enableMultiInstanceInvalidation()
                .allowMainThreadQueries()
                .build();
    }

    @Provides
    public static Gson provideDefaultGson() {
        return new Gson();
    }

}
