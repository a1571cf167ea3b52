/*
 * Builds its dialog in onCreateDialog from the values given to the constructor: a title bar, one
 * radio button or check box per item, and two buttons. The buttons are kept in a list parallel to
 * items, which the OK handler walks by index to collect the checked items. The cancel button, back
 * and a touch outside all lead to the cancel runnable.
 */
package com.mivanix.FeaturesZone.UserAccount.Views;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.mivanix.AppSetting.pref.Pref;
import com.mivanix.FeaturesZone.Language.Helper.MyDirection;
import com.wo.apppash.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Consumer;

/**
 * The list dialog of Dlg_Fragment_RadioButton, _State and _ChackBox (layout dlg_fragment_list):
 * the title on the bar colours, one radio button (in a RadioGroup) or, when multi, one check box
 * per item, then cancel and OK. The items named in the field's current text start checked (with
 * multi, the callers show them comma-joined, "a,b"). OK hands ok the checked items in list order;
 * cancel, back and a touch outside run cancel.
 */
abstract class Dlg_Fragment_List<T> extends DialogFragment {
    private final Activity activity;
    private final String title;
    private final String okText;
    private final String cancelText;
    private final List<T> items;
    private final String currentText;
    private final boolean multi;
    private final Consumer<List<T>> ok;
    private final Runnable cancel;

    Dlg_Fragment_List(Activity activity, String title, String okText, String cancelText, List<T> items, String currentText, boolean multi, Consumer<List<T>> ok, Runnable cancel) {
        this.activity = activity;
        this.title = title;
        this.okText = okText;
        this.cancelText = cancelText;
        this.items = items;
        this.currentText = currentText;
        this.multi = multi;
        this.ok = ok;
        this.cancel = cancel;
    }

    /**
     * The default label is the item itself cast to String; subclasses whose items are not strings
     * override it, otherwise the cast throws ClassCastException.
     */
    String Label(T item) {
        return (String) item;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dlg_fragment_list);
        Typeface TF = Pref.GetFontApp(activity);
        MyDirection dir = new MyDirection(activity);
        Pref pref = new Pref(activity);
        dialog.findViewById(R.id.dlg_fragment_root).setLayoutDirection(dir.GetLayoutDirection());

        TextView txt_title = dialog.findViewById(R.id.dlg_fragment_title);
        txt_title.setTypeface(TF);
        txt_title.setText(title);
        txt_title.setBackgroundColor(Color.parseColor("#" + pref.GetValue("COLOR_GENERAL_ACTIONBAR_BG", "f5363e")));
        txt_title.setTextColor(Color.parseColor("#" + pref.GetValue("COLOR_GENERAL_ACTIONBAR_TXT", "ffffff")));

        LinearLayout ln_items = dialog.findViewById(R.id.dlg_fragment_items);
        ViewGroup group = ln_items;
        // For single choice a RadioGroup is added inside the items layout and becomes the buttons'
        // parent, so checking one unchecks the others; check boxes go straight into the layout and
        // stay independent.
        if (!multi)
            ln_items.addView(group = new RadioGroup(activity));
        // Only with multi is the text split on commas, and with no trimming: "a,b" gives
        // ["a","b"], but "a, b" gives ["a"," b"], which no label "b" matches. Otherwise, and when
        // the text is null, the list holds the text alone, so null matches no label.
        List<String> current = Arrays.asList(multi && currentText != null ? currentText.split(",") : new String[]{currentText});
        final List<CompoundButton> buttons = new ArrayList<>();
        for (T item : items) {
            // A RadioGroup gives each radio button an id as it is added and keeps one checked.
            CompoundButton button = multi ? new CheckBox(activity) : new RadioButton(activity);
            button.setTypeface(TF);
            button.setText(Label(item));
            button.setTextDirection(dir.GetTextDirection());
            group.addView(button);
            // Checked only after addView so the RadioGroup sees it; if two items share the current
            // label, the later one ends up the only one checked.
            button.setChecked(current.contains(Label(item)));
            buttons.add(button);
        }

        SetButton(dialog.findViewById(R.id.dlg_fragment_btn_ok), TF, okText, () -> {
            List<T> selected = new ArrayList<>();
            // buttons.get(i) belongs to items.get(i) because both were filled in the same loop, so
            // the result keeps list order.
            for (int i = 0; i < items.size(); i++) {
                if (buttons.get(i).isChecked())
                    selected.add(items.get(i));
            }
            ok.accept(selected);
        });
        SetButton(dialog.findViewById(R.id.dlg_fragment_btn_cancel), TF, cancelText, cancel);
        return dialog;
    }

    private void SetButton(TextView btn, Typeface TF, String text, Runnable click) {
        btn.setTypeface(TF);
        btn.setText(text);
        btn.setOnClickListener(v -> {
            // The handler runs before dismiss; dismissing does not count as a cancel, so the OK
            // and cancel buttons do not also trigger onCancel.
            click.run();
            dismiss();
        });
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // Reached for back and a touch outside, which cancel the dialog, so cancel runs here as
        // well as from its own button.
        super.onCancel(dialog);
        cancel.run();
    }
}
