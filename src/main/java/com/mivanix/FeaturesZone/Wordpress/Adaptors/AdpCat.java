/*
 * Lists category objects as ArrayAdapter rows, each with a title and an indicator. Rows are
 * recycled through a ViewHolder kept in the view's tag. For each row the category's
 * term_taxonomy_id is checked against the post database. A category with children gets an angle
 * glyph from the icon font, and a category without children gets the "select" text in red.
 */
package com.mivanix.FeaturesZone.Wordpress.Adaptors;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.mivanix.AppSetting.DB.SqlSourceCnt_Post;
import com.mivanix.AppSetting.pref.Pref;
import com.mivanix.FeaturesZone.Wordpress.Objects.ObjCats__;
import com.wo.apppash.R;

import java.util.List;

public class AdpCat extends ArrayAdapter<ObjCats__> {
    private final Context context;
    private final List<ObjCats__> lst;
    private final LayoutInflater inflater;
    /**
     * Both typefaces are loaded once here and reused for every row.
     */
    private final Typeface FontApp;
    private final Typeface Iconfont;

    public AdpCat(Context context, int resource, List<ObjCats__> lst) {
        super(context, resource, lst);
        this.context = context;
        this.lst = lst;
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        FontApp = Pref.GetFontApp(context);
        Iconfont = Pref.GetFontAwesome(context);
    }

    static class ViewHolder {
        TextView title;
        TextView indicator;
    }

    @NonNull
    @Override
    public View getView(int position, View view, ViewGroup parent) {
        ViewHolder holder;
        if (view == null) {

            view = inflater.inflate(R.layout.list_cat_post, null);

            holder = new ViewHolder();
            holder.title = view.findViewById(R.id.textView_cat_title);
            holder.indicator = view.findViewById(R.id.textView_indicator);
            holder.title.setTypeface(FontApp);
            // Storing the holder in the tag lets the else branch skip the findViewById lookups for
            // recycled rows.
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        // A database connection is opened and closed on every getView call, so the child check
        // reflects the table contents at the moment the row is drawn.
        SqlSourceCnt_Post db = new SqlSourceCnt_Post(context);
        db.open();
        boolean hasChild = db.HasChild(lst.get(position)
                .getTerm_taxonomy_id());
        db.close();
        if (hasChild) {
            holder.indicator.setTypeface(Iconfont);
            holder.indicator.setText(context.getString(R.string.font_awesome_angle_double_left));
            holder.indicator.setTextColor(context.getResources().getColor(R.color.blog_drawer_text));
        } else {
            // Both branches set typeface, text and colour, because a recycled view may still carry
            // the settings of the other branch.
            holder.indicator.setTypeface(FontApp);
            holder.indicator.setText(R.string.select);
            holder.indicator.setTextColor(context.getResources().getColor(R.color.fab_material_red_900));
        }
        holder.title.setText(lst.get(position).getName());

        return view;
    }
}
