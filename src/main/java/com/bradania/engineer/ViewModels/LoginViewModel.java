/*
 * Runs the login flow and judges whether a saved session is still valid. login() posts a loading
 * flag and sends the credentials through the repository. On an HTTP 200 reply it parses the body
 * into a User, stores its token, its client id and the current time in preferences, then posts
 * true to isLogin. Any other reply or a failure posts false. isLoggedIn() reads back the stored
 * token and time to decide whether the session is under five days old.
 */
package com.bradania.engineer.ViewModels;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.google.gson.Gson;
import com.bradania.engineer.Models.Repository.User;
import com.bradania.engineer.Utils.EDebug;
import com.bradania.engineer.data.Local.PrefKeys;
import com.bradania.engineer.data.Repository;
import com.bradania.engineer.data.remote.Net.INetCallback;
import com.bradania.engineer.data.remote.Net.NetResponse;

import java.net.HttpURLConnection;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

public class LoginViewModel extends ViewModel {

    Repository repo;
    Gson gson;
    MutableLiveData<Boolean> loader = new MutableLiveData<>();
    MutableLiveData<Boolean> isLogin = new MutableLiveData<>();

    /**
     * Five days, which is 432,000,000 ms. A login older than this counts as expired.
     */
    private static final long LOGIN_LIMIT_TIME = TimeUnit.DAYS.toMillis(5);

    @Inject
    public LoginViewModel(Repository repo, Gson gson) {
        this.repo = repo;
        this.gson = gson;
    }

    public void login(String username, String password) {
        // postValue is used here and in the callbacks because it can be called from any thread, so
        // a reply handled off the main thread can still update the LiveData.
        loader.postValue(true);
        repo.loginUser(username, password, new INetCallback() {
            @Override
            public void onResponse(NetResponse response) {
                loader.postValue(false);
                // A null response or any status other than 200, such as 401, takes the else branch
                // and reports a failed login.
                if (response != null && response.getCode() == HttpURLConnection.HTTP_OK) {
                    User user = gson.fromJson(response.getBody(), User.class);
                    repo.prefPut(PrefKeys.LOGIN_TOKEN, user.getToken());
                    repo.prefPut(PrefKeys.LOGIN_CLIENT_ID, user.getClientId());
                    // The stored time is what isLoggedIn() measures the session age from.
                    repo.prefPut(PrefKeys.LOGIN_TIMESTAMP, System.currentTimeMillis());
                    isLogin.postValue(true);
                } else {
                    isLogin.postValue(false);
                }
            }

            @Override
            public void onFailure(NetResponse response, Exception exception) {
                loader.postValue(false);
                EDebug.l("LoginViewModel::login()::onFailure():: " + response);
                EDebug.l(exception);
                isLogin.postValue(false);
            }
        });
    }

    public LiveData<Boolean> getLoaderLiveData() {
        return loader;
    }

    public LiveData<Boolean> getIsLoginLiveData() {
        return isLogin;
    }

    public boolean isLoggedIn() {
        Long lastTimeInMillis = repo.prefGetLong(PrefKeys.LOGIN_TIMESTAMP);
        String lastToken = repo.prefGetString(PrefKeys.LOGIN_TOKEN);
        // All three must hold: a non-empty token, a stored time, and an age under the limit. For
        // example, a login 4 days ago gives true, while one exactly 5 days ago gives false because
        // the comparison is strict.
        return lastToken != null && !lastToken.isEmpty() && lastTimeInMillis != null &&
                System.currentTimeMillis() - lastTimeInMillis < LOGIN_LIMIT_TIME;
    }
}
