/*
 * Concrete binding for activity_coverage_drive_test, a layout with no variables or binding
 * expressions. Its static table gives each of the 22 id'd views a slot from 1 to 22, while the
 * root takes slot 0. mapBindings fills a 23-element array, which the private constructor casts and
 * hands to the parent. The dirty flag and rebind scheduling still run, but executeBindings has
 * nothing to apply beyond clearing the flag.
 */
package com.bradania.engineer.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.bradania.engineer.R;

public class ActivityCoverageDriveTestBindingImpl extends ActivityCoverageDriveTestBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    /**
     * Starts with all bits set; invalidateAll in the constructor then sets it to 1.
     */
    private long mDirtyFlags = -1;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.container, 1);
        sViewsWithIds.put(R.id.btnBack, 2);
        sViewsWithIds.put(R.id.btnPickMetric, 3);
        // Slot numbers must match the indexes read in the private constructor: R.id.tvMetric gets
        // 4, and bindings[4] becomes the tvMetric argument.
        sViewsWithIds.put(R.id.tvMetric, 4);
        sViewsWithIds.put(R.id.containerTech, 5);
        sViewsWithIds.put(R.id.containerBottomBar, 6);
        sViewsWithIds.put(R.id.tvBar1, 7);
        sViewsWithIds.put(R.id.tvBar2, 8);
        sViewsWithIds.put(R.id.tvBar3, 9);
        sViewsWithIds.put(R.id.tvBar4, 10);
        sViewsWithIds.put(R.id.tvBar5, 11);
        sViewsWithIds.put(R.id.tvBar6, 12);
        sViewsWithIds.put(R.id.bottomsheet, 13);
        sViewsWithIds.put(R.id.ivArrowDown, 14);
        sViewsWithIds.put(R.id.ivDrag, 15);
        sViewsWithIds.put(R.id.ivTestIcon, 16);
        sViewsWithIds.put(R.id.tvTestTitle, 17);
        sViewsWithIds.put(R.id.tvScenarioTitle, 18);
        sViewsWithIds.put(R.id.tvIterationTitle, 19);
        sViewsWithIds.put(R.id.recyclerView_testProgress, 20);
        sViewsWithIds.put(R.id.tabs, 21);
        sViewsWithIds.put(R.id.viewpager, 22);
    }

    public ActivityCoverageDriveTestBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 23 is the array size, one slot for the root plus the 22 listed views; a new id'd view
        // needs a new slot and a larger count.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 23, sIncludes, sViewsWithIds));
    }

    private ActivityCoverageDriveTestBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero local fields, as nothing observable is bound; each cast must match the view class
        // in the XML or construction throws ClassCastException.
        super(bindingComponent, root, 0
                , (androidx.core.widget.NestedScrollView) bindings[13]
                , (android.widget.ImageView) bindings[2]
                , (android.widget.FrameLayout) bindings[3]
                , (android.widget.LinearLayout) bindings[1]
                , (android.widget.LinearLayout) bindings[6]
                , (android.widget.LinearLayout) bindings[5]
                , (android.widget.ImageView) bindings[14]
                , (android.widget.ImageView) bindings[15]
                , (android.widget.ImageView) bindings[16]
                , (androidx.coordinatorlayout.widget.CoordinatorLayout) bindings[0]
                , (androidx.recyclerview.widget.RecyclerView) bindings[20]
                , (com.google.android.material.tabs.TabLayout) bindings[21]
                , (android.widget.TextView) bindings[7]
                , (android.widget.TextView) bindings[8]
                , (android.widget.TextView) bindings[9]
                , (android.widget.TextView) bindings[10]
                , (android.widget.TextView) bindings[11]
                , (android.widget.TextView) bindings[12]
                , (android.widget.TextView) bindings[19]
                , (android.widget.TextView) bindings[4]
                , (android.widget.TextView) bindings[18]
                , (android.widget.TextView) bindings[17]
                , (androidx.viewpager2.widget.ViewPager2) bindings[22]
        );
        // Clears the root's layout tag once mapBindings has used it, and setRootTag then links
        // this binding to the root view.
        this.mainContainer.setTag(null);
        setRootTag(root);
        // Marks everything dirty and schedules the first executeBindings.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // The flag is shared with hasPendingBindings and executeBindings, which also lock on this
        // instance.
        synchronized (this) {
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Nonzero from construction until executeBindings runs.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Any variable id is accepted and the value ignored, since the layout declares no
        // variables.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing is observed, so no field change ever triggers a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // Clearing the flag is the whole binding pass; hasPendingBindings returns false
            // afterwards.
            mDirtyFlags = 0;
        }
    }
}
