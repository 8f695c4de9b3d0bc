/*
 * At startup, onCreate stores the instance in a static field, enables log writing and builds one
 * app-wide DriveTestViewModel from the injected Repository.
 */
package com.bradania.engineer;

import com.bradania.engineer.Utils.EDebug;
import com.bradania.engineer.ViewModels.DriveTestViewModel;
import com.bradania.engineer.data.Repository;

import dagger.hilt.android.HiltAndroidApp;

import javax.inject.Inject;

@HiltAndroidApp
public class App extends Hilt_App {

    public static App instance;
    public static String ticketId;

    @Inject
    Repository repository;

    public DriveTestViewModel driveTestViewModel;

    @Override
    public void onCreate() {
        // Must stay first, because the Hilt base class injects repository during this call;
        // otherwise the view model built below would get null.
        super.onCreate();
        instance = this;

        EDebug.initWritableLogs(getApplicationContext());

        driveTestViewModel = new DriveTestViewModel(repository);

    }
}
