/*
 * Validates a comment form held in three EditText fields and, when every check passes and the
 * device is online, posts it to the comment API for the activity's product. Checks run in order
 * (name, email, message, network), and the first failure shows its toast or the offline snackbar
 * and stops there, leaving the dialog open so the input can be corrected. On send, a
 * SendCommentCallback reports the server's answer, while the dialog closes at once without waiting
 * for it.
 */
package com.mivanix.FeaturesZone.Product.Views;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.mivanix.API.FetchData;
import com.mivanix.API.LinkMaker;
import com.mivanix.CustomViewes.ToastAlert;
import com.mivanix.Helper.Net;
import com.wo.apppash.R;

import org.json.JSONObject;

class SendClickListener implements View.OnClickListener {

    final ActProductComments activity;
    final EditText nameInput;
    final EditText emailInput;
    final EditText messageInput;
    final Dialog dialog;

    SendClickListener(ActProductComments activity, EditText nameInput, EditText emailInput, EditText messageInput, Dialog dialog) {
        //Get Objects
        this.activity = activity;
        this.nameInput = nameInput;
        this.emailInput = emailInput;
        this.messageInput = messageInput;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        String name = nameInput.getText().toString();
        String email = emailInput.getText().toString();
        String message = messageInput.getText().toString();
        String link = "";
        // Names shorter than 3 characters, such as "Al", are rejected.
        if (name.length() < 3) {
            String mes = activity.context.getResources().getString(R.string.first_name_last_name_not_valid);
            ToastAlert.makeText(activity.context, mes, Toast.LENGTH_SHORT);
            ToastAlert.makeText2.show();
        } else {
            // Uses the activity's check, so any text of 4 or more characters that contains an '@'
            // passes.
            if (!activity.checkEmail(email)) {
                String mes = activity.context.getResources().getString(R.string.email_is_invalid);
                ToastAlert.makeText(activity.context, mes, Toast.LENGTH_SHORT);
                ToastAlert.makeText2.show();
            } else {
                // Messages under 3 characters are rejected, as with the name.
                if (message.length() < 3) {
                    String mes = activity.context.getResources().getString(R.string.msg_more_than_3char);
                    ToastAlert.makeText(activity.context, mes, Toast.LENGTH_SHORT);
                    ToastAlert.makeText2.show();
                } else {
                    if (!Net.Is(activity.context)) {
                        activity.OfflineSnackBar();
                    } else {
                        // The parent id (0: not a reply) and the rating are always 0, and "url" is
                        // passed as a literal.
                        link = LinkMaker.sendCommentLINK(activity.getBaseContext(), activity.obj_p.getProductId(),
                                name, email, "url", message, 0, 0, "", "", new JSONObject());
                        FetchData mFetchData_setComment = new FetchData(activity.context);
                        mFetchData_setComment.setCallBack(new SendCommentCallback(SendClickListener.this));
                        mFetchData_setComment.excute(link);
                        // Closes the dialog right after the request starts; the outcome arrives
                        // later as a toast or snackbar through the callback.
                        this.dialog.dismiss();
                    }
                }
            }
        }
    }
}
