/*
 * Collects the buyer's details as the first checkout step, building the form at run time from a
 * JSON list of fields that is either fetched from the server or taken from a built-in default.
 * Each field becomes a row in ln_main. Every row writes its current value into the shared
 * Obj_Shiping under the field's name, whether the value is typed, picked in a dialog, set with a
 * date or time picker, or returned from the map screen. Starting values come from the logged-in
 * user's saved profile through each field's relation key, then from the field's default. On next,
 * the values are checked and the terms checkbox is enforced; then the shipping data is copied into
 * the basket's order and the second step opens.
 */
package com.mivanix.FeaturesZone.Order.Views;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.URLUtil;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.material.textfield.TextInputLayout;
import com.mivanix.API.FetchData;
import com.mivanix.API.LinkMaker;
import com.mivanix.AppSetting.ActionManager;
import com.mivanix.AppSetting.AppControl.FeatureValidation;
import com.mivanix.AppSetting.App_Setting;
import com.mivanix.AppSetting.DB.State;
import com.mivanix.AppSetting.DB.database_states.SQLsource_State;
import com.mivanix.AppSetting.pref.Pref;
import com.mivanix.CustomViewes.SubmitButton;
import com.mivanix.CustomViewes.SuperActivity;
import com.mivanix.CustomViewes.ToastAlert;
import com.mivanix.FeaturesZone.Language.Helper.MyDirection;
import com.mivanix.FeaturesZone.Order.Helper.BasketManager;
import com.mivanix.FeaturesZone.Order.Objects.ObjOrderFormItem;
import com.mivanix.FeaturesZone.Order.Objects.Obj_ShipingInfo;
import com.mivanix.FeaturesZone.Order.Objects.OrderObjects.ObjOrder;
import com.mivanix.FeaturesZone.UserAccount.Objects.Obj_RegisterUser;
import com.mivanix.FeaturesZone.UserAccount.Objects.Obj_Registerform;
import com.mivanix.FeaturesZone.UserAccount.Views.Act_Map;
import com.mivanix.FeaturesZone.UserAccount.Views.Dlg_Fragment_ChackBox;
import com.mivanix.FeaturesZone.UserAccount.Views.Dlg_Fragment_RadioButton;
import com.mivanix.FeaturesZone.UserAccount.Views.Dlg_Fragment_State;
import com.rey.material.widget.CheckBox;
import com.wdullaer.materialdatetimepicker.JalaliCalendar;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;
import com.wdullaer.materialdatetimepicker.time.TimePickerDialog;
import com.wo.apppash.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the listener for every date and time picker it opens. The shared callbacks onDateSet and
 * onTimeSet find the row to update through object_date and object_time.
 */
public class Act_SubmitOrderStep1 extends SuperActivity implements DatePickerDialog.OnDateSetListener, TimePickerDialog.OnTimeSetListener {


    /**
     * Request code passed with the Intent that opens Act_Map in goMap.
     */
    private static final int REQUEST_CODE_GO_MAP = 2;
    //res
    private Typeface TF;
    private SubmitButton btn_next;
    private LinearLayout ln_main, ln_back, ln_check;
    private ScrollView scroll;
    private MyDirection dir;
    private Context context;
    private TextView txt_order_info, txt_terms, txt_has_account;
    private CheckBox chk_terms;

