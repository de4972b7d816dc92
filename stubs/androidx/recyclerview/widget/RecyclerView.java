/* Stand-in for AndroidX RecyclerView: a small working replacement written from this app's callers.
 * A ScrollView around a vertical LinearLayout that holds one item view per adapter position. */
package androidx.recyclerview.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import java.util.ArrayList;
import java.util.List;

public class RecyclerView extends ScrollView {

    public abstract static class ViewHolder {
        public final View itemView;
        private int itemViewType;

        public ViewHolder(View itemView) {
            this.itemView = itemView;
        }

        public final int getItemViewType() {
            return itemViewType;
        }
    }

    public abstract static class Adapter<VH extends ViewHolder> {
        private final List<RecyclerView> attachedViews = new ArrayList<>();

        public abstract VH onCreateViewHolder(ViewGroup parent, int viewType);

        public abstract void onBindViewHolder(VH holder, int position);

        public abstract int getItemCount();

        public int getItemViewType(int position) {
            return 0;
        }

        public final void notifyDataSetChanged() {
            for (RecyclerView view : new ArrayList<>(attachedViews)) {
                // Rebuilds the item views synchronously; the library only requests a layout and
                // rebinds on the next layout pass.
                view.fillItems();
            }
        }
    }

    private final LinearLayout itemList;
    private final List<ViewHolder> holders = new ArrayList<>();
    private Adapter adapter;

    public RecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        itemList = new LinearLayout(context);
        itemList.setOrientation(LinearLayout.VERTICAL);
        addView(itemList, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setAdapter(Adapter adapter) {
        if (this.adapter != null) {
            this.adapter.attachedViews.remove(this);
        }
        this.adapter = adapter;
        holders.clear();
        itemList.removeAllViews();
        if (adapter != null) {
            adapter.attachedViews.add(this);
        }
        fillItems();
    }

    public Adapter getAdapter() {
        return adapter;
    }

    /** Binds every position, reusing the holder already at a position when its view type matches. */
    @SuppressWarnings("unchecked")
    private void fillItems() {
        int count = adapter == null ? 0 : adapter.getItemCount();
        while (holders.size() > count) {
            holders.remove(holders.size() - 1);
        }
        itemList.removeAllViews();
        // Creates and binds a view for every position at once and stacks them vertically without
        // any layout manager; the library binds only the positions its layout manager shows and
        // shows nothing without one.
        for (int position = 0; position < count; position++) {
            int viewType = adapter.getItemViewType(position);
            ViewHolder holder = position < holders.size() ? holders.get(position) : null;
            if (holder == null || holder.itemViewType != viewType) {
                holder = adapter.onCreateViewHolder(this, viewType);
                holder.itemViewType = viewType;
                if (position < holders.size()) {
                    holders.set(position, holder);
                } else {
                    holders.add(holder);
                }
            }
            adapter.onBindViewHolder(holder, position);
            itemList.addView(holder.itemView);
        }
    }
}
