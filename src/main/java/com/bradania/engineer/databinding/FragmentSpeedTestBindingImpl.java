/*
 * Concrete binding for fragment_speed_test that only resolves views and binds no variables or
 * expressions. The constructor collects the views into an array by index and hands them to the
 * abstract parent. The dirty-flag lifecycle is minimal: invalidateAll marks one bit and asks for a
 * rebind, hasPendingBindings reports whether any bit is set, and executeBindings simply clears the
 * flags.
 */
package com.bradania.engineer.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.bradania.engineer.R;

public class FragmentSpeedTestBindingImpl extends FragmentSpeedTestBinding {

    /**
     * Null because the layout includes no other layouts that need binding.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps each view id to its slot in the array built by mapBindings. Slot 0 is reserved for the
     * root, so these indices start at 1.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.containerTestSteps, 1);
        sViewsWithIds.put(R.id.containerStart, 2);
        sViewsWithIds.put(R.id.ivStart, 3);
        sViewsWithIds.put(R.id.ivStartDone, 4);
        sViewsWithIds.put(R.id.ivStartSelected, 5);
        sViewsWithIds.put(R.id.tvStartValue, 6);
        sViewsWithIds.put(R.id.tvStartUnit, 7);
        sViewsWithIds.put(R.id.divider1, 8);
        sViewsWithIds.put(R.id.containerCenter, 9);
        sViewsWithIds.put(R.id.ivCenter, 10);
        sViewsWithIds.put(R.id.ivCenterDone, 11);
        sViewsWithIds.put(R.id.ivCenterSelected, 12);
        sViewsWithIds.put(R.id.tvCenterValue, 13);
        sViewsWithIds.put(R.id.tvCenterUnit, 14);
        sViewsWithIds.put(R.id.divider2, 15);
        sViewsWithIds.put(R.id.containerEnd, 16);
        sViewsWithIds.put(R.id.ivEnd, 17);
        sViewsWithIds.put(R.id.ivEndDone, 18);
        sViewsWithIds.put(R.id.ivEndSelected, 19);
        sViewsWithIds.put(R.id.tvEndValue, 20);
        sViewsWithIds.put(R.id.tvEndUnit, 21);
        sViewsWithIds.put(R.id.containerCurrentTestName, 22);
        sViewsWithIds.put(R.id.ivTestIcon, 23);
        sViewsWithIds.put(R.id.tvTestName, 24);
        sViewsWithIds.put(R.id.testSpeedometer, 25);
        sViewsWithIds.put(R.id.progressIndicator, 26);
        sViewsWithIds.put(R.id.tvTestType, 27);
        sViewsWithIds.put(R.id.tvTestTypeValue, 28);
    }

    /**
     * Allocates 29 slots, one for the root and one for each of the 28 ids registered above, and
     * fills them from the view tree before the private constructor runs.
     */
    public FragmentSpeedTestBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 29, sIncludes, sViewsWithIds));
    }
    private FragmentSpeedTestBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The indices must match the table above. bindings[0] is the root, which is why the root
        // LinearLayout becomes the container field, and the 0 passed as the local field count
        // means nothing is observed.
        super(bindingComponent, root, 0
            , (android.widget.LinearLayout) bindings[0]
            , (android.widget.LinearLayout) bindings[9]
            , (android.widget.LinearLayout) bindings[22]
            , (android.widget.LinearLayout) bindings[16]
            , (android.widget.LinearLayout) bindings[2]
            , (android.widget.RelativeLayout) bindings[1]
            , (android.view.View) bindings[8]
            , (android.view.View) bindings[15]
            , (android.widget.ImageView) bindings[10]
            , (android.widget.ImageView) bindings[11]
            , (android.widget.ImageView) bindings[12]
            , (android.widget.ImageView) bindings[17]
            , (android.widget.ImageView) bindings[18]
            , (android.widget.ImageView) bindings[19]
            , (android.widget.ImageView) bindings[3]
            , (android.widget.ImageView) bindings[4]
            , (android.widget.ImageView) bindings[5]
            , (android.widget.ImageView) bindings[23]
            , (android.widget.ProgressBar) bindings[26]
            , (com.bradania.engineer.views.customviews.Speedometer) bindings[25]
            , (android.widget.TextView) bindings[14]
            , (android.widget.TextView) bindings[13]
            , (android.widget.TextView) bindings[21]
            , (android.widget.TextView) bindings[20]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[24]
            , (android.widget.TextView) bindings[27]
            , (android.widget.TextView) bindings[28]
            );
        // Clears the layout tag on the root container once it has been mapped. setRootTag then
        // records this binding on the root, so later binds of the same view can find it.
        this.container.setTag(null);
        setRootTag(root);
        // Marks the binding dirty so that a first rebind is scheduled.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Setting the flag to 1 replaces the all-ones starting value of mDirtyFlags; with
                // no expressions, only one bit is ever used.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Returns true from construction until executeBindings has run, because the
            // constructor's invalidateAll leaves the flag at 1.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            return variableSet;
    }

    /**
     * No observable fields are registered, so a change notification never triggers a rebind.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // Only clears the flags; there are no expressions to evaluate and no views to update.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
