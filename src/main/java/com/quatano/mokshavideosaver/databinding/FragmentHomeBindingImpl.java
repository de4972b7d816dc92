/*
 * Builds the home screen binding, including a nested binding for an included native ad layout.
 * mapBindings fills a 14-slot array: the root, the scroll view, the included layout's binding in
 * slot 2, and the views with ids in slots 3 to 13. The nested binding is registered as local field
 * 0, so a change in it sets dirty bit 0x1, while invalidateAll uses bit 0x2. hasPendingBindings,
 * invalidateAll and executeBindings each pass through to the nested binding as well as this one.
 */
package com.quatano.mokshavideosaver.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.quatano.mokshavideosaver.R;

public class FragmentHomeBindingImpl extends FragmentHomeBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        // 14 is the total slot count also passed to mapBindings.
        sIncludes = new ViewDataBinding.IncludedLayouts(14);
        // The layout included inside slot 1, the scroll view, becomes a NativeAdBinding stored in
        // slot 2.
        sIncludes.setIncludes(1
            , new String[] {"native_ad_unit"}
            , new int[] {2}
            , new int[] {R.layout.native_ad_unit});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.ll_paste_link, 3);
        sViewsWithIds.put(R.id.edt_paste_link, 4);
        sViewsWithIds.put(R.id.iv_search, 5);
        sViewsWithIds.put(R.id.btn_paste_link, 6);
        sViewsWithIds.put(R.id.ll_buttons, 7);
        sViewsWithIds.put(R.id.iv_facebook, 8);
        sViewsWithIds.put(R.id.iv_twitter, 9);
        sViewsWithIds.put(R.id.iv_pinterest, 10);
        sViewsWithIds.put(R.id.iv_sharechat, 11);
        sViewsWithIds.put(R.id.iv_instagram, 12);
        sViewsWithIds.put(R.id.iv_whatsapp, 13);
    }
    // views
    private final LinearLayout rootLayout;

    public FragmentHomeBindingImpl(DataBindingComponent bindingComponent, View root) {
        // Slots 0 to 2 are covered by the root and the include; the eleven ids below take slots 3
        // to 13.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds));
    }
    private FragmentHomeBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Local field count 1 reserves field 0 for nativeAdUnit, which onFieldChange routes to
        // onChangeNativeAdUnit.
        super(bindingComponent, root, 1
            , (TextView) bindings[6]
            , (EditText) bindings[4]
            , (ImageView) bindings[8]
            , (ImageView) bindings[12]
            , (ImageView) bindings[10]
            , (ImageView) bindings[5]
            , (ImageView) bindings[11]
            , (ImageView) bindings[9]
            , (ImageView) bindings[13]
            , (LinearLayout) bindings[7]
            , (LinearLayout) bindings[3]
            , (NativeAdBinding) bindings[2]
            , (ScrollView) bindings[1]
            );
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        // Registers the included binding as a child of this one; this must come after super() has
        // stored nativeAdUnit.
        setContainedBinding(nativeAdUnit);
        // Slot 1 has no entry in sViewsWithIds; like the root, its tag is cleared after mapping.
        this.scrollView.setTag(null);

        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in the nested ad binding also counts as pending here.
        if (nativeAdUnit.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x2 is this binding's own invalidation bit, separate from bit 0x1, which records
            // changes in the nested binding.
            mDirtyFlags = 0x2L;
        }
        // Invalidating the parent also invalidates the nested ad binding, so both rebind on the
        // next pass.
        nativeAdUnit.invalidateAll();
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // Local field 0 is the only observed field; any other id falls through to false.
                return onChangeNativeAdUnit((NativeAdBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeNativeAdUnit(NativeAdBinding nativeAdUnit, int fieldId) {
        // Only a whole-object change (BR._all) marks bit 0x1 and returns true; any other field id
        // is ignored.
        if (fieldId == androidx.databinding.library.baseAdapters.BR._all) {
            synchronized (this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
        // Runs any pending bindings of the nested ad binding after this binding's flags are
        // cleared.
        ViewDataBinding.executeBindingsOn(nativeAdUnit);
    }

    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
