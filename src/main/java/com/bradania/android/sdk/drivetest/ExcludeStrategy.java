package com.bradania.android.sdk.drivetest;

import android.content.Context;
import android.view.View;

import androidx.media3.common.Player;

import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;

/**
 * Keeps live Android objects out of the uploaded JSON: fields that hold a Context, a View or a
 * media Player are skipped.
 */
public class ExcludeStrategy implements ExclusionStrategy {

    @Override
    public boolean shouldSkipField(FieldAttributes f) {
        // Only the declared type counts, so a field declared as Object that holds a View is still
        // serialized.
        Class<?> type = f.getDeclaredClass();
        return Context.class.isAssignableFrom(type)
                || View.class.isAssignableFrom(type)
                || Player.class.isAssignableFrom(type);
    }

    @Override
    public boolean shouldSkipClass(Class<?> clazz) {
        // No class is skipped as a whole.
        return false;
    }
}
