/*
 * Binds a list of comments to rows and lets the user answer any of them. Each row shows an avatar,
 * the author, a date, the text and a rating. The avatar is loaded from the avatar service by the
 * MD5 of the email, or else drawn from the author's first letter. The date is solar or Gregorian,
 * as the "calendar" preference says. A reply row also quotes its parent, found by id in the same
 * list. The reply button opens a dialog whose send button builds a URL with LinkMaker and runs it
 * through FetchData, with the tapped comment's id as parent; the outcome is shown as a toast.
 */
package com.mivanix.FeaturesZone.Product.Adaptors;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.android.material.textfield.TextInputLayout;
import com.mivanix.API.FetchData;
import com.mivanix.API.LinkMaker;
import com.mivanix.API.Parse;
import com.mivanix.AppSetting.pref.Pref;
import com.mivanix.CustomViewes.TextDrawer.TextDrawable;
import com.mivanix.CustomViewes.TextDrawer.util.ColorGenerator;
import com.mivanix.CustomViewes.ToastAlert;
import com.mivanix.CustomViewes.fab_pro.FloatingActionButton;
import com.mivanix.FeaturesZone.Language.Helper.MyDirection;
import com.mivanix.FeaturesZone.Order.Objects.ObjOrder_2Remove;
import com.mivanix.FeaturesZone.Product.Objects.ObjComment;
import com.mivanix.FeaturesZone.UserAccount.Objects.ObjCustomer;
import com.wo.apppash.R;

import de.hdodenhof.circleimageview.CircleImageView;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Each viewholder reads its adapter's context, font and direction.
 */
public class Adp_Comment extends RecyclerView.Adapter<Adp_Comment.viewholder> {
    /**
     * App font, used for every text view in the rows, the reply dialog and the letter avatars.
     */
    private final Typeface FontApp;
    private final MyDirection dir;
    private final List<ObjComment> lst;
    private final Pref pref;  //شی کلاس Pref

    private final View rootView;
    private final Context context;

    /**
     * The list is kept by reference, not copied; binding later writes each reply row's quote text
     * into its item's replay field.
     */
    public Adp_Comment(Context ctxt, List<ObjComment> lst, View rootView) {
        this.rootView = rootView;
        this.lst = lst;
        context = ctxt;
        pref = new Pref(ctxt);
        FontApp = Pref.GetFontApp(ctxt);
        dir = new MyDirection(ctxt);

    }

