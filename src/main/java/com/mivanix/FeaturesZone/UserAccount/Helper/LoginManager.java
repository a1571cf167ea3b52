/*
 * Runs a login in up to three steps: an optional POST to the store's login link, then storing the
 * returned customer and login flag in Pref, then optionally saving the credentials and posting the
 * site's login form in the given web view. Outcomes are reported as codes on LoginCallBack.onDone.
 * logout clears the same prefs, expires the cookies kept in Pref, wipes the WebView cookie store
 * and then loads the site's logout link.
 */
package com.mivanix.FeaturesZone.UserAccount.Helper;

import android.content.Context;
import android.webkit.CookieManager;

import com.mivanix.API.FetchData;
import com.mivanix.API.LinkMaker;
import com.mivanix.AppSetting.pref.Pref;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.UnsupportedEncodingException;
import java.net.HttpCookie;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import im.delight.android.webview.AdvancedWebView;

/**
 * Logs the customer in and out: the store's login call, the login prefs, and the site's own
 * (WordPress) session in the app's WebViews, whose cookies all WebViews share.
 */
public class LoginManager {
    private final Context context;
    private final LoginCallBack callBack;
    private final Pref pref;

    public interface LoginCallBack {
        void onDone(int result);
    }

    public LoginManager(Context context, LoginCallBack callBack) {
        this.context = context;
        this.callBack = callBack;
        this.pref = new Pref(context);
    }

    /**
     * With askStore false the store is not asked and the login goes straight to afterLogin as if
     * it had succeeded. Otherwise the answer's "error" field decides: 1 stores the answer and
     * continues, -2 and -3 are passed on unchanged, and any other value, unparsable text or a
     * failed request gives -1.
     */
    public void loginWithUserPass(final String user, final String pass, final AdvancedWebView web, boolean askStore, final boolean savePass, final boolean webLogin) {
        if (!askStore) {
            afterLogin(user, pass, web, savePass, webLogin);
            return;
        }
        FetchData fetchData = new FetchData(context);
        fetchData.setCallBack(new FetchData.onComplete() {
            @Override
            public void onDone(String result) {
                int error;
                try {
                    error = new JSONObject(result.trim()).getInt("error");
                } catch (JSONException e) {
                    e.printStackTrace();
                    callBack.onDone(-1);
                    return;
                }
                if (error == 1) {
                    // Stored before afterLogin runs, so the login flag is already set by the time
                    // onDone(1) reaches the caller.
                    pref.SetValue("pref_infologin2", result.trim());
                    pref.SetValue("pref_islogin2", true);
                    afterLogin(user, pass, web, savePass, webLogin);
                } else if (error == -2 || error == -3) {
                    callBack.onDone(error);
                } else {
                    callBack.onDone(-1);
                }
            }

            @Override
            public void onError(Exception ex) {
                callBack.onDone(-1);
            }
        });
        fetchData.excute(LinkMaker.Link_POST_Login(context), LinkMaker.ValuePair_POST_Login(user, pass));
    }

    private void afterLogin(String user, String pass, AdvancedWebView web, boolean savePass, boolean webLogin) {
        if (savePass) {
            pref.SetValue("pref_userlogin", user);
            pref.SetValue("pref_passlogin", pass);
        }
        if (webLogin && web != null) {
            try {
                String body = "log=" + URLEncoder.encode(user, "UTF-8")
                        + "&pwd=" + URLEncoder.encode(pass, "UTF-8")
                        + "&rememberme=forever";
                // Cookies must be accepted for the session cookie set by this POST to be kept.
                CookieManager.getInstance().setAcceptCookie(true);
                web.postUrl(LinkMaker.getWebLoginLink(context), body.getBytes("UTF-8"));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        // This is reached even when the web login is skipped or its encoding fails, and it does
        // not wait for the web view's POST.
        callBack.onDone(1);
    }

    /**
     * Clears the login, Google and inviter prefs first, then the cookies. onDone(1) is reported
     * right away, before the asynchronous cookie removal finishes and before the logout page
     * loads.
     */
    public void logout(final AdvancedWebView web) {
        pref.SetValue("pref_infologin2", "");
        pref.SetValue("pref_islogin2", false);
        pref.SetValue("pref_userlogin", "");
        pref.SetValue("pref_passlogin", "");
        pref.SetValue("pref_is_logingoogle", false);
        pref.SetValue("pref_urlpicgoogle", "");
        pref.SetValue("pref_info_inviter", "");
        // An already expired Set-Cookie removes the stored cookie of that name.
        List<String> expired = new ArrayList<>();
        for (HttpCookie cookie : pref.getCookies()) {
            // For example, a kept cookie named sid becomes "sid=; Max-Age=0".
            expired.add(cookie.getName() + "=; Max-Age=0");
        }
        pref.saveCookies(expired);
        CookieManager cookieManager = CookieManager.getInstance();
        // The callback runs on this (UI) thread after the cookies are removed.
        cookieManager.removeAllCookies(removed -> {
            cookieManager.flush();
            if (web != null)
                web.loadUrl(LinkMaker.getWebLogoutLink(context));
        });
        callBack.onDone(1);
    }
}
