/*
 * Runs one drive-test scenario through the SDK and publishes its state to the UI as LiveData.
 * startTest resets the observable state. It then hands the SDK the scenario, the user position,
 * the last fetched location and the stored client id, along with a progress callback. Finally it
 * starts a watcher thread that stops the test once a traffic or duration limit is passed. The
 * callback maps each test step to a fragment id for navigation, tracks the iteration index and
 * active test, runs a countdown thread when the SDK asks to sleep, and publishes the final result.
 * requestLocation is meant to run before startTest so that lastLocation holds a fix.
 */
package com.bradania.engineer.ViewModels;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.net.TrafficStats;
import android.os.Handler;

import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationServices;
import com.bradania.android.sdk.Public.DriveTest.DriveTestIterationResult;
import com.bradania.android.sdk.Public.DriveTest.DriveTestScenarioResult;
import com.bradania.android.sdk.Public.DriveTest.DriveTestType;
import com.bradania.android.sdk.Public.DriveTest.IDriveTestProgress;
import com.bradania.android.sdk.Public.DriveTest.IPlayerDriveTest;
import com.bradania.android.sdk.Public.DriveTest.IPublicDriveTest;
import com.bradania.android.sdk.Public.DriveTest.Scenario;
import com.bradania.android.sdk.Public.DriveTest.UserPosition;
import com.bradania.android.sdk.BradaniaSDK;
import com.bradania.android.sdk.utils.DeviceInfo;
import com.bradania.engineer.App;
import com.bradania.engineer.Helpers.LocationHelpers.ILocationCallback;
import com.bradania.engineer.Helpers.LocationHelpers.LocationHelperFactory;
import com.bradania.engineer.Helpers.LocationHelpers.LocationHelperType;
import com.bradania.engineer.R;
import com.bradania.engineer.Utils.CommonUtils;
import com.bradania.engineer.Utils.EDebug;
import com.bradania.engineer.data.Local.PrefKeys;
import com.bradania.engineer.data.Repository;

import java.util.List;

public class DriveTestViewModel {

    Repository repo;
    Scenario scenario;
    UserPosition userPosition;

    /**
     * A negative value turns the matching check off; zero or more keeps it on. Both fields default
     * to 0, so the setters need to be called before startTest to get the intended limits.
     */
    long maxDurationLimitationMs;
    long maxTrafficLimitation;

    /**
     * Set in startTest and cleared only in onScenarioResult, so stopTest alone leaves it true
     * until the SDK reports the scenario result.
     */
    boolean inProgress;

    /**
     * At most one watcher is meant to run; startLimitationThread interrupts the previous one
     * before replacing it.
     */
    Thread limitationThread;

    /**
     * Cached fix from the fused provider, used by the five-second fallback in requestLocation when
     * the one-time request has produced nothing yet.
     */
    Location lastKnownLocation = null;

    MutableLiveData<IPublicDriveTest> activeTest = new MutableLiveData<>();
    MutableLiveData<IPlayerDriveTest> activeTestPlayer = new MutableLiveData<>();
    MutableLiveData<Integer> iterationIndex = new MutableLiveData<>();

    MutableLiveData<DriveTestScenarioResult> testResult = new MutableLiveData<>();
    MutableLiveData<List<IPublicDriveTest>> testList = new MutableLiveData<>();

    /**
     * Null means no test screen is selected; setNavigation treats null as "always replace", and
     * onIterationResult writes null so the next step navigates again.
     */
    MutableLiveData<Integer> activeFragmentId = new MutableLiveData<>();
    MutableLiveData<Boolean> isTrafficLimitation = new MutableLiveData<>();
    MutableLiveData<Boolean> isDurationLimitation = new MutableLiveData<>();

    /**
     * Clock mode: true while a sleep countdown runs, with the remaining milliseconds posted about
     * every 100 ms.
     */
    MutableLiveData<Boolean> isSleepOn = new MutableLiveData<>();
    MutableLiveData<Long> clockModeTimeLeftMs = new MutableLiveData<>();

    MutableLiveData<Boolean> isFetchLocation = new MutableLiveData<>();
    MutableLiveData<Location> lastLocation = new MutableLiveData<>();

    Thread sleepThread;

    public DriveTestViewModel(Repository repo) {
        this.repo = repo;
    }

    public void setScenario(Scenario scenario) {
        this.scenario = scenario;
    }

    public Scenario getScenario() {
        return scenario;
    }

    public void setUserPosition(UserPosition userPosition) {
        this.userPosition = userPosition;
    }

    /**
     * Values are posted, so they land on the main thread after the current task rather than at
     * once. Sleep state, the active player and the location are not reset here.
     */
    public void resetTest() {
        EDebug.l("DriveTestViewModel::resetTest()");
        activeTest.postValue(null);
        iterationIndex.postValue(0);
        testResult.postValue(null);
        testList.postValue(null);
        activeFragmentId.postValue(null);
        isTrafficLimitation.postValue(false);
        isDurationLimitation.postValue(false);
    }


