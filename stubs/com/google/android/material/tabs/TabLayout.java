/* Stand-in for Material TabLayout: a small working replacement written from this app's callers.
 * A horizontal row of tab views; a click on a tab's view selects it. */
package com.google.android.material.tabs;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.theme.overlay.MaterialThemeOverlay;

import java.util.ArrayList;
import java.util.List;

public class TabLayout extends LinearLayout {

    public interface BaseOnTabSelectedListener<T extends Tab> {
        void onTabSelected(T tab);

        void onTabUnselected(T tab);

        void onTabReselected(T tab);
    }

    public static class Tab {
        private final TabLayout parent;
        private final FrameLayout view;
        private final TextView defaultTextView;
        private CharSequence text;
        private View customView;

        private Tab(TabLayout parent) {
            this.parent = parent;
            view = new FrameLayout(parent.getContext());
            view.setClickable(true);
            StateListDrawable background = new StateListDrawable();
            // The selected tab is only shaded, whereas Material draws an indicator line beneath
            // it.
            background.addState(new int[] {android.R.attr.state_selected}, new ColorDrawable(0x33000000));
            view.setBackground(background);
            view.setOnClickListener(v -> this.parent.selectTab(this));
            defaultTextView = new TextView(parent.getContext());
            defaultTextView.setGravity(Gravity.CENTER);
            view.addView(defaultTextView, new FrameLayout.LayoutParams(-1, -1));
        }

        public Tab setText(CharSequence text) {
            this.text = text;
            showText();
            return this;
        }

        public Tab setCustomView(View customView) {
            this.customView = customView;
            view.removeAllViews();
            view.addView(customView != null ? customView : defaultTextView);
            showText();
            return this;
        }

        private void showText() {
            View target = customView == null ? defaultTextView : customView.findViewById(android.R.id.text1);
            if (target instanceof TextView) {
                ((TextView) target).setText(text);
            }
        }
    }

    private final List<Tab> tabs = new ArrayList<>();
    private final List<BaseOnTabSelectedListener<Tab>> listeners = new ArrayList<>();
    private Tab selectedTab;

    public TabLayout(Context context, AttributeSet attrs) {
        super(MaterialThemeOverlay.wrap(context, attrs, 0, 0), attrs);
        setOrientation(HORIZONTAL);
    }

    public Tab newTab() {
        return new Tab(this);
    }

    /** Adds the tab at the end; the first tab added to an empty layout becomes selected. */
    public void addTab(Tab tab) {
        tabs.add(tab);
        // Each tab gets an equal share of the width and the row never scrolls, unlike Material,
        // which can scroll its tabs.
        addView(tab.view, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
        if (tabs.size() == 1) {
            selectTab(tab);
        }
    }

    public void removeAllTabs() {
        removeAllViews();
        tabs.clear();
        selectedTab = null;
    }

    public int getTabCount() {
        return tabs.size();
    }

    public Tab getTabAt(int index) {
        return index >= 0 && index < tabs.size() ? tabs.get(index) : null;
    }

    public int getSelectedTabPosition() {
        return selectedTab == null ? -1 : tabs.indexOf(selectedTab);
    }

    public void addOnTabSelectedListener(BaseOnTabSelectedListener<Tab> listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void clearOnTabSelectedListeners() {
        listeners.clear();
    }

    /** One tab per page titled from getPageTitle; selecting a tab or a page selects the other too. */
    public void setupWithViewPager(ViewPager viewPager) {
        removeAllTabs();
        PagerAdapter adapter = viewPager.getAdapter();
        int count = adapter == null ? 0 : adapter.getCount();
        for (int i = 0; i < count; i++) {
            addTab(newTab().setText(adapter.getPageTitle(i)));
        }
        selectTab(getTabAt(viewPager.getCurrentItem()));
        // Unlike Material, listeners added by an earlier call are kept, so each call adds another
        // tab listener and page listener, and later adapter changes don't rebuild the tabs.
        addOnTabSelectedListener(new BaseOnTabSelectedListener<Tab>() {
            @Override
            public void onTabSelected(Tab tab) {
                viewPager.setCurrentItem(tabs.indexOf(tab));
            }

            @Override
            public void onTabUnselected(Tab tab) {
            }

            @Override
            public void onTabReselected(Tab tab) {
            }
        });
        viewPager.addOnPageChangeListener(position -> {
            if (position != getSelectedTabPosition()) {
                selectTab(getTabAt(position));
            }
        });
    }

    private void selectTab(Tab tab) {
        if (tab == null) {
            return;
        }
        List<BaseOnTabSelectedListener<Tab>> snapshot = new ArrayList<>(listeners);
        if (tab == selectedTab) {
            for (BaseOnTabSelectedListener<Tab> listener : snapshot) {
                listener.onTabReselected(tab);
            }
            return;
        }
        Tab previous = selectedTab;
        selectedTab = tab;
        if (previous != null) {
            previous.view.setSelected(false);
            for (BaseOnTabSelectedListener<Tab> listener : snapshot) {
                listener.onTabUnselected(previous);
            }
        }
        tab.view.setSelected(true);
        for (BaseOnTabSelectedListener<Tab> listener : snapshot) {
            listener.onTabSelected(tab);
        }
    }
}
