/* Stand-in for Material BottomNavigationView: a small working replacement written from this app's callers.
 * A horizontal row of one clickable TextView per menu item; each item view has its menu item's id. */
package com.google.android.material.bottomnavigation;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.google.android.material.theme.overlay.MaterialThemeOverlay;

public class BottomNavigationView extends LinearLayout {

    public interface OnNavigationItemSelectedListener {
        boolean onNavigationItemSelected(MenuItem item);
    }

    private Menu menu;
    private OnNavigationItemSelectedListener listener;
    private int selectedItemId;

    public BottomNavigationView(Context context, AttributeSet attrs) {
        super(MaterialThemeOverlay.wrap(context, attrs, 0, 0), attrs);
        setOrientation(HORIZONTAL);
    }

    /** Adds the menu's items; the first item is selected if none was. */
    public void inflateMenu(int menuRes) {
        if (menu == null) {
            menu = new PopupMenu(getContext(), this).getMenu();
        }
        new MenuInflater(getContext()).inflate(menuRes, menu);
        removeAllViews();
        for (int i = 0; i < menu.size(); i++) {
            MenuItem item = menu.getItem(i);
            TextView itemView = new TextView(getContext());
            itemView.setId(item.getItemId());
            itemView.setText(item.getTitle());
            itemView.setGravity(Gravity.CENTER);
            itemView.setCompoundDrawablesWithIntrinsicBounds(null, item.getIcon(), null, null);
            itemView.setBackground(selectedBackground());
            itemView.setClickable(true);
            itemView.setOnClickListener(v -> performSelection(item));
            addView(itemView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        }
        if (menu.findItem(selectedItemId) == null && menu.size() > 0) {
            showSelected(menu.getItem(0).getItemId());
        } else {
            showSelected(selectedItemId);
        }
    }

    public void setOnNavigationItemSelectedListener(OnNavigationItemSelectedListener listener) {
        this.listener = listener;
    }

    /** Selects the item as a tap would: the listener is called and decides. */
    public void setSelectedItemId(int itemId) {
        MenuItem item = menu == null ? null : menu.findItem(itemId);
        if (item != null) {
            performSelection(item);
        }
    }

    public int getSelectedItemId() {
        return selectedItemId;
    }

    private void performSelection(MenuItem item) {
        if (listener == null || listener.onNavigationItemSelected(item)) {
            showSelected(item.getItemId());
        }
    }

    /** Shades the selected item so it stands apart from the others. */
    private static StateListDrawable selectedBackground() {
        StateListDrawable background = new StateListDrawable();
        background.addState(new int[] {android.R.attr.state_selected}, new ColorDrawable(0x33000000));
        return background;
    }

    private void showSelected(int itemId) {
        selectedItemId = itemId;
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setSelected(getChildAt(i).getId() == itemId);
        }
    }
}
