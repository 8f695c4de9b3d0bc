/*
 * Builds a location helper from a type key, choosing the fused-provider or platform
 * LocationManager implementation and passing optional accuracy and age limits through.
 */
package com.bradania.engineer.Helpers.LocationHelpers;

import android.content.Context;

import com.bradania.engineer.Utils.EDebug;

public class LocationHelperFactory {

    /**
     * Defaults to the fused-provider helper.
     */
    public static ILocationHelper create(Context mContext, LocationOptions locationOptions) {
        return createByType(mContext, LocationHelperType.SC_MAIN, locationOptions);
    }

    public static ILocationHelper create(Context mContext) {
        // Null options leave each helper's own defaults of 200 accuracy and 30000 ms in place.
        return create(mContext, null);
    }

    public static ILocationHelper createByType(Context mContext, String type) {
        return createByType(mContext, type, null);
    }

    public static ILocationHelper createByType(Context mContext, String type, LocationOptions locationOptions) {
        EDebug.l("LocationHelperFactory:createByType: " + type);

        ILocationHelper helper = null;
        // Switching on a null type throws NullPointerException; any unrecognized key falls through
        // to the fused-provider helper.
        switch (type) {
            case LocationHelperType.SC_MAIN:
                helper = new SCLocationHelper(mContext, locationOptions);
                break;
            case LocationHelperType.SC_OLD_LOCATION_MANAGER:
                helper = new SCOldLocationManagerHelper(mContext, locationOptions);
                break;
            default:
                helper = new SCLocationHelper(mContext, locationOptions);
        }
        return helper;
    }

}
