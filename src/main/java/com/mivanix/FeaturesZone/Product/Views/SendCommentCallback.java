/*
 * Reports the result of a comment post, reaching the activity's context and snackbar through the
 * SendClickListener it holds.
 */
package com.mivanix.FeaturesZone.Product.Views;

import android.widget.Toast;

import com.mivanix.API.FetchData;
import com.mivanix.API.Parse;
import com.mivanix.CustomViewes.ToastAlert;
import com.wo.apppash.R;

class SendCommentCallback implements FetchData.onComplete {

    final SendClickListener parent;

    SendCommentCallback(SendClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void onDone(String res) {
        // Starts at 0, so a parse exception falls through to the error toast; only a parsed 1
        // counts as accepted.
        int result = 0;
        try {
            result = Parse.SendComment(res);
        } catch (Exception e) {
        }
        if (result == 1) {
            String mes = parent.activity.context.getResources().getString(R.string.comment_published_after_review);
            ToastAlert.makeText(parent.activity.context, mes, Toast.LENGTH_SHORT);
            ToastAlert.makeText2.show();
        } else {
            String mes = parent.activity.context.getResources().getString(R.string.error_in_sent_comment);
            ToastAlert.makeText(parent.activity.context, mes, Toast.LENGTH_SHORT);
            ToastAlert.makeText2.show();
        }
    }

    @Override
    public void onError(Exception e) {
        // On a network error the dialog is closed and the offline snackbar is shown.
        parent.dialog.dismiss();
        parent.activity.OfflineSnackBar();
    }
}
