/*
 * String keys that the factory switches on and that each helper returns from getType.
 */
package com.bradania.engineer.Helpers.LocationHelpers;

public class LocationHelperType {
    public static final String SC_MAIN = "SC_MAIN";
    public static final String SC_OLD_LOCATION_MANAGER = "SC_OLD_LOCATION_MANAGER";
}
