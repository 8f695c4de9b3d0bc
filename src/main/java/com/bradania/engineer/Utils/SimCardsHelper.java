/*
 * Gives access to a TelephonyManager per active SIM subscription, to the default and data
 * subscription ids, and to a JSON summary of per-SIM PState objects. On Android N and later,
 * subscription ids come from the four SubscriptionManager defaults. Below N the id methods return
 * null and the manager list falls back to the single default manager. isSubIdChanged compares
 * those ids with the ids stored in a list of PState objects, and getSubscriptionsPStateInfo
 * refreshes each PState and writes it into one JSON object.
 */
package com.bradania.engineer.Utils;

import android.content.Context;
import android.os.Build;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONObject;

public class SimCardsHelper {
    private static SimCardsHelper instance = null;

    /**
     * Lazily created singleton using double-checked locking; the instance itself holds no state.
     */
    public static SimCardsHelper getInstance() {
        if (instance == null) {
            synchronized (SimCardsHelper.class) {
                if (instance == null) {
                    instance = new SimCardsHelper();
                }
            }
        }
        return instance;
    }

    private SimCardsHelper() {
    }

    public Integer getPhoneCount(Context context) {
        // A null context gives null rather than an exception.
        if (context == null) {
            return null;
        }
        TelephonyManager telephonyManager = this.getDefaultTelephonyManager(context.getApplicationContext());
        return telephonyManager.getPhoneCount();
    }

    public List<TelephonyManager> getTelephonyManagerList(Context context) {
        if (context == null) {
            return null;
        }
        context = context.getApplicationContext();
        List<TelephonyManager> telephonyManagers = new ArrayList<>();
        Set<Integer> subIds = this.getSubscriptionIds();
        // From N on, each distinct subscription id gets its own scoped manager. An empty id set or
        // an older system falls back to one default manager, so for a non-null context the list is
        // never empty.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && subIds != null && subIds.size() > 0) {
            TelephonyManager defTelephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            for (Integer subId : subIds) {
                telephonyManagers.add(defTelephonyManager.createForSubscriptionId(subId));
            }
        } else {
            telephonyManagers.add((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE));
        }
        return telephonyManagers;
    }

    public TelephonyManager getDefaultTelephonyManager(Context context) {
        return (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    }

    public TelephonyManager getDataTelephonyManager(Context context) {
        TelephonyManager mTelephonyManager = this.getDefaultTelephonyManager(context);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // On N and later this boxed id is never null, so the manager is always scoped to the
            // default data subscription.
            Integer subId = this.getDataSubscriptionId();
            if (subId != null) {
                mTelephonyManager = mTelephonyManager.createForSubscriptionId(subId);
            }
        }
        return mTelephonyManager;
    }

    public Set<Integer> getSubscriptionIds() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            return null;
        }
        Set<Integer> subIds = new HashSet<>();
        // The set drops duplicates, so on a phone where all four defaults are 1 the result is {1}.
        // Invalid ids are removed next, so with no defaults set the set is empty.
        subIds.add(SubscriptionManager.getDefaultDataSubscriptionId());
        subIds.add(SubscriptionManager.getDefaultSubscriptionId());
        subIds.add(SubscriptionManager.getDefaultSmsSubscriptionId());
        subIds.add(SubscriptionManager.getDefaultVoiceSubscriptionId());
        subIds.remove(SubscriptionManager.INVALID_SUBSCRIPTION_ID);
        return subIds;
    }

    public Integer getDefaultSubscriptionId() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return SubscriptionManager.getDefaultSubscriptionId();
        } else {
            return null;
        }
    }

    public Integer getDataSubscriptionId() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return SubscriptionManager.getDefaultDataSubscriptionId();
        } else {
            return null;
        }
    }

    public boolean isSubIdChanged(List<PState> pStateList) {
        Set<Integer> subIdsCur = getSubscriptionIds();
        if (subIdsCur == null) {
            return false;
        }
        Set<Integer> subIdsTest = new HashSet<>();
        // Order and repeats are ignored: current ids {1, 2} against PStates with ids 1 and 1 give
        // {1}, so a change is reported.
        for (PState state : pStateList) {
            subIdsTest.add(state.subscriptionId);
        }
        return !subIdsCur.equals(subIdsTest);
    }

    public static JSONObject getSubscriptionsPStateInfo(Context context) {
        try {
            JSONObject pStatesJsonObject = new JSONObject();
            List<PState> pStatesList = PState.getPStatePerSIMList(context);
            // Every PState is refreshed and written into the same JSON object; any failure
            // discards the whole result and returns null.
            for (PState pState : pStatesList) {
                pState.generateNewState(context);
                pState.fillJson(pStatesJsonObject, true);
            }
            return pStatesJsonObject;
        } catch (Exception ignored) {
            return null;
        }
    }
}
