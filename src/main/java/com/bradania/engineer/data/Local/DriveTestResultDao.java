/*
 * Room queries over driveTest_results. Scenario ids come back distinct and highest first, so limit
 * and offset page whole scenarios. Rows for a set of ids are then ordered only by id, so the row
 * order inside one scenario is whatever SQLite yields.
 */
package com.bradania.engineer.data.Local;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.Query;

import com.bradania.engineer.Models.Repository.DbDriveTestFullSample;

import java.util.List;

@Dao
public interface DriveTestResultDao {
    @Query("SELECT DISTINCT scenarioUniqueId FROM driveTest_results ORDER BY ((scenarioUniqueId))DESC LIMIT :limit OFFSET :offset")
    List<Integer> getDriveTestScenarioUniqueIds(int limit, int offset);

    @Query("SELECT * FROM driveTest_results WHERE scenarioUniqueId in (:scenarioUniqueIds) ORDER BY ((scenarioUniqueId)) DESC")
    List<DbDriveTestFullSample> getDriveTestResults(List<Integer> scenarioUniqueIds);

    @Query("SELECT scenarioUniqueId FROM driveTest_results ORDER BY iterationId DESC LIMIT 1")
    int getLatestScenarioId();

    @Insert
    long[] insertAll(DbDriveTestFullSample... samples);

    @Delete
    void delete(DbDriveTestFullSample... sample);
}
