/*
 * Binds the item_coverage_info row: mapBindings walks the inflated tree once and fills a nine-slot
 * array using the id table, and the constructor passes slots 1 to 8 to the superclass view fields
 * and keeps slot 0, the root. With no variables, the dirty flag is the only state. invalidateAll
 * sets it and asks for a rebind, executeBindings clears it, and hasPendingBindings reports whether
 * it is still set.
 */
package com.bradania.engineer.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.bradania.engineer.R;

/**
 * Concrete binding for item_coverage_info. The layout declares no variables or
 * expressions, so executeBindings only clears the dirty flag.
 */
public class ItemCoverageInfoBindingImpl extends ItemCoverageInfoBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps view ids to slots in the bindings array; slot 0 is the root, found through its
        // layout/item_coverage_info_0 tag.
        sViewsWithIds = new SparseIntArray();
        // These slot numbers must match the bindings indexes the private constructor casts; for
        // example, progressLevel is slot 6 and is cast to LinearProgressIndicator.
        sViewsWithIds.put(R.id.ivName, 1);
        sViewsWithIds.put(R.id.tvLacValue, 2);
        sViewsWithIds.put(R.id.tvCellId, 3);
        sViewsWithIds.put(R.id.tvCIValue, 4);
        sViewsWithIds.put(R.id.tvArfcn, 5);
        sViewsWithIds.put(R.id.progressLevel, 6);
        sViewsWithIds.put(R.id.tvLevel, 7);
        sViewsWithIds.put(R.id.tvQuality, 8);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public ItemCoverageInfoBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 9 slots: the root plus 8 views with ids.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    private ItemCoverageInfoBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The superclass takes the views in its own order, not slot order, so bindings[6] comes
        // second here. The 0 is the number of observable fields the binding watches, and there are
        // none.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[1]
            , (com.google.android.material.progressindicator.LinearProgressIndicator) bindings[6]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[8]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Clears the root's layout tag before setRootTag records this binding on it.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Marks the binding dirty so the first pass runs executeBindings once.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // One bit is enough because there are no variables; the field starts with every
                // bit set.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // The read takes the same lock as the writes, so a flag set by invalidateAll on
            // another thread is seen here.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Reports every variableId as set while storing nothing, because the layout declares no
        // variables.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, so no field change ever asks for a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // After this, hasPendingBindings returns false until the next invalidateAll.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
