/* Stand-in for AndroidX data binding's ViewDataBinding: a small working replacement written from this app's callers. */
package androidx.databinding;

import android.os.Handler;
import android.os.Looper;
import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewGroup;

import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.WeakHashMap;

public abstract class ViewDataBinding extends BaseObservable {

    /** Bindings by root view, so a view is bound once. Values are weak so the map keeps no view alive. */
    private static final Map<View, WeakReference<ViewDataBinding>> BINDINGS = new WeakHashMap<>();

    /** For each parent slot: the layouts included in it, the slots their bindings go to, and their layout ids. */
    protected static class IncludedLayouts {
        public final String[][] layouts;
        public final int[][] indexes;
        public final int[][] layoutIds;

        public IncludedLayouts(int bindingCount) {
            layouts = new String[bindingCount][];
            indexes = new int[bindingCount][];
            layoutIds = new int[bindingCount][];
        }

        public void setIncludes(int index, String[] layouts, int[] indexes, int[] layoutIds) {
            this.layouts[index] = layouts;
            this.indexes[index] = indexes;
            this.layoutIds[index] = layoutIds;
        }
    }

    /**
     * This callback holds the binding strongly, so an observable keeps its binding alive while
     * registered; the library's field listeners hold the binding weakly.
     */
    private final class FieldCallback extends Observable.OnPropertyChangedCallback {
        private final int localFieldId;

        FieldCallback(int localFieldId) {
            this.localFieldId = localFieldId;
        }

        @Override
        public void onPropertyChanged(Observable sender, int fieldId) {
            if (onFieldChange(localFieldId, sender, fieldId)) {
                requestRebind();
            }
        }
    }

    private final View root;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable rebindRunnable = new Runnable() {
        @Override
        public void run() {
            synchronized (ViewDataBinding.this) {
                pendingRebind = false;
            }
            // Runs even when the root is detached from its window; the library waits until the
            // root is attached before executing.
            executePendingBindings();
        }
    };
    private final Observable[] observed;
    private final FieldCallback[] fieldCallbacks;
    private ViewDataBinding containingBinding;
    private boolean pendingRebind;
    private boolean executing;

    /**
     * The bindingComponent argument is dropped here; the library keeps it for its binding
     * adapters.
     */
    protected ViewDataBinding(Object bindingComponent, View root, int localFieldCount) {
        this.root = root;
        observed = new Observable[localFieldCount];
        fieldCallbacks = new FieldCallback[localFieldCount];
    }

    public View getRoot() {
        return root;
    }

    public abstract boolean hasPendingBindings();

    public abstract void invalidateAll();

    protected abstract boolean onFieldChange(int localFieldId, Object object, int fieldId);

    protected abstract void executeBindings();

    protected void setRootTag(View view) {
        synchronized (BINDINGS) {
            // A weak reference in a static map, so getBinding can return null once nothing else
            // holds the binding; the library stores the binding as a tag on the view, which keeps
            // it alive as long as the view.
            BINDINGS.put(view, new WeakReference<>(this));
        }
    }

    static ViewDataBinding getBinding(View view) {
        synchronized (BINDINGS) {
            WeakReference<ViewDataBinding> reference = BINDINGS.get(view);
            return reference == null ? null : reference.get();
        }
    }

    /** Runs executePendingBindings on the main looper soon; a contained binding asks its container. */
    protected void requestRebind() {
        if (containingBinding != null) {
            containingBinding.requestRebind();
            return;
        }
        synchronized (this) {
            if (pendingRebind) {
                return;
            }
            pendingRebind = true;
        }
        // Posts to the main looper at once; the library schedules the rebind for the next frame
        // through Choreographer and skips it while its lifecycle owner is not started.
        handler.post(rebindRunnable);
    }

    public void executePendingBindings() {
        if (containingBinding != null) {
            containingBinding.executePendingBindings();
        } else {
            executeBindingsNow();
        }
    }

    protected static void executeBindingsOn(ViewDataBinding other) {
        other.executeBindingsNow();
    }

