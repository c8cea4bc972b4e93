/*
 * Turns an inflated view and its layout resource id into the matching generated binding object for
 * five layouts, and answers the reverse lookups the data binding runtime asks a mapper for. A
 * layout id is first narrowed to a local constant through layoutIds, then the view's tag string is
 * checked against the one expected for that layout before the binding is built. getLayoutId maps
 * those same tag strings back to resource ids, convertBrIdToString names variable ids, and
 * collectDependencies hands back the library's base adapters mapper.
 */
package com.talsavex.videoformat;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.talsavex.videoformat.binding.ActivityPayBinding;
import com.talsavex.videoformat.binding.LoginLayoutBinding;
import com.talsavex.videoformat.binding.MemberPayLayoutBinding;
import com.talsavex.videoformat.binding.MineFragmentBinding;
import com.talsavex.videoformat.binding.UserCenterLayoutBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class LayoutBinderMapper extends DataBinderMapper {
  /**
   * Local codes start at 1 because SparseIntArray.get answers 0 for an absent key, so 0 can only
   * mean a layout not handled here.
   */
  private final static int LAYOUT_ACITIVITYPAY = 1;
  private final static int LAYOUT_ACTIVITYLOGINLAYOUT = 2;
  private final static int LAYOUT_ACTIVITYMEMBERPAYLAYOUT = 3;
  private final static int LAYOUT_ACTIVITYUSERCENTERLAYOUT = 4;
  private final static int LAYOUT_FRAGMENTMORE = 5;
  private final static SparseIntArray layoutIds;
  static {
    SparseIntArray tempLayoutIds = new SparseIntArray(5);
    tempLayoutIds.put(com.talsavex.videoformat.R.layout.acitivity_pay, LAYOUT_ACITIVITYPAY);
    tempLayoutIds.put(com.talsavex.videoformat.R.layout.activity_login_layout, LAYOUT_ACTIVITYLOGINLAYOUT);
    tempLayoutIds.put(com.talsavex.videoformat.R.layout.activity_memberpay_layout, LAYOUT_ACTIVITYMEMBERPAYLAYOUT);
    tempLayoutIds.put(com.talsavex.videoformat.R.layout.activity_user_center_layout, LAYOUT_ACTIVITYUSERCENTERLAYOUT);
    tempLayoutIds.put(com.talsavex.videoformat.R.layout.fragment_more, LAYOUT_FRAGMENTMORE);
    layoutIds = tempLayoutIds;
  }
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view,
      int layoutId) {
    // For a resource id not put into layoutIds this is 0, which skips the switch and returns null.
    int localizedLayoutId = layoutIds.get(layoutId);
    if(localizedLayoutId > 0) {
      // A tag is required because the switch below decides validity only by comparing it to a
      // fixed string.
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_ACITIVITYPAY: {
          // The expected tag is the same string InnerLayoutIdLookup keys on; any other tag, such
          // as another layout's tag, throws rather than building a binding on the wrong view tree.
          if ("layout/acitivity_pay_0".equals(tag)) {
            return new ActivityPayBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for acitivity_pay is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYLOGINLAYOUT: {
          if ("layout/activity_login_layout_0".equals(tag)) {
            return new LoginLayoutBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_login_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYMEMBERPAYLAYOUT: {
          if ("layout/activity_memberpay_layout_0".equals(tag)) {
            return new MemberPayLayoutBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_memberpay_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYUSERCENTERLAYOUT: {
          if ("layout/activity_user_center_layout_0".equals(tag)) {
            return new UserCenterLayoutBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_user_center_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTMORE: {
          if ("layout/fragment_more_0".equals(tag)) {
            return new MineFragmentBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_more is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  /**
   * Returns null for every input; for a known layout id it still throws when the first view has no
   * tag.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views,
      int layoutId) {
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = layoutIds.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // Null and unknown tags both give 0, the same value layoutIds uses for an unmapped id.
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // SparseArray.get yields null for an id outside 0 to 3, so unknown ids come back as null.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // The single dependency is the data binding library's base adapters mapper.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  /**
   * Variable-id names indexed by the id itself, 0 through 3.
   */
  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(4);
    static {
      sKeys.put(0, "_all");
      sKeys.put(1, "activity");
      sKeys.put(2, "fragment");
      sKeys.put(3, "user");
    }
  }

  /**
   * Inverse of the tag checks in getDataBinder: each tag maps to the resource id whose case
   * expects it.
   */
  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(5);
    static {
      sKeys.put("layout/acitivity_pay_0", com.talsavex.videoformat.R.layout.acitivity_pay);
      sKeys.put("layout/activity_login_layout_0", com.talsavex.videoformat.R.layout.activity_login_layout);
      sKeys.put("layout/activity_memberpay_layout_0", com.talsavex.videoformat.R.layout.activity_memberpay_layout);
      sKeys.put("layout/activity_user_center_layout_0", com.talsavex.videoformat.R.layout.activity_user_center_layout);
      sKeys.put("layout/fragment_more_0", com.talsavex.videoformat.R.layout.fragment_more);
    }
  }
}
