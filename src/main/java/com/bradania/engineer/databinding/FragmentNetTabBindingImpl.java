/*
 * Concrete binding for the network tab layout that locates views but evaluates no binding
 * expressions. The public constructor has mapBindings walk the view tree into a 12-slot array,
 * using sViewsWithIds to place each identified view in its slot. The private constructor then
 * hands those slots to FragmentNetTabBinding. A single dirty-flag field drives the rebind cycle:
 * invalidateAll sets it, requestRebind schedules executeBindings, and executeBindings clears it.
 */
package com.bradania.engineer.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bradania.engineer.R;

public class FragmentNetTabBindingImpl extends FragmentNetTabBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Maps each view ID to its slot in the bindings array. Slots 1 to 11 go to these IDs, and
        // slot 0, cast to LinearLayout below as boundView0, holds the root, which is why
        // mapBindings is given 12.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.tvTechInfo, 1);
        sViewsWithIds.put(R.id.aa_chart_view, 2);
        sViewsWithIds.put(R.id.ivMainCell, 3);
        sViewsWithIds.put(R.id.tvLacValue, 4);
        sViewsWithIds.put(R.id.tvCellId, 5);
        sViewsWithIds.put(R.id.tvCIValue, 6);
        sViewsWithIds.put(R.id.tvArfcn, 7);
        sViewsWithIds.put(R.id.progressLevel, 8);
        sViewsWithIds.put(R.id.tvLevel, 9);
        sViewsWithIds.put(R.id.tvQuality, 10);
        sViewsWithIds.put(R.id.rvNeiItems, 11);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout boundView0;

    public FragmentNetTabBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }
    private FragmentNetTabBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots are reordered into the superclass parameter order; for example, the chart view
        // sits in slot 2 but is the first view argument, and tvTechInfo sits in slot 1 but is the
        // last. The 0 means no observable fields are tracked, consistent with onFieldChange
        // returning false.
        super(bindingComponent, root, 0
            , (com.github.aachartmodel.aainfographics.aachartcreator.AAChartView) bindings[2]
            , (android.widget.ImageView) bindings[3]
            , (com.google.android.material.progressindicator.LinearProgressIndicator) bindings[8]
            , (androidx.recyclerview.widget.RecyclerView) bindings[11]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[1]
            );
        this.boundView0 = (android.widget.LinearLayout) bindings[0];
        // The root's tag is cleared, and setRootTag then records this binding on the root view.
        this.boundView0.setTag(null);
        setRootTag(root);
        // Marks the binding dirty so a rebind is scheduled and executeBindings runs once after
        // construction.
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
            // A nonzero flag means a rebind was requested and executeBindings has not yet cleared
            // it.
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

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // With no expressions to evaluate, executing bindings only resets the dirty state.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
