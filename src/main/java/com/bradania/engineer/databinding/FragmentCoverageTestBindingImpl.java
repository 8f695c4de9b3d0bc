/*
 * Implements the coverage test binding for a layout with view IDs but no bound variables or
 * expressions. A static table gives each ID a slot in the array that mapBindings fills from the
 * root. The private constructor then passes those slots, in the superclass's parameter order, to
 * FragmentCoverageTestBinding. mDirtyFlags is the only state: invalidateAll marks it and requests
 * a rebind, executeBindings clears it, and hasPendingBindings reports whether it is nonzero, each
 * under the lock on this instance.
 */
package com.bradania.engineer.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.bradania.engineer.R;

public class FragmentCoverageTestBindingImpl extends FragmentCoverageTestBinding  {

    /**
     * Null, so mapBindings creates no nested bindings for included layouts.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps each view ID to its slot in the bindings array. Slots 1 to 51 are used here and
        // slot 0 is left for the root, which is why mapBindings is given 52. IDs with underscores,
        // such as R.id.iv_signal_1 and R.id.aa_chart_view, still reach the camel-case fields,
        // because the constructor matches by slot, not by name.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.containerSignalBar, 1);
        sViewsWithIds.put(R.id.iv_signal_1, 2);
        sViewsWithIds.put(R.id.iv_signal_2, 3);
        sViewsWithIds.put(R.id.iv_signal_3, 4);
        sViewsWithIds.put(R.id.iv_signal_4, 5);
        sViewsWithIds.put(R.id.iv_signal_5, 6);
        sViewsWithIds.put(R.id.iv_signal_6, 7);
        sViewsWithIds.put(R.id.iv_signal_7, 8);
        sViewsWithIds.put(R.id.tvNoSignal, 9);
        sViewsWithIds.put(R.id.containerMap, 10);
        sViewsWithIds.put(R.id.containerCellInfo, 11);
        sViewsWithIds.put(R.id.tvNetwork, 12);
        sViewsWithIds.put(R.id.tvLac, 13);
        sViewsWithIds.put(R.id.tvENB, 14);
        sViewsWithIds.put(R.id.tvCI, 15);
        sViewsWithIds.put(R.id.tvPCI, 16);
        sViewsWithIds.put(R.id.tvF, 17);
        sViewsWithIds.put(R.id.containerSignal, 18);
        sViewsWithIds.put(R.id.tvRSRP, 19);
        sViewsWithIds.put(R.id.tvRSRQ, 20);
        sViewsWithIds.put(R.id.tvSNR, 21);
        sViewsWithIds.put(R.id.tvGPS, 22);
        sViewsWithIds.put(R.id.containerTech, 23);
        sViewsWithIds.put(R.id.containerBottomBar, 24);
        sViewsWithIds.put(R.id.tvBar1, 25);
        sViewsWithIds.put(R.id.tvBar2, 26);
        sViewsWithIds.put(R.id.tvBar3, 27);
        sViewsWithIds.put(R.id.tvBar4, 28);
        sViewsWithIds.put(R.id.tvBar5, 29);
        sViewsWithIds.put(R.id.tvBar6, 30);
        sViewsWithIds.put(R.id.btnClear, 31);
        sViewsWithIds.put(R.id.btnPickMetric, 32);
        sViewsWithIds.put(R.id.tvMetric, 33);
        sViewsWithIds.put(R.id.containerNei, 34);
        sViewsWithIds.put(R.id.tvTechInfo, 35);
        sViewsWithIds.put(R.id.aa_chart_view, 36);
        sViewsWithIds.put(R.id.ivMainCell, 37);
        sViewsWithIds.put(R.id.tvLacValue, 38);
        sViewsWithIds.put(R.id.tvCellId, 39);
        sViewsWithIds.put(R.id.tvCIValue, 40);
        sViewsWithIds.put(R.id.tvArfcn, 41);
        sViewsWithIds.put(R.id.progressLevel, 42);
        sViewsWithIds.put(R.id.tvLevel, 43);
        sViewsWithIds.put(R.id.tvQuality, 44);
        sViewsWithIds.put(R.id.rvNeiItems, 45);
        sViewsWithIds.put(R.id.btnNeighbours, 46);
        sViewsWithIds.put(R.id.tvNeighbours, 47);
        sViewsWithIds.put(R.id.ivNeighbours, 48);
        sViewsWithIds.put(R.id.btnMap, 49);
        sViewsWithIds.put(R.id.tvMap, 50);
        sViewsWithIds.put(R.id.ivMap, 51);
    }

    public FragmentCoverageTestBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the tree under root and places each view whose ID is in sViewsWithIds
        // into its slot. The array is built in this argument expression so that it exists before
        // the other constructor makes the required super call.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 52, sIncludes, sViewsWithIds));
    }
    private FragmentCoverageTestBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Argument order follows the superclass constructor, not the slot numbers. For example,
        // aaChartView comes first but reads slot 36, and container reads slot 0, the root itself.
        // Reordering these lines would put views in the wrong fields or fail a cast. The 0 is the
        // local field count, since nothing in this binding is observed.
        super(bindingComponent, root, 0
            , (com.github.aachartmodel.aainfographics.aachartcreator.AAChartView) bindings[36]
            , (android.widget.TextView) bindings[31]
            , (android.widget.LinearLayout) bindings[49]
            , (android.widget.LinearLayout) bindings[46]
            , (android.widget.FrameLayout) bindings[32]
            , (android.widget.LinearLayout) bindings[0]
            , (android.widget.LinearLayout) bindings[24]
            , (android.widget.LinearLayout) bindings[11]
            , (android.widget.LinearLayout) bindings[10]
            , (android.widget.LinearLayout) bindings[34]
            , (android.widget.LinearLayout) bindings[18]
            , (android.widget.LinearLayout) bindings[1]
            , (android.widget.LinearLayout) bindings[23]
            , (android.widget.ImageView) bindings[37]
            , (android.widget.ImageView) bindings[51]
            , (android.widget.ImageView) bindings[48]
            , (android.view.View) bindings[2]
            , (android.view.View) bindings[3]
            , (android.view.View) bindings[4]
            , (android.view.View) bindings[5]
            , (android.view.View) bindings[6]
            , (android.view.View) bindings[7]
            , (android.view.View) bindings[8]
            , (com.google.android.material.progressindicator.LinearProgressIndicator) bindings[42]
            , (androidx.recyclerview.widget.RecyclerView) bindings[45]
            , (android.widget.TextView) bindings[41]
            , (android.widget.TextView) bindings[25]
            , (android.widget.TextView) bindings[26]
            , (android.widget.TextView) bindings[27]
            , (android.widget.TextView) bindings[28]
            , (android.widget.TextView) bindings[29]
            , (android.widget.TextView) bindings[30]
            , (android.widget.TextView) bindings[15]
            , (android.widget.TextView) bindings[40]
            , (android.widget.TextView) bindings[39]
            , (android.widget.TextView) bindings[14]
            , (android.widget.TextView) bindings[17]
            , (android.widget.TextView) bindings[22]
            , (android.widget.TextView) bindings[13]
            , (android.widget.TextView) bindings[38]
            , (android.widget.TextView) bindings[43]
            , (android.widget.TextView) bindings[50]
            , (android.widget.TextView) bindings[33]
            , (android.widget.TextView) bindings[47]
            , (android.widget.TextView) bindings[12]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[16]
            , (android.widget.TextView) bindings[44]
            , (android.widget.TextView) bindings[19]
            , (android.widget.TextView) bindings[20]
            , (android.widget.TextView) bindings[21]
            , (android.widget.TextView) bindings[35]
            );
        // Clears the root's tag after mapBindings has read it. setRootTag then stores this binding
        // on the root, so a later lookup of the binding from that view finds it.
        this.container.setTag(null);
        setRootTag(root);
        // Marks the binding dirty and schedules a first executeBindings, which here only resets
        // the flags.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Sets a single bit and replaces the previous value, including the all-ones value
                // from the field initializer.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True from construction until executeBindings has run, because invalidateAll leaves
            // 0x1 in the flags.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Ignores both arguments, stores nothing, and reports true for any variableId.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Always false: with zero local fields, no observable is registered, so no change reaches
        // this method to require a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        // There are no expressions to evaluate, so running the bindings only clears the dirty
        // flags, under the same lock that invalidateAll uses.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
