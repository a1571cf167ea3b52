/*
 * Runs the SMS verification step for a mobile number. On opening, it requests a code from the
 * server, decodes the returned value into Code_Verfiy, and shows a one-minute countdown before the
 * resend label becomes clickable again. The user types the code across four single-character
 * fields, which move focus forward as each is filled and back on delete from an empty field. Every
 * text change calls checkCode, which compares the joined fields with Code_Verfiy; a match calls
 * the caller's OnClick.ondo and closes the dialog. Code_Verfiy is written by the asynchronous
 * SendSms reply, so entries made before that reply arrives cannot match.
 */
package com.mivanix.FeaturesZone.UserAccount.Views;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.Toast;

import com.mivanix.API.FetchData;
import com.mivanix.API.LinkMaker;
import com.mivanix.AppSetting.pref.Pref;
import com.mivanix.CustomViewes.ToastAlert;
import com.mivanix.FeaturesZone.Language.Helper.MyDirection;
import com.rey.material.widget.TextView;
import com.wo.apppash.R;

import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

public class Dialog_Verfiy extends Dialog {
    private final Pref pref;
    private final Activity activity;
    private final Typeface TF;
    private TextView txt_send;
    private EditText edt1, edt2, edt3, edt4;
    private String result;
    /**
     * Stays empty until a successful SMS reply; checkCode treats an empty value as no code
     * received yet.
     */
    private String Code_Verfiy = "";
    private static final int TimeSec_Verfiy = 1;
    private final OnClick ondo;
    private final String mobile;
    private final MyDirection dir;

