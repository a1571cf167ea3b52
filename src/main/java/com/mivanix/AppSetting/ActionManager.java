/*
 * Central navigation helper: each public method builds an Intent for one screen or system action,
 * adds the extras that screen is given, and passes it to startAct, which adds
 * FLAG_ACTIVITY_NEW_TASK when the held Context is not an Activity. Several routes check something
 * first: FeatureValidation keys either pick between two screens or show a toast, and the
 * pref_islogin2 preference decides between the target screen and a login prompt. Preferences and
 * app settings are read again on every call, so nothing is cached beyond the Context and the
 * MyDirection built in the constructor.
 */
package com.mivanix.AppSetting;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;

import com.mivanix.AppSetting.AppControl.FeatureValidation;
import com.mivanix.AppSetting.pref.Pref;
import com.mivanix.CustomViewes.Dialog_Alert;
import com.mivanix.CustomViewes.ToastAlert;
import com.mivanix.FeaturesZone.Dokan.Objects.ObjVendor;
import com.mivanix.FeaturesZone.Dokan.Views.ActVendorProfile;
import com.mivanix.FeaturesZone.Dokan.Views.ActVendorsList;
import com.mivanix.FeaturesZone.Intro.Views.IntroActivity;
import com.mivanix.FeaturesZone.Language.Helper.MyDirection;
import com.mivanix.FeaturesZone.MainPage.Views.Act_About;
import com.mivanix.FeaturesZone.MainPage.Views.Act_Main;
import com.mivanix.FeaturesZone.MainPage.Views.Act_NavigationButton;
import com.mivanix.FeaturesZone.MultiDomain.Views.Act_SubDomain;
import com.mivanix.FeaturesZone.Order.Views.ActBasket;
import com.mivanix.FeaturesZone.Order.Views.Act_Orderdetail;
import com.mivanix.FeaturesZone.Order.Views.Act_Orders;
import com.mivanix.FeaturesZone.Order.Views.Act_PurchasedFiles;
import com.mivanix.FeaturesZone.Order.Views.Dialog_FollowOrder;
import com.mivanix.FeaturesZone.Product.Objects.ObjProduct;
import com.mivanix.FeaturesZone.Product.Objects.ProductFilter;
import com.mivanix.FeaturesZone.Product.Views.ActFavoriteProducts;
import com.mivanix.FeaturesZone.Product.Views.ActProductCategoryList;
import com.mivanix.FeaturesZone.Product.Views.ActProductsList;
import com.mivanix.FeaturesZone.Product.Views.ActSearchProduct;
import com.mivanix.FeaturesZone.Product.Views.ActViewProduct;
import com.mivanix.FeaturesZone.PushNotification.Views.ActMsgInbox;
import com.mivanix.FeaturesZone.QR.Views.ScanActivity;
import com.mivanix.FeaturesZone.Splash.Views.ActNewUpdate;
import com.mivanix.FeaturesZone.Splash.Views.ActWebview;
import com.mivanix.FeaturesZone.UserAccount.Helper.AgentCode;
import com.mivanix.FeaturesZone.UserAccount.Helper.LoginManager;
import com.mivanix.FeaturesZone.UserAccount.Objects.Obj_SettingSMS;
import com.mivanix.FeaturesZone.UserAccount.Views.Act_ChengePass;
import com.mivanix.FeaturesZone.UserAccount.Views.Act_CoustomEdit;
import com.mivanix.FeaturesZone.UserAccount.Views.Act_CoustomRegister;
import com.mivanix.FeaturesZone.UserAccount.Views.Act_DisposablePass;
import com.mivanix.FeaturesZone.UserAccount.Views.Act_EditCustomer;
import com.mivanix.FeaturesZone.UserAccount.Views.Act_LoginCustomer;
import com.mivanix.FeaturesZone.UserAccount.Views.Act_RegisterCustomer;
import com.mivanix.FeaturesZone.UserAccount.Views.DlgUserProfile;
import com.mivanix.FeaturesZone.Wallet.Views.ActWallet;
import com.mivanix.FeaturesZone.Wordpress.Views.ActBlog;
import com.mivanix.FeaturesZone.Wordpress.Views.ActPostsList;
import com.mivanix.FeaturesZone.Wordpress.Views.ActViewPost;
import com.wo.apppash.R;

import im.delight.android.webview.AdvancedWebView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.json.JSONException;

public class ActionManager {
    /**
     * Used for every launch and dialog; whether it is an Activity decides the flags in startAct,
     * and showLoginNeedDialog needs it to be an Activity because it casts it.
     */
    private final Context context;
    /**
     * Layout direction helper, passed on to the login prompt dialog.
     */
    private final MyDirection dir;

    public ActionManager(Context context) {
        this.context = context;
        dir = new MyDirection(context);
    }

