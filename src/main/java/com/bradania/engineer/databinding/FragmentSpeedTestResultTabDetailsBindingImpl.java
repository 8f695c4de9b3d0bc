/*
 * Concrete binding for the details layout. mapBindings fills a 17-slot array from the inflated
 * tree, and the private constructor casts the slots into the parent's view fields and keeps the
 * ScrollView root privately. It then tags the root and schedules a first pass. With no variables
 * or observed fields, the only state is the dirty flag: invalidateAll sets it, hasPendingBindings
 * reads it and executeBindings clears it, each under the same monitor.
 */
package com.bradania.engineer.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.bradania.engineer.R;

/**
 * Concrete binding for fragment_speed_test_result_tab_details. The layout declares no variables or
 * expressions, so executeBindings only clears the dirty flag.
 */
public class FragmentSpeedTestResultTabDetailsBindingImpl extends FragmentSpeedTestResultTabDetailsBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps view ids to slots in the bindings array; slot 0 is the root, found through its
        // layout/fragment_speed_test_result_tab_details_0 tag.
        sViewsWithIds = new SparseIntArray();
        // Slot numbers must stay in step with the indices read in the private constructor. For
        // example, tvTestType is slot 1 here and is read as bindings[1] for the tvTestType
        // parameter.
        sViewsWithIds.put(R.id.tvTestType, 1);
        sViewsWithIds.put(R.id.tvTestTypeValue, 2);
        sViewsWithIds.put(R.id.tvResultPing, 3);
        sViewsWithIds.put(R.id.tvResultJitter, 4);
        sViewsWithIds.put(R.id.tvResultPacketLoss, 5);
        sViewsWithIds.put(R.id.tvTestResultDownload, 6);
        sViewsWithIds.put(R.id.tvTestResultUpload, 7);
        sViewsWithIds.put(R.id.ivLocationType, 8);
        sViewsWithIds.put(R.id.tvLocationType, 9);
        sViewsWithIds.put(R.id.tvCity, 10);
        sViewsWithIds.put(R.id.ivNetworkType, 11);
        sViewsWithIds.put(R.id.tvProviderName, 12);
        sViewsWithIds.put(R.id.tvIpAddress, 13);
        sViewsWithIds.put(R.id.tvDate, 14);
        sViewsWithIds.put(R.id.tvTestId, 15);
        sViewsWithIds.put(R.id.btnCopy, 16);
    }
    // views
    @NonNull
    private final android.widget.ScrollView mboundView0;

    public FragmentSpeedTestResultTabDetailsBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 17 slots: the root plus 16 views with ids.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 17, sIncludes, sViewsWithIds));
    }
    private FragmentSpeedTestResultTabDetailsBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Casts follow the parent's alphabetical parameter order: btnCopy comes first from slot
        // 16, then ivLocationType from slot 8 and ivNetworkType from slot 11. Only slot 0, the
        // root, is left out of the parent call.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[16]
            , (android.widget.ImageView) bindings[8]
            , (android.widget.ImageView) bindings[11]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[14]
            , (android.widget.TextView) bindings[13]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[12]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[15]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[2]
            );
        // Slot 0 is the root, found through its layout tag rather than an id. It must be a
        // ScrollView, or this cast throws ClassCastException.
        this.mboundView0 = (android.widget.ScrollView) bindings[0];
        // Clears the root's layout tag before setRootTag records this binding on it.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Leaves the binding dirty with a rebind requested; the pass that follows only clears the
        // flag.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any nonzero flag, including the 0x1 set during construction, counts as a pending
            // pass.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Returns true for any id without storing anything.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing is observed, so no change notification triggers a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        // Resetting under the monitor that invalidateAll also takes keeps the flag's reads and
        // writes ordered between threads.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
