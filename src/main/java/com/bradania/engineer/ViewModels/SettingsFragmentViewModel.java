/*
 * Clears the saved login. logOut() writes null under the time, token and client id keys that login
 * stores. The casts to Long, String and Integer choose which typed prefPut overload receives each
 * null.
 */
package com.bradania.engineer.ViewModels;

import androidx.lifecycle.ViewModel;

import com.bradania.engineer.data.Local.PrefKeys;
import com.bradania.engineer.data.Repository;

import javax.inject.Inject;

public class SettingsFragmentViewModel extends ViewModel {
    Repository repo;

    @Inject
    public SettingsFragmentViewModel(Repository repo) {
        this.repo = repo;
    }

    public void logOut() {
        repo.prefPut(PrefKeys.LOGIN_TIMESTAMP, (Long) null);
        repo.prefPut(PrefKeys.LOGIN_TOKEN, (String) null);
        repo.prefPut(PrefKeys.LOGIN_CLIENT_ID, (Integer) null);
    }
}
