/*
 * Builds a localized error text for either a caught exception or a non-successful HTTP status code
 * and shows it through ToastAlert on the UI thread. The stored context is cast to Activity to
 * reach runOnUiThread. Because that cast sits inside a try whose catch is empty, a context that is
 * not an Activity leads to no message and no exception.
 */
package com.mivanix.API;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

import com.mivanix.CustomViewes.ToastAlert;
import com.wo.apppash.R;

public class APIErrorHandler {

    /**
     * Used both for string resources and, cast to Activity, for posting to the UI thread.
     */
    private Context context;

    public APIErrorHandler(Context context) {
        this.context = context;
    }

    public void expErrorHappen(Exception e) {
        // The text is the resource string, a line break, then the exception's localized message; a
        // null message appears as the text null.
        final String msg = context.getString(R.string.exp_error) + "\n" +
                e.getLocalizedMessage();
        try {
            ((Activity) this.context).runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    ToastAlert.makeText(context,
                            msg, Toast.LENGTH_LONG);
                    ToastAlert.makeText2.show();
                }

            });
        } catch (Exception e1) {
        }
    }

    /**
     * Only the listed codes add a specific explanation; any other code leaves detail empty.
     */
    public void httpErrorHappen(int code) {
        String detail = "";
        switch (code) {
            case 400:
                detail = context.getString(R.string.http_error400);
                break;
            case 401:
                detail = context.getString(R.string.http_error401);
                break;
            case 403:
                detail = context.getString(R.string.http_error403);
                break;
            case 404:
                detail = context.getString(R.string.http_error404);
                break;
            case 409:
                detail = context.getString(R.string.http_error409);
                break;
            case 500:
                detail = context.getString(R.string.http_error500);
                break;
            case 502:
                detail = context.getString(R.string.http_error502);
                break;
            case 503:
                detail = context.getString(R.string.http_error503);
                break;
            case 504:
                detail = context.getString(R.string.http_error504);
                break;
            case 505:
                detail = context.getString(R.string.http_error505);
                break;
            default:
                break;
        }
        // For code 404 the text is the http_error string, a newline, the error_code string
        // followed directly by 404, a newline and the 404 detail. For 418 the detail is empty, so
        // the text ends with the newline.
        final String msg = context.getString(R.string.http_error) + "\n" +
                context.getString(R.string.error_code) + "" + code + "\n" +
                detail;

        try {
            ((Activity) this.context).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ToastAlert.makeText(context,
                            msg, Toast.LENGTH_LONG);
                    ToastAlert.makeText2.show();
                }

            });
        } catch (Exception e) {
        }
    }
}
