/*
 * Loads saved drive-test scenario results from the repository on background threads and turns them
 * into per-scenario averages for a history screen. It also tracks which iterations the SDK reports
 * as sent to the server. The constructor registers a broadcast receiver for SDK state intents, and
 * onCleared unregisters it. Each load posts its result and clears the loading flag. Paged and
 * single-scenario loads split flat sample rows into scenarios by consecutive scenarioUniqueId,
 * then average each step's value over the scenario's iterations.
 */
package com.bradania.engineer.ViewModels;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.google.gson.Gson;
import com.bradania.engineer.Models.Models.ShortDriveTestScenarioResult;
import com.bradania.engineer.Models.Repository.DbDriveTestFullSample;
import com.bradania.engineer.Utils.CommonUtils;
import com.bradania.engineer.Utils.EDebug;
import com.bradania.engineer.data.Repository;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.inject.Inject;

import dagger.hilt.android.qualifiers.ApplicationContext;

public class HistoryDriveTestViewModel extends ViewModel {

    public static final String IS_NAV_FROM_RESULT_ID_KEY = "fromResultFragment";
    public static final String SCENARIO_UNIQUE_ID_KEY = "scenarioUniqueId";
    /**
     * Page numbers start at 1: page 1 reads offset 0, page 3 reads offset 40 (rows 41 to 60).
     */
    private static final int ITEMS_PER_PAGE = 20;

    Repository repo;
    BroadcastReceiver SDKStatesReceiver;

    private MutableLiveData<Boolean> isLoading = new MutableLiveData<>();
    private MutableLiveData<List<ShortDriveTestScenarioResult>> driveTestScenarioAvgSampleList = new MutableLiveData<>();
    private MutableLiveData<ShortDriveTestScenarioResult> driveTestScenarioAvgSample = new MutableLiveData<>();

    private MutableLiveData<List<DbDriveTestFullSample>> driveTestScenarioFullSampleList = new MutableLiveData<>();

    Gson gson;
    Context appContext;

    /**
     * Maps an iteration id to its sent flag. It starts as an empty map, is changed in place by the
     * receiver and then posted again as the same instance.
     */
    MutableLiveData<HashMap<Long, Boolean>> iterationSendToServerStatus = new MutableLiveData<>(new HashMap<>());

    @Inject
    public HistoryDriveTestViewModel(@ApplicationContext Context context, Repository repo, Gson gson) {
        this.repo = repo;
        this.gson = gson;
        this.appContext = context;
        listenSDKMessages(context);
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        if(SDKStatesReceiver != null) {
            appContext.unregisterReceiver(SDKStatesReceiver);
        }
    }

