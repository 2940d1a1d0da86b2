/*
 * Builds the choice list each time the dialog is created. Names follow the order of languages, and
 * the checked row is the last one whose code equals selectedCode, or -1 when none does. A tap
 * invokes onPicked with that row's code and dismisses at once, so there is no confirm button. The
 * list and callback are held in constructor fields rather than fragment arguments.
 */
package net.dravator.xinhuaen.mvp.ui.widget.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import net.dravator.dao.model.entity.news.TranslatorBean;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Lists the languages by name with the current code checked; a pick hands its code to the callback
 * and closes the list.
 */
public class LanguagePickerDialog extends DialogFragment {

    private final List<TranslatorBean> languages;
    private final String title;
    private final String selectedCode;
    private final Function1<String, Unit> onPicked;

    public LanguagePickerDialog(List<TranslatorBean> languages, String title, String selectedCode,
                                Function1<String, Unit> onPicked) {
        this.languages = languages;
        this.title = title;
        this.selectedCode = selectedCode;
        this.onPicked = onPicked;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        // Index i of names matches index i of languages, which lets the click lambda map which
        // back to a code.
        String[] names = new String[languages.size()];
        int checked = -1;
        for (int i = 0; i < names.length; i++) {
            names[i] = languages.get(i).getName();
            if (TextUtils.equals(selectedCode, languages.get(i).getCode())) {
                checked = i;
            }
        }
        return new AlertDialog.Builder(requireContext())
                .setTitle(title)
                .setSingleChoiceItems(names, checked, (dialog, which) -> {
                    onPicked.invoke(languages.get(which).getCode());
                    dismiss();
                })
                .create();
    }

    /**
     * Tags the fragment with the class's simple name.
     */
    public void show(FragmentManager manager) {
        show(manager, LanguagePickerDialog.class.getSimpleName());
    }
}