    /**
     * Profile of the logged-in user, parsed in onCreate. Each row looks up its starting value here
     * by the item's relation key before falling back to the item's default.
     */
    private Obj_RegisterUser obj_user;
    /**
     * Form item whose map button was tapped last; it is set just before goMap runs.
     */
    private ObjOrderFormItem obj_map_selected;
    /**
     * Single store of every field's current value, keyed by field name. Row builders, dialogs,
     * pickers, text watchers and onActivityResult all write here; checkFormValidation reads it;
     * goNextStep copies its shipping and lstMeta into the order.
     */
    private final Obj_ShipingInfo Obj_Shiping = new Obj_ShipingInfo();
    /**
     * Items of the current form after the shipping filter in buildForm. checkFormValidation walks
     * this same list, so an item dropped by the filter is neither shown nor checked.
     */
    private List<ObjOrderFormItem> lst_form_objects = new ArrayList<ObjOrderFormItem>();
    /**
     * Rules page opened when the terms text is tapped. It stays null unless the order_rules
     * settings give a non-empty button text.
     */
    private String terms_link;
    private Pref pref;
    /**
     * Whether the terms checkbox is shown and enforced. Prepare reads it from the order_rules
     * enable setting, defaulting to true.
     */
    private boolean term_show = true;
    /**
     * Mirrors the terms checkbox through its change listener. goNextStep checks it only while
     * term_show is true.
     */
    private boolean terms_accept = false;
    /**
     * Maps a map field's name to its read-only address box, so onActivityResult can write the
     * street text returned by Act_Map into the right row.
     */
    private final HashMap<String, EditText> HMap = new HashMap<String, EditText>();
    /**
     * Maps a map field's name to its last known coordinates, or to null when none could be parsed.
     * goMap uses it to place the map's starting point.
     */
    private final HashMap<String, LatLng> HLatLng = new HashMap<String, LatLng>();
    /**
     * Ties each open date or time picker to the row that opened it, because one activity-level
     * callback serves every picker.
     */
    HashMap<DatePickerDialog, TextView> object_date = new HashMap<>();
    HashMap<TimePickerDialog, TextView> object_time = new HashMap<>();
    /**
     * Fallback form used when the F-woo-order feature is not valid. It has eight fields in the
     * same schema the server form uses: title, name, default, required, active, display, order,
     * values, relation, type and validate. Flags are the strings "1" or "0", and the row builders
     * compare them as strings.
     */
    private static final String DEFAULT_FORM = "{ \"order_form\": [ { \"title\": \"نام\", \"name\": \"first_name\", \"default\": \"\", \"required\": \"1\", \"active\": \"1\", \"display\": \"1\", \"order\": 1, \"values\": [], \"relation\": \"first_name\", \"type\": \"text\", \"validate\": \"general\" }, { \"title\": \"نام خانوادگی\", \"name\": \"last_name\", \"default\": \"\", \"required\": \"1\", \"active\": \"1\", \"display\": \"1\", \"order\": 2, \"values\": [], \"relation\": \"last_name\", \"type\": \"text\", \"validate\": \"general\" }, { \"title\": \"استان\", \"name\": \"state\", \"default\": \"\", \"required\": \"1\", \"active\": \"1\", \"display\": \"1\", \"order\": 3, \"values\": [], \"relation\": \"state\", \"type\": \"text\", \"validate\": \"general\" }, { \"title\": \"شهر\", \"name\": \"city\", \"default\": \"\", \"required\": \"1\", \"active\": \"1\", \"display\": \"1\", \"order\": 4, \"values\": [], \"relation\": \"city\", \"type\": \"text\", \"validate\": \"general\" }, { \"title\": \"آدرس\", \"name\": \"address_1\", \"default\": \"\", \"required\": \"1\", \"active\": \"1\", \"display\": \"1\", \"order\": 5, \"values\": [], \"relation\": \"billing_address_1\", \"type\": \"paragraph\", \"validate\": \"general\" }, { \"title\": \"کدپستی\", \"name\": \"postcode\", \"default\": \"\", \"required\": \"0\", \"active\": \"1\", \"display\": \"1\", \"order\": 6, \"values\": [], \"relation\": \"postcode\", \"type\": \"text\", \"validate\": \"number\" }, { \"title\": \"تلفن\", \"name\": \"phone\", \"default\": \"\", \"required\": \"1\", \"active\": \"1\", \"display\": \"1\", \"order\": 7, \"values\": [], \"relation\": \"phone\", \"type\": \"text\", \"validate\": \"phone\" }, { \"title\": \"توضیحات\", \"name\": \"customer_note\", \"default\": \"\", \"required\": \"0\", \"active\": \"1\", \"display\": \"1\", \"order\": 8, \"values\": [], \"relation\": \"\", \"type\": \"paragraph\", \"validate\": \"general\" } ] }";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The context returned by MyDirection.Init is used for preferences, resources, database
        // access and toasts throughout the activity, instead of the activity itself.
        dir = new MyDirection(getBaseContext());
        context = dir.Init();
        pref = new Pref(context);
        // On Lollipop and later, the status bar takes its color from a stored hex string without
        // '#', with a default when the key is unset.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window w = this.getWindow();
            w.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            w.setStatusBarColor(Color.parseColor("#" + pref.GetValue("COLOR_GENERAL_STATUSBAR_BG", "f53600")));
        }
        this.setContentView(R.layout.frg_submitorder);
        try {
            // The stored login JSON becomes the prefill source. If it is missing or cannot be
            // parsed, an empty user is used, and every row falls back to its item default.
            obj_user = new Obj_RegisterUser(new JSONObject(pref.GetValue("pref_infologin2", "")));
        } catch (JSONException e) {
            obj_user = new Obj_RegisterUser();
            e.printStackTrace();
        }


        // Views must be found before Listiner attaches handlers to them. The form itself is not
        // built here; onResume calls Prepare.
        FindView();
        Listiner();
    }

    /**
     * Looks up the views and styles them. Each color preference holds a hex string without '#', so
     * '#' is prepended before Color.parseColor, and the literal after each key is used when the
     * key is unset.
     */
    private void FindView() {
        // region FontFace And Icon
        TF = Pref.GetFontApp(this);
        Typeface IC = Pref.GetFontAwesome(this);
        // endregion FontFace And Icon
        //region Typeface Bar
        TextView title_txt, title_ic, back_txt, back_ic;
        back_txt = findViewById(R.id.bar_back_txt);
        back_ic = findViewById(R.id.bar_back_ic);
        title_ic = findViewById(R.id.bar_title_ic);
        title_txt = findViewById(R.id.bar_title_txt);
        ln_back = findViewById(R.id.bar_ll_back);
        back_txt.setTypeface(TF);
        back_ic.setTypeface(IC);
        title_txt.setTypeface(TF);
        title_ic.setTypeface(IC);
        RelativeLayout toolBar = findViewById(R.id.bar);
        // The toolbar background and its text and icon colors share the general action bar keys,
        // so the screen matches the rest of the app's bars.
        toolBar.setBackgroundColor(Color.parseColor("#" + pref.GetValue("COLOR_GENERAL_ACTIONBAR_BG", "f5363e")));
        back_txt.setTextColor(Color.parseColor("#" + pref.GetValue("COLOR_GENERAL_ACTIONBAR_TXT", "ffffff")));
        back_ic.setTextColor(Color.parseColor("#" + pref.GetValue("COLOR_GENERAL_ACTIONBAR_TXT", "ffffff")));
        title_txt.setTextColor(Color.parseColor("#" + pref.GetValue("COLOR_GENERAL_ACTIONBAR_TXT", "ffffff")));
        title_ic.setTextColor(Color.parseColor("#" + pref.GetValue("COLOR_GENERAL_ACTIONBAR_TXT", "ffffff")));
        //endregion Typeface Bar

        TextView title_foter = findViewById(R.id.frg_submitorder_txt_foter_order_info_title);
        txt_order_info = findViewById(R.id.frg_submitorder_txt_foter_order_info);
        title_foter.setTypeface(TF);
        txt_order_info.setTypeface(TF);
        ln_check = findViewById(R.id.ln_check_regular);
        chk_terms = findViewById(R.id.ch_regulation);
        chk_terms.setTypeface(TF);

        txt_terms = findViewById(R.id.txt_regulation);
        txt_terms.setTypeface(TF);

        btn_next = findViewById(R.id.frg_submitorder_btn);
        // Both background color arguments read the same COLOR_SUBTMIORDER_BG key; the text color
        // comes from COLOR_SUBMITORDER_TEXT.
        btn_next.setFontColors(TF,
                Color.parseColor("#" + pref.GetValue("COLOR_SUBMITORDER_TEXT", "ffffff")),

                Color.parseColor("#" + pref.GetValue("COLOR_SUBTMIORDER_BG", "1aac1a")),
                Color.parseColor("#" + pref.GetValue("COLOR_SUBTMIORDER_BG", "1aac1a")),
                Color.RED,
                Paint.Style.FILL);

        // ln_main receives every form row; onResume uses its child count to decide whether the
        // form still has to be built.
        ln_main = findViewById(R.id.frg_submitorder_LnMain);
        scroll = findViewById(R.id.frg_submitorder_scroll);
        txt_has_account = findViewById(R.id.frg_submitorder_isaccount);
        txt_has_account.setTypeface(TF);
        // The has-account link gets its own color key, separate from the general text color.
        txt_has_account.setTextColor(Color.parseColor("#" + pref.GetValue("COLOR_SUBMITORDER_ACCONT_TEXT", "f5363e")));
    }

    /**
     * Wires the next button, the terms checkbox and link, back navigation, and the login shortcut.
     */
    private void Listiner() {
        btn_next.setOnClickListener(v -> goNextStep());
        // The checkbox state is only copied into terms_accept here; the check itself happens in
        // goNextStep.
        chk_terms.setOnCheckedChangeListener((buttonView, isChecked) -> terms_accept = isChecked);
        txt_terms.setOnClickListener(v -> {
            // The rules page opens only when a non-empty link passes URLUtil.isValidUrl; otherwise
            // a tap does nothing.
            if (terms_link != null && !terms_link.equals("")) {
                if (URLUtil.isValidUrl(terms_link)) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(terms_link)));
                }
            }
        });
        ln_back.setOnClickListener(v -> onBackPressed());

        // Opens the customer login through ActionManager. When the user comes back logged in,
        // onResume hides this link.
        txt_has_account.setOnClickListener(v -> new ActionManager(Act_SubmitOrderStep1.this)
                .goCustomerLogin());
    }

    /**
     * Shows the loading state, then builds the form either from the server or from DEFAULT_FORM;
     * in both cases buildForm hides the loading state. The terms section and the item count are
     * set up right away, so in the server case they can appear before the form arrives.
     */
    private void Prepare() {
        showLoading();
        // With the feature enabled, the form list is requested from the server and built when the
        // reply comes back. Otherwise the built-in form is used.
        if (FeatureValidation.isValid("F-woo-order")) {
            FetchData fetchData = new FetchData(context);
            fetchData.setCallBack(new FetchData.onComplete() {
                @Override
                public void onDone(String result) {
                    // The reply text is handed to buildForm unchanged; buildForm parses it and
                    // hides the loading state.
                    buildForm(result);
                }

                @Override
                public void onError(Exception error) {
                    // On a failed request the loading state is cleared and nothing is added to
                    // ln_main. Because it stays empty, the next onResume calls Prepare again.
                    hideLoading();
                    ToastAlert.makeText(context, getResources().getString(R.string.no_internet), Toast.LENGTH_SHORT);
                    ToastAlert.makeText2.show();
                }
            });
            // The request URL comes from LinkMaker; execution is asynchronous, so Prepare
            // continues before the form exists.
            fetchData.excute(LinkMaker.GetOrder_Form(context));
        } else {
            // The built-in form is built at once, on the current thread.
            buildForm(DEFAULT_FORM);

        }
        App_Setting app_setting = new App_Setting(context);
        // Terms are enabled by default when the order_rules setting is absent.
        term_show = app_setting.getPrimaryBoolean("order_rules", "enable", true);

        if (term_show) {

            ln_check.setVisibility(View.VISIBLE);
            // The custom text and link apply only when btn_text is non-empty. Otherwise the
            // layout's own text stays and terms_link stays null, so the link does nothing.
            String txt = app_setting.getPrimaryString("order_rules", "btn_text", "");
            if (!txt.equals("")) {
                terms_link = app_setting.getPrimaryString("order_rules", "terms_link", "");
                txt_terms.setText(txt);
            }
        } else {
            ln_check.setVisibility(View.GONE);
        }
        BasketManager basketManager = new BasketManager(Act_SubmitOrderStep1.this);
        // The footer shows the number of items currently in the basket's order.
        txt_order_info.setText("سفارش " + basketManager.getOrder().items.size() + " کالا");
    }

    /**
     * Runs when next is tapped. It checks the form, then the terms, and only then writes the
     * collected values into the stored order and moves to step two.
     */
    private void goNextStep() {
        // The button is reset before any check, so it is back in its normal state on every path,
        // including the early returns.
        btn_next.reset();
        // Validation shows its own toast for the first failing field, so this method just stops.
        if (!(checkFormValidation())) {
            return;
        }

        // The terms only block progress when the section is shown; with it hidden, terms_accept is
        // ignored.
        if (term_show && !terms_accept) {
            ToastAlert.makeText(context, getResources().getString(R.string.please_accept_rules), Toast.LENGTH_SHORT);
            ToastAlert.makeText2.show();
            return;
        }
        BasketManager basketManager = new BasketManager(Act_SubmitOrderStep1.this);
        ObjOrder order = basketManager.getOrder();
        // The order object is loaded fresh from BasketManager, given the shipping values and meta
        // list, and saved back before step two opens, so step two reads the updated order.
        order.shipping_address = Obj_Shiping.shipping;
        order.meta = Obj_Shiping.lstMeta;

        basketManager.updateOrder(order);
        startActivity(new Intent(this, Act_SubmitOrderStep2.class));
        // Finishing removes this screen from the back stack, so leaving step two does not return
        // to this form.
        finish();

    }

    @Override
    public void onResume() {
        super.onResume();
        // Once a login flag is stored, the has-account link is hidden. This is checked on every
        // resume, so it updates after coming back from the login screen.
        if (pref.GetValue("pref_islogin2", false)) {
            txt_has_account.setVisibility(View.GONE);
        }
        // The form is built on the first resume and again only while it has no rows (e.g. after a
        // failed request), so values typed or picked survive a trip to the map or the login.
        if (ln_main.getChildCount() == 0)
            Prepare();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only Act_Map's RESULT_MAP is handled. Its extras carry name_meta, the field name that
        // goMap sent, which picks both the address box in HMap and the coordinates entry in
        // HLatLng.
        switch (resultCode) {
            case Act_Map.RESULT_MAP:
                // The street text from the map is shown in the read-only box that AddView_Map
                // registered under that field name.
                HMap.get(data.getExtras().getString("name_meta"))
                        .setText(String.valueOf(data.getExtras().getString("name_street")));
                HLatLng.put(data.getExtras().getString("name_meta"),
                        new LatLng(data.getExtras().getDouble("lat"), data.getExtras().getDouble("lng")));
                // The stored value becomes "lat , lng"; for example, lat 1.5 and lng 2.5 give "1.5
                // , 2.5". AddView_Map can parse this format back when the form is rebuilt.
                Obj_Shiping.Remove(data.getExtras().getString("name_meta"));
                Obj_Shiping.Put(data.getExtras().getString("name_meta"),
                        String.format("%s , %s", data.getExtras().getDouble("lat"), data.getExtras().getDouble("lng")));
                break;
            default:
                break;
        }
    }

    /*
     * *************************************************************************************************
     * فرم های سفارش
     * ************************************************************************************************/
    private void buildForm(String json) {
        // Cleared first because buildForm may run again; without this the rows would pile up.
        ln_main.removeAllViews();

        // Parses the order_form array into items. A parse failure keeps whatever lst_form_objects
        // already held and shows an error toast, then rendering continues with that list.
        try {
            JSONObject jsonObject = new JSONObject(json);
            lst_form_objects = ObjOrderFormItem.Get_OrderForm(jsonObject.getJSONArray("order_form"));

            // When the basket needs no shipping, every address-related item is dropped: country,
            // state, city, address_1, address_2, postcode and _order_map. Dropped items get no
            // row, no stored value and no validation.
            boolean shippingRequired = new BasketManager(Act_SubmitOrderStep1.this).shippingRequired();
            if (!shippingRequired) {

                List<ObjOrderFormItem> newItems = new ArrayList<>();
                for (ObjOrderFormItem objOrderFormItem : lst_form_objects) {
                    if (!(objOrderFormItem.GetName().equals("country") ||
                            objOrderFormItem.GetName().equals("state") ||
                            objOrderFormItem.GetName().equals("city") ||
                            objOrderFormItem.GetName().equals("address_1") ||
                            objOrderFormItem.GetName().equals("address_2") ||
                            objOrderFormItem.GetName().equals("postcode") ||
                            objOrderFormItem.GetName().equals("_order_map"))


                    ) {
                        newItems.add(objOrderFormItem);
                    }
                }
                lst_form_objects = newItems;
            }
        } catch (JSONException e) {
            // Both the issue and server error strings are shown together in one toast.
            e.printStackTrace();
            ToastAlert.makeText(context, getResources().getString(R.string.issue_happened) + "\n" + getResources().getString(R.string.error_on_server), Toast.LENGTH_SHORT);
            ToastAlert.makeText2.show();
        }

        // Each item is routed by name first, then by type. The first matching branch adds one row
        // and continues; an item whose type matches none of these adds nothing.
        for (ObjOrderFormItem item : lst_form_objects) {
            try {
                // The loop ends at the first item whose name contains "shipping"; neither that
                // item nor any item after it in the list is rendered.
                if (item.GetName().contains("shipping")) {
                    break;
                }
                // Country never gets a row. Its stored value is the item default, or "IR" when the
                // default is blank.
                if (item.GetName().trim().equals("country")) {
                    if (!(item.GetDefault().trim().equals(""))) {
                        Obj_Shiping.Put(item.GetName(), item.GetDefault());
                    } else {
                        Obj_Shiping.Put(item.GetName(), "IR");
                    }
                    continue;
                }
                //نمایش لیست استان ها
                if (item.GetName().trim().equals("state")) {
                    // An item named state always becomes a selector row, whatever its type.
                    // AddView_TextView then converts its name into a state id, and its click opens
                    // Dlg_State.
                    AddView_TextView(item);
                    continue;
                }
                //ایجاد فیلد متنی یکخطی
                if (item.GetType().equals("text")) {
                    // Text items become single-line inputs whose keyboard type follows the
                    // validate key.
                    AddView_EditSingleLine(item);
                    continue;
                }
                //ایجاد فیلد متنی چندخطی
                if (item.GetType().equals("paragraph")) {
                    // Paragraph items become multi-line inputs.
                    AddView_EditMultiLine(item);
                    continue;
                }
                //ایجاد فیلد تکی
                if (item.GetType().equals("radio_button")) {
                    // Radio items share the selector row; the click listener in AddView_TextView
                    // opens the single-choice dialog.
                    AddView_TextView(item);
                    continue;
                }
                //ایجاد فیلد لیست و چندگزینه‌ای
                if (item.GetType().equals("list") || item.GetType().equals("chack_box")) {
                    // List items open the single-choice dialog and chack_box items open the
                    // multi-choice dialog, both from the same selector row.
                    AddView_TextView(item);
                    continue;
                }
                //ایجاد فیلد نقشه
                if (item.GetType().equals("map")) {
                    // Map items get a read-only address box and a button that opens Act_Map.
                    AddView_Map(item);
                    continue;
                }
                //انتخاب تاریخ
                if (item.GetType().equals("date")) {
                    // Date items open a Jalali date picker when tapped.
                    AddView_Date(item);
                    continue;
                }
                //انتخاب زمان
                if (item.GetType().equals("time")) {
                    // Time items open a time picker when tapped.
                    AddView_Time(item);
                    continue;
                }
            } catch (Exception e) {
                // Errors are caught for each item separately, so one bad item skips only its own
                // row and the rest of the form is still built.
                e.printStackTrace();
            }
        }

        // Scrolling to the top is posted 100 ms later rather than run at once, so the rows just
        // added can be laid out first.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                scroll.fullScroll(ScrollView.FOCUS_UP);
            }
        }, 100);
        // Loading is hidden on every path through buildForm, including a parse failure.
        hideLoading();
    }


    // بررسی اعتبار مقادیر فرم
    private Boolean checkFormValidation() {
        // Walks the items in form order and stops at the first failure, showing one toast for that
        // item only. A value that is empty fails only when the item's trimmed required flag is
        // "1".
        for (ObjOrderFormItem item : lst_form_objects) {
            String value = Obj_Shiping.GetString(item.GetName());
            if (value.equals("")) {
                if (item.GetRequired().trim().equals("1")) {
                    // The message is the item title followed by a space and the required string;
                    // for example, a title of T gives "T " plus that text.
                    ToastAlert.makeText(context, String.format("%s%s", item.GetTitle(), " " + getResources().getString(R.string.required_)), Toast.LENGTH_SHORT);
                    ToastAlert.makeText2.show();
                    return false;
                }
            }

            // Items tagged email or phone are checked by the Obj_Registerform validators. Any '#'
            // in the some_not_correct string is replaced by the item's title.
            if (item.GetValidate().trim().equals("email")) {
                if (!Obj_Registerform.EmailValidator(value)) {
                    ToastAlert.makeText(context, getResources().getString(R.string.some_not_correct).replace("#", item.GetTitle()), Toast.LENGTH_SHORT);
                    ToastAlert.makeText2.show();
                    return false;
                }
            }
            if (item.GetValidate().trim().equals("phone")) {
                if (!Obj_Registerform.PhoneValidator(value)) {
                    ToastAlert.makeText(context, getResources().getString(R.string.some_not_correct).replace("#", item.GetTitle()), Toast.LENGTH_SHORT);
                    ToastAlert.makeText2.show();
                    return false;
                }
            }
        }
        return true;
    }

    // ایجاد فیلد مقادیر
    private void AddView_TextView(final ObjOrderFormItem obj) {
        // Builds a tap-to-choose row used for state, radio, list and check-box items. The arrow
        // icon goes on the left in RTL layouts and on the right otherwise.
        View view = getLayoutInflater().inflate(R.layout.lay_textview, null);
        final TextView txt = view.findViewById(R.id.txt_value);
        if (dir.GetLayoutDirection() == View.LAYOUT_DIRECTION_RTL) {
            txt.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_arrow_drop_down_black_24dp, 0, 0, 0);
        } else {
            txt.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_arrow_drop_down_black_24dp, 0);
        }
        txt.setTypeface(TF);
        txt.setTextColor(Color.BLACK);
        // The item is stored as the view's tag; the click listener reads it back to choose which
        // dialog to open.
        txt.setTag(obj);
        txt.setTextDirection(dir.GetTextDirection());

        // The starting value is the user's profile field for this item's relation, then the item
        // default. When both are blank, the title is shown as a placeholder and an empty value is
        // stored, so a required item still fails validation.
        String value = obj_user.GetString(obj.GetRelation());
        if (value.equals(""))
            value = obj.GetDefault();
        if (value.trim().equals("")) {
            txt.setText(obj.GetTitle());
            Obj_Shiping.Put(obj.GetName(), "");
        } else {
            txt.setText(value);
            Obj_Shiping.Put(obj.GetName(), value);
        }

        // stateId
        if (obj.GetName().equals("state")) {
            // For state, the stored name is replaced by the matching state id from the local
            // database when one exists. Each single quote is doubled before it goes into the LIKE
            // string; for example, A'B becomes name like 'A''B'. If nothing matches, the name text
            // stays as the value.
            SQLsource_State SQL = new SQLsource_State(context);
            SQL.open();
            List<State> stateList = SQL.GetState2("name like '" + Obj_Shiping.GetString(obj.GetName()).replace("'", "''") + "'");
            SQL.close();
            if (stateList.size() > 0) {
                Obj_Shiping.Remove("state");
                Obj_Shiping.Put(obj.GetName(), stateList.get(0).Get_Id());
            }
        }


        // A hidden item returns here after its value is stored, so it is still validated and
        // submitted but gets no row.
        if (!(obj.GetDisplay().trim().equals("1")))
            return;
        TextView txt_req = view.findViewById(R.id.txtreq);
        if (obj.GetRequired().equals("1")) {
            txt_req.setVisibility(View.VISIBLE);
        } else {
            txt_req.setVisibility(View.GONE);
        }
        // An inactive item is shown but disabled, so it cannot be tapped.
        if (obj.GetActive().trim().equals("1"))
            txt.setEnabled(true);
        else
            txt.setEnabled(false);

        // The chosen dialog depends on the item's type. A state item opens Dlg_State, whether it
        // is a radio or list item or falls to the default branch.
        txt.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ObjOrderFormItem item = (ObjOrderFormItem) v.getTag();
                switch (item.GetType()) {
                    case "chack_box":
                        Dlg_ChackBox(item, v);
                        break;
                    case "radio_button":
                    case "list":
                        if (item.GetName().equals("state"))
                            Dlg_State(item, v);
                        else
                            Dlg_RadioButton(item, v);
                        break;
                    // Any other type opens a dialog only when the item is named state; otherwise a
                    // tap does nothing.
                    default:
                        if (item.GetName().equals("state"))
                            Dlg_State(item, v);
                }
            }
        });
        ln_main.addView(view);
    }

    // ایجاد فیلد متنی یک خطی
    private void AddView_EditSingleLine(final ObjOrderFormItem obj) {
        // Builds a single-line input. The value comes from the profile or the default and is
        // stored before the display check, so hidden items still carry their prefilled value.
        String value;
        value = obj_user.GetString(obj.GetRelation());
        if (value.equals(""))
            value = obj.GetDefault();
        Obj_Shiping.Put(obj.GetName(), value);
        if (!(obj.GetDisplay().trim().equals("1")))
            return;

        View view = getLayoutInflater().inflate(R.layout.lay_edittext_singleline, null);
        view.setLayoutDirection(dir.GetLayoutDirection());
        view.setTextDirection(dir.GetTextDirection());
        TextInputLayout textInputLayout = view.findViewById(R.id.inp);
        textInputLayout.setTypeface(TF);
        textInputLayout.setHint(obj.GetTitle());

        final EditText txt = view.findViewById(R.id.edt);
        txt.setTypeface(TF);
        TextView txt_req = view.findViewById(R.id.txtreq);
        if (obj.GetRequired().equals("1")) {
            txt_req.setVisibility(View.VISIBLE);
        } else {
            txt_req.setVisibility(View.GONE);
        }
        txt.setText(value);
        // The keyboard type comes from the validate key through Obj_Registerform.GetInputType.
        txt.setInputType(Obj_Registerform.GetInputType(obj.GetValidate()));
        txt.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Every edit replaces the stored value with the full current text, so Obj_Shiping
                // always matches the input box.
                Obj_Shiping.Remove(obj.GetName());
                Obj_Shiping.Put(obj.GetName(), s.toString());
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // An inactive input keeps its prefilled value but cannot be edited.
        if (obj.GetActive().trim().equals("1")) {
            txt.setEnabled(true);
        } else {
            txt.setEnabled(false);
        }
        // Direction is set on the container, the layout and the edit box itself, so the hint and
        // the text follow the language direction.
        textInputLayout.setTextDirection(dir.GetTextDirection());
        textInputLayout.setLayoutDirection(dir.GetLayoutDirection());
        txt.setTextDirection(dir.GetTextDirection());
        txt.setLayoutDirection(dir.GetLayoutDirection());
        ln_main.addView(view);
    }

    // ایجاد فیلد متنی چند خطی
    private void AddView_EditMultiLine(final ObjOrderFormItem obj) {
        // Same flow as AddView_EditSingleLine, but it inflates the multi-line layout. It prefills
        // and stores the value before the display check and copies every edit into Obj_Shiping.
        String value;
        value = obj_user.GetString(obj.GetRelation());
        if (value.equals(""))
            value = obj.GetDefault();
        Obj_Shiping.Put(obj.GetName(), value);
        if (!(obj.GetDisplay().trim().equals("1")))
            return;

        View view = getLayoutInflater().inflate(R.layout.lay_edittext_multiline, null);
        view.setLayoutDirection(dir.GetLayoutDirection());
        view.setTextDirection(dir.GetTextDirection());
        TextInputLayout textInputLayout = view.findViewById(R.id.inp);
        textInputLayout.setTypeface(TF);
        textInputLayout.setHint(obj.GetTitle());

        final EditText txt = view.findViewById(R.id.edt);
        txt.setTypeface(TF);
        TextView txt_req = view.findViewById(R.id.txtreq);
        if (obj.GetRequired().equals("1")) {
            txt_req.setVisibility(View.VISIBLE);
        } else {
            txt_req.setVisibility(View.GONE);
        }
        txt.setText(value);
        txt.setInputType(Obj_Registerform.GetInputType(obj.GetValidate()));
        txt.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                Obj_Shiping.Remove(obj.GetName());
                Obj_Shiping.Put(obj.GetName(), s.toString());
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        if (obj.GetActive().trim().equals("1")) {
            txt.setEnabled(true);
        } else {
            txt.setEnabled(false);
        }
        textInputLayout.setTextDirection(dir.GetTextDirection());
        textInputLayout.setLayoutDirection(dir.GetLayoutDirection());
        txt.setTextDirection(dir.GetTextDirection());
        txt.setLayoutDirection(dir.GetLayoutDirection());
        ln_main.addView(view);
    }

    // ایجاد فیلد نقشه
    private void AddView_Map(final ObjOrderFormItem obj) {
        // Builds a map row: a read-only address box filled from saved coordinates, and a button
        // that opens Act_Map for this field.
        View view = getLayoutInflater().inflate(R.layout.lay_location, null);
        TextInputLayout textInputLayout = view.findViewById(R.id.lay_location_inp_map);
        textInputLayout.setTypeface(TF);
        textInputLayout.setHint(obj.GetTitle());

        EditText edt = view.findViewById(R.id.lay_location_edt_map);
        edt.setTypeface(TF);
        // The box is disabled because its text only changes through the map result in
        // onActivityResult.
        edt.setEnabled(false);

        textInputLayout.setTextDirection(dir.GetTextDirection());
        textInputLayout.setLayoutDirection(dir.GetLayoutDirection());
        edt.setTextDirection(dir.GetTextDirection());
        edt.setLayoutDirection(dir.GetLayoutDirection());


        // A location already picked (onActivityResult) survives a rebuild.
        String value = Obj_Shiping.GetString(obj.GetName());
        // With nothing picked yet, the saved profile value is tried next, then the item default.
        if (value.equals(""))
            value = obj_user.GetString(obj.GetRelation());
        if (value.equals("")) {
            value = obj.GetDefault();
        }
        try {
            // The value must be "lat,lng". For example, "1.5 , 2.5" splits into 1.5 and 2.5, which
            // are trimmed and parsed; the box then shows the address that Act_Map.getAddress
            // resolves for them.
            String[] shipAddress = value.split(",");
            double lat = Double.parseDouble(shipAddress[0].trim());
            double lng = Double.parseDouble(shipAddress[1].trim());
            edt.setText(Act_Map.getAddress(context, lat, lng));
            HLatLng.put(obj.GetName(), new LatLng(lat, lng));
        } catch (Exception ex) {
            // A blank or malformed value leaves no coordinates, and goMap then opens the map at
            // 0.0, 0.0.
            HLatLng.put(obj.GetName(), null);
        }
        // The box is registered before the display check, so even a hidden map field can receive a
        // result.
        HMap.put(obj.GetName(), edt);
        // The raw coordinate text, not the resolved address, is what gets stored and submitted.
        if (value.equals("")) {
            Obj_Shiping.Put(obj.GetName(), "");
        } else {
            Obj_Shiping.Put(obj.GetName(), value);
        }


        // A hidden map field stops here with its value stored but no row added.
        if (!(obj.GetDisplay().trim().equals("1")))
            return;
        TextView txt_req = view.findViewById(R.id.txtreq_map);
        if (obj.GetRequired().equals("1")) {
            txt_req.setVisibility(View.VISIBLE);
        } else {
            txt_req.setVisibility(View.GONE);
        }
        // The map button takes the action bar colors.
        Button btn = view.findViewById(R.id.lay_location_btn_map);
        btn.setTypeface(TF);
        btn.setBackgroundColor(Color.parseColor("#" + pref.GetValue("COLOR_GENERAL_ACTIONBAR_BG", "f5363e")));
        btn.setTextColor(Color.parseColor("#" + pref.GetValue("COLOR_GENERAL_ACTIONBAR_TXT", "ffffff")));
        btn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The tapped item is captured by the listener, so each button opens the map for
                // its own field.
                obj_map_selected = obj;
                goMap(obj_map_selected);
            }
        });
        // An inactive map field hides its button, so its location cannot be changed.
        if (obj.GetActive().trim().equals("1")) {
            btn.setVisibility(View.VISIBLE);
        } else {
            btn.setVisibility(View.GONE);
        }
        ln_main.addView(view);
    }

    // ایجاد فیلد تاریخ
    public void AddView_Date(final ObjOrderFormItem obj) {
        // Builds a tap-to-pick date row with the same prefill and placeholder rules as
        // AddView_TextView; a tap opens ViewDatePicker.
        View view = getLayoutInflater().inflate(R.layout.lay_textview, null);
        final TextView txt = view.findViewById(R.id.txt_value);
        if (dir.GetLayoutDirection() == View.LAYOUT_DIRECTION_RTL) {
            txt.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_arrow_drop_down_black_24dp, 0, 0, 0);
        } else {
            txt.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_arrow_drop_down_black_24dp, 0);
        }
        txt.setTypeface(TF);
        txt.setTextColor(Color.BLACK);
        txt.setTag(obj);
        txt.setTextDirection(dir.GetTextDirection());

        String value = obj_user.GetString(obj.GetRelation());
        if (value.equals(""))
            value = obj.GetDefault();
        if (value.trim().equals("")) {
            txt.setText(obj.GetTitle());
            Obj_Shiping.Put(obj.GetName(), "");
        } else {
            txt.setText(value);
            Obj_Shiping.Put(obj.GetName(), value);
        }

        // stateId
        if (obj.GetName().equals("state")) {
            // Same state-name-to-id lookup, with quote doubling, as in AddView_TextView.
            SQLsource_State SQL = new SQLsource_State(context);
            SQL.open();
            List<State> stateList = SQL.GetState2("name like '" + Obj_Shiping.GetString(obj.GetName()).replace("'", "''") + "'");
            SQL.close();
            if (stateList.size() > 0) {
                Obj_Shiping.Remove("state");
                Obj_Shiping.Put(obj.GetName(), stateList.get(0).Get_Id());
            }
        }
        if (!(obj.GetDisplay().trim().equals("1")))
            return;
        TextView txt_req = view.findViewById(R.id.txtreq);
        if (obj.GetRequired().equals("1")) {
            txt_req.setVisibility(View.VISIBLE);
        } else {
            txt_req.setVisibility(View.GONE);
        }
        if (obj.GetActive().trim().equals("1"))
            txt.setEnabled(true);
        else
            txt.setEnabled(false);

        txt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The tapped row is passed on; its tag holds the item that the picker callback
                // needs.
                ViewDatePicker((TextView) v);
            }
        });
        ln_main.addView(view);
    }

    // ایجاد فیلد زمان
    public void AddView_Time(final ObjOrderFormItem obj) {
        // Builds a tap-to-pick time row with the same prefill and placeholder rules as
        // AddView_Date; a tap opens ViewTimePicker.
        View view = getLayoutInflater().inflate(R.layout.lay_textview, null);
        final TextView txt = view.findViewById(R.id.txt_value);
        if (dir.GetLayoutDirection() == View.LAYOUT_DIRECTION_RTL) {
            txt.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_arrow_drop_down_black_24dp, 0, 0, 0);
        } else {
            txt.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_arrow_drop_down_black_24dp, 0);
        }
        txt.setTypeface(TF);
        txt.setTextColor(Color.BLACK);
        txt.setTag(obj);
        txt.setTextDirection(dir.GetTextDirection());

        String value = obj_user.GetString(obj.GetRelation());
        if (value.equals(""))
            value = obj.GetDefault();
        if (value.trim().equals("")) {
            txt.setText(obj.GetTitle());
            Obj_Shiping.Put(obj.GetName(), "");
        } else {
            txt.setText(value);
            Obj_Shiping.Put(obj.GetName(), value);
        }

        // stateId
        if (obj.GetName().equals("state")) {
            // Same state-name-to-id lookup, with quote doubling, as in AddView_TextView.
            SQLsource_State SQL = new SQLsource_State(context);
            SQL.open();
            List<State> stateList = SQL.GetState2("name like '" + Obj_Shiping.GetString(obj.GetName()).replace("'", "''") + "'");
            SQL.close();
            if (stateList.size() > 0) {
                Obj_Shiping.Remove("state");
                Obj_Shiping.Put(obj.GetName(), stateList.get(0).Get_Id());
            }
        }


        if (!(obj.GetDisplay().trim().equals("1")))
            return;
        TextView txt_req = view.findViewById(R.id.txtreq);
        if (obj.GetRequired().equals("1")) {
            txt_req.setVisibility(View.VISIBLE);
        } else {
            txt_req.setVisibility(View.GONE);
        }
        if (obj.GetActive().trim().equals("1"))
            txt.setEnabled(true);
        else
            txt.setEnabled(false);

        txt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tapped row is passed on so onTimeSet can find it through object_time.
                ViewTimePicker((TextView) v);

            }
        });
        ln_main.addView(view);
    }

    /**
     * Opens a single-choice dialog built from the item's values, preselecting the row's current
     * text. On confirm, the text and the stored value are updated; cancel changes nothing.
     */
    private void Dlg_RadioButton(final ObjOrderFormItem obj, final View v) {
        Dlg_Fragment_RadioButton dlg = new Dlg_Fragment_RadioButton(Act_SubmitOrderStep1.this,
                obj.GetTitle(),
                context.getResources().getString(R.string.select),
                context.getResources().getString(R.string.cancel),
                ObjOrderFormItem.GetValueList(obj.GetValues()),
                new Dlg_Fragment_RadioButton.ondo() {

                    @Override
                    public void Click_Ok(String txt) {
                        // An empty choice restores the title as a placeholder and stores an empty
                        // value, so a required item fails validation again.
                        if (txt.equals(""))
                            ((TextView) v).setText(obj.GetTitle());
                        else
                            ((TextView) v).setText(txt);
                        Obj_Shiping.Remove(obj.GetName());
                        Obj_Shiping.Put(obj.GetName(), txt);
                    }

                    @Override
                    public void Click_Cancle() {
                    }
                },
                ((TextView) v).getText().toString());

        // The dialog is shown with the platform fragment manager, while the date and time pickers
        // use the support one.
        dlg.show(getFragmentManager(), null);
    }

    /**
     * Opens a multi-choice dialog built from the item's values. On confirm, the picks are shown as
     * one comma-joined label and stored as a JSON array.
     */
    private void Dlg_ChackBox(final ObjOrderFormItem obj, final View v) {
        Dlg_Fragment_ChackBox dlg = new Dlg_Fragment_ChackBox(Act_SubmitOrderStep1.this,
                obj.GetTitle(),
                context.getResources().getString(R.string.select),
                context.getResources().getString(R.string.cancel),
                ObjOrderFormItem.GetValueList(obj.GetValues()),
                new Dlg_Fragment_ChackBox.ondo() {

                    @Override
                    public void Click_Ok(List<String> lst_Item) {
                        // For picks a and b, the loop builds "a,b," and the JSON array ["a","b"];
                        // the trailing comma is trimmed below.
                        String txt = "";
                        JSONArray array = new JSONArray();
                        for (String pick : lst_Item) {
                            txt += pick + ",";
                            array.put(pick);
                        }
                        Obj_Shiping.Remove(obj.GetName());

                        // With no picks, the row shows the select string instead of the title.
                        if (txt.length() > 0) {
                            txt = txt.substring(0, txt.length() - 1);
                            ((TextView) v).setText(txt);
                        } else {
                            ((TextView) v).setText(context.getResources().getString(R.string.select));
                        }
                        // The array is stored even when empty, replacing the previous value.
                        Obj_Shiping.Put(obj.GetName(), array);
                    }

                    @Override
                    public void Click_Cancle() {
                    }
                },
                ((TextView) v).getText().toString()

        );
        dlg.show(getFragmentManager(), null);
    }

    /**
     * Opens the state chooser filled from the local states table. The row shows the chosen name,
     * while the state's id is stored.
     */
    private void Dlg_State(final ObjOrderFormItem obj, final View v) {
        SQLsource_State SQL = new SQLsource_State(context);
        SQL.open();
        // An empty filter string loads every state.
        List<State> lst_state = SQL.GetState2("");
        SQL.close();
        Dlg_Fragment_State dlg = new Dlg_Fragment_State(Act_SubmitOrderStep1.this,
                obj.GetTitle(),
                context.getResources().getString(R.string.select),
                context.getResources().getString(R.string.cancel),
                lst_state,
                new Dlg_Fragment_State.ondo() {
                    @Override
                    public void Click_Ok(State item) {
                        ((TextView) v).setText(item.Get_Name());
                        Obj_Shiping.Remove(obj.GetName());
                        // Storing the id keeps the value consistent with the id lookup made when
                        // the row was built.
                        Obj_Shiping.Put(obj.GetName(), item.Get_Id());
                    }

                    @Override
                    public void Click_Cancle() {
                    }
                },
                ((TextView) v).getText().toString()

        );
        dlg.show(getFragmentManager(), null);
    }

    // نمایش فرم انتخاب موقعیت نقشه در اکتیوتی جدید
    private void goMap(final ObjOrderFormItem obj) {
        // Opens Act_Map at the field's last coordinates when it has them, otherwise at 0.0, 0.0.
        // name_meta is sent so the result can be matched to this field.
        if (HLatLng.get(obj.GetName()) != null) {
            startActivityForResult(new Intent(context, Act_Map.class)
                            .putExtra("lat", HLatLng.get(obj.GetName()).latitude)
                            .putExtra("lng", HLatLng.get(obj.GetName()).longitude)
                            .putExtra("name_meta", obj.GetName()),
                    REQUEST_CODE_GO_MAP);
        } else {
            startActivityForResult(new Intent(context, Act_Map.class)
                            .putExtra("lat", 0.0)
                            .putExtra("lng", 0.0)
                            .putExtra("name_meta", obj.GetName()),
                    REQUEST_CODE_GO_MAP);
        }
    }

    // نمایش فرم انتخاب تاریخ
    public void ViewDatePicker(final TextView sender) {
        // The row's tag holds its form item, which supplies the dialog title.
        ObjOrderFormItem obj = (ObjOrderFormItem) sender.getTag();
        // The picker opens on today's date in the Jalali calendar.
        Calendar date = JalaliCalendar.getInstance();
        DatePickerDialog datePickerDialog = DatePickerDialog.newInstance(DatePickerDialog.Type.JALALI, Act_SubmitOrderStep1.this, date.get(Calendar.YEAR), date.get(Calendar.MONTH), date.get(Calendar.DAY_OF_MONTH));
        // The dialog is remembered with its row so onDateSet can write the result back to the
        // right row.
        object_date.put(datePickerDialog, sender);
        datePickerDialog.setTitle(obj.GetTitle());
        datePickerDialog.setThemeDark(false);
        datePickerDialog.vibrate(false);
        // The dialog is not dismissed when the activity pauses.
        datePickerDialog.dismissOnPause(false);
        datePickerDialog.showYearPickerFirst(false);
        datePickerDialog.setVersion(DatePickerDialog.Version.VERSION_1);


        datePickerDialog.setFont(TF);
        datePickerDialog.setAccentColor(Color.parseColor("#" + pref.GetValue("COLOR_GENERAL_ACTIONBAR_BG", "f5363e")));
        // The accent color follows the action bar background preference.
        datePickerDialog.show(getSupportFragmentManager(), "Datepickerdialog");
    }

    // نمایش فرم انتخاب زمان
    public void ViewTimePicker(final TextView sender) {
        // Opens a time picker set to the current hour and minute, titled with the row's item
        // title.
        ObjOrderFormItem obj = (ObjOrderFormItem) sender.getTag();


        Calendar now = Calendar.getInstance();
        // The last argument turns off 24-hour mode.
        TimePickerDialog timePickerDialog = TimePickerDialog.newInstance(TimePickerDialog.Type.JALALI, Act_SubmitOrderStep1.this, now.get(Calendar.HOUR_OF_DAY), now.get(Calendar.MINUTE), false);
        // The dialog is remembered with its row for onTimeSet.
        object_time.put(timePickerDialog, sender);
        timePickerDialog.setFont(TF);
        timePickerDialog.setThemeDark(false);
        timePickerDialog.vibrate(false);
        timePickerDialog.dismissOnPause(false);
        timePickerDialog.enableSeconds(false);
        timePickerDialog.setVersion(TimePickerDialog.Version.VERSION_1);
        timePickerDialog.setAccentColor(Color.parseColor("#" + pref.GetValue("COLOR_GENERAL_ACTIONBAR_BG", "f5363e")));
        timePickerDialog.setTitle(obj.GetTitle());

        timePickerDialog.show(getSupportFragmentManager(), "Timepickerdialog");


    }

    @Override
    public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
        // The dialog that fired is the key to the row that opened it; the row's tag gives the item
        // to update.
        TextView txt = object_date.get(view);
        ObjOrderFormItem obj = (ObjOrderFormItem) txt.getTag();
        // monthOfYear is zero-based, hence the +1. The shown and stored text is title, colon, then
        // year/month/day with no zero padding; for example, month index 0 and day 5 appear as
        // /1/5.
        String txt_show = String.format("%s:%d/%d/%d", obj.GetTitle(), year, monthOfYear + 1, dayOfMonth);
        txt.setText(txt_show);
        Obj_Shiping.Remove(obj.GetName());
        Obj_Shiping.Put(obj.GetName(), txt_show);
    }

    @Override
    public void onTimeSet(TimePickerDialog view, int hourOfDay, int minute, int second) {
        // The dialog that fired is the key to the row to update, as in onDateSet.
        TextView txt = object_time.get(view);
        ObjOrderFormItem obj = (ObjOrderFormItem) txt.getTag();
        // Stored and shown as title, colon, hour, colon, minute, with no zero padding; for
        // example, hour 9 and minute 5 give "T:9:5" for title T.
        String txt_show = String.format("%s:%d:%d", obj.GetTitle(), hourOfDay, minute);
        txt.setText(txt_show);
        Obj_Shiping.Remove(obj.GetName());
        Obj_Shiping.Put(obj.GetName(), txt_show);
    }
}
