/*
 * Concrete binding for the services layout. The public constructor has mapBindings collect 28
 * slots: the root plus 27 views with ids. The private constructor casts each slot to the type the
 * parent expects, keeps the ScrollView root privately, tags it and schedules a first pass. The
 * layout has no variables or observed fields, so the dirty flag is the only changing state,
 * guarded by the instance monitor in invalidateAll, hasPendingBindings and executeBindings.
 */
package com.bradania.engineer.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.bradania.engineer.R;

/**
 * Concrete binding for fragment_speed_test_result_tab_services. The layout declares no variables or
 * expressions, so executeBindings only clears the dirty flag.
 */
public class FragmentSpeedTestResultTabServicesBindingImpl extends FragmentSpeedTestResultTabServicesBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps view ids to slots in the bindings array; slot 0 is the root, found through its
        // layout/fragment_speed_test_result_tab_services_0 tag.
        sViewsWithIds = new SparseIntArray();
        // Slots run section by section. Download: header 1, container 2, six rows 3 to 8, divider
        // 9. Upload: header 10, container 11, four rows 12 to 15, divider 16. Quality: header 17,
        // container 18, icons 19 to 27. Each number must match the index read in the private
        // constructor.
        sViewsWithIds.put(R.id.btnDownloadTime, 1);
        sViewsWithIds.put(R.id.containerDownloadTime, 2);
        sViewsWithIds.put(R.id.tvDownloadSong, 3);
        sViewsWithIds.put(R.id.tvDownloadAlbum, 4);
        sViewsWithIds.put(R.id.tvDownloadTV, 5);
        sViewsWithIds.put(R.id.tvDownloadMovieSD, 6);
        sViewsWithIds.put(R.id.tvDownloadMovieHD, 7);
        sViewsWithIds.put(R.id.tvDownloadMovieUHD, 8);
        sViewsWithIds.put(R.id.dividerDownload, 9);
        sViewsWithIds.put(R.id.btnUploadTime, 10);
        sViewsWithIds.put(R.id.containerUploadTime, 11);
        sViewsWithIds.put(R.id.tvUploadPhoto, 12);
        sViewsWithIds.put(R.id.tvUploadLivePhoto, 13);
        sViewsWithIds.put(R.id.tvUploadShortVideo, 14);
        sViewsWithIds.put(R.id.tvUploadLongVideo, 15);
        sViewsWithIds.put(R.id.dividerUpload, 16);
        sViewsWithIds.put(R.id.btnConnectionQuality, 17);
        sViewsWithIds.put(R.id.containerConnectionQuality, 18);
        sViewsWithIds.put(R.id.ivQualityWeb, 19);
        sViewsWithIds.put(R.id.ivQualityGaming, 20);
        sViewsWithIds.put(R.id.ivQualityAudioCall, 21);
        sViewsWithIds.put(R.id.ivQualityVideoCall, 22);
        sViewsWithIds.put(R.id.ivQualityVideoSD, 23);
        sViewsWithIds.put(R.id.ivQualityMusic, 24);
        sViewsWithIds.put(R.id.ivQualityRadio, 25);
        sViewsWithIds.put(R.id.ivQualityVideoHD, 26);
        sViewsWithIds.put(R.id.ivQualityVideoUHD, 27);
    }
    // views
    @NonNull
    private final android.widget.ScrollView mboundView0;

    public FragmentSpeedTestResultTabServicesBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 28 slots: the root plus 27 views with ids.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 28, sIncludes, sViewsWithIds));
    }
    private FragmentSpeedTestResultTabServicesBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The parent takes its views in alphabetical field order, so the indices jump around:
        // btnConnectionQuality comes first and reads slot 17, btnDownloadTime reads slot 1 and
        // btnUploadTime reads slot 10. A cast that disagrees with a view's actual class throws
        // ClassCastException during construction.
        super(bindingComponent, root, 0
            , (android.widget.LinearLayout) bindings[17]
            , (android.widget.LinearLayout) bindings[1]
            , (android.widget.LinearLayout) bindings[10]
            , (android.widget.LinearLayout) bindings[18]
            , (android.widget.LinearLayout) bindings[2]
            , (android.widget.LinearLayout) bindings[11]
            , (android.view.View) bindings[9]
            , (android.view.View) bindings[16]
            , (android.widget.ImageView) bindings[21]
            , (android.widget.ImageView) bindings[20]
            , (android.widget.ImageView) bindings[24]
            , (android.widget.ImageView) bindings[25]
            , (android.widget.ImageView) bindings[22]
            , (android.widget.ImageView) bindings[26]
            , (android.widget.ImageView) bindings[23]
            , (android.widget.ImageView) bindings[27]
            , (android.widget.ImageView) bindings[19]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[13]
            , (android.widget.TextView) bindings[15]
            , (android.widget.TextView) bindings[12]
            , (android.widget.TextView) bindings[14]
            );
        // Slot 0 is reached through the root's layout tag, not an id, and must be a ScrollView for
        // this cast to succeed.
        this.mboundView0 = (android.widget.ScrollView) bindings[0];
        // Clears the root's layout tag before setRootTag records this binding on it.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // The binding starts dirty with a rebind queued, so the first pending-bindings check
        // reports work even though executeBindings has nothing to set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces the all-ones value left by the field initializer; any nonzero value
                // means a pass is pending.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Read under the same lock that invalidateAll and executeBindings write under.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Accepts every variable id and keeps nothing.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The observed-field count is 0, so this never asks for a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // After this reset, hasPendingBindings returns false until invalidateAll runs again.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
