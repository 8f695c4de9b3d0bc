/*
 * Contract for a typed key-value store. Each getter and setter pair works on one value type under
 * a string key. The getters return boxed types so a missing key can come back as null, and
 * contains and remove work on any type.
 */
package com.bradania.engineer.data.Local;

public interface IPrefStorage {

    Boolean getBool(String key);
    void putBool(String key, Boolean val);

    Integer getInt(String key);
    void putInt(String key, Integer val);

    Long getLong(String key);
    void putLong(String key, Long val);

    Float getFloat(String key);
    void putFloat(String key, Float val);

    Double getDouble(String key);
    void putDouble(String key, Double val);

    String getString(String key);
    void putString(String key, String val);

    boolean contains(String key);
    void remove(String key);

    <T> T getObject(String key);
    <T> void putObject(String key, T val);
}
