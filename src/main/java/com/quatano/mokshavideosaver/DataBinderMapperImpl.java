/*
 * Turns the root view of an inflated layout into its typed binding object. A static table first
 * maps each known layout resource id to a local number from 1 to 11. getDataBinder looks that
 * number up, requires a tag on the root view, and builds the matching binding class only when the
 * tag equals the exact string expected for that layout. Layout ids outside the table give null,
 * and collectDependencies supplies one further mapper from the base adapters library.
 */
package com.quatano.mokshavideosaver;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.quatano.mokshavideosaver.databinding.ActivityMainBindingImpl;
import com.quatano.mokshavideosaver.databinding.ActivitySocialTypesBindingImpl;
import com.quatano.mokshavideosaver.databinding.ActivityWhatsappBindingImpl;
import com.quatano.mokshavideosaver.databinding.DownloadItemBindingImpl;
import com.quatano.mokshavideosaver.databinding.FileListBindingImpl;
import com.quatano.mokshavideosaver.databinding.FragmentHomeBindingImpl;
import com.quatano.mokshavideosaver.databinding.NativeAdBindingImpl;
import com.quatano.mokshavideosaver.databinding.NativeAdSmallBindingImpl;
import com.quatano.mokshavideosaver.databinding.SettingsBindingImpl;
import com.quatano.mokshavideosaver.databinding.TabbedListBinding;
import com.quatano.mokshavideosaver.databinding.VideoItemBindingImpl;

import java.util.ArrayList;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {

  /**
   * Keys are layout resource ids and values are the case numbers used by the switch below.
   * SparseIntArray.get returns 0 for a missing key, so 0 is never assigned and means "unknown
   * layout". The capacity of 11 matches the eleven entries put below.
   */
  private static final SparseIntArray layoutIds = new SparseIntArray(11);

  static {
    // Each number here must match a case in getDataBinder, so adding a layout needs both a new
    // entry here and a new case there.
    layoutIds.put(R.layout.activity_main, 1);
    layoutIds.put(R.layout.activity_social_types, 2);
    layoutIds.put(R.layout.activity_whatsapp, 3);
    layoutIds.put(R.layout.fragment_home, 4);
    layoutIds.put(R.layout.fragment_recycler_view, 5);
    layoutIds.put(R.layout.fragment_settings, 6);
    layoutIds.put(R.layout.fragment_whatsapp_image, 7);
    layoutIds.put(R.layout.items_file_view, 8);
    layoutIds.put(R.layout.items_whatsapp_view, 9);
    layoutIds.put(R.layout.native_ad_unit, 10);
    layoutIds.put(R.layout.native_banner_ad_unit, 11);
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // Capacity 1 fits the single mapper added, which is returned so the data binding library can
    // also use the base adapters mapper.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
    // Unknown layout ids come back as 0 and go straight to the null return. For example,
    // R.layout.fragment_home gives 4, so only the case 4 tag check runs.
    int localizedLayoutId = layoutIds.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      // A known layout whose root view has no tag is treated as an error, not as a null result.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Each case accepts exactly one tag string and otherwise throws IllegalArgumentException
      // with the tag it received, so a view tagged for another layout never gets the wrong
      // binding. Binding class names do not always follow layout names: case 5 builds
      // TabbedListBinding, case 7 builds FileListBindingImpl, case 8 builds VideoItemBindingImpl
      // and case 9 builds DownloadItemBindingImpl.
      switch(localizedLayoutId) {
        case  1: {
          if ("layout/activity_main_0".equals(tag)) {
            return new ActivityMainBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_main is invalid. Received: " + tag);
        }
        case  2: {
          if ("layout/activity_social_types_0".equals(tag)) {
            return new ActivitySocialTypesBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_social_types is invalid. Received: " + tag);
        }
        case  3: {
          if ("layout/activity_whatsapp_0".equals(tag)) {
            return new ActivityWhatsappBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_whatsapp is invalid. Received: " + tag);
        }
        case  4: {
          if ("layout/fragment_home_0".equals(tag)) {
            return new FragmentHomeBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_home is invalid. Received: " + tag);
        }
        case  5: {
          if ("layout/fragment_recycler_view_0".equals(tag)) {
            return new TabbedListBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_recycler_view is invalid. Received: " + tag);
        }
        case  6: {
          if ("layout/fragment_settings_0".equals(tag)) {
            return new SettingsBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_settings is invalid. Received: " + tag);
        }
        case  7: {
          if ("layout/fragment_whatsapp_image_0".equals(tag)) {
            return new FileListBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_whatsapp_image is invalid. Received: " + tag);
        }
        case  8: {
          if ("layout/items_file_view_0".equals(tag)) {
            return new VideoItemBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for items_file_view is invalid. Received: " + tag);
        }
        case  9: {
          if ("layout/items_whatsapp_view_0".equals(tag)) {
            return new DownloadItemBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for items_whatsapp_view is invalid. Received: " + tag);
        }
        case  10: {
          if ("layout/native_ad_unit_0".equals(tag)) {
            return new NativeAdBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for native_ad_unit is invalid. Received: " + tag);
        }
        case  11: {
          if ("layout/native_banner_ad_unit_0".equals(tag)) {
            return new NativeAdSmallBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for native_banner_ad_unit is invalid. Received: " + tag);
        }
      }
    }
    // Reached only for layout ids that are not in the table.
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
    // A null or empty array returns null before any lookup.
    if(views == null || views.length == 0) {
      return null;
    }
    // For a known layout only the first view's tag is checked, and a missing tag throws. Every
    // path that does not throw ends in null.
    int localizedLayoutId = layoutIds.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }
}
