/*
 * Turns layout resource IDs into data-binding objects for fifteen layouts. A static SparseIntArray
 * maps each R.layout ID to a local index from 1 to 15. getDataBinder switches on that index,
 * checks the root view's tag against the expected "layout/<name>_0" string and constructs the
 * matching BindingImpl. InnerLayoutIdLookup works the other way, from tag string to R.layout ID,
 * for getLayoutId, and InnerBrLookup turns binding variable IDs back into names. Unknown layouts
 * yield null or 0. collectDependencies names the data binding library's base-adapters mapper as
 * the only dependency.
 */
package com.bradania.engineer;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.bradania.engineer.databinding.ActivityCoverageDriveTestBindingImpl;
import com.bradania.engineer.databinding.ActivityCoverageTestBindingImpl;
import com.bradania.engineer.databinding.BottomsheetPickItemBindingImpl;
import com.bradania.engineer.databinding.DialogBackgroundPermissionBindingImpl;
import com.bradania.engineer.databinding.FragmentCoverageTestBindingImpl;
import com.bradania.engineer.databinding.FragmentDriveTestTabBindingImpl;
import com.bradania.engineer.databinding.FragmentMainPickTestBindingImpl;
import com.bradania.engineer.databinding.FragmentNetTabBindingImpl;
import com.bradania.engineer.databinding.FragmentSpeedTestBindingImpl;
import com.bradania.engineer.databinding.FragmentSpeedTestResultBindingImpl;
import com.bradania.engineer.databinding.FragmentSpeedTestResultTabBindingImpl;
import com.bradania.engineer.databinding.FragmentSpeedTestResultTabDetailsBindingImpl;
import com.bradania.engineer.databinding.FragmentSpeedTestResultTabServicesBindingImpl;
import com.bradania.engineer.databinding.ItemColorBindingImpl;
import com.bradania.engineer.databinding.ItemCoverageInfoBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Indices start at 1 because SparseIntArray.get returns 0 for a missing key, which leaves 0 free
   * to mean "not one of these layouts". Each index must match its entry in the static block and
   * its case in getDataBinder.
   */
  private static final int LAYOUT_ACTIVITYCOVERAGEDRIVETEST = 1;

  private static final int LAYOUT_ACTIVITYCOVERAGETEST = 2;

  private static final int LAYOUT_BOTTOMSHEETPICKITEM = 3;

  private static final int LAYOUT_DIALOGBACKGROUNDPERMISSION = 4;

  private static final int LAYOUT_FRAGMENTCOVERAGETEST = 5;

  private static final int LAYOUT_FRAGMENTDRIVETESTTAB = 6;

  private static final int LAYOUT_FRAGMENTMAINPICKTEST = 7;

  private static final int LAYOUT_FRAGMENTNETTAB = 8;

  private static final int LAYOUT_FRAGMENTSPEEDTEST = 9;

  private static final int LAYOUT_FRAGMENTSPEEDTESTRESULT = 10;

  private static final int LAYOUT_FRAGMENTSPEEDTESTRESULTTAB = 11;

  private static final int LAYOUT_FRAGMENTSPEEDTESTRESULTTABDETAILS = 12;

  private static final int LAYOUT_FRAGMENTSPEEDTESTRESULTTABSERVICES = 13;

  private static final int LAYOUT_ITEMCOLOR = 14;

  private static final int LAYOUT_ITEMCOVERAGEINFO = 15;

  /**
   * Initial capacity of 15, one slot per layout listed below.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(15);

  static {
    // For example, R.layout.fragment_net_tab is stored under 8, so getDataBinder later takes the
    // LAYOUT_FRAGMENTNETTAB case for it.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_coverage_drive_test, LAYOUT_ACTIVITYCOVERAGEDRIVETEST);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_coverage_test, LAYOUT_ACTIVITYCOVERAGETEST);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.bottomsheet_pick_item, LAYOUT_BOTTOMSHEETPICKITEM);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_background_permission, LAYOUT_DIALOGBACKGROUNDPERMISSION);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_coverage_test, LAYOUT_FRAGMENTCOVERAGETEST);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_drive_test_tab, LAYOUT_FRAGMENTDRIVETESTTAB);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_main_pick_test, LAYOUT_FRAGMENTMAINPICKTEST);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_net_tab, LAYOUT_FRAGMENTNETTAB);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_speed_test, LAYOUT_FRAGMENTSPEEDTEST);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_speed_test_result, LAYOUT_FRAGMENTSPEEDTESTRESULT);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_speed_test_result_tab, LAYOUT_FRAGMENTSPEEDTESTRESULTTAB);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_speed_test_result_tab_details, LAYOUT_FRAGMENTSPEEDTESTRESULTTABDETAILS);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_speed_test_result_tab_services, LAYOUT_FRAGMENTSPEEDTESTRESULTTABSERVICES);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_color, LAYOUT_ITEMCOLOR);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_coverage_info, LAYOUT_ITEMCOVERAGEINFO);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // An unlisted layout ID yields 0, skips the switch and falls through to return null.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only the root view's tag identifies which layout and configuration the view came from, so
      // a null tag is treated as an error rather than as an unknown layout.
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Each case accepts only the _0 tag, the single configuration each layout has in
      // InnerLayoutIdLookup. Any other tag throws IllegalArgumentException quoting the tag it
      // received.
      switch(localizedLayoutId) {
        case  LAYOUT_ACTIVITYCOVERAGEDRIVETEST: {
          // equals is called on the string constant, so a tag that is not a String simply fails
          // the match and reaches the throw.
          if ("layout/activity_coverage_drive_test_0".equals(tag)) {
            return new ActivityCoverageDriveTestBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_coverage_drive_test is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYCOVERAGETEST: {
          if ("layout/activity_coverage_test_0".equals(tag)) {
            return new ActivityCoverageTestBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_coverage_test is invalid. Received: " + tag);
        }
        case  LAYOUT_BOTTOMSHEETPICKITEM: {
          if ("layout/bottomsheet_pick_item_0".equals(tag)) {
            return new BottomsheetPickItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for bottomsheet_pick_item is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGBACKGROUNDPERMISSION: {
          if ("layout/dialog_background_permission_0".equals(tag)) {
            return new DialogBackgroundPermissionBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_background_permission is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTCOVERAGETEST: {
          if ("layout/fragment_coverage_test_0".equals(tag)) {
            return new FragmentCoverageTestBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_coverage_test is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTDRIVETESTTAB: {
          if ("layout/fragment_drive_test_tab_0".equals(tag)) {
            return new FragmentDriveTestTabBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_drive_test_tab is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTMAINPICKTEST: {
          if ("layout/fragment_main_pick_test_0".equals(tag)) {
            return new FragmentMainPickTestBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_main_pick_test is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTNETTAB: {
          if ("layout/fragment_net_tab_0".equals(tag)) {
            return new FragmentNetTabBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_net_tab is invalid. Received: " + tag);
        }
        // For example, layoutId R.layout.fragment_speed_test gives 9. A root tagged
        // "layout/fragment_speed_test_0" then yields a FragmentSpeedTestBindingImpl, while one
        // tagged "layout/fragment_net_tab_0" throws.
        case  LAYOUT_FRAGMENTSPEEDTEST: {
          if ("layout/fragment_speed_test_0".equals(tag)) {
            return new FragmentSpeedTestBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_speed_test is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTSPEEDTESTRESULT: {
          if ("layout/fragment_speed_test_result_0".equals(tag)) {
            return new FragmentSpeedTestResultBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_speed_test_result is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTSPEEDTESTRESULTTAB: {
          if ("layout/fragment_speed_test_result_tab_0".equals(tag)) {
            return new FragmentSpeedTestResultTabBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_speed_test_result_tab is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTSPEEDTESTRESULTTABDETAILS: {
          if ("layout/fragment_speed_test_result_tab_details_0".equals(tag)) {
            return new FragmentSpeedTestResultTabDetailsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_speed_test_result_tab_details is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTSPEEDTESTRESULTTABSERVICES: {
          if ("layout/fragment_speed_test_result_tab_services_0".equals(tag)) {
            return new FragmentSpeedTestResultTabServicesBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_speed_test_result_tab_services is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMCOLOR: {
          if ("layout/item_color_0".equals(tag)) {
            return new ItemColorBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_color is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMCOVERAGEINFO: {
          if ("layout/item_coverage_info_0".equals(tag)) {
            return new ItemCoverageInfoBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_coverage_info is invalid. Received: " + tag);
        }
      }
    }
    // Reached only for unknown IDs, because indices 1 to 15 each have a case and every case either
    // returns or throws.
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // The array form serves layouts inflated into several root views. A null or empty array
    // returns null before any lookup.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only the first root's tag is checked, and a missing tag still throws even though no case
      // follows.
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // No case exists because none of the fifteen layouts has a multi-root binding, so every
      // tagged call ends in null.
      switch(localizedLayoutId) {
      }
    }
    // Also reached for unlisted layout IDs, which skip the tag check entirely.
    return null;
  }

  /**
   * Reverse of the tag check in getDataBinder: maps a tag string to its R.layout ID, or 0 when the
   * tag is unknown.
   */
  @Override
  public int getLayoutId(String tag) {
    // A null tag maps to 0, the same "unknown" value as an unlisted tag.
    if (tag == null) {
      return 0;
    }
    // For example, "layout/fragment_speed_test_0" gives R.layout.fragment_speed_test. An unknown
    // tag gives null, which the ternary turns into 0 instead of unboxing it.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * Turns a variable ID back into its name, for example 0 into "_all".
   */
  @Override
  public String convertBrIdToString(int localId) {
    // SparseArray.get returns null for missing keys, so every ID except 0 maps to null.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // A new base-adapters mapper is created on every call; the capacity of 1 matches the single
    // entry.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    // The fully qualified name avoids a clash with this class, which has the same simple name
    // DataBinderMapperImpl.
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  /**
   * Nested holder class whose map is built on first access to sKeys, not when the outer class
   * loads.
   */
  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(1);

    static {
      // Mirrors BR._all, the only variable ID in BR.
      sKeys.put(0, "_all");
    }
  }

  /**
   * Same lazy holder pattern. The keys must equal the tag strings that getDataBinder compares, or
   * getLayoutId and getDataBinder will disagree.
   */
  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(15);

    static {
      // For example, "layout/item_color_0" maps to R.layout.item_color, which the forward table
      // stores as index 14.
      sKeys.put("layout/activity_coverage_drive_test_0", com.bradania.engineer.R.layout.activity_coverage_drive_test);
      sKeys.put("layout/activity_coverage_test_0", com.bradania.engineer.R.layout.activity_coverage_test);
      sKeys.put("layout/bottomsheet_pick_item_0", com.bradania.engineer.R.layout.bottomsheet_pick_item);
      sKeys.put("layout/dialog_background_permission_0", com.bradania.engineer.R.layout.dialog_background_permission);
      sKeys.put("layout/fragment_coverage_test_0", com.bradania.engineer.R.layout.fragment_coverage_test);
      sKeys.put("layout/fragment_drive_test_tab_0", com.bradania.engineer.R.layout.fragment_drive_test_tab);
      sKeys.put("layout/fragment_main_pick_test_0", com.bradania.engineer.R.layout.fragment_main_pick_test);
      sKeys.put("layout/fragment_net_tab_0", com.bradania.engineer.R.layout.fragment_net_tab);
      sKeys.put("layout/fragment_speed_test_0", com.bradania.engineer.R.layout.fragment_speed_test);
      sKeys.put("layout/fragment_speed_test_result_0", com.bradania.engineer.R.layout.fragment_speed_test_result);
      sKeys.put("layout/fragment_speed_test_result_tab_0", com.bradania.engineer.R.layout.fragment_speed_test_result_tab);
      sKeys.put("layout/fragment_speed_test_result_tab_details_0", com.bradania.engineer.R.layout.fragment_speed_test_result_tab_details);
      sKeys.put("layout/fragment_speed_test_result_tab_services_0", com.bradania.engineer.R.layout.fragment_speed_test_result_tab_services);
      sKeys.put("layout/item_color_0", com.bradania.engineer.R.layout.item_color);
      // Fifteen entries, matching the capacity and the forward table.
      sKeys.put("layout/item_coverage_info_0", com.bradania.engineer.R.layout.item_coverage_info);
    }
  }
}
