/*
 * Binds a list of inbox push messages to RecyclerView rows and handles their actions. Each row
 * shows the title and a date formatted by the calendar preference, and its background marks
 * whether the message was seen. A tap either closes an open action menu or marks the message seen,
 * saves it through the message DAO and routes by message type to a screen, a web view or a product
 * list. A long press opens the action menu and wires its share and delete buttons at that moment;
 * delete removes the message from both the list and the database. Each ObjMessage's is_click flag
 * carries the menu state from the long press to later taps.
 */
package com.mivanix.FeaturesZone.PushNotification.Adaptors;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.appolica.flubber.Flubber;
import com.mivanix.API.LinkMaker;
import com.mivanix.AppSetting.ActionManager;
import com.mivanix.AppSetting.DB.database.DataBase;
import com.mivanix.AppSetting.pref.Pref;
import com.mivanix.FeaturesZone.Language.Helper.MyDirection;
import com.mivanix.FeaturesZone.Order.Objects.ObjOrder_2Remove;
import com.mivanix.FeaturesZone.Product.Objects.ProductFilter;
import com.mivanix.FeaturesZone.Product.Views.ActViewProduct;
import com.mivanix.FeaturesZone.PushNotification.Objects.ObjMessage;
import com.mivanix.FeaturesZone.PushNotification.Views.ActViewMsg;
import com.mivanix.FeaturesZone.Wordpress.Views.ActPostsList;
import com.mivanix.FeaturesZone.Wordpress.Views.ActViewPost;
import com.wo.apppash.R;

import java.util.List;

public class Adp_MsgInbox extends RecyclerView.Adapter<Adp_MsgInbox.ViewHolder> implements View.OnLongClickListener {

    /**
     * The caller's own list object, not a copy; delete removes items from it, so the caller sees
     * the removal too.
     */
    private final List<ObjMessage> mValues;
    private final Context context;
    private final Typeface TF;
    private final MyDirection dir;
    private final Pref pref;
    public boolean show_menu = false;

