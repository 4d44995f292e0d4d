// Stand-in for the unserved FancyShowCaseView library: only the members this app calls, written from its callers.
package me.toptas.fancyshowcase;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * A showcase overlay placed on the activity's decor view.
 */
public class FancyShowCaseView extends FrameLayout {

    public FancyShowCaseView(Context context) {
        super(context);
    }

    public static boolean isVisible(Activity activity) {
        return findCurrent(activity) != null;
    }

    public static void hideCurrent(Activity activity) {
        FancyShowCaseView view = findCurrent(activity);
        if (view != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }

    private static FancyShowCaseView findCurrent(Activity activity) {
        View decor = activity.getWindow().getDecorView();
        if (decor instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) decor;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (group.getChildAt(i) instanceof FancyShowCaseView) {
                    return (FancyShowCaseView) group.getChildAt(i);
                }
            }
        }
        return null;
    }
}
