/*
 * Requests the stored customer's wallet balance on every onResume through FetchData, with the
 * customer's id in the link. It shows either the label and formatted balance or one message in
 * their place. Loading is shown before the request and hidden in both callbacks before the answer
 * is read.
 */
package com.mivanix.FeaturesZone.Wallet.Views;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.mivanix.API.FetchData;
import com.mivanix.API.LinkMaker;
import com.mivanix.AppSetting.pref.Pref;
import com.mivanix.CustomViewes.SuperActivity;
import com.mivanix.CustomViewes.TitleBar;
import com.mivanix.FeaturesZone.Language.Helper.MyDirection;
import com.mivanix.FeaturesZone.Product.Objects.ObjProduct;
import com.mivanix.FeaturesZone.UserAccount.Objects.ObjCustomer;
import com.wo.apppash.R;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The logged-in customer's wallet balance, asked of the store (LinkMaker.getWalletLink) each time
 * the screen comes to the front. The answer {"error":1,"balance":"150000"} shows the balance;
 * error -2 (unknown customer), any other answer or a failed request show a message instead.
 */
public class ActWallet extends SuperActivity {
    private Context context;
    private Pref pref;
    private TextView txt_label;
    private TextView txt_balance;
    private TextView txt_message;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MyDirection direction = new MyDirection(this);
        // The Context returned by Init, not this activity, is the one used below for prefs, fonts,
        // the request and amount formatting.
        context = direction.Init();
        pref = new Pref(context);
        setContentView(R.layout.act_wallet);
        TitleBar.Setup(this, pref, direction, getString(R.string.wallet_title));

        FindView();
        SetSetting();
    }

    @Override
    protected void onResume() {
        super.onResume();
        GetBalance();
    }

    private void FindView() {
        Typeface tf = Pref.GetFontApp(context);
        txt_label = findViewById(R.id.wallet_txt_label);
        txt_label.setTypeface(tf);
        txt_balance = findViewById(R.id.wallet_txt_balance);
        txt_balance.setTypeface(tf, Typeface.BOLD);
        txt_message = findViewById(R.id.wallet_txt_message);
        txt_message.setTypeface(tf);
    }

    private void SetSetting() {
        // The balance takes the product price colour, "#1aac1a" when the pref is missing.
        txt_balance.setTextColor(Color.parseColor("#" + pref.GetValue("COLOR_PRODUCTCELL_PRICE_TEXT", "1aac1a")));
    }

    private void GetBalance() {
        ObjCustomer customer = ObjCustomer.GetCustomer(pref.GetValue("pref_infologin2", ""));
        showLoading();
        FetchData fetchData = new FetchData(context);
        fetchData.setCallBack(new FetchData.onComplete() {
            @Override
            public void onDone(String result) {
                hideLoading();
                try {
                    JSONObject answer = new JSONObject(result);
                    // optInt gives 0 when error is absent, so an answer without it falls to the
                    // general message; with error 1 but no balance, "0" is formatted and shown.
                    int error = answer.optInt("error", 0);
                    if (error == 1) {
                        ShowBalance(answer.optString("balance", "0"));
                    } else if (error == -2) {
                        ShowMessage(getResources().getString(R.string.wallet_customer_invalid));
                    } else {
                        ShowMessage(getResources().getString(R.string.wallet_error));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    ShowMessage(getResources().getString(R.string.wallet_error));
                }
            }

            @Override
            public void onError(Exception ex) {
                hideLoading();
                ShowMessage(getResources().getString(R.string.wallet_error));
            }
        });
        fetchData.excute(LinkMaker.getWalletLink(context, String.valueOf(customer.GetId())));
    }

    /**
     * ShowBalance and ShowMessage each set all three views, so whichever ran last decides what is
     * visible.
     */
    private void ShowBalance(String balance) {
        txt_message.setVisibility(View.GONE);
        txt_label.setVisibility(View.VISIBLE);
        txt_balance.setVisibility(View.VISIBLE);
        txt_balance.setText(ObjProduct.getFormatedAmount(balance, context));
    }

    private void ShowMessage(String message) {
        txt_label.setVisibility(View.GONE);
        txt_balance.setVisibility(View.GONE);
        txt_message.setVisibility(View.VISIBLE);
        txt_message.setText(message);
    }
}
