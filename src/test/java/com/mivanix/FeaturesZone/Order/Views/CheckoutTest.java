/*
 * Robolectric tests of checkout, from the basket to a placed order, against the test store from
 * StoreTest. The helpers find rows of the dynamic step-1 form by their hint or shown text, pick
 * options in its list dialogs, and tap radio buttons in step 2's shipping and payment lists. The
 * tests cover field validation, totals, and the placed order's effects on the store and
 * preferences. They also cover refusal of lines the store cannot supply, state kept over a pause,
 * the store-defined form built by reflection, and an adapter of unavailable lines.
 */
package com.mivanix.FeaturesZone.Order.Views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.textfield.TextInputLayout;
import com.mivanix.API.FetchData;
import com.mivanix.API.LinkMaker;
import com.mivanix.AppSetting.pref.Pref;
import com.mivanix.FeaturesZone.Order.Adaptors.Adp_ExistProduct;
import com.mivanix.FeaturesZone.Order.Helper.BasketManager;
import com.mivanix.FeaturesZone.Order.Objects.ObjExistProduct;
import com.mivanix.FeaturesZone.Order.Objects.OrderObjects.ObjOrder;
import com.mivanix.FeaturesZone.Product.Helper.FetchProduct;
import com.mivanix.FeaturesZone.Product.Objects.ObjProduct;
import com.mivanix.FeaturesZone.Product.Objects.ProductFilter;
import com.mivanix.FeaturesZone.UserAccount.Views.Act_Map;
import com.mivanix.testing.StoreTest;
import com.wo.apppash.R;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
public class CheckoutTest extends StoreTest {

    /**
     * Fetches one product by id from the test store and blocks until a callback runs. On error it
     * stores an empty list, so the wait still ends and get(0) then fails with
     * IndexOutOfBoundsException instead of hanging.
     */
    private ObjProduct product(int id) {
        AtomicReference<List<ObjProduct>> got = new AtomicReference<>();
        ProductFilter filter = new ProductFilter();
        // Filters to this id alone, so the first result is the requested product.
        filter.set_pids(Arrays.asList(id));
        new FetchProduct(context, filter, new FetchProduct.FetchProductCallback() {
            @Override
            public void onComplete(List<ObjProduct> products) {
                got.set(products);
            }

            @Override
            public void onError(Exception ex) {
                got.set(new ArrayList<>());
            }
        }).fetch(1);
        waitUntil(() -> got.get() != null);
        return got.get().get(0);
    }

    /** The text field of the form row with this title. */
    private static EditText field(Activity step1, String title) {
        ViewGroup form = step1.findViewById(R.id.frg_submitorder_LnMain);
        for (int i = 0; i < form.getChildCount(); i++) {
            // Rows without the inp layout, such as list or date rows, yield null here and are
            // skipped.
            TextInputLayout input = form.getChildAt(i).findViewById(R.id.inp);
            // String.valueOf turns a missing hint into "null", so a row without a hint never
            // matches a real title.
            if (input != null && title.equals(String.valueOf(input.getHint())))
                return form.getChildAt(i).findViewById(R.id.edt);
        }
        // Fails the test with the title when no row matches, instead of returning null.
        throw new AssertionError("no field " + title);
    }

    /** Taps the form row showing this text (a list field) and picks the option in its dialog. */
    private static void pick(Activity step1, String row, String option) {
        row(step1, row).performClick();
        // The wait ends only once a dialog is both the latest and showing.
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The options sit in one RadioGroup, which is the first child of the dialog's items
        // container.
        RadioGroup group = (RadioGroup) ((ViewGroup) dialog.findViewById(R.id.dlg_fragment_items)).getChildAt(0);
        // Clicks every radio button whose text equals the option exactly. If no option matches,
        // none is clicked, and OK is still pressed.
        for (int j = 0; j < group.getChildCount(); j++)
            if (((TextView) group.getChildAt(j)).getText().toString().equals(option))
                group.getChildAt(j).performClick();
        dialog.findViewById(R.id.dlg_fragment_btn_ok).performClick();
    }

