/*
 * Resolves Android data binding objects for this module's layouts. getDataBinder turns a layout
 * resource id into a small local code through layoutCodes, checks that the inflated root view's
 * tag names the matching layout, and builds the binding class for it. getLayoutId works in the
 * other direction, turning a root tag string into a layout resource id through
 * InnerLayoutIdLookup. convertBrIdToString turns a binding variable id into its name through
 * InnerBrLookup. collectDependencies gives the binding framework other libraries' mappers for
 * layouts this one answers with null. The static tables are filled once at class load and must
 * agree with each other.
 */
package com.zenlemex.xcapp;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.zenlemex.xcapp.databinding.DialogContactBindingImpl;
import com.zenlemex.xcapp.databinding.DialogImageBindingImpl;
import com.zenlemex.xcapp.databinding.DialogStartXcBindingImpl;
import com.zenlemex.xcapp.databinding.DialogUpgradeBindingImpl;
import com.zenlemex.xcapp.databinding.DialogVideoplayBindingImpl;
import com.zenlemex.xcapp.databinding.FragmentAboutBindingImpl;
import com.zenlemex.xcapp.databinding.FragmentAndroidWebBindingImpl;
import com.zenlemex.xcapp.databinding.FragmentConstantBindingImpl;
import com.zenlemex.xcapp.databinding.FragmentContactsBindingImpl;
import com.zenlemex.xcapp.databinding.FragmentDetailBindingImpl;
import com.zenlemex.xcapp.databinding.FragmentInfoReportBindingImpl;
import com.zenlemex.xcapp.databinding.FragmentInspectionBindingImpl;
import com.zenlemex.xcapp.databinding.FragmentInspectionSettingBindingImpl;
import com.zenlemex.xcapp.databinding.FragmentLoginBindingImpl;
import com.zenlemex.xcapp.databinding.FragmentMainBindingImpl;
import com.zenlemex.xcapp.databinding.FragmentMineBindingImpl;
import com.zenlemex.xcapp.databinding.FragmentModifyPwdBindingImpl;
import com.zenlemex.xcapp.databinding.FragmentOrganizationBindingImpl;
import com.zenlemex.xcapp.databinding.FragmentPermissionBindingImpl;
import com.zenlemex.xcapp.databinding.FragmentPersonalDataBindingImpl;
import com.zenlemex.xcapp.databinding.FragmentPhoneLoginBindingImpl;
import com.zenlemex.xcapp.databinding.FragmentQrloginBindingImpl;
import com.zenlemex.xcapp.databinding.FragmentRetrievePwdBindingImpl;
import com.zenlemex.xcapp.databinding.FragmentSimpleTextBindingImpl;
import com.zenlemex.xcapp.databinding.FragmentTutorialBindingImpl;
import com.zenlemex.xcapp.databinding.FragmentWebBindingImpl;
import com.zenlemex.xcapp.databinding.ItemChooseLayoutBindingImpl;
import com.zenlemex.xcapp.databinding.ItemChooseRiverLayoutBindingImpl;
import com.zenlemex.xcapp.databinding.ItemContactBindingImpl;
import com.zenlemex.xcapp.databinding.ItemOrgBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * The initial capacity of 31 covers the entries put below. Adding a layout also needs
   * a switch case in getDataBinder and a tag entry in InnerLayoutIdLookup.
   */
  public static final SparseIntArray layoutCodes = new SparseIntArray(31);

  static {
    // Local codes start at 1 and serve only as switch labels in getDataBinder. The value 0 stays
    // free because SparseIntArray.get returns 0 for an unknown key, and getDataBinder reads 0 as a
    // layout that does not belong to this module.
    layoutCodes.put(R.layout.dialog_contact, 1);
    layoutCodes.put(R.layout.dialog_image, 2);
    layoutCodes.put(R.layout.dialog_start_xc, 3);
    layoutCodes.put(R.layout.dialog_upgrade, 4);
    layoutCodes.put(R.layout.dialog_videoplay, 5);
    layoutCodes.put(R.layout.fragment_about, 6);
    layoutCodes.put(R.layout.fragment_android_web, 7);
    layoutCodes.put(R.layout.fragment_constant, 8);
    layoutCodes.put(R.layout.fragment_contacts, 9);
    // The resource name and the expected tag can differ: fragment_details gets code 10, and case
    // 10 accepts only the tag "layout/fragment_detail_0".
    layoutCodes.put(R.layout.fragment_details, 10);
    layoutCodes.put(R.layout.fragment_info_report, 11);
    layoutCodes.put(R.layout.fragment_inspection, 12);
    layoutCodes.put(R.layout.fragment_inspect_setting, 13);
    layoutCodes.put(R.layout.fragment_login, 14);
    // main_fragment_main gets code 15, whose case expects the tag "layout/fragment_main_0" and
    // builds FragmentMainBindingImpl.
    layoutCodes.put(R.layout.main_fragment_main, 15);
    layoutCodes.put(R.layout.fragment_mine, 16);
    layoutCodes.put(R.layout.fragment_modify_pwd, 17);
    layoutCodes.put(R.layout.fragment_organization, 18);
    layoutCodes.put(R.layout.fragment_permission_setting, 19);
    layoutCodes.put(R.layout.fragment_personal_data, 20);
    layoutCodes.put(R.layout.fragment_phone_login, 21);
    // qr_login_fragment maps to code 22, which is paired with the tag "layout/fragment_qrlogin_0"
    // rather than a tag built from the resource name.
    layoutCodes.put(R.layout.qr_login_fragment, 22);
    layoutCodes.put(R.layout.fragment_retrieve_password, 24);
    layoutCodes.put(R.layout.fragment_simple_text, 25);
    layoutCodes.put(R.layout.fragment_tutorial, 26);
    layoutCodes.put(R.layout.fragment_web, 27);
    layoutCodes.put(R.layout.item_choose_layout, 28);
    layoutCodes.put(R.layout.item_choose_river_layout, 29);
    layoutCodes.put(R.layout.item_contact, 30);
    layoutCodes.put(R.layout.item_org, 31);
  }

  /**
   * Lists the mappers of the base adapters library and four other modules, each created new on
   * every call. The binding framework can consult them for layout ids that this mapper answers
   * with null.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    // The capacity of 5 matches the five mappers added below.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(5);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.zenlemex.base_library.DataBinderMapperImpl());
    result.add(new com.zenlemex.jsbridge.DataBinderMapperImpl());
    result.add(new com.solvodex.open.flowcamera.DataBinderMapperImpl());
    result.add(new com.zlylib.fileselectorlib.DataBinderMapperImpl());
    return result;
  }

  /**
   * Builds the binding for one inflated root view. An id missing from layoutCodes yields null
   * without reading the view. A known id with no tag throws RuntimeException. A known id whose tag
   * differs from the expected "layout/<name>_0" string throws IllegalArgumentException, naming the
   * layout and the tag received.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // SparseIntArray.get returns 0 when the key is absent, so any layout from another module gives
    // 0 here.
    int localizedLayoutId = layoutCodes.get(layoutId);
    if(localizedLayoutId > 0) {
      // The tag is read only after the id is known to belong here, so views from other modules'
      // layouts are never required to carry one.
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Each case compares a string constant to the tag with equals. A tag that is not a String,
      // or a String naming another layout, reaches the throw.
      switch(localizedLayoutId) {
        case  1: {
          // Example: a view inflated from R.layout.dialog_contact has code 1 and must carry the
          // tag "layout/dialog_contact_0". Only then is DialogContactBindingImpl built from the
          // given component and view.
          if("layout/dialog_contact_0".equals(tag)) {
            return new DialogContactBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_contact is invalid. Received: " + tag);
        }
        case  2: {
          if("layout/dialog_image_0".equals(tag)) {
            return new DialogImageBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_image is invalid. Received: " + tag);
        }
        case  3: {
          if("layout/dialog_start_xc_0".equals(tag)) {
            return new DialogStartXcBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_start_xc is invalid. Received: " + tag);
        }
        case  4: {
          if("layout/dialog_upgrade_0".equals(tag)) {
            return new DialogUpgradeBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_upgrade is invalid. Received: " + tag);
        }
        case  5: {
          if("layout/dialog_videoplay_0".equals(tag)) {
            return new DialogVideoplayBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_videoplay is invalid. Received: " + tag);
        }
        case  6: {
          if("layout/fragment_about_0".equals(tag)) {
            return new FragmentAboutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_about is invalid. Received: " + tag);
        }
        case  7: {
          if("layout/fragment_android_web_0".equals(tag)) {
            return new FragmentAndroidWebBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_android_web is invalid. Received: " + tag);
        }
        case  8: {
          if("layout/fragment_constant_0".equals(tag)) {
            return new FragmentConstantBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_constant is invalid. Received: " + tag);
        }
        case  9: {
          if("layout/fragment_contacts_0".equals(tag)) {
            return new FragmentContactsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_contacts is invalid. Received: " + tag);
        }
        case  10: {
          if("layout/fragment_detail_0".equals(tag)) {
            return new FragmentDetailBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_detail is invalid. Received: " + tag);
        }
        case  11: {
          if("layout/fragment_info_report_0".equals(tag)) {
            return new FragmentInfoReportBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_info_report is invalid. Received: " + tag);
        }
        case  12: {
          if("layout/fragment_inspection_0".equals(tag)) {
            return new FragmentInspectionBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_inspection is invalid. Received: " + tag);
        }
        case  13: {
          // Code 13 comes from fragment_inspect_setting and expects the tag
          // "layout/fragment_inspection_setting_0", the same string that InnerLayoutIdLookup maps
          // back to that layout.
          if("layout/fragment_inspection_setting_0".equals(tag)) {
            return new FragmentInspectionSettingBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_inspection_setting is invalid. Received: " + tag);
        }
        case  14: {
          if("layout/fragment_login_0".equals(tag)) {
            return new FragmentLoginBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_login is invalid. Received: " + tag);
        }
        case  15: {
          if("layout/fragment_main_0".equals(tag)) {
            return new FragmentMainBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_main is invalid. Received: " + tag);
        }
        case  16: {
          if("layout/fragment_mine_0".equals(tag)) {
            return new FragmentMineBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_mine is invalid. Received: " + tag);
        }
        case  17: {
          if("layout/fragment_modify_pwd_0".equals(tag)) {
            return new FragmentModifyPwdBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_modify_pwd is invalid. Received: " + tag);
        }
        case  18: {
          if("layout/fragment_organization_0".equals(tag)) {
            return new FragmentOrganizationBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_organization is invalid. Received: " + tag);
        }
        case  19: {
          // Code 19 comes from fragment_permission_setting, but the tag checked is
          // "layout/fragment_permission_0".
          if("layout/fragment_permission_0".equals(tag)) {
            return new FragmentPermissionBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_permission is invalid. Received: " + tag);
        }
        case  20: {
          if("layout/fragment_personal_data_0".equals(tag)) {
            return new FragmentPersonalDataBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_personal_data is invalid. Received: " + tag);
        }
        case  21: {
          if("layout/fragment_phone_login_0".equals(tag)) {
            return new FragmentPhoneLoginBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_phone_login is invalid. Received: " + tag);
        }
        case  22: {
          if("layout/fragment_qrlogin_0".equals(tag)) {
            return new FragmentQrloginBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_qrlogin is invalid. Received: " + tag);
        }
        case  24: {
          // Code 24 belongs to fragment_retrieve_password, and its tag uses the shorter name
          // fragment_retrieve_pwd.
          if("layout/fragment_retrieve_pwd_0".equals(tag)) {
            return new FragmentRetrievePwdBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_retrieve_pwd is invalid. Received: " + tag);
        }
        case  25: {
          if("layout/fragment_simple_text_0".equals(tag)) {
            return new FragmentSimpleTextBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_simple_text is invalid. Received: " + tag);
        }
        case  26: {
          if("layout/fragment_tutorial_0".equals(tag)) {
            return new FragmentTutorialBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_tutorial is invalid. Received: " + tag);
        }
        case  27: {
          if("layout/fragment_web_0".equals(tag)) {
            return new FragmentWebBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_web is invalid. Received: " + tag);
        }
        case  28: {
          if("layout/item_choose_layout_0".equals(tag)) {
            return new ItemChooseLayoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_choose_layout is invalid. Received: " + tag);
        }
        case  29: {
          if("layout/item_choose_river_layout_0".equals(tag)) {
            return new ItemChooseRiverLayoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_choose_river_layout is invalid. Received: " + tag);
        }
        case  30: {
          if("layout/item_contact_0".equals(tag)) {
            return new ItemContactBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_contact is invalid. Received: " + tag);
        }
        case  31: {
          // The final case, code 31 for item_org. A new layout needs a case here with the same
          // code it was given in layoutCodes.
          if("layout/item_org_0".equals(tag)) {
            return new ItemOrgBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_org is invalid. Received: " + tag);
        }
      }
    }
    // Reached when layoutCodes holds no code for layoutId, which tells the caller that this mapper
    // does not bind that layout.
    return null;
  }

  /**
   * Variant for a binding whose root is several views. It returns null for a null or empty array.
   * For a layout known to layoutCodes it checks only that the first view carries a tag, throwing
   * RuntimeException if it does not. Otherwise it builds no binding object and returns null.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // This guard keeps the views[0] read below from failing on a null or empty array.
    if(views == null || views.length == 0) {
      return null;
    }
    // Same lookup as in the single-view method; 0 means the layout is not one of this module's.
    int localizedLayoutId = layoutCodes.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  /**
   * Maps a root view tag such as "layout/item_contact_0" to R.layout.item_contact. A null tag, or
   * a tag not in the table, gives 0.
   */
  @Override
  public int getLayoutId(String tag) {
    // A null tag short-circuits to 0, the same answer as an unknown tag.
    if (tag == null) {
      return 0;
    }
    // HashMap.get returns null for an unknown key. The null test below keeps the unboxing to int
    // from throwing NullPointerException.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * Returns the variable name for a binding variable id; for example, 3 gives "click".
   * SparseArray.get returns null for any id not put in InnerBrLookup, such as 5.
   */
  @Override
  public String convertBrIdToString(int localId) {
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  /**
   * Maps binding variable ids to their names. Keys and names must stay equal to the constants in
   * com.zenlemex.jsbridge.BR; for example, 2 maps to "vm" and 4 to "personalvm".
   */
  public static class InnerBrLookup {
    public static final SparseArray<String> sKeys = new SparseArray<String>(6);

    static {
      sKeys.put(0, "_all");
      sKeys.put(1, "dataBean");
      sKeys.put(2, "vm");
      sKeys.put(3, "click");
      sKeys.put(4, "personalvm");
    }
  }

  /**
   * Reverse table used by getLayoutId, from the tag string a root view carries to the layout
   * resource id. Each tag here must be the same string that getDataBinder compares for that
   * layout. Otherwise a view that getLayoutId resolves would then be rejected by the tag check.
   */
  public static class InnerLayoutIdLookup {
    public static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(31);

    static {
      // Tags take the form "layout/<name>_0", but the name is not always the resource name, as the
      // fragment_details and qr_login_fragment entries below show.
      sKeys.put("layout/dialog_contact_0", R.layout.dialog_contact);
      sKeys.put("layout/dialog_image_0", R.layout.dialog_image);
      sKeys.put("layout/dialog_start_xc_0", R.layout.dialog_start_xc);
      sKeys.put("layout/dialog_upgrade_0", R.layout.dialog_upgrade);
      sKeys.put("layout/dialog_videoplay_0", R.layout.dialog_videoplay);
      sKeys.put("layout/fragment_about_0", R.layout.fragment_about);
      sKeys.put("layout/fragment_android_web_0", R.layout.fragment_android_web);
      sKeys.put("layout/fragment_constant_0", R.layout.fragment_constant);
      sKeys.put("layout/fragment_contacts_0", R.layout.fragment_contacts);
      // "layout/fragment_detail_0" resolves to R.layout.fragment_details, which layoutCodes turns
      // into code 10.
      sKeys.put("layout/fragment_detail_0", R.layout.fragment_details);
      sKeys.put("layout/fragment_info_report_0", R.layout.fragment_info_report);
      sKeys.put("layout/fragment_inspection_0", R.layout.fragment_inspection);
      sKeys.put("layout/fragment_inspection_setting_0", R.layout.fragment_inspect_setting);
      sKeys.put("layout/fragment_login_0", R.layout.fragment_login);
      sKeys.put("layout/fragment_main_0", R.layout.main_fragment_main);
      sKeys.put("layout/fragment_mine_0", R.layout.fragment_mine);
      sKeys.put("layout/fragment_modify_pwd_0", R.layout.fragment_modify_pwd);
      sKeys.put("layout/fragment_organization_0", R.layout.fragment_organization);
      sKeys.put("layout/fragment_permission_0", R.layout.fragment_permission_setting);
      sKeys.put("layout/fragment_personal_data_0", R.layout.fragment_personal_data);
      sKeys.put("layout/fragment_phone_login_0", R.layout.fragment_phone_login);
      // The tag name fragment_qrlogin differs from the resource name qr_login_fragment, and case
      // 22 in getDataBinder checks this exact string.
      sKeys.put("layout/fragment_qrlogin_0", R.layout.qr_login_fragment);
      sKeys.put("layout/fragment_retrieve_pwd_0", R.layout.fragment_retrieve_password);
      sKeys.put("layout/fragment_simple_text_0", R.layout.fragment_simple_text);
      sKeys.put("layout/fragment_tutorial_0", R.layout.fragment_tutorial);
      sKeys.put("layout/fragment_web_0", R.layout.fragment_web);
      sKeys.put("layout/item_choose_layout_0", R.layout.item_choose_layout);
      sKeys.put("layout/item_choose_river_layout_0", R.layout.item_choose_river_layout);
      sKeys.put("layout/item_contact_0", R.layout.item_contact);
      // The final entry pairs item_org's tag with R.layout.item_org, which has code 31 in
      // layoutCodes.
      sKeys.put("layout/item_org_0", R.layout.item_org);
    }
  }
}
