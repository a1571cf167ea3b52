package com.mivanix.FeaturesZone.Wordpress.Adaptors;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.mivanix.AppSetting.pref.Pref;
import com.mivanix.FeaturesZone.Wordpress.Objects.ObjPost;
import com.wo.apppash.R;

import java.util.List;

public class AdpCF extends RecyclerView.Adapter<AdpCF.CFViewHolder> {
    //Context
    private final Context myContext;
    private final List<ObjPost.CF> lst;
    //Pref
    private final Pref pref;

    public AdpCF(Context context, List<ObjPost.CF> lst) {
        this.myContext = context;
        this.pref = new Pref(context);
        this.lst = lst;
        Log.i("Place", "RCV AdpCF");
    }

    @NonNull
    @Override
    public CFViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        Log.i("Place", "RCV onCreateViewHolder");
        View v = LayoutInflater.from(myContext).inflate(R.layout.list_cf, parent, false);
        return new CFViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull CFViewHolder holder, int position) {
        Log.i("Place", "RCV onBindViewHolder");
        String value = lst.get(position).value;
        // The tag is what the click listener reads, so it must hold the raw field value, not the
        // displayed text.
        holder.txt_label.setTag(value);
        if (value.startsWith("http://") || value.startsWith("https://")) {
            holder.txt_label.setText(lst.get(position).label);
        } else {
            // For example, label "Phone" with value "123" shows as "Phone :" on one line and "123"
            // on the next.
            holder.txt_label.setText(lst.get(position).label + " :\n" + value);
        }
    }

    @Override
    public int getItemCount() {
        Log.i("Place", "RCV getItemCount" + lst.size());
        return lst.size();
    }

    //Listener
    private final View.OnClickListener click = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            String url = (String) v.getTag();
            // This is the same prefix test as in onBindViewHolder, so only rows shown as a bare
            // label react to a tap.
            if (url.startsWith("http://") || url.startsWith("https://")) {
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setData(Uri.parse(url));
                myContext.startActivity(i);
            }
        }
    };

    class CFViewHolder extends RecyclerView.ViewHolder {
        final TextView txt_label;

        CFViewHolder(@NonNull View itemView) {
            super(itemView);
            txt_label = itemView.findViewById(R.id.list_cf_txt_label);
            txt_label.setOnClickListener(click);
            txt_label.setTypeface(Pref.GetFontApp(myContext));
            // Pref holds the colour as hex digits without the '#'; with the default the background
            // becomes "#f5363e".
            txt_label.setBackgroundColor(Color.parseColor("#" + pref.GetValue("COLOR_GENERAL_ACTIONBAR_BG", "f5363e")));
            txt_label.setTextColor(Color.WHITE);
        }
    }
}
