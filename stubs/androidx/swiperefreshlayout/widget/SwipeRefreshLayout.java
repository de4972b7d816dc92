/* Stand-in for AndroidX SwipeRefreshLayout: a small working replacement written from this app's callers.
 * A downward drag that starts while the content is at its top sets refreshing and calls the listener. */
package androidx.swiperefreshlayout.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

public class SwipeRefreshLayout extends FrameLayout {

    public interface OnRefreshListener {
        void onRefresh();
    }

    private final int touchSlop;
    private OnRefreshListener listener;
    private boolean refreshing;
    private boolean tracking;
    private boolean pulled;
    private float downY;

    public SwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        this.listener = listener;
    }

    public void setRefreshing(boolean refreshing) {
        this.refreshing = refreshing;
    }

    public boolean isRefreshing() {
        return refreshing;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                pulled = false;
                tracking = isEnabled() && !refreshing
                        && (getChildCount() == 0 || !getChildAt(0).canScrollVertically(-1));
                break;
            case MotionEvent.ACTION_MOVE:
                // Any downward move past the touch slop counts as a pull; the library triggers
                // only past its larger drag distance and draws a progress spinner, which this stub
                // never does.
                if (tracking && event.getY() - downY > touchSlop) {
                    pulled = true;
                }
                break;
            case MotionEvent.ACTION_UP:
                if (tracking && pulled && !refreshing) {
                    refreshing = true;
                    if (listener != null) {
                        listener.onRefresh();
                    }
                }
                tracking = false;
                break;
            case MotionEvent.ACTION_CANCEL:
                tracking = false;
                break;
            default:
                break;
        }
        super.dispatchTouchEvent(event);
        return true;
    }
}
