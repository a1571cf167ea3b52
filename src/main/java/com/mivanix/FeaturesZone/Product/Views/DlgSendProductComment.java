/*
 * A DialogFragment whose onCreateDialog builds a plain Dialog rather than inflating a fragment
 * view. The activity and product come from the two-argument constructor or, when the system
 * recreates the fragment through the empty one, from the hosting ActProductComments and its obj_p.
 * Strings, fonts and stored login data are all read through that activity's context field.
 */
package com.mivanix.FeaturesZone.Product.Views;

import android.app.Dialog;
import android.app.DialogFragment;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.material.textfield.TextInputLayout;
import com.mivanix.AppSetting.pref.Pref;
import com.mivanix.FeaturesZone.Language.Helper.MyDirection;
import com.mivanix.FeaturesZone.Product.Objects.ObjProduct;
import com.mivanix.FeaturesZone.UserAccount.Objects.ObjCustomer;
import com.wo.apppash.R;

/**
 * The new-review form of ActProductComments (layout dlg_comment): name, email and text. Send
 * goes to SendClickListener, which checks the fields and sends the review of the screen's
 * product; cancel goes to DismissClickListener. A logged-in customer's name and email are filled
 * in and locked.
 */
public class DlgSendProductComment extends DialogFragment {
    /**
     * Null after a recreation through the empty constructor; onCreateDialog fills them in again.
     */
    private ActProductComments activity;
    private ObjProduct product;

    public DlgSendProductComment() {
    }

    public DlgSendProductComment(ActProductComments activity, ObjProduct product) {
        this.activity = activity;
        this.product = product;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // When the fragment is recreated, the host must be an ActProductComments, or this cast
        // throws.
        if (activity == null) {
            activity = (ActProductComments) getActivity();
            product = activity.obj_p;
        }
        Typeface fontApp = Pref.GetFontApp(activity.context);
        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dlg_comment);
        // The decor view takes the language's layout direction, so the form mirrors for
        // right-to-left languages.
        dialog.getWindow().getDecorView().setLayoutDirection(new MyDirection(activity).GetLayoutDirection());

        TextView txt_title = dialog.findViewById(R.id.textView_dlg_title);
        EditText name = dialog.findViewById(R.id.editText_comment_dialog_name);
        EditText email = dialog.findViewById(R.id.editText_comment_dialog_email);
        EditText message = dialog.findViewById(R.id.editText_comment_dialog_commentContent);
        TextInputLayout input_name = dialog.findViewById(R.id.input_layout_name);
        TextInputLayout input_email = dialog.findViewById(R.id.input_layout_email);
        TextInputLayout input_message = dialog.findViewById(R.id.input_layout_textLongMessage);
        Button send = dialog.findViewById(R.id.button_comment_send);
        Button cancel = dialog.findViewById(R.id.button_comment_cancel);

        String title = activity.context.getResources().getString(R.string.send_comment);
        // With no product the title is just the send-comment text. Otherwise the product title is
        // added after it, as in "<send_comment> : Blue Shirt".
        txt_title.setText(product == null ? title : title + " : " + product.getTitle());
        txt_title.setTypeface(fontApp);
        input_name.setTypeface(fontApp);
        input_email.setTypeface(fontApp);
        input_message.setTypeface(fontApp);
        name.setTypeface(fontApp);
        email.setTypeface(fontApp);
        message.setTypeface(fontApp);
        send.setTypeface(fontApp);
        cancel.setTypeface(fontApp);

        Pref pref = new Pref(activity.context);
        // Pref.Pref_IsLogin_Defult is the fallback when no login flag is stored. The customer's
        // stored data gives the name, last name first, and both fields are disabled so they cannot
        // be edited.
        if (pref.GetValue("pref_islogin2", Pref.Pref_IsLogin_Defult)) {
            ObjCustomer customer = ObjCustomer.GetCustomer(pref.GetValue("pref_infologin2", ""));
            name.setText(customer.GetLast_Name() + " " + customer.GetFirst_Name());
            email.setText(customer.GetEmail());
            name.setEnabled(false);
            email.setEnabled(false);
        }

        // The listeners get the fields themselves, not their text, so they read whatever is typed
        // when Send is pressed.
        send.setOnClickListener(new SendClickListener(activity, name, email, message, dialog));
        cancel.setOnClickListener(new DismissClickListener(activity, dialog));
        return dialog;
    }
}
