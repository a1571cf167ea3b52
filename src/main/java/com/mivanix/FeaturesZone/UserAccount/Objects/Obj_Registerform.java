/*
 * Holds one field description of a register form as text properties, built from JSON by the
 * constructor or, for a whole array, by Get_RegisterForm. Static helpers serve the form screens:
 * GetValueList turns the options text into a list, and EmailValidator and PhoneValidator check
 * input. GetInputType picks the keyboard for a validate value, and Convert_UrlToEmail builds an
 * "@host" suffix from a site address.
 */
package com.mivanix.FeaturesZone.UserAccount.Objects;

import android.text.InputType;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.net.URI;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

/**
 * One field of the store's "register_form" array. Every value is kept as the text the server
 * sent; "values" keeps the options as the text of a JSON array.
 */
public class Obj_Registerform {
    private static final Pattern EMAIL = Pattern.compile("^[A-Za-z0-9._%+\\-]+@[A-Za-z0-9.\\-]+\\.[A-Za-z]{2,}$");
    // Iranian mobile numbers: 09xxxxxxxxx, or 9xxxxxxxxx after +98 / 0098 / 98.
    private static final Pattern IRAN_MOBILE = Pattern.compile("^(?:0|\\+98|0098|98)9\\d{9}$");

    private final String name;
    private final String title;
    private final String type;
    private final String default_;
    private final String required;
    private final String validate;
    private final String active;
    private final String dis_register;
    private final String values;

    /**
     * Missing keys get defaults: required "0", validate "general", active and dis_register "1",
     * values "[]", and the rest empty.
     */
    public Obj_Registerform(JSONObject field) {
        name = field.optString("name", "");
        title = field.optString("title", "");
        type = field.optString("type", "");
        default_ = field.optString("default", "");
        required = field.optString("required", "0");
        validate = field.optString("validate", "general");
        active = field.optString("active", "1");
        dis_register = field.optString("dis_register", "1");
        values = field.optString("values", "[]");
    }

    /**
     * Throws if any element is not a JSON object, and keeps the array's order.
     */
    public static List<Obj_Registerform> Get_RegisterForm(JSONArray form) throws JSONException {
        List<Obj_Registerform> list = new ArrayList<>();
        for (int i = 0; i < form.length(); i++) {
            list.add(new Obj_Registerform(form.getJSONObject(i)));
        }
        return list;
    }

    public String GetName() {
        return name;
    }

    public String GetTitle() {
        return title;
    }

    public String GetType() {
        return type;
    }

    public String GetDefault() {
        return default_;
    }

    public String GetRequired() {
        return required;
    }

    public String GetValidate() {
        return validate;
    }

    public String GetActive() {
        return active;
    }

    public String GetDis_Register() {
        return dis_register;
    }

    public String GetValues() {
        return values;
    }

    /**
     * Options given as a JSON array keep their order, with non-string items turned to text, so
     * ["S","M",5] gives S, M, 5. Text that is not a JSON array is split on commas and newlines
     * instead, dropping blanks, so "red, blue\ngreen" gives red, blue, green. Null gives an empty
     * list.
     */
    public static List<String> GetValueList(String values) {
        List<String> list = new ArrayList<>();
        if (values == null)
            return list;
        try {
            JSONArray array = new JSONArray(values);
            for (int i = 0; i < array.length(); i++) {
                list.add(array.optString(i));
            }
        } catch (JSONException e) {
            for (String part : values.split("[,\\n]")) {
                if (!part.trim().equals(""))
                    list.add(part.trim());
            }
        }
        return list;
    }

    public static boolean EmailValidator(String email) {
        return email != null && EMAIL.matcher(email.trim()).matches();
    }

    public static boolean PhoneValidator(String phone) {
        if (phone == null)
            return false;
        StringBuilder digits = new StringBuilder();
        // The two runs of ten characters starting at U+06F0 and at U+0660 are mapped onto '0' to
        // '9', and spaces and dashes are dropped. So "+98 912-345-6789" becomes "+989123456789",
        // which matches.
        for (char c : phone.toCharArray()) {
            if (c >= '\u06F0' && c <= '\u06F9')
                digits.append((char) ('0' + c - '\u06F0'));
            else if (c >= '\u0660' && c <= '\u0669')
                digits.append((char) ('0' + c - '\u0660'));
            else if (c != ' ' && c != '-')
                digits.append(c);
        }
        return IRAN_MOBILE.matcher(digits).matches();
    }

    /**
     * The value is trimmed before matching, and null or any unlisted value gives plain text.
     */
    public static int GetInputType(String validate) {
        switch (validate == null ? "" : validate.trim()) {
            case "email":
                return InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS;
            case "phone":
                return InputType.TYPE_CLASS_PHONE;
            case "number":
                return InputType.TYPE_CLASS_NUMBER;
            default:
                return InputType.TYPE_CLASS_TEXT;
        }
    }

    public static String Convert_UrlToEmail(String baseUrl) {
        String url = baseUrl == null ? "" : baseUrl.trim();
        if (!url.contains("://"))
            url = "http://" + url;
        String host = null;
        try {
            host = new URI(url).getHost();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (host == null)
            host = url.substring(url.indexOf("://") + 3).split("[/:?#]")[0];
        if (host.startsWith("www."))
            host = host.substring(4);
        return "@" + host;
    }
}
