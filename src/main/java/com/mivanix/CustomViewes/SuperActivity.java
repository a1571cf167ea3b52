package com.mivanix.CustomViewes;

import androidx.appcompat.app.AppCompatActivity;

import com.mivanix.FeaturesZone.MainPage.Views.DialogLoading;

/**
 * Base of the screens that show a blocking loading dialog while they fetch. It leaves onCreate
 * and onResume alone, so subclasses override them as protected (or public) as they like.
 */
public class SuperActivity extends AppCompatActivity {
    private DialogLoading dialogLoading;

    public void showLoading() {
        if (isFinishing())
            return;
        if (dialogLoading == null)
            dialogLoading = new DialogLoading(this);
        if (!dialogLoading.isShowing())
            dialogLoading.show();
    }

    public void hideLoading() {
        if (dialogLoading != null && dialogLoading.isShowing()) {
            try {
                dialogLoading.dismiss();
            } catch (IllegalArgumentException e) {
                // The window was already gone with the activity.
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onDestroy() {
        hideLoading();
        dialogLoading = null;
        super.onDestroy();
    }
}