    /**
     * An Activity is required because the countdown task posts its updates with runOnUiThread.
     * ondo is the success callback, and mobile is sent to the server with each code request.
     */
    public Dialog_Verfiy(Activity context, OnClick ondo, String mobile) {
        super(context);
        pref = new Pref(context);
        activity = context;
        TF = Pref.GetFontApp(context);
        this.ondo = ondo;
        this.mobile = mobile;
        dir = new MyDirection(context);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dlg_verfiy);
        edt1 = (EditText) findViewById(R.id.dlg_verfiy_code1);
        edt1.setTextDirection(dir.GetTextDirection());
        edt2 = (EditText) findViewById(R.id.dlg_verfiy_code2);
        edt2.setTextDirection(dir.GetTextDirection());
        edt3 = (EditText) findViewById(R.id.dlg_verfiy_code3);
        edt3.setTextDirection(dir.GetTextDirection());
        edt4 = (EditText) findViewById(R.id.dlg_verfiy_code4);
        edt4.setTextDirection(dir.GetTextDirection());
        edt1.requestFocus();
        txt_send = (TextView) findViewById(R.id.dlg_verfiy_txt_send);
        txt_send.setTypeface(TF);
        TextView tite = (TextView) findViewById(R.id.dlg_verfiy_code_txt_msg);
        tite.setTypeface(TF);
        edt1.setTypeface(TF);
        edt2.setTypeface(TF);
        edt3.setTypeface(TF);
        edt4.setTypeface(TF);
        Lestiner();
        this.setCanceledOnTouchOutside(false);
        // The resend label starts disabled and only the countdown re-enables it. The timer fires
        // immediately and then every 1000 ms. SendSms runs only after the views exist, because its
        // reply may dismiss the dialog.
        txt_send.setEnabled(false);
        Timer Timer_S = new Timer();
        Timer_S.schedule(new RemindTask_Spicial(60000L, 0L, Timer_S), 0, 1 * 1000);
        SendSms();
    }


    private void Lestiner() {
        txt_send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each resend disables the label, starts a fresh 60000 ms countdown on a new
                // Timer, and requests another code; that reply replaces Code_Verfiy.
                txt_send.setEnabled(false);
                Timer Timer_S = new Timer();
                Timer_S.schedule(new RemindTask_Spicial(60000L, 0L, Timer_S), 0, 1 * 1000);
                SendSms();

            }
        });

        edt1.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Once the field holds one character, focus jumps to the next field, and selectAll
                // there lets the next keystroke overwrite an old digit. checkCode still runs on
                // every change, deletions included.
                if (edt1.getText().toString().length() == 1) {
                    edt1.clearFocus();
                    edt2.requestFocus();
                    edt2.setCursorVisible(true);
                    edt2.selectAll();
                }
                checkCode();

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        edt2.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (edt2.getText().toString().length() == 1) {
                    edt2.clearFocus();
                    edt3.requestFocus();
                    edt3.setCursorVisible(true);
                    edt3.selectAll();
                }
                checkCode();

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        edt3.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (edt3.getText().toString().length() == 1) {
                    edt3.clearFocus();
                    edt4.requestFocus();
                    edt4.setCursorVisible(true);
                    edt4.selectAll();
                }
                checkCode();

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        edt4.addTextChangedListener(new TextWatcher() {

            // The last field has no field after it, so it only triggers the check.
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                checkCode();
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        edt2.setOnKeyListener(new View.OnKeyListener() {
            public boolean onKey(View v, int keyCode, KeyEvent event) {

                // Backspace on an already empty field moves focus to the previous field. Returning
                // false lets the key event still reach the field's normal handling.
                if (keyCode == KeyEvent.KEYCODE_DEL) {
                    if(edt2.getText().toString().equals("")) {
                        edt2.clearFocus();
                        edt1.requestFocus();
                        edt1.setCursorVisible(true);
                    }
                }
                return false;
            }
        });
        edt3.setOnKeyListener(new View.OnKeyListener() {
            public boolean onKey(View v, int keyCode, KeyEvent event) {

                if (keyCode == KeyEvent.KEYCODE_DEL) {
                    if(edt3.getText().toString().equals("")) {
                        edt3.clearFocus();
                        edt2.requestFocus();
                        edt2.setCursorVisible(true);
                    }
                }
                return false;
            }
        });
        edt4.setOnKeyListener(new View.OnKeyListener() {
            public boolean onKey(View v, int keyCode, KeyEvent event) {

                if (keyCode == KeyEvent.KEYCODE_DEL) {
                    if(edt4.getText().toString().equals("")) {
                        edt4.clearFocus();
                        edt3.requestFocus();
                        edt3.setCursorVisible(true);
                    }
                }
                return false;
            }
        });
    }

    /**
     * Posts the mobile number to the verify endpoint. On status true, the "rand" value is decoded
     * and stored as the expected code. Status false or an unparsable reply shows a message and
     * closes the dialog. A network error only shows a toast and leaves the dialog open, so the
     * user can resend when the countdown ends.
     */
    private void SendSms() {
        FetchData fetchData = new FetchData(activity);
        fetchData.setCallBack(new FetchData.onComplete() {
            @Override
            public void onDone(String result) {
                try {
                    JSONObject json = new JSONObject(result);
                    JSONObject js = json.getJSONObject("result");
                    if (js.getBoolean("status")) {
                        Code_Verfiy = String.valueOf(js.getString("rand"));
                        Code_Verfiy = stringTransform(Code_Verfiy);
                        ToastAlert.makeText(activity, activity.getResources().getString(R.string.sms_sent), Toast.LENGTH_SHORT);
                        ToastAlert.makeText2.show();
                    } else {

                        ToastAlert.makeText(activity, js.getString("msg"), Toast.LENGTH_SHORT);
                        ToastAlert.makeText2.show();
                        dismiss();
                    }

                } catch (JSONException e) {
                    ToastAlert.makeText(activity, activity.getResources().getString(R.string.issue_in_send_sms), Toast.LENGTH_SHORT);
                    ToastAlert.makeText2.show();
                    e.printStackTrace();
                    dismiss();
                }
            }

            @Override
            public void onError(Exception error) {
                ToastAlert.makeText(getContext(), activity.getResources().getString(R.string.no_internet), Toast.LENGTH_SHORT);
                ToastAlert.makeText2.show();
                if (error != null) error.printStackTrace();
            }
        });
        fetchData.excute(LinkMaker.Link_GET_VerifySms(activity), LinkMaker.ValuePair_GET_VerifySms(mobile));
    }

    // XORs every character with 0x0F to decode the code sent by the server
    private static String stringTransform(String x) {
        // Applying the same XOR twice gives back the input, and the string length never changes.
        char[] xchar = x.toCharArray();
        for (int i = 0; i < xchar.length; i++) {
            xchar[i] = (char) (xchar[i] ^ 15);

        }
        return String.valueOf(xchar);
    }


    /**
     * The entry is the four fields joined in order, so "1","2","3","4" gives "1234". Success needs
     * only equality with the trimmed Code_Verfiy, not a length of four, and ondo runs before
     * dismiss.
     */
    private void checkCode() {
        String Code_Enter = edt1.getText().toString() + edt2.getText().toString() + edt3.getText().toString() + edt4.getText().toString();
        if (!Code_Verfiy.trim().equals("")) {
            if (Code_Verfiy.trim().equals(Code_Enter)) {
                ondo.ondo();
                dismiss();
            } else if (Code_Enter.length() == 4) {
                ToastAlert.makeText(activity, activity.getResources().getString(R.string.entered_code_not_correct), Toast.LENGTH_SHORT);
                ToastAlert.makeText2.show();
            }
        } else if (Code_Enter.length() == 4) {
            ToastAlert.makeText(activity, activity.getResources().getString(R.string.entered_code_not_correct), Toast.LENGTH_SHORT);
            ToastAlert.makeText2.show();
        }
    }

    /**
     * Counts down from duration in 1000 ms steps, one per Timer tick, and holds its Timer so it
     * can cancel it.
     */
    class RemindTask_Spicial extends TimerTask {
        final Timer Timer_S;
        final Long time_spicial;
        Long time_current;

        RemindTask_Spicial(Long duration, Long elapsed, Timer Timer_S) {
            this.Timer_S = Timer_S;
            this.time_spicial = duration;
            this.time_current = elapsed;
        }

        @Override
        public void run() {
            // The Timer thread must not touch views, so each tick's work runs on the Activity's UI
            // thread.
            activity.runOnUiThread(new Runnable() {
                public void run() {
                    // millis is computed before time_current advances. With a duration of 60000,
                    // the first tick shows 1:00 and the next 0:59, and the 61st tick sees 0 and
                    // stops.
                    long millis = time_spicial - time_current;
                    time_current = time_current + 1000L;
                    // The countdown also stops once the dialog is no longer showing, which ends
                    // the Timer after a dismiss. Either way, the resend label is enabled and given
                    // the retry text.
                    if (millis <= 0L || !isShowing()) {
                        Timer_S.cancel();
                        txt_send.setEnabled(true);
                        txt_send.setText(activity.getResources().getString(R.string.retry_send_sms));
                    } else {
                        long hours = TimeUnit.MILLISECONDS.toHours(millis);
                        // minute and sec are the remainders after whole hours and whole minutes.
                        // For 59000 ms that is 0 minutes and 59 seconds, shown as 0:59; hours are
                        // computed but are not part of the text.
                        int minute = (int) (TimeUnit.MILLISECONDS.toMinutes(millis) - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(millis)));
                        int sec = (int) (TimeUnit.MILLISECONDS.toSeconds(millis) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millis)));
                        txt_send.setText(String.format("%d:%02d", minute, sec));

                    }
                }
            });
        }

    }

    /**
     * Callback supplied by the caller; it runs when the typed code matches, just before the dialog
     * closes.
     */
    public interface OnClick {
        void ondo();
    }
}