    public void startTest(Context context) {
        EDebug.l("DriveTestViewModel::startTest()");
        resetTest();
        inProgress = true;

        // Only warns; the test still starts and the SDK receives a null location.
        if (lastLocation.getValue() == null) {
            CommonUtils.showToast(context, "Cannot get a location!");
        }
        // The SDK puts the ticket id of a dynamic link into the scenario result.
        DeviceInfo.getInstance(context).setTicketId(App.ticketId);

        // The client id comes from stored preferences under the login key.
        BradaniaSDK.DriveTest.startTest(
                context,
                scenario,
                userPosition,
                lastLocation.getValue(),
                repo.prefGetInt(PrefKeys.LOGIN_CLIENT_ID),
                generateProgressCallback()
        );

        // Started after the SDK call returns; it exits at once when both limits are negative.
        startLimitationThread();
    }

    /**
     * One callback object per run. Its methods post into the LiveData fields above, and
     * onScenarioResult also shuts down the sleep and limit threads.
     */
    private IDriveTestProgress generateProgressCallback() {
        return new IDriveTestProgress() {
            @Override
            public void onIterationPreparation(List<IPublicDriveTest> testList) {
                EDebug.l("DriveTestViewModel::onIterationPreparation()");
                DriveTestViewModel.this.testList.postValue(testList);
            }

            @Override
            public void onTestProgress(int iterationIndex, IPublicDriveTest driveTest) {
                if (driveTest != null) {
                    EDebug.l("DriveTestViewModel::onTestProgress(): " + driveTest.getTestType() + " | " + driveTest.getTestStatus() + " | " + driveTest.getValue() + " | " + driveTest.getProgress() + "%");
                } else {
                    EDebug.l("! DriveTestViewModel::onTestProgress(): driveTest == NULL");
                }

                // Navigate before publishing the index and test, so observers of the active test
                // see the matching screen already chosen; a null step maps to a null fragment id.
                setNavigation(driveTest == null ? null : driveTest.getTestType());
                DriveTestViewModel.this.iterationIndex.postValue(iterationIndex);
                // Progress arrives on the main looper; set at once, so a step's end is not replaced
                // by the next step's start before the toolbar sees it.
                activeTest.setValue(driveTest);
            }

            @Override
            public void onIterationResult(int index, DriveTestIterationResult iterationResult) {
                EDebug.l("DriveTestViewModel::onIterationResult()");
                // Null iteration results are ignored. Clearing the fragment id makes the next
                // progress tick navigate again, even to the same test type.
                if (iterationResult != null) {
                    DriveTestViewModel.this.iterationIndex.postValue(index);
                    activeFragmentId.setValue(null);
                }
            }

            @Override
            public void onScenarioResult(DriveTestScenarioResult scenarioResult) {
                EDebug.l("DriveTestViewModel::onScenarioResult()");
                // The scenario is over, so the countdown is stopped with its values reset, and the
                // limit watcher is interrupted before the result is published.
                inProgress = false;
                stopClockModeThread();
                if (limitationThread != null)
                    limitationThread.interrupt();
                testResult.postValue(scenarioResult);
            }

            @Override
            public void onNewPlayer(int index, IPlayerDriveTest playerDriveTest) {
                activeTestPlayer.postValue(playerDriveTest);
            }

            @Override
            public void onSleep(long sleepMs) {
                EDebug.l("DriveTestViewModel::onSleep(): sleep -> " + sleepMs);
                startSleepThread(sleepMs);
            }
        };
    }

    /**
     * Posts false and 0 at once; the interrupted countdown thread may post the same values again,
     * which is harmless.
     */
    private void stopClockModeThread() {
        if (sleepThread != null) {
            sleepThread.interrupt();
        }
        isSleepOn.postValue(false);
        clockModeTimeLeftMs.postValue(0L);
    }

