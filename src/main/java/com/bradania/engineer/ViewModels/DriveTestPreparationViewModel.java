/*
 * Holds the settings chosen before a drive test as observable state: a Scenario and two integer
 * key indices. The counter methods change the current Scenario's iteration count or waiting time
 * in place and then post the same object back, so observers are notified. All writes use
 * postValue, so observers see them later on the main thread.
 */
package com.bradania.engineer.ViewModels;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.bradania.android.sdk.Public.DriveTest.Scenario;

public class DriveTestPreparationViewModel extends ViewModel {

    MutableLiveData<Scenario> scenario;
    MutableLiveData<Integer> maxTrafficKeyIndex;
    MutableLiveData<Integer> maxDurationKeyIndex;

    public DriveTestPreparationViewModel() {
        scenario=new MutableLiveData<>();
        maxTrafficKeyIndex=new MutableLiveData<>();
        maxDurationKeyIndex=new MutableLiveData<>();
        // A LiveData made with no value holds null, so this branch runs on a new instance. Both
        // indices start at 0, and the scenario stays null until setScenario is called.
        if (scenario.getValue() == null) {
            maxDurationKeyIndex.setValue(0);
            maxTrafficKeyIndex.setValue(0);
            scenario.postValue(null);
        }
    }

    public LiveData<Integer> getMaxDurationKeyIndexLiveData() {
        return maxDurationKeyIndex;
    }

    public LiveData<Integer> getMaxTrafficKeyIndexLiveData() {
        return maxTrafficKeyIndex;
    }

    public void setMaxDurationKeyIndex(int maxDurationKeyIndex) {
        this.maxDurationKeyIndex.postValue(maxDurationKeyIndex);
    }

    public void setMaxTrafficKeyIndex(int maxTrafficKeyIndex) {
        this.maxTrafficKeyIndex.postValue(maxTrafficKeyIndex);
    }

    public void incrementIterationCounter() {
        Scenario currentScenario = scenario.getValue();
        if (currentScenario == null)
            return;

        // Zero is skipped when counting up. From -1 the count rises to 0 and is bumped again to 1,
        // so the values go -1, 1, 2 and so on.
        currentScenario.setIterationCount(currentScenario.getIterationCount() + 1);
        if (currentScenario.getIterationCount() == 0)
            currentScenario.setIterationCount(currentScenario.getIterationCount() + 1);

        setScenario(currentScenario);
    }

    public void decrementIterationCounter() {
        Scenario currentScenario = scenario.getValue();
        if (currentScenario == null)
            return;

        // The count never drops below -1 and never rests at 0. From 1, max gives 0 and the next
        // step turns it into -1. From -1 it stays at -1.
        currentScenario.setIterationCount(Math.max(-1, currentScenario.getIterationCount() - 1));
        if (currentScenario.getIterationCount() == 0)
            currentScenario.setIterationCount(currentScenario.getIterationCount() - 1);

        setScenario(currentScenario);
    }

    public void incrementIntervalIterationsCounter() {
        Scenario currentScenario = scenario.getValue();
        if (currentScenario == null)
            return;
        currentScenario.setWaitingTime(currentScenario.getWaitingTime() + 500);
        setScenario(currentScenario);
    }

    public void decrementIntervalIterationsCounter() {
        Scenario currentScenario = scenario.getValue();
        if (currentScenario == null)
            return;
        // Waiting time moves in steps of 500 and is clamped at 0, so 300 becomes 0 rather than
        // -200.
        currentScenario.setWaitingTime(Math.max(0, currentScenario.getWaitingTime() - 500));
        setScenario(currentScenario);
    }

    public void setScenario(Scenario scenario) {
        this.scenario.postValue(scenario);
    }

    public LiveData<Scenario> getScenarioLiveData() {
        return scenario;
    }
}
