/*
 * Single-method interface that returns an SCWifiInfo each time it is asked.
 */
package com.bradania.android.sdk.Public.DriveTest;

import com.bradania.android.sdk.Public.SCWifiInfo;

public interface IDriveTestWifiInfoUpdater {
    SCWifiInfo getFreshWifiInfo();
}
