/*
 * Contract for saving drive-test scenario results and reading them back as flat sample rows,
 * either by scenario id, for the latest scenario, or one page at a time.
 */
package com.bradania.engineer.data.Local;

import androidx.lifecycle.LiveData;

import com.bradania.android.sdk.Public.DriveTest.DriveTestScenarioResult;
import com.bradania.engineer.Models.Repository.DbDriveTestFullSample;

import java.util.List;

public interface IDbHelper {

    LiveData<Integer> insertScenarioResult(DriveTestScenarioResult scenarioResult);


    List<DbDriveTestFullSample> getScenarioResultById(int id);

    List<DbDriveTestFullSample> getLastScenarioResultList();

    List<DbDriveTestFullSample> getScenarioResultList(int limit, int offset);

}
