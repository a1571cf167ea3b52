/*
 * Click handler that closes the dialog it was built with.
 */
package com.mivanix.FeaturesZone.Product.Views;

import android.app.Dialog;
import android.view.View;

class DismissClickListener implements View.OnClickListener {

    final ActProductComments activity;
    final Dialog dialog;

    DismissClickListener(ActProductComments activity, Dialog dialog){
        //Get Objects
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        this.dialog.dismiss();
    }
}
