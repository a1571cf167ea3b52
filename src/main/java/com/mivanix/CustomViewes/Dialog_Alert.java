/*
 * Shows a fixed layout filled with the message and button labels given to the constructor. It is
 * styled with the app font, an optional layout direction and the action bar colours from Pref. The
 * views are looked up and wired in onCreate, so they exist only once the dialog has first been
 * shown.
 */
package com.mivanix.CustomViewes;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.mivanix.AppSetting.pref.Pref;
import com.mivanix.FeaturesZone.Language.Helper.MyDirection;
import com.wo.apppash.R;

/**
 * A message with an OK and a cancel button. OK closes the dialog and calls OnOk; the cancel
 * button, the back key and a touch outside close it and call OnCancle.
 */
public class Dialog_Alert extends Dialog {
    private final Activity activity;
    private final OnClick onClick;
    private final String message;
    private final String okText;
    private final String cancelText;
    private final MyDirection dir;

    public interface OnClick {
        void OnOk();

        void OnCancle();
    }

    public Dialog_Alert(Activity activity, OnClick onClick, String message, String okText, String cancelText, MyDirection dir) {
        super(activity);
        this.activity = activity;
        this.onClick = onClick;
        this.message = message;
        this.okText = okText;
        this.cancelText = cancelText;
        this.dir = dir;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The no-title feature has to be requested before content is set, or the window rejects
        // the request.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dlg_alert);
        Window window = getWindow();
        if (window != null) {
            // A transparent window background lets only the layout's own background show.
            window.setBackgroundDrawableResource(android.R.color.transparent);
            DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
            // The width is 85% of the screen, e.g. 918 px on a 1080 px wide screen; the height
            // follows the content.
            window.setLayout((int) (metrics.widthPixels * 0.85f), ViewGroup.LayoutParams.WRAP_CONTENT);
        }

        View root = findViewById(R.id.dlg_alert_root);
        TextView txtMessage = findViewById(R.id.dlg_alert_txt_message);
        TextView btnOk = findViewById(R.id.dlg_alert_btn_ok);
        TextView btnCancel = findViewById(R.id.dlg_alert_btn_cancel);

        // With no direction given, the layout keeps its default direction.
        if (dir != null) {
            root.setLayoutDirection(dir.GetLayoutDirection());
            txtMessage.setTextDirection(dir.GetTextDirection());
        }
        txtMessage.setTypeface(Pref.GetFontApp(activity));
        btnOk.setTypeface(Pref.GetFontApp(activity));
        btnCancel.setTypeface(Pref.GetFontApp(activity));
        txtMessage.setText(message);
        btnOk.setText(okText);
        btnCancel.setText(cancelText);

        // The OK button takes the app's action bar colours, stored as hex without '#'.
        Pref pref = new Pref(activity);
        try {
            int back = Color.parseColor("#" + pref.GetValue("COLOR_GENERAL_ACTIONBAR_BG", "f5363e"));
            // A 4 dp corner, e.g. 12 px at density 3; the shape has a zero-width outline and is
            // filled with the bar colour.
            float radius = 4 * activity.getResources().getDisplayMetrics().density;
            btnOk.setBackground(StyleShape.StrockShape(0, (int) radius, back, back));
            btnOk.setTextColor(Color.parseColor("#" + pref.GetValue("COLOR_GENERAL_ACTIONBAR_TXT", "ffffff")));
        } catch (IllegalArgumentException e) {
            // A malformed stored colour keeps the layout's own colours.
            e.printStackTrace();
        }

        setOnCancelListener(dialog -> {
            if (onClick != null)
                onClick.OnCancle();
        });
        // dismiss does not fire the cancel listener, so OK reports OnOk and never OnCancle.
        btnOk.setOnClickListener(v -> {
            dismiss();
            if (onClick != null)
                onClick.OnOk();
        });
        // cancel() runs the cancel listener, so this button reports OnCancle, just as the back key
        // does.
        btnCancel.setOnClickListener(v -> cancel());
    }
}