    /**
     * A URL whose lowercase form contains the keyword checked here, in any letter case, goes to an
     * outside app through goExternalBrowserWithUrl; every other URL opens in ActWebview under
     * url_link.
     */
    public void goWebViewWithUrl(String url) {
        if (url.toLowerCase().contains("telegram"))
            goExternalBrowserWithUrl(url);
        else
            startAct(new Intent(context, ActWebview.class).putExtra("url_link", url));
    }

    public void goExternalBrowserWithUrl(String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(url));
        startAct(intent);
    }

    /**
     * The ID is sent as a decimal string under ext_id, with ext_call 1 marking this form;
     * goProductPageWithObject sends ext_call 2 with the whole product as JSON instead.
     */
    public void goProductPageWithPID(int pid) {
        Intent i = new Intent(context, ActViewProduct.class);
        i.putExtra("ext_id", Integer.toString(pid));
        i.putExtra("ext_call", 1);
        startAct(i);
    }

    public void goProductPageWithObject(ObjProduct objProduct) {
        Intent intentProduct = new Intent(context, ActViewProduct.class);
        try {
            // If building the product JSON throws, the exception is only printed and the page
            // still opens with ext_call 2 but no ext_product extra.
            intentProduct.putExtra("ext_product", ObjProduct.GetProduct(objProduct).toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        intentProduct.putExtra("ext_call", 2);
        if (!(this.context instanceof Activity))
            intentProduct.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startAct(intentProduct);
    }

    public void goProductList(ProductFilter productFilter) {
        // Stays empty when toJSON throws, so ActProductsList then gets an empty ext_pfilter
        // string.
        String jsonfilter = "";
        try {
            jsonfilter = productFilter.toJSON();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Intent i = new Intent(context, ActProductsList.class);
        i.putExtra("ext_pfilter", jsonfilter);
        startAct(i);
    }

    public void goIntro() {
        Intent intent = new Intent(context, IntroActivity.class);
        startAct(intent);
    }

    public void goMainPage() {
        Intent intent;
        // The setting defaults to -1, so only a stored value of exactly 1 opens
        // Act_NavigationButton; an unset or any other value opens Act_Main.
        if (new App_Setting(this.context).GetValue("NAVIGATION_BUTTON", -1) == 1) {
            intent = new Intent(context, Act_NavigationButton.class);
        } else {
            intent = new Intent(context, Act_Main.class);
        }
        startAct(intent);
    }

    public void goAppVersionUpdatePage() {
        Intent intent = new Intent(context, ActNewUpdate.class);
        startAct(intent);
    }

    public void goProductCatList(int pid) {
        Intent ActCatPecoduct;
        ActCatPecoduct = new Intent(context, ActProductCategoryList.class);
        // The category ID goes as a decimal string under ext_cat; the no-argument overload further
        // down opens the same screen with no ext_cat.
        ActCatPecoduct.putExtra("ext_cat", Integer.toString(pid));
        startAct(ActCatPecoduct);
    }

    public void goPostPageWithID(int post_id) {
        Intent intent = new Intent(context, ActViewPost.class);
        // Unlike the product and category routes, the post ID is sent as an int, and parentList is
        // always notification.
        intent.putExtra("id", post_id);
        intent.putExtra("parentList", "notification");
        startAct(intent);
    }

    public void goPostsListWithCatID(int cat_id, String category_title) {
        Intent intent = new Intent(context, ActPostsList.class);
        intent.putExtra("cat_id", Integer.toString(cat_id));
        intent.putExtra("title", category_title);
        startAct(intent);
    }

    public void goCustomerOrders() {
        Intent intent = new Intent(context, Act_Orders.class);
        startAct(intent);
    }

    public void goShoppingCard() {
        Intent intent = new Intent(context, ActBasket.class);
        startAct(intent);
    }

    public void goSearchProduct() {
        Intent intent = new Intent(context, ActSearchProduct.class);
        startAct(intent);
    }

    public void goShareItSelf(String title) {
        // Shares a copy of the installed APK file, kept in the cache folder and granted for
        // reading through the app's FileProvider, and only through the com.android.bluetooth
        // package.
        String originalApkPath = context.getApplicationInfo().sourceDir;
        // The same cache file is overwritten on each call, so only one copy is kept.
        File apk = new File(context.getCacheDir(), "app.apk");
        try (InputStream in = new FileInputStream(originalApkPath); OutputStream out = new FileOutputStream(apk)) {
            byte[] buffer = new byte[8192];
            // read returns -1 at end of stream, which ends the loop; each pass writes only the
            // bytes just read, at most 8192.
            for (int read; (read = in.read(buffer)) > 0; )
                out.write(buffer, 0, read);
        } catch (IOException e) {
            e.printStackTrace();
            // On a read or write failure nothing is shared, and the partly written cache file is
            // not deleted.
            return;
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("*/*");
        intent.setPackage("com.android.bluetooth");
        // getUriForFile needs a FileProvider declared with the authority packageName +
        // ".fileprovider" whose paths include the cache directory; the receiver gets a content
        // URI, not the file path.
        intent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", apk));
        // Grants the receiving app temporary read access to that content URI.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startAct(Intent.createChooser(intent, title));
    }

    public void goFavProducts() {
        Intent intent = new Intent(context, ActFavoriteProducts.class);
        startAct(intent);
    }

    public void goCustomerLogin() {
        Pref pref = new Pref(this.context);
        // The registration form settings are stored as JSON under pref_register_frm;
        // Act_DisposablePass opens only when their SMS login value is 1 and F-sms-login is valid,
        // otherwise Act_LoginCustomer opens.
        String json_info = pref.GetValue("pref_register_frm", "");
        Obj_SettingSMS settingSMS = new Obj_SettingSMS(json_info);
        boolean IsSmsLogin = settingSMS.GetSMSLOGIN() == 1 && (FeatureValidation.isValid("F-sms-login"));
        if (IsSmsLogin) {
            Intent intent = new Intent(context, Act_DisposablePass.class);
            startAct(intent);
        } else {
            Intent intent = new Intent(context, Act_LoginCustomer.class);
            startAct(intent);
        }
    }

    public void goCustomerRegister() {
        // A valid F-register selects Act_CoustomRegister, otherwise Act_RegisterCustomer;
        // goCustomerEditProfile makes the same choice for its edit screens.
        if (FeatureValidation.isValid("F-register")) {
            Intent intent = new Intent(context, Act_CoustomRegister.class);
            startAct(intent);
        } else {
            Intent intent = new Intent(context, Act_RegisterCustomer.class);
            startAct(intent);
        }
    }

    public void goBlog(String title) {
        Intent intent = new Intent(context, ActBlog.class);
        intent.putExtra("ext_title", title);
        startAct(intent);
    }

    public void doCall(String phone) {
        // ACTION_DIAL only opens the dialer with the number filled in; it does not place the call.
        String uri = String.format("tel: %s", phone);
        Intent intent = new Intent(Intent.ACTION_DIAL);
        intent.setData(Uri.parse(uri));
        // resolveActivity checks for a dialer first, so a device without one shows a toast instead
        // of starting the intent.
        if (intent.resolveActivity(context.getPackageManager()) != null) {
            startAct(intent);
        } else
            ToastAlert.makeText(context, context.getResources().getString(R.string.not_support_dial_intent), Toast.LENGTH_SHORT).show();
    }

    public void doInvite2App(String message) {
        String subject = "";
        String setinvit = message;
        Pref pref = new Pref(context);
        // The invite code replaces [my_invitecode] only when the affiliate feature is valid and
        // the user is logged in; it is the myinviter field of the score info stored under
        // pref_info_inviter. Otherwise the placeholder is removed, so "Join [my_invitecode]"
        // becomes "Join ".
        if (FeatureValidation.isValid("F-woo-affiliate") && pref.GetValue("pref_islogin2", false))
            setinvit = setinvit.replace("[my_invitecode]", AgentCode.ObjMyScore.GetMyscore(pref.GetValue("pref_info_inviter", "")).myinviter);
        else
            setinvit = setinvit.replace("[my_invitecode]", "");
        // Subject and chooser title are both sent empty.
        doShareText(subject, setinvit, "");
    }

    private void doShareText(String subject, String bodyText, String title) {
        Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
        sharingIntent.setType("text/plain");

        // API 15 through 20 get FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET; versions below and above that
        // range get FLAG_ACTIVITY_NEW_DOCUMENT.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1 && Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT_WATCH) {
            sharingIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
        } else {
            sharingIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
        }
        sharingIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, subject);
        sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, bodyText);
        startAct(Intent.createChooser(sharingIntent, title));
    }

    public void goWallet() {
        // The feature check comes before the login check, so with the wallet inactive even a
        // logged-in user only sees the toast.
        if (!FeatureValidation.isValid("F-woo-wallet")) {
            ToastAlert.makeText(context, context.getResources().getString(R.string.wallet_inactive), Toast.LENGTH_SHORT).show();
            return;
        }
        // Login state is the pref_islogin2 flag, falling back to Pref.Pref_IsLogin_Defult;
        // goPurchasedFiles and goCustomerEditProfile check it the same way.
        if (new Pref(context).GetValue("pref_islogin2", Pref.Pref_IsLogin_Defult)) {
            startAct(new Intent(context, ActWallet.class));
        } else showLoginNeedDialog();
    }

    public void goBarcodeReader() {
        if (FeatureValidation.isValid("F-qr"))
            startAct(new Intent(context, ScanActivity.class));
        else
            ToastAlert.makeText(context, context.getResources().getString(R.string.qr_inactive), Toast.LENGTH_SHORT).show();
    }

    public void goInbox() {
        Intent intent = new Intent(context, ActMsgInbox.class);
        startAct(intent);
    }

    public void goDokanVendorsList() {
        // Same pattern as the wallet and QR routes: an invalid feature shows a toast instead of
        // opening the screen.
        if (FeatureValidation.isValid("F-dokan"))
            startAct(new Intent(context, ActVendorsList.class));
        else
            ToastAlert.makeText(context, context.getResources().getString(R.string.dokan_inactive), Toast.LENGTH_SHORT).show();

    }

    public void goDokanVendorProfile(ObjVendor vendor) {
        Intent intent = new Intent(context, ActVendorProfile.class);
        // The vendor is sent twice over, as its full JSON text and as the separate store ID.
        intent.putExtra("ext_vendor", vendor.json.toString());
        intent.putExtra("store_Id", vendor.get_store_id());
        startAct(intent);
    }

    public void goPurchasedFiles() {
        if (new Pref(context).GetValue("pref_islogin2", Pref.Pref_IsLogin_Defult)) {
            startAct(new Intent(context, Act_PurchasedFiles.class));
        } else {
            showLoginNeedDialog();
        }
    }

    public void goChangeDomain() {
        // With F-multi-domain invalid this returns with no message; goChangeStore opens the same
        // screen without this check.
        if (FeatureValidation.isValid("F-multi-domain")) {
            Intent intent = new Intent(context, Act_SubDomain.class);
            startAct(intent);
        }
    }

    public void showTrackOrder() {
        new Dialog_FollowOrder(context).show();
    }

    public void restartApp() {
        // Uses the package's own launch intent and starts it directly, not through startAct,
        // always with CLEAR_TOP and NEW_TASK so that any activities above an existing instance are
        // cleared.
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public void goProductCatList() {
        Intent ActCatPecoduct = new Intent(context, ActProductCategoryList.class);
        startAct(ActCatPecoduct);
    }

    public void goOrderDetailWithToken(String token) {
        Intent intent = new Intent(context, Act_Orderdetail.class);
        // The order token is sent under ext_order.
        intent.putExtra("ext_order", token);
        startAct(intent);
    }

    public void goCustomerEditProfile() {
        // Logged-in users get the edit screen chosen by F-register; everyone else gets the login
        // prompt.
        if (new Pref(context).GetValue("pref_islogin2", Pref.Pref_IsLogin_Defult)) {
            Intent intent;
            if (FeatureValidation.isValid("F-register"))
                intent = new Intent(context, Act_CoustomEdit.class);
            else
                intent = new Intent(context, Act_EditCustomer.class);
            startAct(intent);
        } else
            showLoginNeedDialog();
    }

    public void goChangePassword() {
        Intent intent = new Intent(context, Act_ChengePass.class);
        startAct(intent);
    }

    public void goChangeStore() {
        Intent intent = new Intent(context, Act_SubDomain.class);
        // setFlags first replaces any earlier flags, then REORDER_TO_FRONT brings a running
        // instance of the screen forward instead of creating a new one.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        startAct(intent);
    }

    public void goAboutApp(String text) {
        Intent intent = new Intent(context, Act_About.class);
        intent.putExtra("about-text", text);
        startAct(intent);
    }

    private void showLoginNeedDialog() {
        // OK opens Act_LoginCustomer directly, without the SMS login choice made in
        // goCustomerLogin, and cancel does nothing.
        new Dialog_Alert((Activity) context, new Dialog_Alert.OnClick() {
            @Override
            public void OnOk() {
                Intent intent = new Intent(context, Act_LoginCustomer.class);
                startAct(intent);
            }

            @Override
            public void OnCancle() {

            }
        }, context.getResources().getString(R.string.please_login), context.getResources().getString(R.string.login), context.getResources().getString(R.string.cancel), dir).show();
    }

    public void showLogoutDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage(context.getResources().getString(R.string.logout_msg));
        // Only a positive button is set; OK runs LoginManager.logout with a new AdvancedWebView
        // built on this context, and the result callback ignores its result.
        builder.setPositiveButton(context.getResources().getString(R.string.ok), (dialogInterface, i) -> {
            new LoginManager(context, result -> {

            }).logout(new AdvancedWebView(context));
        });
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    public void showUserProfileDialog() {
        new DlgUserProfile(context).show();
    }

    private void startAct(Intent intent) {
        // NEW_TASK is needed to start an activity from a non-Activity context; setFlags overwrites
        // whatever flags the caller set, so only NEW_TASK remains.
        if (!(this.context instanceof Activity))
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
