/*
 * Loads the logged-in customer's downloadable files and lists them. Prepare builds the customer
 * from the stored "pref_infologin2" value and requests the purchased-files address with that
 * customer's id. It then feeds the response's downloads to FileList, the same list helper
 * Act_Orderdetail uses. The message view covers the empty, invalid-customer, server-error and
 * no-network outcomes.
 */
package com.mivanix.FeaturesZone.Order.Views;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mivanix.API.FetchData;
import com.mivanix.API.LinkMaker;
import com.mivanix.AppSetting.ActionManager;
import com.mivanix.AppSetting.pref.Pref;
import com.mivanix.CustomViewes.SetFont;
import com.mivanix.CustomViewes.SuperActivity;
import com.mivanix.CustomViewes.TitleBar;
import com.mivanix.FeaturesZone.Language.Helper.MyDirection;
import com.mivanix.FeaturesZone.Order.Adaptors.Adp_downloadfile;
import com.mivanix.FeaturesZone.Order.Objects.OrderObjects.ObjOrderFile;
import com.mivanix.FeaturesZone.UserAccount.Objects.ObjCustomer;
import com.wo.apppash.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The files the logged-in customer bought (ActionManager.goPurchasedFiles opens it only after a
 * login). A tap on a file opens its address.
 */
public class Act_PurchasedFiles extends SuperActivity {
    private Context context;
    private Pref pref;
    private TextView txt_message;
    private FileList files;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MyDirection dir = new MyDirection(this);
        context = dir.Init();
        pref = new Pref(context);
        setContentView(R.layout.act_purchased_files);

        // Must run before Prepare, because the callbacks use files and txt_message.
        FindView();
        TitleBar.Setup(this, pref, dir, getString(R.string.purchased_files_title));
        TitleBar.SetIcon(this, R.string.font_awesome_download);
        Prepare();
    }

    private void FindView() {
        SetFont.applyTypeface(findViewById(R.id.purchased_files_main), Pref.GetFontApp(context));
        ((RelativeLayout) findViewById(R.id.purchased_files_main)).setBackgroundColor(Color.parseColor("#" + pref.GetValue("COLOR_GENERAL_MAIN_BG", "eeeeee")));
        txt_message = findViewById(R.id.purchased_files_txt_message);
        files = new FileList(this, findViewById(R.id.purchased_files_lst));
    }

    private void Prepare() {
        // The customer is rebuilt from the saved login JSON, and only its id is used, in the
        // request address.
        ObjCustomer customer = ObjCustomer.GetCustomer(pref.GetValue("pref_infologin2", ""));
        showLoading();
        FetchData fetchData = new FetchData(context);
        fetchData.setCallBack(new FetchData.onComplete() {
            @Override
            public void onDone(String result) {
                hideLoading();
                try {
                    JSONObject obj = new JSONObject(result);
                    int error = obj.getInt("error");
                    // Response codes: 1 is success, -2 is an invalid customer id, and anything
                    // else is a server error.
                    if (error == 1) {
                        // Zero files shows the empty message; one or more files hides the message.
                        if (files.Show(context, obj.getJSONArray("downloads")) == 0)
                            ShowMessage(getResources().getString(R.string.purchased_files_empty));
                        else
                            txt_message.setVisibility(View.GONE);
                    } else if (error == -2) {
                        ShowMessage(getResources().getString(R.string.customer_id_invalid));
                    } else {
                        ShowMessage(getResources().getString(R.string.error_on_server));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    ShowMessage(getResources().getString(R.string.error_on_server));
                }
            }

            @Override
            public void onError(Exception error) {
                hideLoading();
                ShowMessage(getResources().getString(R.string.no_internet));
            }
        });
        fetchData.excute(LinkMaker.getPurchasedFilesURL(context, String.valueOf(customer.GetId())));
    }

    /**
     * Unlike the order screen's version, this leaves the list visible, so the message shows above
     * whatever the list holds.
     */
    private void ShowMessage(String message) {
        txt_message.setText(message);
        txt_message.setVisibility(View.VISIBLE);
    }

    /**
     * The files of an order or of a customer in a list (Adp_downloadfile, which has no click of
     * its own): a tap on a file's row opens its address.
     */
    static final class FileList {
        /**
         * This list object is shared with the row click listener and refilled in place by Show, so
         * a tapped position always indexes the entries currently shown.
         */
        private final List<ObjOrderFile> files = new ArrayList<>();
        private final RecyclerView view;

        FileList(final Activity act, RecyclerView list) {
            view = list;
            view.setLayoutManager(new LinearLayoutManager(act));
            // The listener is attached to a row each time it attaches to the window, so recycled
            // rows get it again, and each new listener replaces the row's previous one.
            view.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
                @Override
                public void onChildViewAttachedToWindow(@NonNull View child) {
                    child.setOnClickListener(v -> {
                        // getChildAdapterPosition returns NO_POSITION while a row is being removed
                        // or an adapter change is pending; a tap in that moment does nothing.
                        int position = view.getChildAdapterPosition(child);
                        if (position != RecyclerView.NO_POSITION)
                            new ActionManager(act).goExternalBrowserWithUrl(files.get(position).download_url);
                    });
                }

                @Override
                public void onChildViewDetachedFromWindow(@NonNull View child) {
                }
            });
        }

        /** Lists the files of downloads (none when it is null); returns how many there are. */
        int Show(Context context, JSONArray downloads) throws JSONException {
            // Clears before refilling, so a second call replaces the earlier files instead of
            // appending to them.
            files.clear();
            for (int i = 0; downloads != null && i < downloads.length(); i++)
                files.add(new ObjOrderFile(downloads.getJSONObject(i)));
            // A new adapter is set on every call, over the same list object.
            view.setAdapter(new Adp_downloadfile(context, files));
            // For example, three downloads return 3, and a null array returns 0.
            return files.size();
        }
    }
}
