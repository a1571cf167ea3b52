/*
 * Builds the tracking dialog's window, fonts, direction and button colours from the app prefs in
 * onCreate, and hands the trimmed entry to ActionManager on a tap.
 */
package com.mivanix.FeaturesZone.Order.Views;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mivanix.AppSetting.ActionManager;
import com.mivanix.AppSetting.pref.Pref;
import com.mivanix.CustomViewes.SubmitButton;
import com.mivanix.CustomViewes.ToastAlert;
import com.mivanix.FeaturesZone.Language.Helper.MyDirection;
import com.wo.apppash.R;

/**
 * Track an order: an order number (or an order key) in, that order's detail (Act_Orderdetail,
 * through ActionManager.goOrderDetailWithToken) out. An empty field is told so.
 */
public class Dialog_FollowOrder extends Dialog {
    private final Context context;
    private final Pref pref;
    private final Typeface TF;
    private final MyDirection dir;
    private EditText edt;
    private SubmitButton btn;

    public Dialog_FollowOrder(Context context) {
        super(context);
        this.context = context;
        pref = new Pref(context);
        TF = Pref.GetFontApp(context);
        // MyDirection is built from the dialog's context and supplies the layout and text
        // direction applied in onCreate.
        dir = new MyDirection(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dlg_follow_order);
        Window window = getWindow();
        if (window != null) {
            // The window background is made transparent and its width set to 85% of the screen
            // width: on a 1080 px wide screen that is 918 px, and the height follows the content.
            window.setBackgroundDrawableResource(android.R.color.transparent);
            DisplayMetrics metrics = context.getResources().getDisplayMetrics();
            window.setLayout((int) (metrics.widthPixels * 0.85f), ViewGroup.LayoutParams.WRAP_CONTENT);
        }

        LinearLayout root = findViewById(R.id.dlg_follow_order_root);
        root.setLayoutDirection(dir.GetLayoutDirection());
        TextView title = findViewById(R.id.dlg_follow_order_txt_title);
        title.setTypeface(TF, Typeface.BOLD);
        title.setTextDirection(dir.GetTextDirection());
        edt = findViewById(R.id.dlg_follow_order_edt);
        edt.setTypeface(TF);
        edt.setTextDirection(dir.GetTextDirection());
        btn = findViewById(R.id.dlg_follow_order_btn);
        btn.setFontColors(TF,
                Color.parseColor("#" + pref.GetValue("COLOR_GENERAL_ACTIONBAR_TXT", "ffffff")),
                Color.parseColor("#" + pref.GetValue("COLOR_GENERAL_ACTIONBAR_BG", "f5363e")),
                Color.parseColor("#" + pref.GetValue("COLOR_GENERAL_ACTIONBAR_BG", "f5363e")),
                Color.RED,
                Paint.Style.FILL);

        btn.setOnClickListener(v -> {
            // The button is reset first, so it returns to its idle state on both the rejected and
            // the accepted path.
            btn.reset();
            String number = edt.getText().toString().trim();
            if (number.equals("")) {
                ToastAlert.makeText(context, context.getResources().getString(R.string.follow_order_empty), Toast.LENGTH_SHORT);
                ToastAlert.makeText2.show();
                return;
            }
            // The dialog is dismissed before the detail opens, and the trimmed entry is passed on
            // as the token without any other change.
            dismiss();
            new ActionManager(context).goOrderDetailWithToken(number);
        });
    }
}
