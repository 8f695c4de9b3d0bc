/*
 * Loads the list of drive test scenarios from the repository and exposes it together with a
 * loading flag. requestScenario sets the flag and asks the repository for scenarios. On either
 * callback it clears the flag and posts a result to the list observers.
 */
package com.bradania.engineer.ViewModels;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.google.gson.Gson;
import com.bradania.android.sdk.Public.DriveTest.Scenario;
import com.bradania.engineer.Utils.EDebug;
import com.bradania.engineer.data.Repository;
import com.bradania.engineer.data.remote.Net.INetCallback;
import com.bradania.engineer.data.remote.Net.NetResponse;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.inject.Inject;

public class DriveTestScenarioViewModel extends ViewModel {

    Repository repo;
    MutableLiveData<Boolean> loader;
    MutableLiveData<List<Scenario>> scenarioList;

    Gson gson;

    @Inject
    public DriveTestScenarioViewModel(Repository repo, Gson gson) {
        loader = new MutableLiveData<>();
        scenarioList = new MutableLiveData<>();
        this.repo = repo;
        this.gson = gson;
    }

    public void requestScenario() {
        loader.postValue(true);
        repo.getScenariosFromServer(new INetCallback() {
            @Override
            public void onResponse(NetResponse response) {
                loader.postValue(false);
                // The list starts empty, so a non-200 code or a body that Gson cannot parse is
                // posted as an empty list rather than null.
                List<Scenario> scenarios = new ArrayList<>();
                try {
                    if (response.getCode() == HttpURLConnection.HTTP_OK) {
                        String body = response.getBody();
                        EDebug.l(body);
                        // Arrays.asList returns a fixed-size list backed by the parsed array, so
                        // observers cannot add items to it or remove items from it.
                        scenarios = Arrays.asList(gson.fromJson(body, Scenario[].class));
                    }
                } catch (Exception e) {
                    EDebug.l(e);
                }
                scenarioList.postValue(scenarios);
            }

            @Override
            public void onFailure(NetResponse response, Exception e) {
                loader.postValue(false);
                // A transport failure posts null, which lets observers tell it apart from a
                // response that yielded no scenarios.
                scenarioList.postValue(null);
            }
        });
    }

    public LiveData<Boolean> getLoaderLiveData() {
        return loader;
    }

    public LiveData<List<Scenario>> getScenarioListLiveData() {
        return scenarioList;
    }
}
