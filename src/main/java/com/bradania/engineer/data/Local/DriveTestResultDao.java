package com.bradania.engineer.data.Local;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.Query;

import com.bradania.engineer.Models.Repository.DbDriveTestFullSample;

import java.util.List;

@Dao
public interface DriveTestResultDao {
    /**
     * Newest scenarios first by row id; offset counts scenarios.
     */
    @Query("SELECT scenario_unique_id FROM drive_test_result GROUP BY scenario_unique_id ORDER BY uid DESC LIMIT :limit OFFSET :offset")
    List<Integer> getDriveTestScenarioUniqueIds(int limit, int offset);

    /**
     * Newest rows first.
     */
    @Query("SELECT * FROM drive_test_result WHERE scenario_unique_id IN (:scenarioUniqueIds) ORDER BY uid DESC")
    List<DbDriveTestFullSample> getDriveTestResults(List<Integer> scenarioUniqueIds);

    /**
     * Despite the name, ascending uid picks the scenario of the oldest stored row; 0 when empty.
     */
    @Query("SELECT scenario_unique_id FROM drive_test_result ORDER BY uid ASC LIMIT 1")
    int getLatestScenarioId();

    /**
     * Returns one row id per sample, in argument order.
     */
    @Insert
    long[] insertAll(DbDriveTestFullSample... samples);

    @Delete
    void delete(DbDriveTestFullSample... sample);
}
