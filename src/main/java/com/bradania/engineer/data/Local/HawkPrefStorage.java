/*
 * Implements the preference contract on top of the Hawk key-value store. The constructor
 * initialises Hawk, and every method then delegates to Hawk's static API, so all instances read
 * and write one shared store.
 */
package com.bradania.engineer.data.Local;

import android.content.Context;

import com.orhanobut.hawk.Hawk;

public class HawkPrefStorage implements IPrefStorage {

    public HawkPrefStorage(Context context) {
        // Initialises Hawk with default settings. Each new instance repeats this, and no get or
        // put here works before it has run.
        Hawk.init(context).build();
    }

    @Override
    public Boolean getBool(String key) {
        // Passing null as the default makes an absent key return null rather than false.
        return Hawk.get(key, null);
    }

    @Override
    public void putBool(String key, Boolean val) {
        Hawk.put(key, val);
    }

    @Override
    public Integer getInt(String key) {
        return Hawk.get(key, null);
    }

    @Override
    public void putInt(String key, Integer val) {
        Hawk.put(key, val);
    }

    @Override
    public Long getLong(String key) {
        // Uses the one-argument get, unlike the other getters, which pass an explicit null
        // default.
        return Hawk.get(key);
    }

    @Override
    public void putLong(String key, Long val) {
        Hawk.put(key, val);
    }

    @Override
    public Float getFloat(String key) {
        return Hawk.get(key, null);
    }

    @Override
    public void putFloat(String key, Float val) {
        Hawk.put(key, val);
    }

    @Override
    public Double getDouble(String key) {
        return Hawk.get(key, null);
    }

    @Override
    public void putDouble(String key, Double val) {
        Hawk.put(key, val);
    }

    @Override
    public String getString(String key) {
        return Hawk.get(key, null);
    }

    @Override
    public void putString(String key, String val) {
        Hawk.put(key, val);
    }

    @Override
    public boolean contains(String key) {
        // Checks only whether the key is present. It does not check whether the stored value has
        // the type a caller expects.
        return Hawk.contains(key);
    }

    @Override
    public void remove(String key) {
        Hawk.delete(key);
    }

    @Override
    public <T> T getObject(String key) {
        // The result is cast to whatever T the caller expects. A mismatch fails with
        // ClassCastException at the caller, not here.
        return Hawk.get(key, null);
    }

    @Override
    public <T> void putObject(String key, T val) {
        Hawk.put(key, val);
    }
}
