/*
 * Contract for the two remote calls, each reporting its result later through an INetCallback
 * instead of a return value.
 */
package com.bradania.engineer.data.remote;

import com.bradania.engineer.data.remote.Net.INetCallback;

public interface IApiHelper {


    void getScenarios(INetCallback callback);

    void loginUser(String login, String password, INetCallback callback);
}
