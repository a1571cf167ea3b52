package com.mivanix.FeaturesZone.UserAccount.Objects;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The logged-in customer, read from the JSON kept in pref "pref_infologin2" (the store's login
 * answer: an "error" code plus the WooCommerce customer fields at the top level).
 */
public class ObjCustomer {
    private int id;
    private String email = "";
    private String first_name = "";
    private String last_name = "";

    public static ObjCustomer GetCustomer(String json) {
        ObjCustomer customer = new ObjCustomer();
        try {
            JSONObject obj = new JSONObject(json);
            if (obj.optJSONObject("customer") != null)
                obj = obj.getJSONObject("customer");
            customer.id = obj.optInt("id", 0);
            customer.email = obj.optString("email", "");
            customer.first_name = obj.optString("first_name", "");
            customer.last_name = obj.optString("last_name", "");
        } catch (JSONException | NullPointerException e) {
            e.printStackTrace();
        }
        return customer;
    }

    public int GetId() {
        return id;
    }

    public String GetEmail() {
        return email;
    }

    public String GetFirst_Name() {
        return first_name;
    }

    public String GetLast_Name() {
        return last_name;
    }
}
