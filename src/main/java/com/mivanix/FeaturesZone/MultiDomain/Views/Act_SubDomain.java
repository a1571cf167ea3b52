/*
 * Lets the user pick which store address the app talks to. The listed addresses come from the
 * settings JSON kept under "pref_jsonsetting", and typing an address is also allowed. urls and
 * labels are filled together, so a row's position indexes urls. A picked row and the typed text
 * both go through SaveAndRestart. It accepts only an http or https address that has a host, then
 * saves it and restarts the app. onCreate runs FindView first, because SetSetting, ReadDomains and
 * Listener all use the views it finds.
 */
package com.mivanix.FeaturesZone.MultiDomain.Views;

import android.content.Context;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.mivanix.API.LinkMaker;
import com.mivanix.AppSetting.ActionManager;
import com.mivanix.AppSetting.pref.Pref;
import com.mivanix.CustomViewes.TitleBar;
import com.mivanix.CustomViewes.ToastAlert;
import com.mivanix.FeaturesZone.Language.Helper.MyDirection;
import com.wo.apppash.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Picks the store the app talks to: one of the addresses of the settings' "sub_domains"
 * ([{title, url}]) or one typed in. The choice is saved under LinkMaker.PREF_STORE_URL (the
 * address LinkMaker.GetUrlBase reads) and the app restarts on it.
 */
public class Act_SubDomain extends AppCompatActivity {
    private Context context;
    private Pref pref;
    /**
     * Always the same length as labels, since ReadDomains adds to both lists together.
     */
    private final List<String> urls = new ArrayList<>();
    private final List<String> labels = new ArrayList<>();
    private TextView txt_current;
    private EditText edt_url;
    private Button btn_save;
    private ListView lst_domains;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MyDirection direction = new MyDirection(this);
        context = direction.Init();
        pref = new Pref(context);
        setContentView(R.layout.act_sub_domain);
        TitleBar.Setup(this, pref, direction, getString(R.string.sub_domain_title));

        FindView();
        SetSetting();
        ReadDomains();
        Listener();
    }

    private void FindView() {
        Typeface tf = Pref.GetFontApp(context);
        txt_current = findViewById(R.id.sub_domain_txt_current);
        txt_current.setTypeface(tf);
        edt_url = findViewById(R.id.sub_domain_edt_url);
        edt_url.setTypeface(tf);
        btn_save = findViewById(R.id.sub_domain_btn_save);
        btn_save.setTypeface(tf);
        lst_domains = findViewById(R.id.sub_domain_lstview);
    }

    private void SetSetting() {
        TitleBar.Paint(pref, btn_save);
        // The label is the prefix string followed by the base address currently in use.
        txt_current.setText(String.format("%s%s", getResources().getString(R.string.sub_domain_current), LinkMaker.GetUrlBase(context)));
    }

    private void ReadDomains() {
        try {
            // A missing setting parses as "{}", which has no "sub_domains", so the list is empty.
            // Invalid JSON is caught and also leaves the list empty.
            JSONObject settings = new JSONObject(pref.GetValue("pref_jsonsetting", "{}"));
            JSONArray domains = settings.optJSONArray("sub_domains");
            for (int i = 0; domains != null && i < domains.length(); i++) {
                JSONObject domain = domains.optJSONObject(i);
                // Non-object entries and entries with a blank url are skipped in both lists, so
                // the positions stay aligned.
                if (domain == null || domain.optString("url").trim().equals(""))
                    continue;
                String url = domain.optString("url").trim();
                String title = domain.optString("title").trim();
                urls.add(url);
                // An entry with title T and url U gets the two-line label "T\nU". An entry with no
                // title shows only its url.
                labels.add(title.equals("") ? url : title + "\n" + url);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        final Typeface tf = Pref.GetFontApp(context);
        lst_domains.setAdapter(new ArrayAdapter<String>(context, R.layout.cell_sub_domain, R.id.cell_sub_domain_txt, labels) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View view = super.getView(position, convertView, parent);
                ((TextView) view.findViewById(R.id.cell_sub_domain_txt)).setTypeface(tf);
                return view;
            }
        });
    }

    private void Listener() {
        lst_domains.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The row position picks the matching address from urls.
                SaveAndRestart(urls.get(position));
            }
        });
        btn_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The typed text is passed untrimmed; SaveAndRestart trims it.
                SaveAndRestart(edt_url.getText().toString());
            }
        });
    }

    private void SaveAndRestart(String url) {
        url = url.trim();
        Uri uri = Uri.parse(url);
        String scheme = uri.getScheme();
        // Rejected examples: an address without a scheme, one using ftp, or an https address with
        // nothing after "//". Each one only shows the toast, and nothing is saved.
        if (scheme == null || !(scheme.equalsIgnoreCase("http") || scheme.equalsIgnoreCase("https"))
                || TextUtils.isEmpty(uri.getHost())) {
            ToastAlert.makeText(context, getResources().getString(R.string.sub_domain_invalid), Toast.LENGTH_SHORT).show();
            return;
        }
        // The trimmed address is what gets saved.
        pref.SetValue(LinkMaker.PREF_STORE_URL, url);
        new ActionManager(this).restartApp();
        // Finishing keeps this screen out of the back stack once the restart is under way.
        finish();
    }
}
