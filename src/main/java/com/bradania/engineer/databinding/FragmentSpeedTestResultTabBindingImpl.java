/*
 * Builds the binding object for the speed test result tab layout. The public constructor has
 * mapBindings walk the inflated tree and fill a 15-slot array, and the private constructor casts
 * each slot to its view type and hands it to the parent constructor. No variables are bound, so
 * the dirty flag is the only changing state; invalidateAll, hasPendingBindings and executeBindings
 * all guard it with the instance's monitor. The root view is not kept in a private field of its
 * own; it is passed to the parent as the public container view.
 */
package com.bradania.engineer.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.bradania.engineer.R;

/**
 * Concrete binding for fragment_speed_test_result_tab. The layout declares no variables or
 * expressions, so executeBindings only clears the dirty flag.
 */
public class FragmentSpeedTestResultTabBindingImpl extends FragmentSpeedTestResultTabBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // With no included layouts, mapBindings fills every slot from sViewsWithIds or from the
        // root's layout tag alone.
        sIncludes = null;
        // Maps view ids to slots in the bindings array; slot 0 is the root, found through its
        // layout/fragment_speed_test_result_tab_0 tag.
        sViewsWithIds = new SparseIntArray();
        // Each slot number here must match the index the private constructor reads. Renumbering
        // one without the other hands the wrong view to a field, and a ClassCastException follows
        // wherever the two types differ.
        sViewsWithIds.put(R.id.containerWarning, 1);
        sViewsWithIds.put(R.id.ivWarning, 2);
        sViewsWithIds.put(R.id.tvWarningMessage, 3);
        sViewsWithIds.put(R.id.ivNetworkType, 4);
        sViewsWithIds.put(R.id.tvProviderName2, 5);
        sViewsWithIds.put(R.id.tvTestResultDownload, 6);
        sViewsWithIds.put(R.id.tvTestResultUpload, 7);
        sViewsWithIds.put(R.id.containerInternetTest1, 8);
        sViewsWithIds.put(R.id.tvResultPing, 9);
        sViewsWithIds.put(R.id.tvResultJitter, 10);
        sViewsWithIds.put(R.id.containerInternetTest2, 11);
        sViewsWithIds.put(R.id.tvResultPacketLoss, 12);
        sViewsWithIds.put(R.id.tvTestId, 13);
        sViewsWithIds.put(R.id.btnCopy, 14);
    }

    public FragmentSpeedTestResultTabBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 15 slots: the root plus 14 views with ids.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 15, sIncludes, sViewsWithIds));
    }
    private FragmentSpeedTestResultTabBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the parent constructor's parameter order, not slot order. btnCopy comes
        // first but reads slot 14, and the root in slot 0 goes second as container. The 0 is the
        // local field count, because nothing is observed.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[14]
            , (android.widget.LinearLayout) bindings[0]
            , (android.widget.LinearLayout) bindings[8]
            , (android.widget.LinearLayout) bindings[11]
            , (android.widget.LinearLayout) bindings[1]
            , (android.widget.ImageView) bindings[4]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[12]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[13]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[3]
            );
        // The root is also the container field; its tag is cleared before setRootTag.
        this.container.setTag(null);
        setRootTag(root);
        // Leaves the binding dirty with a rebind requested, so executeBindings runs once even
        // though it has nothing to set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Field initializers run as soon as the super constructor returns, so this 0x1
                // replaces the all-ones start value. Any nonzero value keeps hasPendingBindings
                // true until executeBindings clears it.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Accepts any variable id and ignores the value, because no variables are stored.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The observed-field count is 0, so no field change ever asks for a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Resetting under the same monitor that invalidateAll uses makes hasPendingBindings
            // return false until the next invalidation.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
