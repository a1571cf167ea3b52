package com.mivanix.AppSetting.AppSchema;

import android.os.Bundle;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

import com.mivanix.AppSetting.ActionManager;
import com.mivanix.AppSetting.AppControl.FeatureValidation;
import com.mivanix.AppSetting.pref.Pref;

public class ActHandleScheme extends AppCompatActivity {
    private static final String CALL_TYPE_OPEN_LAST_ORDER = "last-order";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The launching intent must carry a data URI, because its string form is the only input
        // parsed.
        handleData(getIntent().getData().toString());
    }

    /*****************************************/
    private void handleData(String schemeValue) {
        // If the feature check fails, the activity closes before reading the link at all.
        if (!FeatureValidation.isValid("F-deep-link")) {
            finish();
            return;
        }

        /*
        Scheme Forms
        app://[PKG-NAME]/[CALL-TYPE]/[META-VALUE]
        *********************************************
        Scheme for Open last order Detail in All App
        app://[PKG-NAME]/last-order/
        Example: app://com.example.app/last-order/
        *********************************************
        Scheme for open details page specific product
        http://shop.example/?p=119
        */

        //Check if is packageName
        if (schemeValue.startsWith("app://")) {
            dataWithPackageName(schemeValue);
        }
        //Check if is URL
        if (schemeValue.startsWith("http://") || schemeValue.startsWith("https://")) {
            dataWithURL(schemeValue);
        }
    }

    private void dataWithURL(String scheme) {

        String[] params = scheme.split("=");
        if (params.length == 2) {
            String str_value = params[1];//119
            try {
                int value = Integer.parseInt(str_value);
                new ActionManager(ActHandleScheme.this).goProductPageWithPID(value);
            } catch (NumberFormatException e) {
                // A non-numeric value such as p=abc is only logged, and the activity still
                // finishes below.
                e.printStackTrace();
            }
        }
        finish();
    }

    private void dataWithPackageName(String scheme) {

        String packageName = "app://" + getApplicationContext().getPackageName() + "/";
        String fullMeta = scheme.replace(packageName, "");

        String callType;
        String metaValue = "";

        if (fullMeta.contains("/")) {
            int index = fullMeta.indexOf("/");
            // The call type is the text before the first slash. The meta value is the rest with
            // the first "callType/" removed, so last-order/ gives call type last-order and an
            // empty meta value.
            callType = fullMeta.substring(0, index);
            metaValue = fullMeta.replace(callType + "/", "");
        } else {
            callType = fullMeta;
        }

        Log.i("SchemaWoo2app", "CallType=" + callType + " MetaValue=" + metaValue);

        switch (callType) {
            case CALL_TYPE_OPEN_LAST_ORDER: {
                //Open Last Order
                Log.i("SchemaWoo2app", "OpenLastOrder");
                Pref pref = new Pref(ActHandleScheme.this);
                // Uses the saved last-order token, or an empty default when none was stored.
                String token = pref.GetValue("LastOrderToken", "");
                new ActionManager(ActHandleScheme.this).goOrderDetailWithToken(token);
                break;
            }
        }
        finish();
    }
}