    /**
     * Synchronized together with the end block inside the thread, so a replacement and the end
     * check of the old thread cannot interleave. For sleepMs 3000, finishTimestamp is now plus
     * 3000 and about 30 time-left values are posted at 100 ms steps. With zero or negative sleepMs
     * the loop never runs, so the thread posts true and then false and 0.
     */
    public synchronized void startSleepThread(long sleepMs) {
        long finishTimestamp = System.currentTimeMillis() + sleepMs;
        if (sleepThread != null) {
            sleepThread.interrupt();
        }
        sleepThread = new Thread(new Runnable() {
            @Override
            public void run() {
                isSleepOn.postValue(true);
                try {
                    EDebug.l("DriveTestViewModel::startThread(): START SLEEP -> " + (finishTimestamp - System.currentTimeMillis()));
                    // Thread.interrupted() clears the flag. An interrupt during sleep() lands in
                    // the catch instead; both paths end below.
                    while (Thread.interrupted() == false && System.currentTimeMillis() < finishTimestamp) {
                        clockModeTimeLeftMs.postValue(finishTimestamp - System.currentTimeMillis());
                        Thread.sleep(100);
                    }
                } catch (Exception e) {
                } // ignore
                // Only the latest countdown ends the sleep, and its last post of time left is 0; one
                // replaced by a newer call posts nothing more.
                synchronized (DriveTestViewModel.this) {
                    if (sleepThread == Thread.currentThread()) {
                        isSleepOn.postValue(false);
                        clockModeTimeLeftMs.postValue(0L);
                    }
                }
            }
        });
        sleepThread.start();
    }

    /**
     * Returns the repository's LiveData for the insert; the caller observes it for the outcome.
     */
    public LiveData<Integer> storeResultToDb(DriveTestScenarioResult driveTestScenarioResult) {
        return repo.dbInsertDriveTestScenarioResult(driveTestScenarioResult);
    }


    /**
     * Also called from the limit watcher itself, which interrupts its own thread and then breaks
     * out of its loop. The position reset means a later startTest uses NONE unless setUserPosition
     * is called again.
     */
    public void stopTest() {
        BradaniaSDK.DriveTest.interruptTest();
        if (limitationThread != null)
            limitationThread.interrupt();
        userPosition = UserPosition.NONE;
    }

    public boolean isInProgress() {
        return inProgress;
    }

    /**
     * The limits are read from the fields on every tick, so changing them during a run takes
     * effect at once. Example: with a limit of 1000000 and a starting total of 5000000 bytes, a
     * tick that reads 6000001 gives a difference of 1000001, which is over the limit, so the
     * traffic flag is posted and the test stops.
     */
    private void startLimitationThread() {
        EDebug.l("DriveTestViewModel::startLimitationThread(): maxDurationLimitationMs -> " + maxDurationLimitationMs + " | maxTrafficLimitation -> " + maxTrafficLimitation);
        if (maxDurationLimitationMs < 0 && maxTrafficLimitation < 0) {
            return;
        }

        if (limitationThread != null) {
            limitationThread.interrupt();
        }
        limitationThread = new Thread(() -> {
            EDebug.l("DriveTestViewModel::startLimitationThread():limitationThread -> START");
            int uid = android.os.Process.myUid();
            // TrafficStats counts received and sent bytes for the whole app uid, so any traffic
            // from the app during the run counts toward the limit, not just the SDK's.
            long startTraffic = TrafficStats.getUidRxBytes(uid) + TrafficStats.getUidTxBytes(uid);
            long startTime = System.currentTimeMillis();

            try {
                while (Thread.interrupted() == false) {
                    if (maxTrafficLimitation >= 0) {
                        long currentTraffic = TrafficStats.getUidRxBytes(uid) + TrafficStats.getUidTxBytes(uid);
                        if (currentTraffic - startTraffic > maxTrafficLimitation) {
                            EDebug.l("DriveTestViewModel::startLimitationThread():limitationThread -> TRAFFIC REACH LIMIT");
                            isTrafficLimitation.postValue(true);
                            DriveTestViewModel.this.stopTest();
                            break;
                        }
                    }

                    if (maxDurationLimitationMs >= 0) {
                        if (System.currentTimeMillis() - startTime > maxDurationLimitationMs) {
                            EDebug.l("DriveTestViewModel::startLimitationThread():limitationThread -> DURATION REACH LIMIT");
                            isDurationLimitation.postValue(true);
                            DriveTestViewModel.this.stopTest();
                            break;
                        }
                    }
                    // An interrupt during sleep throws InterruptedException, which the catch below
                    // logs before the thread ends.
                    Thread.sleep(100);
                }
            } catch (Exception e) {
                EDebug.l(e);
            }
            EDebug.l("DriveTestViewModel::startLimitationThread():limitationThread -> FINISHED");
        });
        limitationThread.start();

    }

    public LiveData<IPublicDriveTest> getActiveTestLiveData() {
        return activeTest;
    }

    public LiveData<IPlayerDriveTest> getActiveTestPlayerLiveData() {
        return activeTestPlayer;
    }

    public LiveData<Integer> getIterationIndexLiveData() {
        return iterationIndex;
    }

    public LiveData<DriveTestScenarioResult> getTestResultLiveData() {
        return testResult;
    }

    public LiveData<List<IPublicDriveTest>> getTestListLiveData() {
        return testList;
    }

    public LiveData<Integer> getActiveFragmentIdLiveData() {
        return activeFragmentId;
    }

