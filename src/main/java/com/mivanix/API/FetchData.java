/*
 * Performs one HTTP request on a background thread and hands the body or an error back through an
 * onComplete callback posted to a Handler. run checks connectivity with Net.Is, then sends a
 * form-encoded POST when valuePairs is set and a GET otherwise. Both request types attach cookies
 * stored in Pref, and only GET can store new ones. Non-200 statuses and exceptions also show a
 * message through APIErrorHandler. The url, valuePairs and token fields are written by the calling
 * thread and read by the worker, so another excute call while a request runs can change what that
 * request uses.
 */
package com.mivanix.API;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.mivanix.AppSetting.pref.Pref;
import com.mivanix.DebugManager.LogMonitor;
import com.mivanix.Helper.Net;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpCookie;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;

public class FetchData implements Runnable {
    private final Context context;
    /**
     * Created with no Looper argument, so it binds to the thread that constructs this object, and
     * callbacks run there; that thread must have a Looper.
     */
    private final Handler handler = new Handler();
    private onComplete onComplete;
    private String url;
    private ArrayList<NameValuePair> valuePairs;
    private static final String COOKIES_HEADER = "Set-Cookie";
    /**
     * A new random value for each execution, used only to match the log lines of one request.
     */
    private int token;
    /**
     * Read only by getRequest; the POST path never saves cookies.
     */
    public boolean saveCookies = false;


    /**
     * Leaves the callback and URL unset, so setCallBack must come before excute, since run posts
     * to onComplete.
     */
    public FetchData(Context context) {
        this.context = context;

    }

    /**
     * Starts the request immediately with valuePairs still null, so this form always issues a GET.
     */
    public FetchData(Context context, String url, onComplete oncomplete) {
        this.context = context;
        this.onComplete = oncomplete;
        this.url = url;

        Excute();
    }

    private void Excute() {
        token = new Random().nextInt();
        // A fresh single-thread pool is created per call; shutdown right after submit lets the
        // queued task finish and then lets the thread end.
        ExecutorService executor = Executors.newFixedThreadPool(1);
        executor.submit(this);
        executor.shutdown();
    }

    public void excute(String url) {
        this.url = url;
        // Clearing the pairs is what selects GET in run, even if an earlier call used POST.
        this.valuePairs = null;
        Excute();
    }

    public void excute(String url, ArrayList<NameValuePair> valuePairs) {
        this.url = url;
        this.valuePairs = valuePairs;
        Excute();

    }


    public void setCallBack(onComplete onComplete) {
        this.onComplete = onComplete;
    }

    /**
     * Both methods run on the Handler's thread. onError receives null when there is no network or
     * the status was not 200, and the caught exception otherwise.
     */
    public interface onComplete {
        void onDone(String result);

        void onError(Exception ex);
    }

    ///////////////////////////  Post Request
    private void postRequest() {
        LogMonitor.L(this.context, "POST-Request-Send", "Token: " + token + " URL:" + url + " Parm: " + valuePairs.toString());
        StringBuilder data = new StringBuilder();
        boolean is_error = false;
        Exception oExp = null;
        HttpClient httpclient = new DefaultHttpClient();
        try {
            HttpPost httppost = new HttpPost(this.url);
            httppost.setEntity(new UrlEncodedFormEntity(valuePairs, "UTF-8"));

            //-- get cookie from pref
            Pref pref = new Pref(this.context);
            List<HttpCookie> cookies = pref.getCookies();
            if (cookies.size() > 0) {
                // The stored cookies are joined with semicolons, each by its toString, into one
                // Cookie header; no header is added when Pref holds none.
                httppost.addHeader("Cookie", TextUtils.join(";", cookies));
            }

            //-- get resp
            HttpResponse response = httpclient.execute(httppost);
            LogMonitor.L(this.context, "Request-State", "Token: " + token + " Code: " + response.getStatusLine().getStatusCode() + " Reason: " + response.getStatusLine().getReasonPhrase());
            int status_code = response.getStatusLine().getStatusCode();
            // Any other status, even 201 or 204, is treated as an error.
            if (status_code == 200) {
                HttpEntity entity = response.getEntity();
                InputStream content = entity.getContent();
                InputStreamReader isr = new InputStreamReader(content);
                BufferedReader br = new BufferedReader(isr);
                // readLine drops line terminators, so they are put back between the lines.
                String line = br.readLine();
                // For a body a\nb\n the loop yields a\nb, because separators come back between
                // lines but a final terminator is lost.
                while (line != null) {
                    data.append(line);
                    line = br.readLine();
                    if (line != null) data.append('\n');
                }
                is_error = false;
            } else {
                is_error = true;
                new APIErrorHandler(this.context).httpErrorHappen(status_code);
            }

        } catch (Exception e) {
            is_error = true;
            oExp = e;
            new APIErrorHandler(this.context).expErrorHappen(e);
            LogMonitor.L(this.context, "Exception", "Token: " + token + " " + e.getMessage());
        }
        // Runs after both success and failure, since it sits outside the try.
        httpclient.getConnectionManager().shutdown();

        //-- call callback
        if (is_error) {

            // Copied into an effectively final local for the lambda; it stays null when the
            // failure was a status code.
            Exception exp = oExp;
            handler.post(() -> {
                onComplete.onError(exp);
            });
        } else {
            String result = data.toString();
            handler.post(() -> {
                onComplete.onDone(result);
            });
        }
    }

