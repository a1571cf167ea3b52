/*
 * Runs a product search on top of ActProductPages. onCreate wires the box, the button and the list
 * but fetches nothing. Each search builds a new filter holding only the trimmed words and calls
 * Restart, so earlier results and any pending answer are dropped.
 */
package com.mivanix.FeaturesZone.Product.Views;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.mivanix.AppSetting.pref.Pref;
import com.mivanix.CustomViewes.TitleBar;
import com.mivanix.FeaturesZone.Language.Helper.MyDirection;
import com.mivanix.FeaturesZone.Product.Objects.ProductFilter;
import com.wo.apppash.R;

/**
 * Product search: the words typed in the box, sent with the keyboard's search key or the search
 * button, list the matching products a page at a time (the next page at the end of the list). A
 * tap opens the product.
 */
public class ActSearchProduct extends ActProductPages {
    //GUI
    private EditText edt_search;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        dir = new MyDirection(this);
        context = dir.Init();
        pref = new Pref(context);
        setContentView(R.layout.act_search_product);
        TitleBar.Setup(this, pref, dir, context.getResources().getString(R.string.search));
        TitleBar.Center(this);
        FindView();
        Listener();
    }

    private void FindView() {
        Typeface TF = Pref.GetFontApp(context);
        findViewById(R.id.act_search_product_main).setBackgroundColor(Color.parseColor("#" + pref.GetValue("COLOR_GENERAL_MAIN_BG", "eeeeee")));
        edt_search = findViewById(R.id.act_search_product_edt);
        edt_search.setTypeface(TF);
        edt_search.setTextDirection(dir.GetTextDirection());
        TextView btn_search = findViewById(R.id.act_search_product_btn);
        btn_search.setTypeface(TF);
        TitleBar.Paint(pref, btn_search);
        btn_search.setOnClickListener(v -> Search());
        // FindList must run before the first Search, because Restart uses the adapter it creates.
        FindList(findViewById(R.id.act_search_product_rcv), findViewById(R.id.act_search_product_txt_empty), findViewById(R.id.act_search_product_pbar));
    }

    private void Listener() {
        edt_search.setOnEditorActionListener((TextView v, int actionId, KeyEvent event) -> {
            // Only the search action is handled; returning false lets other keyboard actions keep
            // their default behaviour.
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                Search();
                return true;
            }
            return false;
        });
    }

    private void Search() {
        String words = edt_search.getText().toString().trim();
        // Blank or whitespace-only input is ignored, and the current results stay.
        if (words.equals("")) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // getSystemService can return null, so the keyboard is hidden only when the manager
        // exists.
        if (imm != null) {
            imm.hideSoftInputFromWindow(edt_search.getWindowToken(), 0);
        }
        // A fresh filter replaces the previous one, so no earlier words or other settings carry
        // over.
        filter = new ProductFilter();
        filter.search = words;
        Restart();
    }
}
