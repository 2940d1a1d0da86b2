/*
 * Detaches a screen's content view so a loading or empty-state layer can take its place. register
 * accepts an Activity, whose content frame's first child is taken, or a View, whose slot among its
 * parent's children is found. The view is removed from its parent and returned in a TargetContext
 * with the context, the parent and the original index, so it can be put back in the same place.
 * isMainThread checks whether the caller runs on the main looper.
 */
package app.loading;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.dravator.xinhuasdk.widget.emptyLoadEngine.core.TargetContext;

public class LoadSirHelper {
    public static TargetContext register(Object target) {
        View targetView;
        Context context;
        ViewGroup parentView;
        if (target instanceof Activity) {
            Activity activity = (Activity) target;
            context = activity;
            parentView = activity.findViewById(android.R.id.content);
        } else if (target instanceof View) {
            View view = (View) target;
            parentView = (ViewGroup) view.getParent();
            context = view.getContext();
        } else {
            // Any target that is neither an Activity nor a View is rejected here.
            throw new IllegalArgumentException("The target must be within Activity, Fragment, View.");
        }

        // Stays 0 if the view has no parent or is not found among the children; an Activity's
        // target is always child 0.
        int index = 0;
        int childCount = parentView == null ? 0 : parentView.getChildCount();

        if (target instanceof View) {
            targetView = (View) target;
            for (int i = 0; i < childCount; i++) {
                if (parentView.getChildAt(i) == targetView) {
                    index = i;
                    break;
                }
            }
        } else {
            targetView = parentView == null ? null : parentView.getChildAt(0);
        }

        // An Activity whose content frame has no children ends here.
        if (targetView == null) {
            throw new IllegalArgumentException(String.format("enexpected error when register LoadSir in %s", target.getClass().getSimpleName()));
        }

        // A view without a parent is not removed from anything and is returned with a null parent
        // in the context.
        if (parentView != null) {
            parentView.removeView(targetView);
        }

        return new TargetContext(context, parentView, targetView, index);
    }

    public static boolean isMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }
}
