/*
 * Reads and writes drive-test results in the Room table through DriveTestResultDao. Each scenario
 * result is flattened into one row per sample, and rows are grouped by a local scenario unique id.
 * That id comes from a counter kept in IPrefStorage, which insertScenarioResult bumps on a worker
 * thread and hands back through LiveData. The reads page by scenario, not by row: they first fetch
 * distinct ids, newest first, and then load every row carrying those ids.
 */
package com.bradania.engineer.data.Local;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.google.gson.Gson;
import com.bradania.android.sdk.Public.DriveTest.DriveTestScenarioResult;
import com.bradania.engineer.Models.Repository.DbDriveTestFullSample;
import com.bradania.engineer.Utils.EDebug;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class DbHelperImpl implements IDbHelper{
    AppDatabase db;
    Gson gson;
    IPrefStorage prefStorage;

    @Inject
    public DbHelperImpl(AppDatabase db, Gson gson, IPrefStorage prefStorage){
        this.db = db;
        this.gson = gson;
        this.prefStorage = prefStorage;
    }



    /**
     * Pages over whole scenarios. With limit 2 and offset 0 the DAO might yield ids 8 and 7, and
     * every row of both comes back with id 8 first. Both queries run on the calling thread.
     */
    @Override
    public List<DbDriveTestFullSample> getScenarioResultList(int limit, int offset) {
        EDebug.l("DbHelperImpl::getScenarioResultList(): count -> " + limit + " | offset -> " + offset);

        List<Integer> scIdList = db.driveTestResultsDao().getDriveTestScenarioUniqueIds(limit, offset);
        // An empty window gives an empty list, never null, and skips the second query.
        if(scIdList == null || scIdList.size() == 0)
            return new ArrayList<>();

        return db.driveTestResultsDao().getDriveTestResults(scIdList);
    }

    /**
     * Loads every row of the highest scenario id. Unlike the other reads, it returns null rather
     * than an empty list when nothing is stored, so callers must check for null.
     */
    @Override
    public List<DbDriveTestFullSample> getLastScenarioResultList() {
        EDebug.l("DbHelperImpl::getLastScenarioResultList(): START");
        List<Integer> scIdList= db.driveTestResultsDao().getDriveTestScenarioUniqueIds(1, 0);
        List<DbDriveTestFullSample> results=db.driveTestResultsDao().getDriveTestResults(scIdList);
        EDebug.l("DbHelperImpl::getLastScenarioResultList(): FINISH");
        if(results==null || results.isEmpty())
            return null;
        else
            return results;
    }

    /**
     * Wraps the single id in a list so it can reuse the IN query; an unknown id gives an empty
     * list.
     */
    @Override
    public List<DbDriveTestFullSample> getScenarioResultById(int scenarioUniqueId) {
        EDebug.l("DbHelperImpl::getScenarioResultById(): START");
        List<Integer> idList = new ArrayList<>();
        idList.add(scenarioUniqueId);
        List<DbDriveTestFullSample> results=db.driveTestResultsDao().getDriveTestResults(idList);
        EDebug.l("DbHelperImpl::getScenarioResultById(): FINISH");
        if(results==null || results.isEmpty())
            return new ArrayList<>();
        else
            return results;
    }

    /**
     * Returns at once, while the flattening and the insert run on a new thread. The LiveData later
     * receives the new scenario id, or null when the argument is null. If the insert throws, that
     * thread ends and nothing is posted.
     */
    @Override
    public LiveData<Integer> insertScenarioResult(final DriveTestScenarioResult driveTestScenarioResult) {
        MutableLiveData<Integer> status=new MutableLiveData<>();

        EDebug.l("DbHelperImpl::insertScenarioResult(): START -> " + ((driveTestScenarioResult==null) ? null:driveTestScenarioResult.toStringShort()));

        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                if(driveTestScenarioResult == null) {
                    status.postValue(null);
                    return;
                }

                List<DbDriveTestFullSample> dbResultsList = new ArrayList<>();
                // next scenario unique id = last stored one + 1, read and saved under one lock so
                // that concurrent inserts each get their own
                Integer lastUid;
                synchronized (DbHelperImpl.this) {
                    lastUid = prefStorage.getInt(PrefKeys.SCENARIO_UNIQUE_ID);
                    if(lastUid==null) lastUid = 0;

                    lastUid++;
                    // Counter is saved before the insert, so a failed insert leaves a gap instead
                    // of reusing the id.
                    prefStorage.putInt(PrefKeys.SCENARIO_UNIQUE_ID, lastUid);
                }
                // Flattens iterations into rows. With two iterations of 3 and 2 samples, five rows
                // share the id, and iterationOrder runs 0,1,2 then 0,1, because it counts within
                // an iteration.
                for(int i=0; i < driveTestScenarioResult.getIterations().size(); i++){
                for(int j=0; j < driveTestScenarioResult.getIterations().get(i).getResults().size(); j++){
                    DbDriveTestFullSample temp = DbDriveTestFullSample.sdkBaseResult2DbBaseResult(driveTestScenarioResult.getIterations().get(i).getResults().get(j));
                    temp.iterationId = driveTestScenarioResult.getIterations().get(i).getIterationUniqueID();
                    temp.scenarioUniqueId = lastUid;
                    temp.iterationOrder = j;
                    temp.scenarioApiId = driveTestScenarioResult.getId();
                    temp.scenarioName = driveTestScenarioResult.getName();
                    temp.scenarioFinishTimestamp = driveTestScenarioResult.getFinishTimestamp();
                    temp.scenarioUserPosition = driveTestScenarioResult.getUserPosition();
                    temp.scenarioUserCity = driveTestScenarioResult.getCity();
                    dbResultsList.add(temp);
                }
                }

                //this function return inserted rowId's (if success)
                long[] insReturn = db.driveTestResultsDao().insertAll(dbResultsList.toArray(new DbDriveTestFullSample[0]));

                EDebug.l("DbHelperImpl::insertScenarioResult(): FINISH -> " + Arrays.toString(insReturn));

                // postValue is needed because this runs off the main thread.
                status.postValue(lastUid);
            }
        });

        thread.start();

        return status;
    }
}