    @NonNull
    @Override
    public viewholder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.list_comment, parent, false);
        return new viewholder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull final viewholder holder, final int position) {
        // A new random color is drawn on every bind, so a row's letter avatar can change color
        // when it is bound again.
        final ColorGenerator generator = ColorGenerator.MATERIAL;

        // The letter is the first char of the author, so "abc" gives "a"; an empty author gives an
        // empty letter.
        String letter = "";
        int lengh = lst.get(position).getComment_author().length();
        if (lengh > 0) {
            char first = lst.get(position).getComment_author().charAt(0);
            letter = String.valueOf(first);
        }

        TextDrawable letterDrawable = TextDrawable.builder()
                .beginConfig()
                .useFont(FontApp)
                .width(100)
                .height(100)
                .endConfig()
                .buildRound(letter, generator.getRandomColor());
        // A row with an email gets its avatar from the hashed-email URL through Glide; the letter
        // drawable is built for every row but shown only when the email is empty.
        if (!lst.get(position).email.equals("")) {
            try {
                Glide.with(context).load(gravatarUrl(lst.get(position).email)).into(holder.iv_letter);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        } else {
            holder.iv_letter.setImageDrawable(letterDrawable);
        }
        // An empty author name shows the "unknown" string instead.
        if (lst.get(position).getComment_author().length() > 0) {
            holder.author.setText(lst.get(position).getComment_author());
        } else {
            holder.author.setText(context.getResources().getString(R.string.unknown));

        }

        // The preference defaults to "solar". A stored empty value leaves calendar as "", so it
        // falls to the Gregorian branch, as does any value other than "solar".
        String calendar = "";
        if (!pref.GetValue("calendar", "solar").equals("")) {
            calendar = pref.GetValue("calendar", "solar");
        }

        if (calendar.equals("solar")) {
            holder.date.setText(String.format("%s", ObjOrder_2Remove.getShortDate(lst.get(position).getComment_date())));
        } else {
            holder.date.setText(String.format("%s ", ObjOrder_2Remove.getDate_Gregorain(lst.get(position).getComment_date())));

        }


        holder.content.setText(lst.get(position).getComment_content());

        holder.ratingBar.setRating(lst.get(position).getRate());


        // A parent id of 0 marks a top-level comment, so the quoted-parent block is hidden.
        if (lst.get(position).getComment_parent() == 0) {
            holder.replayContent_layout.setVisibility(View.GONE);
            holder.content.setText(lst.get(position).getComment_content());
        } else {
            holder.replayContent_layout.setVisibility(View.VISIBLE);

            // The parent is looked up by a full scan of the list on each bind. Only the first
            // match is used, and only comments in this list can be found.
            int Parrent_id = lst.get(position).getComment_parent();
            List<ObjComment> tempComments = new ArrayList<>();
            for (ObjComment x : lst) {
                if (x.getComment_id() == Parrent_id) {
                    tempComments.add(x);
                }
            }

            if (tempComments.size() > 0) {
                // The quote reads "answer_to : author", a line break, then the parent's first
                // words from getWords, for example "answer_to : abc\nthe first six words ...".
                String contentSide = getWords(tempComments.get(0).getComment_content());
                if (tempComments.get(0).getComment_author().length() > 0) {
                    lst.get(position).replay = context.getResources().getString(R.string.answer_to) + " : " + tempComments.get(0).getComment_author() + "\n" + contentSide;
                } else {
                    lst.get(position).replay = context.getResources().getString(R.string.answer_to) + " : " + context.getResources().getString(R.string.unknown) + "\n" + contentSide;

                }
                holder.replayContent.setText(lst.get(position).replay);
            } else {
                lst.get(position).replay = context.getResources().getString(R.string.msg_removed) + "\n";
                holder.replayContent.setText(lst.get(position).replay);
            }

        }
        // The tag carries this row's position to the click listener, which opens the reply dialog
        // for that comment.
        holder.replayIcon.setTag(position);

        holder.replayIcon.setOnClickListener(view -> {
            int p = (int) view.getTag();
            NewRepalyComment(lst.get(position).getComment_post_id(), p);
        });


    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {

        super.onAttachedToRecyclerView(recyclerView);
    }

    @Override
    public int getItemCount() {
        return lst.size();
    }

    /**
     * Non-static inner class, so it reads the adapter's context, FontApp and dir. Header and body
     * take their layout direction from a fresh MyDirection; the four text views use the adapter's
     * dir.
     */
    public class viewholder extends RecyclerView.ViewHolder {
        final TextView author;
        final TextView date;
        final TextView content;
        final TextView replayContent;
        final CircleImageView iv_letter;
        final RatingBar ratingBar;
        final FloatingActionButton replayIcon;
        final RelativeLayout replayContent_layout;
        final RelativeLayout Rl_body, Rl_header;

        viewholder(View itemView) {
            super(itemView);
            author = (TextView) itemView.findViewById(R.id.textView_comment_author);
            date = (TextView) itemView.findViewById(R.id.textView_comment_date);
            content = (TextView) itemView.findViewById(R.id.textView_CommentContent);
            replayContent = (TextView) itemView.findViewById(R.id.textView_ReplayCommentContent);
            replayIcon = (FloatingActionButton) itemView.findViewById(R.id.fab_replayIcon);
            iv_letter = (CircleImageView) itemView.findViewById(R.id.show_letter_author);
            replayContent_layout = (RelativeLayout) itemView.findViewById(R.id.replay_layout_comment);
            Rl_body = (RelativeLayout) itemView.findViewById(R.id.rl_body);
            Rl_header = (RelativeLayout) itemView.findViewById(R.id.rl_header);
            ratingBar = (RatingBar) itemView
                    .findViewById(R.id.ratingBar);

            MyDirection mDirection = new MyDirection(context);
            Rl_header.setLayoutDirection(mDirection.GetLayoutDirection());
            Rl_body.setLayoutDirection(mDirection.GetLayoutDirection());

            replayContent.setTextDirection(dir.GetTextDirection());
            replayContent.setLayoutDirection(dir.GetLayoutDirection());

            content.setTextDirection(dir.GetTextDirection());
            content.setLayoutDirection(dir.GetLayoutDirection());

            date.setTextDirection(dir.GetTextDirection());
            date.setLayoutDirection(dir.GetLayoutDirection());

            author.setTextDirection(dir.GetTextDirection());
            author.setLayoutDirection(dir.GetLayoutDirection());


            author.setTypeface(FontApp);
            date.setTypeface(FontApp);
            content.setTypeface(FontApp);
            replayContent.setTypeface(FontApp);
            // The reply button is made visible on every row, replies included, so any comment can
            // be answered.
            replayIcon.setVisibility(View.VISIBLE);

        }
    }


    /**
     * The avatar URL is the fixed base followed by the 32-char hex hash; if the hash step fails it
     * is just the base.
     */
    private static String gravatarUrl(String Email) {
        return "http://www.gravatar.com/avatar/" + md5(Email);
    }

    /**
     * Returns the lowercase hex of the MD5 digest, two chars per byte, so 16 bytes give 32 chars;
     * returns "" only if MD5 is unavailable.
     */
    private static String md5(String Email) {
        try {
            // Create MD5 Hash
            MessageDigest digest = java.security.MessageDigest
                    .getInstance("MD5");
            // The email is trimmed and lower-cased, as the avatar service keys it, and hashed in
            // the platform default charset.
            digest.update(Email.trim().toLowerCase().getBytes());
            byte messageDigest[] = digest.digest();

            // Create Hex String
            StringBuilder hexString = new StringBuilder();
            for (byte aMessageDigest : messageDigest) {
                // Masking with 0xFF turns the signed byte into 0–255, so -1 gives "ff" rather than
                // "ffffffff"; the loop pads 10, which gives "a", to "0a".
                String h = Integer.toHexString(0xFF & aMessageDigest);
                while (h.length() < 2)
                    h = "0" + h;
                hexString.append(h);
            }
            return hexString.toString();

        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return "";
    }


    /**
     * Splits on single spaces and keeps at most six words, each followed by a space. "a b c d e f
     * g" gives "a b c d e f ..."; exactly six words also get "...", since the return fires at
     * index 5. Content "" gives " ".
     */
    private String getWords(String Content) {
        String[] tempwords = Content.split(" ");
        String text = "";
        for (int i = 0; i < tempwords.length; i++) {
            text += tempwords[i] + " ";
            if (i == 5) {
                return text + "...";
            }
        }
        return text;
    }


    /**
     * p indexes lst; the tapped comment's id becomes the parent of the new reply, and ID_Post is
     * the post it belongs to.
     */
    private void NewRepalyComment(final int ID_Post, int p) {
        final int ID_PostParent = lst.get(p).getComment_id();

        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dlg_comment);
        // Not cancelable, so only the cancel button or a send closes it.
        dialog.setCancelable(false);
        final Button send = (Button) dialog
                .findViewById(R.id.button_comment_send);
        Button cancel = (Button) dialog
                .findViewById(R.id.button_comment_cancel);
        final EditText name = (EditText) dialog
                .findViewById(R.id.editText_comment_dialog_name);
        // The name and email fields are hidden, but their text is still read and sent by the send
        // button.
        name.setVisibility(View.GONE);
        final TextInputLayout textInputLayoutName = (TextInputLayout) dialog
                .findViewById(R.id.input_layout_name);
        textInputLayoutName.setVisibility(View.GONE);
        final EditText email = (EditText) dialog
                .findViewById(R.id.editText_comment_dialog_email);
        email.setVisibility(View.GONE);
        final TextInputLayout textInputLayoutEmail = (TextInputLayout) dialog
                .findViewById(R.id.input_layout_email);
        textInputLayoutEmail.setVisibility(View.GONE);


        final EditText textComment = (EditText) dialog
                .findViewById(R.id.editText_comment_dialog_commentContent);
        final TextInputLayout textInputLayout = (TextInputLayout) dialog
                .findViewById(R.id.input_layout_textLongMessage);

        TextView txt_title_dlg = (TextView) dialog
                .findViewById(R.id.textView_dlg_title);

        txt_title_dlg.setText(context.getResources().getString(R.string.answer_to) + " : " + lst.get(p).getComment_author());
        txt_title_dlg.setTypeface(FontApp);

        dialog.setTitle(": " + txt_title_dlg);

        // set app font
        textInputLayoutName.setTypeface(FontApp);
        textInputLayoutEmail.setTypeface(FontApp);
        textInputLayout.setTypeface(FontApp);
        send.setTypeface(FontApp);
        cancel.setTypeface(FontApp);
        name.setTypeface(FontApp);
        email.setTypeface(FontApp);
        textComment.setTypeface(FontApp);

        //================= check login=============
        if (pref.GetValue("pref_islogin2", Pref.Pref_IsLogin_Defult)) {
            ObjCustomer aCustomer = ObjCustomer.GetCustomer(pref.GetValue("pref_infologin2", ""));
            email.setText(aCustomer.GetEmail());
            name.setText(aCustomer.GetLast_Name() + " " + aCustomer.GetFirst_Name());
            email.setEnabled(false);
            name.setEnabled(false);
        }

        cancel.setOnClickListener(view -> dialog.dismiss());

        send.setOnClickListener(view -> {
            String author = name.getText().toString();
            String emailContent = email.getText().toString();
            String content = textComment.getText().toString();

            // Text under 3 chars, for example "ok", only shows a toast; the dialog stays open for
            // editing.
            if (content.length() < 3) {
                ToastAlert.makeText(context, context.getResources().getString(R.string.msg_more_than_3char), Toast.LENGTH_SHORT);
                ToastAlert.makeText2.show();
            } else {
                String url = LinkMaker.sendCommentLINK(context, ID_Post, author, emailContent,
                        "url", content, ID_PostParent, 0, "", "", new JSONObject());
                FetchData call_send = new FetchData(context);
                call_send.setCallBack(new FetchData.onComplete() {
                    @Override
                    public void onDone(String response) {

                        // result stays 0 if parsing throws, so a response that cannot be parsed is
                        // reported the same as a failed send; only 1 means the comment was
                        // accepted for review.
                        int result = 0;
                        try {
                            result = Parse.SendComment(response);
                        } catch (Exception ignored) {
                        }

                        if (result == 1) {
                            ToastAlert.makeText(context, context.getResources().getString(R.string.comment_published_after_review), Toast.LENGTH_SHORT);
                            ToastAlert.makeText2.show();

                        } else {
                            ToastAlert.makeText(context, context.getResources().getString(R.string.error_in_sent_comment), Toast.LENGTH_SHORT);
                            ToastAlert.makeText2.show();

                        }


                    }

                    @Override
                    public void onError(Exception ex) {
                        ToastAlert.makeText(context, context.getResources().getString(R.string.error_in_sent_comment), Toast.LENGTH_SHORT);
                        ToastAlert.makeText2.show();
                    }
                });
                call_send.excute(url);
                // The dialog closes as soon as the request starts, before any response. The toast
                // arrives later through onDone or onError.
                dialog.dismiss();
            }
        });
        dialog.show();
    }
}
