/*
 * Concrete binding for the dialog_background_permission layout. The public constructor has
 * ViewDataBinding.mapBindings walk the root into a seven-slot array. The private constructor then
 * passes slots to the base fields and wraps three included item views with ItemStubBinding.
 * Because no variables are bound, a rebind only clears the dirty flag. mDirtyFlags, accessed under
 * synchronized(this), is the only state shared by invalidateAll, hasPendingBindings and
 * executeBindings.
 */
package com.bradania.engineer.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.bradania.engineer.R;

public class DialogBackgroundPermissionBindingImpl extends DialogBackgroundPermissionBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // This table maps view IDs to slots in the bindings array: rbAllowAll to 5 and btnNext to
        // 6. mapBindings fills slots 0 to 4 from the root and its tagged children.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.rbAllowAll, 5);
        sViewsWithIds.put(R.id.btnNext, 6);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView1;
    @Nullable
    private final com.bradania.engineer.databinding.ItemStubBinding mboundView11;
    @Nullable
    private final com.bradania.engineer.databinding.ItemStubBinding mboundView12;
    @Nullable
    private final com.bradania.engineer.databinding.ItemStubBinding mboundView13;

    public DialogBackgroundPermissionBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The array size 7 is the highest slot index, 6, plus one. Adding a slot above 6 requires
        // raising it.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private DialogBackgroundPermissionBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[6]
            , (android.widget.LinearLayout) bindings[0]
            , (android.widget.RadioButton) bindings[5]
            );
        // Setting the tag to null clears the tag that mapBindings used to locate the view.
        this.container.setTag(null);
        this.mboundView1 = (android.widget.LinearLayout) bindings[1];
        this.mboundView1.setTag(null);
        // Each include slot may be null, so an ItemStubBinding is created only when its view was
        // found; otherwise the field stays null.
        this.mboundView11 = bindings[2] != null ? ItemStubBinding.bind((android.view.View) bindings[2]) : null;
        this.mboundView12 = bindings[3] != null ? ItemStubBinding.bind((android.view.View) bindings[3]) : null;
        this.mboundView13 = bindings[4] != null ? ItemStubBinding.bind((android.view.View) bindings[4]) : null;
        // setRootTag records this binding on the root so later lookups through the data-binding
        // utilities return this same instance.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x1L marks the single dirty bit. requestRebind then schedules executeBindings,
                // which clears it.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any nonzero value counts as pending, including the all-ones starting value.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            // Returns true for every variableId, and the passed object is not kept anywhere.
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // No expressions depend on the flag, so executing bindings only resets it to 0.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