    private void listenSDKMessages(Context context) {
        SDKStatesReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                try {
                    // Intents without a state string are ignored. An absent ids array would throw
                    // in the loop, which the catch below logs.
                    if (intent == null || intent.getExtras() == null || intent.getExtras().getString("state", null) == null)
                        return;
                    Bundle bundle = intent.getExtras();
                    // Only the "DT_STS" state is handled; other states are ignored.
                    if (bundle.getString("state", "").contentEquals("DT_STS")) {

                        boolean sent = bundle.getBoolean("sent", false);
                        long[] iterationTestIDs = bundle.getLongArray("ids");

                        EDebug.l("HistoryDriveTestViewModel::listenSDKMessages():onReceive(): " + Arrays.toString(iterationTestIDs) + " | " + sent);

                        HashMap<Long, Boolean> iterationStatus = iterationSendToServerStatus.getValue();
                        for (long id : iterationTestIDs) {
                            iterationStatus.put(id, sent);
                        }
                        iterationSendToServerStatus.postValue(iterationStatus);
                    }
                } catch (Exception e) {
                    EDebug.l(e);
                }
            }
        };
        // Not exported, so only broadcasts from within this app reach the receiver.
        context.registerReceiver(SDKStatesReceiver, new IntentFilter("com.bradania.android.sdk.STATE"), Context.RECEIVER_NOT_EXPORTED);
    }

    public LiveData<HashMap<Long, Boolean>> getIterationSendToServerStatusLiveData() {
        return iterationSendToServerStatus;
    }

    public LiveData<ShortDriveTestScenarioResult> getLatestAvgScenarioResultLiveData() {
        return driveTestScenarioAvgSample;
    }

    public LiveData<List<ShortDriveTestScenarioResult>> getShortDriveTestScenarioResultListLiveData() {
        return driveTestScenarioAvgSampleList;
    }

    public LiveData<List<DbDriveTestFullSample>> getDriveTestScenarioFullSampleListLiveData() {
        return driveTestScenarioFullSampleList;
    }

    public LiveData<Boolean> getIsLoading() {
        return isLoading;
    }

    /**
     * Paging counts sample rows, not scenarios, so one scenario's rows can span two pages and form
     * a partial group on each.
     */
    public void requestAllAvgScenarioResults(int page) {
        isLoading.postValue(true);

        new Thread(new Runnable() {
            @Override
            public void run() {
                EDebug.l("HistoryDriveTestViewModel::requestAllAvgScenarioResults(): START" + " | page -> " + page);
                List<DbDriveTestFullSample> driveTestFullResultList = repo.dbGetDriveTestScenarioResultList(
                        ITEMS_PER_PAGE, (page -1) * ITEMS_PER_PAGE);

                List<ShortDriveTestScenarioResult> driveTestResultList = prepareAvgScenarioResult(driveTestFullResultList);

                driveTestScenarioAvgSampleList.postValue(driveTestResultList);
                isLoading.postValue(false);

                EDebug.l("HistoryDriveTestViewModel::requestAllAvgScenarioResults(): FINISH");
            }
        }).start();
    }

    /**
     * Groups consecutive rows that share scenarioUniqueId, so input sorted by scenario yields one
     * entry per scenario. Example: rows A, A, B close group [A, A] when B arrives, and B is added
     * after the loop. An empty list gives an empty result, and null gives null.
     */
    private List<ShortDriveTestScenarioResult> prepareAvgScenarioResult(List<DbDriveTestFullSample> driveTestFullResultList) {
        if (driveTestFullResultList == null)
            return null;

        List<ShortDriveTestScenarioResult> driveTestResultList = new ArrayList<>();

        List<DbDriveTestFullSample> testList = new ArrayList<>();
        DbDriveTestFullSample lastItem = null;
        for (DbDriveTestFullSample item : driveTestFullResultList) {

            if (lastItem == null) {
                lastItem = item;
            }

            if (lastItem.scenarioUniqueId != item.scenarioUniqueId) {

                List<DbDriveTestFullSample> scenarioIterationList = calculateAvgIterationFromIterations(testList);
                ShortDriveTestScenarioResult result = new ShortDriveTestScenarioResult(scenarioIterationList);
                driveTestResultList.add(result);

                testList.clear();
            }

            testList.add(item);
            lastItem = item;
        }

        if (!testList.isEmpty()) {
            List<DbDriveTestFullSample> scenarioIterationList = calculateAvgIterationFromIterations(testList);
            ShortDriveTestScenarioResult result = new ShortDriveTestScenarioResult(scenarioIterationList);
            driveTestResultList.add(result);
        }

        return driveTestResultList;
    }

    /**
     * Keys each row by test type plus iteration order. The first row for a key is kept as the
     * accumulator, and its testValue is overwritten in place. Every sum is then divided by the
     * number of distinct iteration ids seen across the whole list. Example: LATENCY with order 0
     * has 20 from iteration 7 and 30 from iteration 8, so the sum is 50 over ids {7, 8}, giving
     * 25.0. Output order follows HashMap iteration, not input order.
     */
    private List<DbDriveTestFullSample> calculateAvgIterationFromIterations(List<DbDriveTestFullSample> driveTestIterationList) {

        HashMap<String, DbDriveTestFullSample> fullSeq = new HashMap<>();
        Set<Long> uniqIDs = new HashSet<>();

        for (DbDriveTestFullSample iteration : driveTestIterationList) {
            if (!fullSeq.containsKey(iteration.testType.name() + "_" + iteration.iterationOrder)) {
                fullSeq.put(iteration.testType.name() + "_" + iteration.iterationOrder, iteration);
                uniqIDs.add(iteration.iterationId);
                continue;
            }

            DbDriveTestFullSample tempItem = fullSeq.get(iteration.testType.name() + "_" + iteration.iterationOrder);
            // Once the accumulator is empty or "-", further rows for that key are skipped, and the
            // final parse below turns it into "-".
            if (tempItem == null || tempItem.testValue == null
                    || tempItem.testValue.isEmpty() || tempItem.testValue.contentEquals("-")) {
                continue;
            }

            // A non-numeric value is logged and that row's id is not added, but the id may already
            // be counted through another key.
            try {
                tempItem.testValue = String.valueOf(Double.parseDouble(tempItem.testValue) + Double.parseDouble(iteration.testValue));
                uniqIDs.add(iteration.iterationId);
            } catch (Exception e) {
                EDebug.l(e);
                EDebug.logCrashlytics(e);
            }
        }

        List<DbDriveTestFullSample> resultSeq = new ArrayList<>();

        for(String key : fullSeq.keySet()) {

            DbDriveTestFullSample item = fullSeq.get(key);
            try {
                item.testValue = String.valueOf(CommonUtils.roundDouble(Double.parseDouble(item.testValue) / uniqIDs.size(), 2));
            } catch (Exception ex) {
                item.testValue = "-";
            }

            resultSeq.add(item);
        }

        return resultSeq;
    }

    /**
     * The query returns rows for one scenario, so the first group, if any, is the whole scenario.
     */
    public void requestAvgScenarioResult(int scenarioUniqueId) {
        isLoading.postValue(true);

        new Thread(new Runnable() {
            @Override
            public void run() {
                EDebug.l("HistoryDriveTestViewModel::requestAvgScenarioResult()::START: scenarioUniqueId -> " + scenarioUniqueId);

                List<DbDriveTestFullSample> list = repo.dbGetDriveTestScenarioResultByScenarioId(scenarioUniqueId);

                List<ShortDriveTestScenarioResult> driveTestResultList = prepareAvgScenarioResult(list);

                if (driveTestResultList.size() == 0) {
                    driveTestScenarioAvgSample.postValue(null);
                } else {
                    driveTestScenarioAvgSample.postValue(driveTestResultList.get(0));
                }

                isLoading.postValue(false);

                EDebug.l("HistoryDriveTestViewModel::requestAvgScenarioResult(): FINISH");
            }
        }).start();
    }

    /**
     * Does not set the loading flag first, but still clears it when finished.
     */
    public void requestFullScenarioResult(int scenarioUniqueId) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                EDebug.l("HistoryDriveTestViewModel::requestFullScenarioResult(): START : scenarioUniqueId -> " + scenarioUniqueId);
                List<DbDriveTestFullSample> scenarioResult = repo.dbGetDriveTestScenarioResultByScenarioId(scenarioUniqueId);
                driveTestScenarioFullSampleList.postValue(scenarioResult);
                isLoading.postValue(false);
                EDebug.l("HistoryDriveTestViewModel::requestFullScenarioResult(): FINISH");
            }
        }).start();

    }
}