    /**
     * The raw List type admits any objects; onBindViewHolder binds only ObjMessage elements and
     * leaves other rows unbound.
     */
    public Adp_MsgInbox(List items, Context context) {
        mValues = items;
        this.context = context;
        TF = Pref.GetFontApp(context);
        dir = new MyDirection(context);
        pref = new Pref(context);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.raw_inbox, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        holder.mItem = mValues.get(position);
        if (holder.mItem instanceof ObjMessage) {
            final ObjMessage model = ((ObjMessage) holder.mItem);
            holder.title.setText(model.getTitle());
            String calendar;
            // A non-empty stored value is used as is, with "solar" as the lookup default; a stored
            // empty string yields "". Only "solar" shows getLongDate; any other value, such as ""
            // or "gregorian", formats receive_time with getGregorainDate_AD.
            calendar = !pref.GetValue("calendar", "solar").equals("") ? pref.GetValue("calendar", "solar") : "";
            if (calendar.equals("solar")) {
                holder.date.setText(String.format("%s", model.getLongDate()));
            } else {
                holder.date.setText(String.format("%s", ObjOrder_2Remove.getGregorainDate_AD(model.getReceive_time())));
            }
            // Seen rows get a white background; unseen rows the layout's own background.
            if (model.getSeen() == 1)
                holder.raw.setBackgroundColor(Color.WHITE);
            else
                holder.raw.setBackgroundResource(R.color.inbox_unseen_bg);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // While the menu is open (is_click set by a long press), a tap only closes it
                    // and restores the date, without marking or opening anything.
                    if (model.isIs_click()) {
                        holder.date.setVisibility(View.VISIBLE);
                        holder.menu.setVisibility(View.GONE);
                        model.setIs_click(false);
                    } else if (!model.isIs_click()) {
                        // An unseen message is marked seen, saved and whitened before routing, so
                        // every type, including one with no case below, counts as read once
                        // tapped.
                        if (model.getSeen() == 0) {
                            model.setSeen(1);
                            save_to_db(model);
                            holder.raw.setBackgroundColor(Color.WHITE);
                        }

                        // A type with no matching case does nothing beyond the seen update.
                        switch (model.getType()) {
                            case "HTML":
                                Intent msgIntent = new Intent(context, ActViewMsg.class);
                                msgIntent.putExtra("content", model.getContent());
                                msgIntent.putExtra("title", model.getTitle());
                                context.startActivity(msgIntent);
                                if (model.getSeen() == 0) {
                                    holder.raw.setBackgroundColor(Color.WHITE);
                                    model.setSeen(1);
                                    save_to_db(model);
                                }

                                break;
                            case "LINK":
                                ActionManager actionManager = new ActionManager(context);
                                actionManager.goWebViewWithUrl(model.getMeta_data());
                                break;
                            case "POST":
                                Intent postIntent = new Intent(context, ActViewPost.class);
                                // POST requires meta_data to be a decimal integer;
                                // Integer.parseInt throws NumberFormatException otherwise, for
                                // example on an empty string.
                                int id = Integer.parseInt(model.getMeta_data());
                                postIntent.putExtra("id", id);
                                postIntent.putExtra("parentList", "notification");
                                context.startActivity(postIntent);
                                break;
                            case "POST_CAT":

                                Intent catIntent = new Intent(context, ActPostsList.class);
                                // Non-empty meta_data must be numeric and is passed on as a
                                // String. Empty meta_data is passed as "0".
                                if (!model.getMeta_data().equals("")) {
                                    catIntent.putExtra("cat_id", "" + Integer.parseInt(model.getMeta_data()));
                                } else {
                                    catIntent.putExtra("cat_id", "0");
                                }
                                catIntent.putExtra("title", model.getTitle());
                                context.startActivity(catIntent);
                                break;
                            case "PRD":
                                Intent productIntent = new Intent(context, ActViewProduct.class);
                                // setFlags replaces any existing flags with REORDER_TO_FRONT, then
                                // addFlags adds NEW_TASK, which Android requires when context is
                                // not an Activity. The product id is passed as the raw meta_data
                                // string, with ext_call set to 1.
                                productIntent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                                productIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                productIntent.putExtra("ext_call", 1);
                                productIntent.putExtra("ext_id", model.getMeta_data());
                                context.startActivity(productIntent);
                                break;
                            case "PRD_CAT":
                                ProductFilter filter = new ProductFilter();
                                // For PRD_CAT, meta_data is a category slug, not a numeric id, and
                                // it goes into a fresh ProductFilter.
                                filter.cat_slug = model.getMeta_data();
                                new ActionManager(context).goProductList(filter);
                                break;
                        }
                    }
                }
            });

            // Every long press opens the menu and sets is_click, so the next tap closes it.
            // POST_CAT and PRD_CAT also show delete and hide share. Other types show share.
            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (model.getType().equals("POST_CAT")) {
                        Flubber.with().animation(Flubber.AnimationPreset.SLIDE_LEFT).repeatCount(0).duration(800)
                                .createFor(holder.menu).start();
                        holder.date.setVisibility(View.GONE);
                        holder.menu.setVisibility(View.VISIBLE);
                        holder.delete.setVisibility(View.VISIBLE);
                        holder.share.setVisibility(View.GONE);

                        model.setIs_click(true);
                    } else if (model.getType().equals("PRD_CAT")) {
                        Flubber.with().animation(Flubber.AnimationPreset.SLIDE_LEFT).repeatCount(0).duration(800)
                                .createFor(holder.menu).start();
                        holder.date.setVisibility(View.GONE);
                        holder.menu.setVisibility(View.VISIBLE);
                        holder.delete.setVisibility(View.VISIBLE);
                        holder.share.setVisibility(View.GONE);

                        model.setIs_click(true);
                    } else {
                        Flubber.with().animation(Flubber.AnimationPreset.SLIDE_LEFT).repeatCount(0).duration(800)
                                .createFor(holder.menu).start();
                        holder.date.setVisibility(View.GONE);
                        holder.menu.setVisibility(View.VISIBLE);
                        holder.share.setVisibility(View.VISIBLE);
                        model.setIs_click(true);
                    }
                    // The share and delete listeners are attached on each long press, so they
                    // capture this row's model and position at that time.
                    holder.share.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            holder.menu.setVisibility(View.GONE);
                            holder.date.setVisibility(View.VISIBLE);
                            model.setIs_click(false);
                            // Each shared text is the title, a newline, then the payload: the HTML
                            // content, the LINK URL, or for POST and PRD a site URL built by
                            // LinkMaker from meta_data. Other types, such as the category types,
                            // share nothing and only close the menu.
                            switch (model.getType()) {
                                case "HTML":
                                    share("", model.getTitle() + "\n" + model.getContent());
                                    break;
                                case "LINK":
                                    share("", model.getTitle() + "\n" + model.getMeta_data());
                                    break;
                                case "POST":
                                    share("", model.getTitle() + "\n"
                                            + LinkMaker.getPostSiteUrl(context, model.getMeta_data()));
                                    break;
                                case "PRD":
                                    share("", model.getTitle() + "\n"
                                            + LinkMaker.getPostSiteUrl(context, model.getMeta_data()));
                                    break;
                            }

                            return;
                        }
                    });
                    holder.delete.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            holder.menu.setVisibility(View.GONE);
                            holder.date.setVisibility(View.VISIBLE);
                            model.setIs_click(false);
                            // position is the adapter position captured when this row was bound.
                            // The item at that index leaves the list, the database row is deleted
                            // by the model's id, and notifyDataSetChanged redraws every row so
                            // positions are bound again.
                            mValues.remove(position);
                            delete_from_db(model.getId());
                            notifyDataSetChanged();
                        }
                    });


                    // Returning true consumes the long press, so the row's click listener does not
                    // also fire for it.
                    return true;
                }
            });
        }
    }


    @Override
    public int getItemCount() {
        return mValues.size();
    }


    /**
     * Font and direction are applied once per created view here; onBindViewHolder changes only
     * content, background and visibility. mItem holds the object last bound to this holder.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        final View mView;
        final TextView title, date;
        Object mItem;
        final LinearLayout raw, menu;
        final ImageView delete, share;

        ViewHolder(View view) {
            super(view);
            mView = view;
            title = view.findViewById(R.id.title);
            title.setTextDirection(dir.GetTextDirection());
            title.setTypeface(TF);
            date = view.findViewById(R.id.date);
            date.setTextDirection(dir.GetTextDirection());
            date.setTypeface(TF);
            raw = view.findViewById(R.id.lin_raw);
            raw.setLayoutDirection(dir.GetLayoutDirection());
            menu = view.findViewById(R.id.show_menu);
            share = view.findViewById(R.id.share);
            delete = view.findViewById(R.id.delete);


        }
    }

    /**
     * Each save opens a DataBase, updates this message through its DAO and closes it again, so no
     * connection is held between calls.
     */
    private void save_to_db(ObjMessage obj) {
        DataBase data = new DataBase(context);
        data.open();
        data.getMessage_Dao().Update(obj);
        data.close();
    }

    /**
     * Same open, act, close pattern as save_to_db, deleting by message id.
     */
    private void delete_from_db(int Id) {
        DataBase data = new DataBase(context);
        data.open();
        data.getMessage_Dao().Delete(Id);
        data.close();
    }

    /**
     * Every caller here passes an empty subject. The send intent carries
     * FLAG_ACTIVITY_NEW_DOCUMENT and is wrapped in a chooser titled by the share string resource.
     */
    private void share(@SuppressWarnings("SameParameterValue") String Title, String body) {
        Intent sendIntent = new Intent(android.content.Intent.ACTION_SEND);
        sendIntent.setType("text/plain");
        sendIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
        sendIntent.putExtra(Intent.EXTRA_SUBJECT, Title);
        sendIntent.putExtra(Intent.EXTRA_TEXT, body);
        context.startActivity(Intent.createChooser(sendIntent, context.getResources().getString(R.string.share)));
    }


    @Override
    public boolean onLongClick(View v) {
        return true;
    }

}
