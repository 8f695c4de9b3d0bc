/*
 * Implements the app's two remote calls: fetching scenarios, sent with the stored login token as a
 * header, and logging in by posting the credentials as a JSON body. Both methods hand the request
 * to the injected INet asynchronously. The outcome reaches the caller only through its
 * INetCallback, never as a return value.
 */
package com.bradania.engineer.data.remote;

import com.bradania.engineer.Utils.EDebug;
import com.bradania.engineer.data.Local.IPrefStorage;
import com.bradania.engineer.data.Local.PrefKeys;
import com.bradania.engineer.data.remote.Net.INet;
import com.bradania.engineer.data.remote.Net.INetCallback;
import com.bradania.engineer.data.remote.Net.NetResponse;

import java.util.HashMap;

import javax.inject.Inject;
import javax.inject.Singleton;

import org.json.JSONObject;

@Singleton
public class ApiHelperImpl implements IApiHelper {

    IPrefStorage prefStorage;
    INet net;

    /**
     * Header name under which getScenarios sends the stored token.
     */
    private static final String HEADER_TOKEN_NAME = "Token";

    private static final String LOGIN_URL = "https://api.example/User/Login";

    private static final String GET_SCENARIOS_URL = "https://api.example/DriveTester/GetScenarios";
    private static final String GET_SCENARIOS_DEV_URL = "https://dev.example/DriveTester/GetScenarios";

    @Inject
    public ApiHelperImpl(INet net, IPrefStorage prefStorage) {
        this.net = net;
        this.prefStorage = prefStorage;
    }

    @Override
    public void getScenarios(INetCallback callback) {
        HashMap<String, String> headers = new HashMap<>();
        // The token is read at call time, so a login completed just before this call is picked up.
        // Without a login there is no token, and the request goes without the header.
        String token = prefStorage.getString(PrefKeys.LOGIN_TOKEN);
        if (token != null) headers.put(HEADER_TOKEN_NAME, token);
        // No query parameters are passed, so the scenarios URL is requested exactly as written.
        net.getAsync(GET_SCENARIOS_URL, null, headers, callback);
    }

    @Override
    public void loginUser(String login, String password, INetCallback callback) {
        try {
            // Builds a body such as {"Login":"user1","Password":"x"}; a null login or password
            // leaves that key out, since JSONObject.put with a null value removes the mapping.
            JSONObject jsonModel = new JSONObject();
            jsonModel.put("Login", login);
            jsonModel.put("Password", password);

            net.postAsync(LOGIN_URL, null, null, jsonModel.toString(), callback);
        } catch (Exception e) {
            EDebug.l(e);
            // With a null callback the failure is only logged.
            if (callback != null)
                callback.onFailure(new NetResponse(e.getMessage()), e);
        }
    }
}
