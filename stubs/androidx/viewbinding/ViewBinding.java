/*
 * Stand-in for androidx.viewbinding (the view-binding runtime, which Maven Central does not serve):
 * the one interface the view-binding classes implement.
 */
package androidx.viewbinding;

import android.view.View;

public interface ViewBinding {
    View getRoot();
}