    public LiveData<Boolean> getIsClockModeOnLiveData() {
        return isSleepOn;
    }

    public LiveData<Long> getClockModeTimeLeftMsLiveData() {
        return clockModeTimeLeftMs;
    }

    /**
     * Test types not listed here map to null, which clears navigation in setNavigation.
     */
    @Nullable
    private Integer testType2FragmentId(DriveTestType testType) {
        if (testType == null) return null;

        if (testType == DriveTestType.LATENCY) {
            return R.id.pingTestFragment;
        } else if (testType == DriveTestType.HTTP_DOWNLOAD) {
            return R.id.downloadTestFragment;
        } else if (testType == DriveTestType.HTTP_UPLOAD) {
            return R.id.uploadTestFragment;
        } else if (testType == DriveTestType.WEB) {
            return R.id.webTestFragment;
        } else if (testType == DriveTestType.YOUTUBE) {
            return R.id.videoStreamingTestFragment;
        } else if (testType == DriveTestType.WAIT) {
            return R.id.waitTestFragment;
        } else if (testType == DriveTestType.EMAIL_SEND) {
            return R.id.emailSendTestFragment;
        } else if (testType == DriveTestType.EMAIL_RECEIVE) {
            return R.id.emailReceiveTestFragment;
        } else if (testType == DriveTestType.FTP_DOWNLOAD) {
            return R.id.ftpDownloadTestFragment;
        } else if (testType == DriveTestType.FTP_UPLOAD) {
            return R.id.ftpUploadTestFragment;
        } else if (testType == DriveTestType.SFTP_DOWNLOAD) {
            return R.id.sftpDownloadTestFragment;
        } else if (testType == DriveTestType.SFTP_UPLOAD) {
            return R.id.sftpUploadTestFragment;
        }

        return null;
    }

    /**
     * Sets only when the id changes, so repeated progress ticks of the same test do not
     * renavigate. A null current value always sets, even when the new id is also null. Progress
     * arrives on the main looper, so the id is set at once and the next tick compares with it.
     */
    private void setNavigation(DriveTestType testType) {
        Integer id = testType2FragmentId(testType);
        if (activeFragmentId.getValue() == null || activeFragmentId.getValue().equals(id) == false) {
            activeFragmentId.setValue(id);
        }
    }

    /**
     * Takes an int that is widened to long, so a traffic limit set here cannot exceed
     * Integer.MAX_VALUE bytes.
     */
    public void setMaxTrafficLimitation(int maxTrafficLimitation) {
        this.maxTrafficLimitation = maxTrafficLimitation;
    }

    public void setMaxDurationLimitationMs(long maxDurationLimitationMs) {
        this.maxDurationLimitationMs = maxDurationLimitationMs;
    }

    public LiveData<Boolean> isFetchLocationLiveData() {
        return isFetchLocation;
    }

    public LiveData<Location> getLastLocationLiveData() {
        return lastLocation;
    }

    /**
     * Returns silently without either location permission, leaving isFetchLocation and
     * lastLocation unchanged. Otherwise up to three sources race: the fused provider's cached fix,
     * a one-time request through a helper, and a five-second fallback that uses the cached fix.
     */
    public void requestLocation(FragmentActivity activity) {
        if (ActivityCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && ActivityCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_COARSE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        FusedLocationProviderClient fusedLocationClient = LocationServices.getFusedLocationProviderClient(activity);
        fusedLocationClient.getLastLocation().addOnSuccessListener(activity, location -> {
            if (location != null) {
                lastKnownLocation = location;
            }
        });

        // Clearing the previous fix lets the timeout below detect that no new fix has arrived.
        isFetchLocation.postValue(true);
        lastLocation.postValue(null);

        String locType = LocationHelperType.SC_MAIN;
        // Without Google Play services, the helper built on the older LocationManager is used
        // instead.
        if(!CommonUtils.isGooglePlayServicesAvailable(activity)) locType = LocationHelperType.SC_OLD_LOCATION_MANAGER;
        LocationHelperFactory.createByType(activity, locType).requestOneTimeLocation(new ILocationCallback() {
            @Override
            public void onNewLocation(Location location) {
                isFetchLocation.postValue(false);
                lastLocation.postValue(location);
            }

            @Override
            public void onFailed(String message) {
                isFetchLocation.postValue(false);
                lastLocation.postValue(null);
            }
        });

        // new Handler() binds to the calling thread's looper, so this method must run on a thread
        // that has one, such as the main thread. After 5000 ms, if no fix has been set, the cached
        // fix is posted; it may itself be null.
        new Handler().postDelayed(() -> {
            if (lastLocation.getValue() == null) {
                isFetchLocation.postValue(false);
                lastLocation.postValue(lastKnownLocation);
            }
        }, 5000);
    }
}
