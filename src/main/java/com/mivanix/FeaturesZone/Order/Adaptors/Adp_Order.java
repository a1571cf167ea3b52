/*
 * Fills order history rows in a ListView-style ArrayAdapter, showing order number, creation date,
 * status and total. getView reuses a row's ViewHolder stored in the view tag, so lookups and font
 * and direction styling happen only when a row is first inflated. The date uses solar or Gregorian
 * format according to the "calendar" preference, and the status chooses both the label and its
 * colors.
 */
package com.mivanix.FeaturesZone.Order.Adaptors;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.mivanix.AppSetting.pref.Pref;
import com.mivanix.FeaturesZone.Language.Helper.MyDirection;
import com.mivanix.FeaturesZone.Order.Objects.ObjOrder_2Remove;
import com.mivanix.FeaturesZone.Product.Objects.ObjProduct;
import com.wo.apppash.R;

import java.util.List;

@SuppressWarnings("unchecked")

public class Adp_Order extends ArrayAdapter<ObjOrder_2Remove> {
    /**
     * Same list given to the ArrayAdapter superclass; rows read it by position.
     */
    private final List<ObjOrder_2Remove> lst;
    private final LayoutInflater linf;
    private final Context mycontext;
    private final Typeface TF;
    private final Pref pref;
    private final MyDirection dir;

    public Adp_Order(Context context, int resource, List<ObjOrder_2Remove> objects) {
        super(context, resource, objects);
        this.lst = objects;
        this.linf = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.mycontext = context;
        this.TF = Pref.GetFontApp(context);
        this.pref = new Pref(context);
        this.dir = new MyDirection(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        if (convertView == null) {
            // Always inflates cell_history_order; the resource passed to the constructor only
            // reaches the ArrayAdapter superclass.
            convertView = linf.inflate(R.layout.cell_history_order, null);
            holder = new ViewHolder();
            holder.txt_billid = convertView.findViewById(R.id.cell_history_order_txt_valfactor);
            holder.txt_billid.setTypeface(TF);
            holder.txt_billid.setTextDirection(dir.GetTextDirection());

            holder.txt_date = convertView.findViewById(R.id.cell_history_order_txt_valdate);
            holder.txt_date.setTypeface(TF);
            holder.txt_date.setTextDirection(dir.GetTextDirection());

            holder.txt_state = convertView.findViewById(R.id.cell_history_order_txt_state);
            holder.txt_state.setTypeface(TF);
            holder.txt_state.setTextDirection(dir.GetTextDirection());

            holder.txt_stateval = convertView.findViewById(R.id.cell_history_order_txt_valstate);
            holder.txt_stateval.setTypeface(TF);
            holder.txt_stateval.setTextDirection(dir.GetTextDirection());

            holder.txt_price = convertView.findViewById(R.id.cell_history_order_txt_price);
            holder.txt_price.setTypeface(TF);
            holder.txt_price.setTextDirection(dir.GetTextDirection());

            holder.txt_priceval = convertView.findViewById(R.id.cell_history_order_txt_valprice);
            holder.txt_priceval.setTypeface(TF);
            holder.txt_priceval.setTextDirection(dir.GetTextDirection());
            // Storing the holder in the tag lets the else branch skip findViewById and restyling
            // when a row is reused.
            convertView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        try {
            // The order number label and the id are joined with no separator.
            holder.txt_billid.setText(String.format("%s%s", mycontext.getResources().getString(R.string.order_number), lst.get(position).GetId()));

            // A missing preference defaults to "solar"; an empty stored value becomes "", which is
            // not "solar" and so selects the Gregorian format like any other value.
            String cal = !pref.GetValue("calendar", "solar").equals("") ? pref.GetValue("calendar", "solar") : "";
            if (!cal.equals("solar"))
                holder.txt_date.setText(String.format("%s", ObjOrder_2Remove.getGregorainDate(lst.get(position).Get_DateCreated() * 1000L)));
            else
                holder.txt_date.setText(String.format("%s", ObjOrder_2Remove.getShortDate(lst.get(position).Get_DateCreated() * 1000L)));
            // Only "completed" and "processing" are green. "pending" paints the label red and the
            // value in the action bar color, and the rest, unlisted ones too, use the action bar
            // color for both.
            switch (lst.get(position).Get_Status()) {
                case "completed":
                    holder.txt_stateval.setText(String.format("%s", ObjOrder_2Remove.GetState(mycontext, "completed")));
                    holder.txt_stateval.setTextColor(mycontext.getResources().getColor(R.color.color_btn_green));
                    holder.txt_state.setTextColor(mycontext.getResources().getColor(R.color.color_btn_green));
                    break;
                case "pending":
                    holder.txt_stateval.setText(String.format("%s", ObjOrder_2Remove.GetState(mycontext, "pending")));
                    holder.txt_stateval.setTextColor(mycontext.getResources().getColor(R.color.color_actionbar));
                    holder.txt_state.setTextColor(mycontext.getResources().getColor(android.R.color.holo_red_light));
                    break;
                case "processing":
                    holder.txt_stateval.setText(String.format("%s", ObjOrder_2Remove.GetState(mycontext, "processing")));
                    holder.txt_stateval.setTextColor(mycontext.getResources().getColor(R.color.color_btn_green));
                    holder.txt_state.setTextColor(mycontext.getResources().getColor(R.color.color_btn_green));
                    break;
                case "on-hold":
                    holder.txt_stateval.setText(String.format("%s", ObjOrder_2Remove.GetState(mycontext, "on-hold")));
                    holder.txt_stateval.setTextColor(mycontext.getResources().getColor(R.color.color_actionbar));
                    holder.txt_state.setTextColor(mycontext.getResources().getColor(R.color.color_actionbar));
                    break;
                case "cancelled":
                    holder.txt_stateval.setText(String.format("%s", ObjOrder_2Remove.GetState(mycontext, "cancelled")));
                    holder.txt_stateval.setTextColor(mycontext.getResources().getColor(R.color.color_actionbar));
                    holder.txt_state.setTextColor(mycontext.getResources().getColor(R.color.color_actionbar));
                    break;
                case "refunded":
                    holder.txt_stateval.setText(String.format("%s", ObjOrder_2Remove.GetState(mycontext, "refunded")));
                    holder.txt_stateval.setTextColor(mycontext.getResources().getColor(R.color.color_actionbar));
                    holder.txt_state.setTextColor(mycontext.getResources().getColor(R.color.color_actionbar));
                    break;
                // "failed" falls through to default, so it and any unlisted status pass the raw
                // status string to GetState.
                case "failed":
                default:
                    holder.txt_stateval.setText(String.format("%s", ObjOrder_2Remove.GetState(mycontext, lst.get(position).Get_Status())));
                    holder.txt_stateval.setTextColor(mycontext.getResources().getColor(R.color.color_actionbar));
                    holder.txt_state.setTextColor(mycontext.getResources().getColor(R.color.color_actionbar));
            }
            // Formats the order total with the same amount formatter used for product prices.
            holder.txt_priceval.setText(ObjProduct.getFormatedAmount(lst.get(position).Get_Total(), mycontext));
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return convertView;
    }

    /**
     * Keeps one row's six views so later getView calls skip findViewById.
     */
    static class ViewHolder {
        TextView txt_billid;
        TextView txt_date;
        TextView txt_price;
        TextView txt_priceval;
        TextView txt_state;
        TextView txt_stateval;
    }
}
