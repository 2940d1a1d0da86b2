// Stand-in for UpdateAppUtils (com.vector.update_app), which no registry serves, in the form the app
// calls it: hears the update dialog's buttons; returning true means the app handled the tap.
package com.vector.update_app.listener;

import androidx.fragment.app.DialogFragment;

import com.vector.update_app.UpdateAppBean;

public interface IUpdateDialogFragmentListener {
    boolean onUpdateNotifyDialogCancel(UpdateAppBean updateApp, DialogFragment dialog);

    boolean onUpdateNotifyDialogOnStart(UpdateAppBean updateApp, DialogFragment dialog);
}