    private void executeBindingsNow() {
        if (executing) {
            requestRebind();
            return;
        }
        if (!hasPendingBindings()) {
            return;
        }
        executing = true;
        try {
            executeBindings();
        } finally {
            executing = false;
        }
    }

    protected void setContainedBinding(ViewDataBinding binding) {
        if (binding != null) {
            binding.containingBinding = this;
        }
    }

    /** Observes observable as local field localFieldId; returns whether the registration changed. */
    protected boolean updateRegistration(int localFieldId, Observable observable) {
        Observable old = observed[localFieldId];
        if (old == observable) {
            return false;
        }
        if (fieldCallbacks[localFieldId] == null) {
            fieldCallbacks[localFieldId] = new FieldCallback(localFieldId);
        }
        if (old != null) {
            old.removeOnPropertyChangedCallback(fieldCallbacks[localFieldId]);
        }
        observed[localFieldId] = observable;
        if (observable != null) {
            observable.addOnPropertyChangedCallback(fieldCallbacks[localFieldId]);
        }
        return true;
    }

    /**
     * Collects the layout's views by slot: the root (tag layout/NAME_N), views tagged binding_N,
     * views whose id is in viewsWithIds, and the bindings of included layouts.
     */
    protected static Object[] mapBindings(DataBindingComponent bindingComponent, View root, int numBindings,
            IncludedLayouts includes, SparseIntArray viewsWithIds) {
        Object[] bindings = new Object[numBindings];
        mapView(bindingComponent, root, true, bindings, includes, viewsWithIds);
        return bindings;
    }

    private static void mapView(DataBindingComponent bindingComponent, View view, boolean isRoot, Object[] bindings,
            IncludedLayouts includes, SparseIntArray viewsWithIds) {
        if (!isRoot && getBinding(view) != null) {
            return;
        }
        int slot = -1;
        if (view.getTag() instanceof String) {
            String tag = (String) view.getTag();
            if (isRoot && tag.startsWith("layout")) {
                slot = slotNumber(tag, tag.lastIndexOf('_') + 1);
            } else if (tag.startsWith("binding_")) {
                slot = slotNumber(tag, "binding_".length());
            }
        }
        if (slot < 0 && viewsWithIds != null && view.getId() != View.NO_ID) {
            slot = viewsWithIds.get(view.getId(), -1);
        }
        if (slot >= 0 && slot < bindings.length && bindings[slot] == null) {
            bindings[slot] = view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View child = group.getChildAt(i);
                if (!bindInclude(bindingComponent, child, slot, bindings, includes)) {
                    mapView(bindingComponent, child, false, bindings, includes, viewsWithIds);
                }
            }
        }
    }

    /** Binds child as an included layout of the view in parentSlot, if it is one; returns whether it was. */
    private static boolean bindInclude(DataBindingComponent bindingComponent, View child, int parentSlot,
            Object[] bindings, IncludedLayouts includes) {
        if (includes == null || parentSlot < 0 || parentSlot >= includes.layouts.length
                || includes.layouts[parentSlot] == null || !(child.getTag() instanceof String)) {
            return false;
        }
        String tag = (String) child.getTag();
        String[] names = includes.layouts[parentSlot];
        for (int i = 0; i < names.length; i++) {
            int index = includes.indexes[parentSlot][i];
            if (tag.startsWith("layout") && tag.endsWith("/" + names[i] + "_0") && bindings[index] == null) {
                // Binds only the single child tagged NAME_0; for an included layout whose root is
                // a merge, the library binds all of its consecutive child views together.
                bindings[index] = DataBindingUtil.bind(bindingComponent, child, includes.layoutIds[parentSlot][i]);
                return true;
            }
        }
        return false;
    }

    private static int slotNumber(String tag, int start) {
        try {
            return Integer.parseInt(tag.substring(start));
        } catch (NumberFormatException | IndexOutOfBoundsException e) {
            return -1;
        }
    }
}