    private static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** Taps the radio button of row position in a step-2 method list. */
    private static void choose(RecyclerView list, int position) {
        // findViewHolderForAdapterPosition returns null for a row not yet laid out. The list must
        // therefore be laid out first, or this throws NullPointerException.
        list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.cell_adp_paymethod_rd).performClick();
    }

    /** The form row (a list, date or time field) showing this text. */
    private static TextView row(Activity step1, String text) {
        ViewGroup form = step1.findViewById(R.id.frg_submitorder_LnMain);
        for (int i = 0; i < form.getChildCount(); i++) {
            // Only rows with a txt_value view count, and their text must match exactly as the row
            // shows it.
            TextView value = form.getChildAt(i).findViewById(R.id.txt_value);
            if (value != null && text.equals(value.getText().toString()))
                return value;
        }
        throw new AssertionError("no row " + text);
    }

    /** Fills the required fields of the built-in form, with this phone number. */
    private static void fill(Activity step1, String phone) {
        field(step1, "نام").setText("رضا");
        field(step1, "نام خانوادگی").setText("کریمی");
        // The province is a list field, so it is picked from its dialog rather than typed.
        pick(step1, "استان", "تهران");
        field(step1, "شهر").setText("تهران");
        field(step1, "آدرس").setText("خیابان انقلاب، پلاک ۳");
        // The phone is a parameter so that tests can pass either a valid or a malformed number.
        field(step1, "تلفن").setText(phone);
    }

    @Test
    public void anEmptyFieldIsRefusedThenAValidFormGoesOnAndStep2PlacesTheOrder() throws Exception {
        // Product 22 costs 350000 in the test store.
        new BasketManager(context).add2Basket(product(22), 0);   // 350000
        ActBasket basket = Robolectric.buildActivity(ActBasket.class).setup().get();
        // The footer becomes visible only once the basket has loaded its lines.
        waitUntil(() -> basket.findViewById(R.id.buy_basket_rl_foter).getVisibility() == View.VISIBLE);
        basket.findViewById(R.id.buy_basket_btnfinish).performClick();
        Intent next = shadowOf(basket).getNextStartedActivity();
        assertEquals(Act_SubmitOrderStep1.class.getName(), next.getComponent().getClassName());

        Activity step1 = Robolectric.buildActivity(Act_SubmitOrderStep1.class, next).setup().get();
        // Submitting the untouched form stops at the first required field, the name, with its
        // message and no next screen.
        step1.findViewById(R.id.frg_submitorder_btn).performClick();
        assertEquals("نام الزامی است", toast());
        assertNull(shadowOf(step1).getNextStartedActivity());

        fill(step1, "09121112233");
        // Ticks the terms checkbox; without it, step 1 refuses with please_accept_rules.
        step1.findViewById(R.id.ch_regulation).performClick();
        step1.findViewById(R.id.frg_submitorder_btn).performClick();
        next = shadowOf(step1).getNextStartedActivity();
        assertEquals(Act_SubmitOrderStep2.class.getName(), next.getComponent().getClassName());

        Activity step2 = Robolectric.buildActivity(Act_SubmitOrderStep2.class, next).setup().get();
        RecyclerView shipping = step2.findViewById(R.id.step2_lst_shipping);
        RecyclerView payment = step2.findViewById(R.id.step2_lst_payment);
        // Waits for the payment adapter, which is set after the store's methods arrive. The
        // shipping list is expected to be ready by then.
        waitUntil(() -> payment.getAdapter() != null);
        choose(shipping, 0);   // پست پیشتاز, 20000
        choose(payment, 0);    // پرداخت در محل
        // The total is updated by posted work, so the looper is drained before reading it.
        ShadowLooper.idleMainLooper();
        // 350000 for the product plus 20000 for the chosen shipping gives 370000, formatted the
        // way the app formats amounts.
        assertEquals(ObjProduct.getFormatedAmount(370000.0, context), ((TextView) step2.findViewById(R.id.step2_txt_total)).getText().toString());
        // The count taken before submitting becomes the index of the new order in the store's
        // list.
        int before = store.orders().length();
        step2.findViewById(R.id.step2_btn_submit).performClick();
        // Step 2 finishes itself once the order is placed.
        waitUntil(step2::isFinishing);

        JSONObject order = store.orders().getJSONObject(before);
        assertEquals(22, order.getJSONArray("line_items").getJSONObject(0).getInt("product_id"));
        assertEquals("رضا", order.getJSONObject("shipping").getString("first_name"));
        assertEquals("370000", order.getString("total"));
        // A placed order empties the basket.
        assertEquals(0, new BasketManager(context).getOrder().items.size());
        // The token is the order key with its wc_order_ prefix stripped. It is saved as
        // LastOrderToken and passed to the detail screen.
        String token = order.getString("order_key").replace("wc_order_", "");
        assertEquals(token, new Pref(context).GetValue("LastOrderToken", ""));
        // The order is also added to the local guest list that Act_Orders reads.
        JSONArray guest = new JSONArray(new Pref(context).GetValue("pref_orderguest", "[]"));
        assertEquals(order.getString("order_key"), guest.getJSONObject(0).getString("order_key"));
        Intent detail = shadowOf(step2).getNextStartedActivity();
        assertEquals(Act_Orderdetail.class.getName(), detail.getComponent().getClassName());
        assertEquals(token, detail.getStringExtra("ext_order"));

        // The guest's order shows in its detail and in the order list.
        Activity shown = Robolectric.buildActivity(Act_Orderdetail.class, detail).setup().get();
        RecyclerView items = shown.findViewById(R.id.orderdetail_lst_items);
        waitUntil(() -> items.getAdapter() != null);
        assertTrue(texts(items).contains("شلوار جین"));
        // Built with no login, the order list shows only the guest order just saved.
        ListView orders = Robolectric.buildActivity(Act_Orders.class).setup().get().findViewById(R.id.history_order_lstview);
        assertEquals(1, orders.getAdapter().getCount());
    }

    @Test
    public void step2ListsALineTheStoreCannotSellAndWillNotSubmitIt() {
        BasketManager bm = new BasketManager(context);
        bm.add2Basket(product(22), 0);   // 10 in stock
        ObjOrder order = bm.getOrder();
        // Raises the quantity to 11, one more than the 10 in stock, and saves it with updateOrder
        // so that step 2 reads it.
        order.items.get(0).quantity = 11;
        bm.updateOrder(order);
        // Built with no intent from step 1; the basket saved above is what step 2 checks.
        Activity step2 = Robolectric.buildActivity(Act_SubmitOrderStep2.class).setup().get();
        waitUntil(() -> step2.findViewById(R.id.step2_ln_exist).getVisibility() == View.VISIBLE);
        assertEquals("شلوار جین به این تعداد موجود نیست", toast());   // the store's answer
        // The unavailable line shows the stock count, substituted for the # placeholder of the
        // string resource.
        assertTrue(texts(step2.findViewById(R.id.step2_lst_exist)).contains(context.getString(R.string.product_quantity_is_).replace("#", "10")));

        int before = store.orders().length();
        // While an unavailable line is still listed, submitting is refused and the store gets no
        // new order.
        step2.findViewById(R.id.step2_btn_submit).performClick();
        assertEquals(context.getString(R.string.remove_unavailable_items), toast());
        assertEquals(before, store.orders().length());
    }

    @Test
    public void typedValuesOutlastAPauseAndAMalformedPhoneAndUntickedTermsAreRefusedWithTheirMessages() {
        new BasketManager(context).add2Basket(product(23), 0);
        ActivityController<Act_SubmitOrderStep1> controller = Robolectric.buildActivity(Act_SubmitOrderStep1.class).setup();
        Activity step1 = controller.get();
        // A four-digit phone is accepted into the field but rejected on submit.
        fill(step1, "0912");
        // The typed name must survive the pause and resume.
        controller.pause().resume();   // as after the map or the login
        assertEquals("رضا", field(step1, "نام").getText().toString());
        step1.findViewById(R.id.frg_submitorder_btn).performClick();
        assertEquals("تلفن معتبر نیست", toast());
        // With a valid phone, the only remaining fault is the unticked terms checkbox.
        field(step1, "تلفن").setText("09121112233");
        step1.findViewById(R.id.frg_submitorder_btn).performClick();
        assertEquals(context.getString(R.string.please_accept_rules), toast());
        assertNull(shadowOf(step1).getNextStartedActivity());
    }

    @Test
    public void theStoresFormTakesADateAndKeepsAPickedLocationThroughARebuild() throws Exception {
        new BasketManager(context).add2Basket(product(22), 0);
        Activity step1 = Robolectric.buildActivity(Act_SubmitOrderStep1.class).setup().get();
        // The licence check keeps Prepare to the built-in form; the store's form is built directly.
        AtomicReference<String> form = new AtomicReference<>();
        // Fetches the store's form definition directly. On error it sets an empty string so the
        // wait still ends.
        FetchData fetch = new FetchData(context);
        fetch.setCallBack(new FetchData.onComplete() {
            @Override
            public void onDone(String result) {
                form.set(result);
            }

            @Override
            public void onError(Exception error) {
                form.set("");
            }
        });
        fetch.excute(LinkMaker.GetOrder_Form(context));
        waitUntil(() -> form.get() != null);
        // buildForm is private, so it is reached by reflection and given the fetched JSON.
        Method buildForm = Act_SubmitOrderStep1.class.getDeclaredMethod("buildForm", String.class);
        buildForm.setAccessible(true);
        buildForm.invoke(step1, form.get());

        // The delivery date row, found by its title text, opens a date picker.
        row(step1, "تاریخ تحویل").performClick();
        ShadowLooper.idleMainLooper();
        // Accepts the picker's date. The row then shows the title, a colon and a date with two
        // slashes, which splits into three parts.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(texts(step1.findViewById(R.id.frg_submitorder_LnMain)).stream()
                .anyMatch(t -> t.startsWith("تاریخ تحویل:") && t.split("/").length == 3));   // title:y/m/d

        step1.findViewById(R.id.lay_location_btn_map).performClick();
        // The map is started for a result and tagged with the meta name the picked location is
        // kept under.
        Intent toMap = shadowOf(step1).getNextStartedActivityForResult().intent;
        assertEquals("_order_map", toMap.getStringExtra("name_meta"));
        Activity map = Robolectric.buildActivity(Act_Map.class, toMap).setup().get();
        ((EditText) map.findViewById(R.id.map_edt_lat)).setText("35.7");
        ((EditText) map.findViewById(R.id.map_edt_lng)).setText("51.4");
        map.findViewById(R.id.map_btn_ok).performClick();
        // Delivers the map's result code and intent back to step 1.
        shadowOf(step1).receiveResult(toMap, shadowOf(map).getResultCode(), shadowOf(map).getResultIntent());
        // Rebuilding the form must restore the picked coordinates, shown as lat , lng.
        buildForm.invoke(step1, form.get());   // a rebuild keeps it too
        assertEquals("35.7 , 51.4", ((EditText) step1.findViewById(R.id.lay_location_edt_map)).getText().toString());
    }

    @Test
    public void aRequiredCheckBoxFieldOfTheStoresFormIsDrawnAndOnceTickedLetsTheFormPass() throws Exception {
        Activity step1 = Robolectric.buildActivity(Act_SubmitOrderStep1.class).setup().get();
        Method buildForm = Act_SubmitOrderStep1.class.getDeclaredMethod("buildForm", String.class);
        buildForm.setAccessible(true);
        // Builds a store form with one required, active, displayed field of type chack_box that
        // offers two values.
        buildForm.invoke(step1, "{\"order_form\": [{\"title\": \"بسته‌بندی\", \"name\": \"wrap\", \"required\": \"1\", "
                + "\"active\": \"1\", \"display\": \"1\", \"values\": [\"کادو\", \"ساده\"], \"type\": \"chack_box\"}]}");
        row(step1, "بسته‌بندی").performClick();
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((ViewGroup) dialog.findViewById(R.id.dlg_fragment_items)).getChildAt(0).performClick();
        // Confirms the first option, which was clicked above.
        dialog.findViewById(R.id.dlg_fragment_btn_ok).performClick();
        step1.findViewById(R.id.frg_submitorder_btn).performClick();
        // Getting the rules message rather than a missing-field one shows that the ticked field
        // passed validation.
        assertEquals(context.getString(R.string.please_accept_rules), toast());
    }

    @Test
    public void anUnavailableLineKeepsItsImageAfterAnotherScreensListOfThemHasClosed() {
        // One unavailable line, with empty strings for its remaining fields, shared by two
        // adapters.
        List<ObjExistProduct> lines = Arrays.asList(new ObjExistProduct(22, "شلوار جین", "", "", ""));
        Adp_ExistProduct shown = new Adp_ExistProduct(Robolectric.buildActivity(FragmentActivity.class).setup().get(), R.layout.cell_adp_exist_p, lines);
        ActivityController<FragmentActivity> other = Robolectric.buildActivity(FragmentActivity.class).setup();
        new Adp_ExistProduct(other.get(), R.layout.cell_adp_exist_p, lines);
        // Destroying the other screen must not affect the adapter that remains on the live one.
        other.pause().stop().destroy();
        Adp_ExistProduct.viewholder row = shown.onCreateViewHolder(new LinearLayout(context), 0);
        shown.onBindViewHolder(row, 0);
        // After binding, the image view of the surviving adapter's row is still visible.
        assertEquals(View.VISIBLE, row.itemView.findViewById(R.id.cell_adp_exist_p_img).getVisibility());
    }
}
