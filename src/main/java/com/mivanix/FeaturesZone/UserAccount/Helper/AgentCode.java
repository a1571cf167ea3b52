/*
 * Asks the store, through FetchData, to make the customer's affiliate code and reports the outcome
 * on the ondo callback. sucs comes after the answer is stored in pref, and fail comes with an
 * exception otherwise. ObjMyScore reads the code back out of that stored JSON.
 */
package com.mivanix.FeaturesZone.UserAccount.Helper;

import android.app.Activity;

import com.mivanix.API.FetchData;
import com.mivanix.API.LinkMaker;
import com.mivanix.AppSetting.pref.Pref;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The customer's own affiliate (invite) code. The store's answer is kept in pref
 * "pref_info_inviter": {"status": true, "myinviter": "K7M2Q9", "msg": ""}.
 */
public class AgentCode {
    private final Activity activity;
    private final ondo callBack;

    public interface ondo {
        void sucs();

        void fail(Exception err);
    }

    public AgentCode(Activity activity, ondo callBack) {
        this.activity = activity;
        this.callBack = callBack;
    }

    /**
     * The answer counts as success only if it parses and its "status" is true. A false or missing
     * status fails with the answer's "msg", which may be empty, and unparsable text fails with the
     * JSONException.
     */
    public void makeMyCode(String customerId) {
        FetchData fetchData = new FetchData(activity);
        fetchData.setCallBack(new FetchData.onComplete() {
            @Override
            public void onDone(String result) {
                try {
                    JSONObject answer = new JSONObject(result.trim());
                    if (answer.optBoolean("status", false)) {
                        // The trimmed text is stored whole, so ObjMyScore.GetMyscore can later
                        // read its myinviter field.
                        new Pref(activity).SetValue("pref_info_inviter", result.trim());
                        callBack.sucs();
                    } else {
                        callBack.fail(new Exception(answer.optString("msg", "")));
                    }
                } catch (JSONException e) {
                    callBack.fail(e);
                }
            }

            @Override
            public void onError(Exception ex) {
                // FetchData passes null when offline or on an HTTP error.
                callBack.fail(ex != null ? ex : new Exception("no connection or server error"));
            }
        });
        fetchData.excute(LinkMaker.getMakeAffiliateCodeLink(activity, customerId));
    }

    public static class ObjMyScore {
        public String myinviter = "";

        /**
         * It never throws on bad input: json that fails to parse leaves myinviter as the empty
         * string.
         */
        public static ObjMyScore GetMyscore(String json) {
            ObjMyScore score = new ObjMyScore();
            try {
                score.myinviter = new JSONObject(json).optString("myinviter", "");
            } catch (JSONException | NullPointerException e) {
                e.printStackTrace();
            }
            return score;
        }
    }
}
