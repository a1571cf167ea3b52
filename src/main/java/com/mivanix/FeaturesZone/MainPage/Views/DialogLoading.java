/*
 * A loading dialog with a transparent window and no background dim, its text set in the app font.
 * Neither an outside touch nor the back button closes it, because onBackPressed is empty, so the
 * code that shows it must call dismiss.
 */
package com.mivanix.FeaturesZone.MainPage.Views;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import com.mivanix.AppSetting.pref.Pref;
import com.wo.apppash.R;

public class DialogLoading extends Dialog {
    private final Context myContext;

    public DialogLoading(Context context) {
        super(context);

        myContext = context;

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dlg_loading);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        getWindow().setDimAmount(0);
        this.setCanceledOnTouchOutside(false);
        TextView txt = findViewById(R.id.dlg_loading_txt);
        txt.setTypeface(Pref.GetFontApp(myContext));
    }

    @Override
    public void onBackPressed() {
    }
}