    /////////////////////////// Get Request
    private void getRequest() {
        LogMonitor.L(this.context, "GET-Request-Send", "Token: " + token + " URL:" + url);
        StringBuilder data = new StringBuilder();
        boolean is_error = false;
        Exception oExp = null;
        HttpURLConnection con = null;
        try {
            con = (HttpURLConnection) new URL(this.url).openConnection();
            con.setConnectTimeout(30000);
            con.setReadTimeout(30000);
            // A fixed session cookie is sent by default. When Pref has stored cookies it is
            // replaced below, because setRequestProperty overwrites the header.
            con.setRequestProperty("Cookie", "PHPSESSID=str_from_server");

            //-- get cookie from pref
            Pref pref = new Pref(this.context);
            List<HttpCookie> cookies = pref.getCookies();
            if (cookies.size() > 0) {
                con.setRequestProperty("Cookie", TextUtils.join(";", cookies));
            }
            // getResponseCode sends the request, so the cookie header must be set before this
            // call.
            int status_code = con.getResponseCode();
            // Cookies are saved only for GET requests and only when saveCookies is set. This is read
            // after getResponseCode, so the headers are available.
            if (this.saveCookies) {
                List<String> cookies_r = con.getHeaderFields().get(COOKIES_HEADER);
                if(cookies_r != null){
                    pref.saveCookies(cookies_r);
                }
            }
            LogMonitor.L(this.context, "Request-State", "Token: " + token + " Code: " + status_code);
            if (status_code == 200) {
                BufferedReader reader = new BufferedReader(new InputStreamReader(con.getInputStream()));

                // Copies the stream one char at a time, so unlike the POST path every line
                // terminator, including a trailing one, is kept.
                int next = reader.read();
                while (next != -1) {
                    char ch = (char) next;
                    next = reader.read();
                    data.append(ch);
                }
                reader.close();
                is_error = false;
            } else {
                is_error = true;
                new APIErrorHandler(this.context).httpErrorHappen(status_code);
            }
            con.disconnect();
        } catch (Exception e) {
            is_error = true;
            oExp = e;
            if (con != null) con.disconnect();
            new APIErrorHandler(this.context).expErrorHappen(e);
            LogMonitor.L(this.context, "Exception", "Token: " + token + " " + e.getMessage());
        }

        //-- call callback
        if (is_error) {
            Exception exp = oExp;
            handler.post(() -> {
                onComplete.onError(exp);
            });
        } else {
            String result = data.toString();
            LogMonitor.L(this.context, "Request-Result", "Token: " + token + " " + result);
            handler.post(() -> {
                onComplete.onDone(result);
            });
        }
    }

    @Override
    public void run() {
        // Without connectivity no request is made and onError gets null, the same as for a non-200
        // status.
        if (!Net.Is(this.context)) {
            handler.post(() -> {
                onComplete.onError(null);
            });
            return;
        }
        // Any non-null list, even an empty one, selects POST.
        if (this.valuePairs != null) {
            postRequest();
        } else {
            getRequest();
        }
    }
}
