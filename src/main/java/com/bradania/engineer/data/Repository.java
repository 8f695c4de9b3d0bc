/*
 * Single entry point that forwards to three injected helpers: the database helper for drive-test
 * results, the API helper for scenarios and login, and preference storage for typed key-value
 * settings. It adds no logic of its own, so threading and null rules are those of the helper
 * behind each call. The database reads run on the caller's thread, while the insert returns
 * LiveData that is filled later.
 */
package com.bradania.engineer.data;

import androidx.lifecycle.LiveData;

import com.bradania.android.sdk.Public.DriveTest.DriveTestScenarioResult;
import com.bradania.engineer.Models.Repository.DbDriveTestFullSample;
import com.bradania.engineer.data.Local.IDbHelper;
import com.bradania.engineer.data.Local.IPrefStorage;
import com.bradania.engineer.data.remote.IApiHelper;
import com.bradania.engineer.data.remote.Net.INetCallback;

import java.util.List;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class Repository{
    IApiHelper apiHelper;
    IPrefStorage prefStorage;
    IDbHelper dbHelper;

    @Inject
    public Repository(IApiHelper apiHelper, IPrefStorage prefStorage, IDbHelper dbHelper){
        this.apiHelper = apiHelper;
        this.prefStorage = prefStorage;
        this.dbHelper = dbHelper;
    }

    //===== DATABASE =====

    public List<DbDriveTestFullSample> dbGetDriveTestScenarioResultList(int limit, int offset){
        return dbHelper.getScenarioResultList(limit, offset);
    }

    /**
     * The returned LiveData receives the new local scenario id once the background insert ends.
     */
    public LiveData<Integer> dbInsertDriveTestScenarioResult(DriveTestScenarioResult driveTestScenarioResult){
        return dbHelper.insertScenarioResult(driveTestScenarioResult);
    }

    /**
     * Despite the method name, this is the local scenario unique id, not the server scenario
     * id.
     */
    public List<DbDriveTestFullSample> dbGetDriveTestScenarioResultByScenarioId(int scenarioUniqueId){
        return dbHelper.getScenarioResultById(scenarioUniqueId);
    }

    //===== API =====

    public void getScenariosFromServer(INetCallback netCallback){
        apiHelper.getScenarios(netCallback);
    }

    public void loginUser(String username, String password, INetCallback netCallback){
        apiHelper.loginUser(username, password, netCallback);
    }

    //===== PREF =====

    public Boolean prefGetBool(String key){
        return prefStorage.getBool(key);
    }

    public Integer prefGetInt(String key){
        return prefStorage.getInt(key);
    }

    public Long prefGetLong(String key){
        return prefStorage.getLong(key);
    }

    public Float prefGetFloat(String key){
        return prefStorage.getFloat(key);
    }

    public Double prefGetDouble(String key){
        return prefStorage.getDouble(key);
    }

    public String prefGetString(String key){
        return prefStorage.getString(key);
    }

    public Object prefGetObject(String key){
        return prefStorage.getObject(key);
    }

    /**
     * Java picks among these overloads by the argument's static type. A literal 5 boxes to the
     * Integer overload. A variable declared Object goes to putObject even when it holds an
     * Integer. A bare null literal will not compile, because the Boolean, Integer and String
     * overloads are equally specific.
     */
    public void prefPut(String key, Boolean val){
        prefStorage.putBool(key, val);
    }

    public void prefPut(String key, Integer val){
        prefStorage.putInt(key, val);
    }

    public void prefPut(String key, Long val){
        prefStorage.putLong(key, val);
    }

    public void prefPut(String key, Float val){
        prefStorage.putFloat(key, val);
    }

    public void prefPut(String key, Double val){
        prefStorage.putDouble(key, val);
    }

    public void prefPut(String key, String val){
        prefStorage.putString(key, val);
    }

    public void prefPut(String key, Object val){
        prefStorage.putObject(key, val);
    }


}
