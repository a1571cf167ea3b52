/*
 * Gives table-by-table read and write access to the blog database installed by SqlBaseCnt_Post.
 * open() must run before any other method: it installs the file if needed, which sets DB_PATH, and
 * then opens the db handle that the instance methods share until close(). Reads run a query, walk
 * the cursor row by row into objects and close it. Writes for comments, app posts and categories
 * run a delete on the table and then insert each item of the given list. Post writes instead
 * replace rows one post id at a time and rewrite that post's category links.
 */
package com.mivanix.AppSetting.DB;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.mivanix.FeaturesZone.Wordpress.Objects.ObjCats__;
import com.mivanix.FeaturesZone.Wordpress.Objects.ObjPost;
import com.mivanix.FeaturesZone.Wordpress.Objects.ObjPostCat;

import java.util.ArrayList;
import java.util.List;

/**
 * Methods to access and get data stored in the database
 */
public class SqlSourceCnt_Post {

    /**
     * Stays null until open() runs, and every instance method uses this one connection until
     * close().
     */
    private SQLiteDatabase db;
    private final SqlBaseCnt_Post base;

    /**
     * Constructing the object does not touch the database; the file is installed and opened only
     * in open().
     */
    public SqlSourceCnt_Post(Context context) {
        base = new SqlBaseCnt_Post(context);
    }


    public void open() {
        // Must come before the open below, because it is what sets the static DB_PATH used to
        // build the path.
        base.createDataBase();
        //Open the database
        db = SQLiteDatabase.openDatabase(SqlBaseCnt_Post.DB_PATH + SqlBaseCnt_Post.DB_NAME, null, SQLiteDatabase.OPEN_READWRITE);
    }


    public void close() {
        // Calling this before open() throws NullPointerException, because db is still null.
        db.close();
    }
    /*-----------------------------------Table Comment-----------------------------------*/

    public List<SqlBaseCnt_Post.ObjComment_> GetComment(String where) {
        // The array order fixes the cursor indexes read below: 0 comment id, 1 post id, 2 author,
        // 3 date, 4 content, 5 parent.
        String[] table_columns = new String[]{
                SqlBaseCnt_Post.TBL_H_COMMENT_POST_ID,
                SqlBaseCnt_Post.TBL_H_COMMENT_COMMENT_POST_ID,
                SqlBaseCnt_Post.TBL_H_COMMENT_COMMENT_AUTHOR,
                SqlBaseCnt_Post.TBL_H_COMMENT_COMMENT_DATE,
                SqlBaseCnt_Post.TBL_H_COMMENT_COMMENT_CONTENT,
                SqlBaseCnt_Post.TBL_H_COMMENT_COMMENT_PARENT,

        };

        List<SqlBaseCnt_Post.ObjComment_> returnValue = new ArrayList<>();
        // Results are sorted by comment_date. Text in the yyyy-MM-dd HH:mm:ss form that the date
        // helpers parse sorts chronologically.
        Cursor cursor = db.query(SqlBaseCnt_Post.TBL_NAME_H_COMMENT,
                table_columns, where, null, null, null, SqlBaseCnt_Post.TBL_H_COMMENT_COMMENT_DATE);
        // On an empty result, moveToFirst leaves the cursor past the last row, so the loop never
        // runs and an empty list is returned.
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            returnValue.add(new SqlBaseCnt_Post.ObjComment_(
                    cursor.getInt(0),
                    cursor.getInt(1),
                    cursor.getString(2),
                    cursor.getString(3),
                    cursor.getString(4),
                    cursor.getInt(5)
            ));
            cursor.moveToNext();
        }
        cursor.close();
        return returnValue;
    }

    public void UpdateComment(List<SqlBaseCnt_Post.ObjComment_> input) {
        // The delete runs before any insert, and then one row is inserted per list element in list
        // order.
        db.delete(SqlBaseCnt_Post.TBL_NAME_H_COMMENT, "", null);
        // This single ContentValues is reused for every row; all six keys are put again on each
        // pass, so no value carries over from the previous element.
        ContentValues values = new ContentValues();
        for (int i = 0; i < input.size(); i++) {
            values.put(SqlBaseCnt_Post.TBL_H_COMMENT_POST_ID, input.get(i).getComment_id());
            values.put(SqlBaseCnt_Post.TBL_H_COMMENT_COMMENT_POST_ID, input.get(i).getComment_post_id());
            values.put(SqlBaseCnt_Post.TBL_H_COMMENT_COMMENT_AUTHOR, input.get(i).getComment_author());
            values.put(SqlBaseCnt_Post.TBL_H_COMMENT_COMMENT_DATE, input.get(i).getComment_date());
            values.put(SqlBaseCnt_Post.TBL_H_COMMENT_COMMENT_CONTENT, input.get(i).getComment_content());
            values.put(SqlBaseCnt_Post.TBL_H_COMMENT_COMMENT_PARENT, input.get(i).getComment_parent());
            db.insert(SqlBaseCnt_Post.TBL_NAME_H_COMMENT, null, values);
        }
    }

    /*-----------------------------------Table h_app_post------------------------------------------------*/
    public List<SqlBaseCnt_Post.ObjAppPost> GetAppPost(String where) {
        // The array order fixes the cursor indexes 0 to 12 used in the constructor call below.
        String[] table_columns = new String[]{
                SqlBaseCnt_Post.TBL_H_APPOST_POST_ID,
                SqlBaseCnt_Post.TBL_H_APPOST_POST_AUTHOR,
                SqlBaseCnt_Post.TBL_H_APPOST_POST_DATE,
                SqlBaseCnt_Post.TBL_H_APPOST_POST_CONTENT,
                SqlBaseCnt_Post.TBL_H_APPOST_POST_TITLE,
                SqlBaseCnt_Post.TBL_H_APPOST_COMMENT_COUNT,
                SqlBaseCnt_Post.TBL_H_APPOST_COMMENT_STATUS,
                SqlBaseCnt_Post.TBL_H_APPOST_POST_PIC,
                SqlBaseCnt_Post.TBL_H_APPOST_POST_ORDER,
                SqlBaseCnt_Post.TBL_H_APPOST_POST_MENU,
                SqlBaseCnt_Post.TBL_H_APPOST_POST_TYPE,
                SqlBaseCnt_Post.TBL_H_APPOST_POST_METADATA,
                SqlBaseCnt_Post.TBL_H_APPOST_POST_ICON,
        };

        List<SqlBaseCnt_Post.ObjAppPost> returnValue = new ArrayList<>();
        // Rows come back in ascending post_order.
        Cursor cursor = db.query(SqlBaseCnt_Post.TBL_NAME_H_APPOST,
                table_columns, where, null, null, null, SqlBaseCnt_Post.TBL_H_APPOST_POST_ORDER);
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            // Arguments follow the column array index by index: 8 is post_order, 9 is menu, 10 is
            // Type, 11 is Metadata and 12 is icon.
            returnValue.add(new SqlBaseCnt_Post.ObjAppPost(
                    cursor.getInt(0),
                    cursor.getString(1),
                    cursor.getString(2),
                    cursor.getString(3),
                    cursor.getString(4),
                    cursor.getInt(5),
                    cursor.getString(6),
                    cursor.getString(7),
                    cursor.getInt(8),
                    cursor.getInt(9),
                    cursor.getInt(10),
                    cursor.getString(11),
                    cursor.getString(12)
            ));
            cursor.moveToNext();
        }
        cursor.close();
        return returnValue;
    }

    public void UpdateAppPost(List<SqlBaseCnt_Post.ObjAppPost> input) {
        db.delete(SqlBaseCnt_Post.TBL_NAME_H_APPOST, "", null);
        // The reused ContentValues gets all thirteen keys on every pass, so each inserted row
        // carries only the current element's values.
        ContentValues values = new ContentValues();
        for (int i = 0; i < input.size(); i++) {
            values.put(SqlBaseCnt_Post.TBL_H_APPOST_POST_ID, input.get(i).getPost_id());
            values.put(SqlBaseCnt_Post.TBL_H_APPOST_POST_AUTHOR, input.get(i).getPost_author());
            values.put(SqlBaseCnt_Post.TBL_H_APPOST_POST_DATE, input.get(i).getPost_date());
            values.put(SqlBaseCnt_Post.TBL_H_APPOST_POST_CONTENT, input.get(i).getPost_content());
            values.put(SqlBaseCnt_Post.TBL_H_APPOST_POST_TITLE, input.get(i).getPost_title());
            values.put(SqlBaseCnt_Post.TBL_H_APPOST_COMMENT_COUNT, input.get(i).getComment_count());
            values.put(SqlBaseCnt_Post.TBL_H_APPOST_COMMENT_STATUS, input.get(i).getComment_status());
            values.put(SqlBaseCnt_Post.TBL_H_APPOST_POST_PIC, input.get(i).getPost_pic());
            values.put(SqlBaseCnt_Post.TBL_H_APPOST_POST_ORDER, input.get(i).getPost_order());
            values.put(SqlBaseCnt_Post.TBL_H_APPOST_POST_MENU, input.get(i).getPost_menu());
            values.put(SqlBaseCnt_Post.TBL_H_APPOST_POST_TYPE, input.get(i).getPostType());
            values.put(SqlBaseCnt_Post.TBL_H_APPOST_POST_METADATA, input.get(i).getPostMetadata());
            values.put(SqlBaseCnt_Post.TBL_H_APPOST_POST_ICON, input.get(i).getPostIcon());
            db.insert(SqlBaseCnt_Post.TBL_NAME_H_APPOST, null, values);
        }
    }


    //Table h_cats
    public boolean HasChild(int cat_id) {
        // Only whether a row comes back matters here, not the column values.
        String[] table_columns = new String[]{
                SqlBaseCnt_Post.TBL_H_CATS_TERM_TAXONOMY_ID,
                SqlBaseCnt_Post.TBL_H_CATS_NAME,
                SqlBaseCnt_Post.TBL_H_CATS_PARENT,
                SqlBaseCnt_Post.TBL_H_CATS_COUNT,
                SqlBaseCnt_Post.TBL_H_CATS_DESCRIPTION

        };
        String where = SqlBaseCnt_Post.TBL_H_CATS_PARENT + "=" + cat_id;
        Cursor cursor = db.query(SqlBaseCnt_Post.TBL_NAME_H_CATS,
                table_columns, where, null, null, null, null);
        cursor.moveToFirst();
        // After moveToFirst, not being past the last row means at least one category row has this
        // parent, so HasChild(5) is true when any row has parent = 5.
        boolean hasChild = !cursor.isAfterLast();
        cursor.close();
        return hasChild;
    }

    /**
     * Returns only direct children of cat_id, in no specified order because the query has no ORDER
     * BY.
     */
    public List<ObjCats__> GetChildsCat(int cat_id) {

        String[] table_columns = new String[]{
                SqlBaseCnt_Post.TBL_H_CATS_TERM_TAXONOMY_ID,
                SqlBaseCnt_Post.TBL_H_CATS_NAME,
                SqlBaseCnt_Post.TBL_H_CATS_PARENT,
                SqlBaseCnt_Post.TBL_H_CATS_COUNT,
                SqlBaseCnt_Post.TBL_H_CATS_DESCRIPTION

        };
        String where = SqlBaseCnt_Post.TBL_H_CATS_PARENT + "='" + cat_id + "'";


        List<ObjCats__> returnValue = new ArrayList<>();
        Cursor cursor = db.query(SqlBaseCnt_Post.TBL_NAME_H_CATS,
                table_columns, where, null, null, null, null);
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            returnValue.add(new ObjCats__(
                    cursor.getInt(0),
                    cursor.getString(1),
                    cursor.getInt(2),
                    cursor.getInt(3),
                    cursor.getString(4)
            ));
            cursor.moveToNext();
        }
        cursor.close();
        return returnValue;
    }

    public List<ObjCats__> GetCats(String where) {
        String[] table_columns = new String[]{
                SqlBaseCnt_Post.TBL_H_CATS_TERM_TAXONOMY_ID,
                SqlBaseCnt_Post.TBL_H_CATS_NAME,
                SqlBaseCnt_Post.TBL_H_CATS_PARENT,
                SqlBaseCnt_Post.TBL_H_CATS_COUNT,
                SqlBaseCnt_Post.TBL_H_CATS_DESCRIPTION

        };

        List<ObjCats__> returnValue = new ArrayList<>();
        // Results are sorted by name, and a null where returns every category row.
        Cursor cursor = db.query(SqlBaseCnt_Post.TBL_NAME_H_CATS,
                table_columns, where, null, null, null, SqlBaseCnt_Post.TBL_H_CATS_NAME);
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            returnValue.add(new ObjCats__(
                    cursor.getInt(0),
                    cursor.getString(1),
                    cursor.getInt(2),
                    cursor.getInt(3),
                    cursor.getString(4)
            ));
            cursor.moveToNext();
        }
        cursor.close();
        return returnValue;
    }

    public void UpdateCat(List<ObjCats__> input) {
        db.delete(SqlBaseCnt_Post.TBL_NAME_H_CATS, "", null);
        // The reused ContentValues has all five keys put on every pass, so each inserted category
        // row fully replaces the previous row's values.
        ContentValues values = new ContentValues();
        for (int i = 0; i < input.size(); i++) {
            values.put(SqlBaseCnt_Post.TBL_H_CATS_TERM_TAXONOMY_ID, input.get(i).getTerm_taxonomy_id());
            values.put(SqlBaseCnt_Post.TBL_H_CATS_NAME, input.get(i).getName());
            values.put(SqlBaseCnt_Post.TBL_H_CATS_PARENT, input.get(i).getParent());
            values.put(SqlBaseCnt_Post.TBL_H_CATS_COUNT, input.get(i).getCount());
            values.put(SqlBaseCnt_Post.TBL_H_CATS_DESCRIPTION, input.get(i).getDescription());
            db.insert(SqlBaseCnt_Post.TBL_NAME_H_CATS, null, values);
        }
    }


    //Table h_post_cat
    public List<String> GetCatName(int post_id) {
        List<String> returnValue = new ArrayList<>();
        // Builds select h_cats.[name] from h_post_cat join h_cats on
        // h_post_cat.[term_taxonomy_id]=h_cats.[term_id] where post_id = <id>. The brackets quote
        // the column names. The bare post_id resolves to h_post_cat, because none of the h_cats
        // columns listed in SqlBaseCnt_Post is named post_id.
        String sSql = "select " +
                SqlBaseCnt_Post.TBL_NAME_H_CATS + ".[" + SqlBaseCnt_Post.TBL_H_CATS_NAME + "] " +
                "from " + SqlBaseCnt_Post.TBL_NAME_H_POST_CAT + "\n" +
                "join " + SqlBaseCnt_Post.TBL_NAME_H_CATS + " on " +
                "(" + SqlBaseCnt_Post.TBL_NAME_H_POST_CAT + ".[" + SqlBaseCnt_Post.TBL_H_POST_CAT_TERM_TAXONOMY_ID + "]=" +
                SqlBaseCnt_Post.TBL_NAME_H_CATS + ".[" + SqlBaseCnt_Post.TBL_H_CATS_TERM_TAXONOMY_ID + "])\n" +
                "where " + SqlBaseCnt_Post.TBL_H_POST_CAT_POST_ID + " =" + post_id;
        Cursor cursor = db.rawQuery(sSql, null);
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            returnValue.add(cursor.getString(0));
            cursor.moveToNext();
        }
        cursor.close();
        return returnValue;
    }

    /**
     * Replaces the category links of this one post only; link rows of other posts stay as they
     * are.
     */
    private void UpdatePostCat(List<Integer> catIds, int post_id) {
        db.delete(SqlBaseCnt_Post.TBL_NAME_H_POST_CAT, SqlBaseCnt_Post.TBL_H_POST_CAT_POST_ID + "=" + post_id, null);
        ContentValues values = new ContentValues();
        for (int i = 0; i < catIds.size(); i++) {
            values.put(SqlBaseCnt_Post.TBL_H_POST_CAT_POST_ID, post_id);
            values.put(SqlBaseCnt_Post.TBL_H_POST_CAT_TERM_TAXONOMY_ID, catIds.get(i));
            db.insert(SqlBaseCnt_Post.TBL_NAME_H_POST_CAT, null, values);
        }
    }


    //Table h_post
    public List<ObjPost> GetPost(String where) {
        String[] table_columns = new String[]{
                SqlBaseCnt_Post.TBL_H_POST_POST_ID,
                SqlBaseCnt_Post.TBL_H_POST_POST_AUTHOR,
                SqlBaseCnt_Post.TBL_H_POST_POST_DATE,
                SqlBaseCnt_Post.TBL_H_POST_POST_CONTENT,
                SqlBaseCnt_Post.TBL_H_POST_POST_TITLE,
                SqlBaseCnt_Post.TBL_H_POST_COMMENT_COUNT,
                SqlBaseCnt_Post.TBL_H_POST_COMMENT_STATUS,
                SqlBaseCnt_Post.TBL_H_POST_POST_PIC,
                SqlBaseCnt_Post.TBL_H_POST_POST_LINK,
                SqlBaseCnt_Post.TBL_H_POST_CF,

        };

        List<ObjPost> returnValue = new ArrayList<>();
        Cursor cursor = db.query(SqlBaseCnt_Post.TBL_NAME_H_POST,
                table_columns, where, null, null, null, SqlBaseCnt_Post.TBL_H_POST_POST_ID + " desc");
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            // The constructor takes the first eight columns, and post_link and post_cf (indexes 8
            // and 9) are set on the object afterwards.
            ObjPost objPost = new ObjPost(
                    cursor.getInt(0),
                    cursor.getString(1),
                    cursor.getString(2),
                    cursor.getString(3),
                    cursor.getString(4),
                    cursor.getInt(5),
                    cursor.getString(6),
                    cursor.getString(7)
            );
            // Runs one extra join query per post while the outer cursor is still open, so reading
            // 20 posts costs 21 queries.
            objPost.cats = GetCatName(objPost.post_id);
            objPost.post_link = cursor.getString(8);
            objPost.post_cf = cursor.getString(9);
            returnValue.add(objPost);
            cursor.moveToNext();
        }
        cursor.close();
        return returnValue;
    }


    /**
     * Collects every descendant of parentid. Each call opens its own source, reads children sorted
     * by name, closes it, and then recurses into each child after the whole sibling level is
     * added. For parent 1 with children 2 and 4, sorted by name in that order, and 3 under 2,
     * getChild(1) returns 2, 4, 3.
     */
    private static List<ObjCats__> getChild(int parentid, Context context) {
        List<ObjCats__> returnValue = new ArrayList<ObjCats__>();
        SqlSourceCnt_Post source = new SqlSourceCnt_Post(context);
        source.open();

        List<ObjCats__> children = source.GetCats(SqlBaseCnt_Post.TBL_H_CATS_PARENT + " = " + parentid);
        source.close();
        returnValue.addAll(children);
        for (ObjCats__ cat : children) {
            returnValue.addAll(getChild(cat.getTerm_taxonomy_id(), context));
        }
        return returnValue;
    }

    /**
     * Reads h_post_cat link rows as pairs of post id and category id that match where, in no
     * specified order.
     */
    public List<ObjPostCat> GetChildParentCat(String where) {
        String[] table_columns = new String[]{
                SqlBaseCnt_Post.TBL_H_POST_CAT_POST_ID,
                SqlBaseCnt_Post.TBL_H_POST_CAT_TERM_TAXONOMY_ID

        };

        List<ObjPostCat> returnValue = new ArrayList<ObjPostCat>();
        Cursor cursor = db.query(SqlBaseCnt_Post.TBL_NAME_H_POST_CAT,
                table_columns, where, null, null, null, null);
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            returnValue.add(new ObjPostCat(
                    cursor.getInt(0),
                    cursor.getInt(1)
            ));
            cursor.moveToNext();
        }
        cursor.close();
        return returnValue;
    }

    public List<ObjPostCat> GetPostCat(String where) {

        List<ObjPostCat> returnValue = new ArrayList<>();
        // where is inserted as given and must be a non-empty SQL condition, because this text
        // already supplies WHERE. GROUP BY post_id keeps one row per post, so a post in three
        // matching categories appears once with one of its category ids. Posts come back with the
        // highest id first.
        String sql = "select * from " + SqlBaseCnt_Post.TBL_NAME_H_POST_CAT + " where " + where + " group by " + SqlBaseCnt_Post.TBL_H_POST_CAT_POST_ID + " order by " + SqlBaseCnt_Post.TBL_H_POST_CAT_POST_ID + " desc";
        Cursor cursor = db.rawQuery(sql, null, null);
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            returnValue.add(new ObjPostCat(
                    cursor.getInt(0),
                    cursor.getInt(1)
            ));
            cursor.moveToNext();
        }
        cursor.close();
        return returnValue;
    }

    /**
     * Unlike the other update methods, this one keeps posts that are not in the list and replaces
     * only the ids it is given.
     */
    public void UpdatePost(List<ObjPost> input) {


        ContentValues values = new ContentValues();
        for (int i = 0; i < input.size(); i++) {
            values.put(SqlBaseCnt_Post.TBL_H_POST_POST_ID, input.get(i).getPost_id());
            values.put(SqlBaseCnt_Post.TBL_H_POST_POST_AUTHOR, input.get(i).getPost_author());
            values.put(SqlBaseCnt_Post.TBL_H_POST_POST_DATE, input.get(i).getPost_date());
            values.put(SqlBaseCnt_Post.TBL_H_POST_POST_CONTENT, input.get(i).getPost_content());
            values.put(SqlBaseCnt_Post.TBL_H_POST_POST_TITLE, input.get(i).getPost_title());
            values.put(SqlBaseCnt_Post.TBL_H_POST_COMMENT_COUNT, input.get(i).getComment_count());
            values.put(SqlBaseCnt_Post.TBL_H_POST_COMMENT_STATUS, input.get(i).getComment_status());
            values.put(SqlBaseCnt_Post.TBL_H_POST_POST_PIC, input.get(i).getPost_pic());
            values.put(SqlBaseCnt_Post.TBL_H_POST_POST_LINK, input.get(i).getPost_link());
            values.put(SqlBaseCnt_Post.TBL_H_POST_CF, input.get(i).getPost_cf());
            // Deleting by id before inserting makes the insert act as a replace, so saving the
            // same post twice leaves a single row.
            db.delete(SqlBaseCnt_Post.TBL_NAME_H_POST, SqlBaseCnt_Post.TBL_H_POST_POST_ID + "='" + input.get(i).getPost_id() + "'", null);
            db.insert(SqlBaseCnt_Post.TBL_NAME_H_POST, null, values);
            // Rewrites the link rows for this post from intCats after the post row is stored.
            UpdatePostCat(input.get(i).intCats, input.get(i).post_id);

        }
    }

    /**
     * Single-post form of the list version above, with the same delete, insert and link rewrite.
     */
    public void UpdatePost(ObjPost input) {
        ContentValues values = new ContentValues();
        values.put(SqlBaseCnt_Post.TBL_H_POST_POST_ID, input.getPost_id());
        values.put(SqlBaseCnt_Post.TBL_H_POST_POST_AUTHOR, input.getPost_author());
        values.put(SqlBaseCnt_Post.TBL_H_POST_POST_DATE, input.getPost_date());
        values.put(SqlBaseCnt_Post.TBL_H_POST_POST_CONTENT, input.getPost_content());
        values.put(SqlBaseCnt_Post.TBL_H_POST_POST_TITLE, input.getPost_title());
        values.put(SqlBaseCnt_Post.TBL_H_POST_COMMENT_COUNT, input.getComment_count());
        values.put(SqlBaseCnt_Post.TBL_H_POST_COMMENT_STATUS, input.getComment_status());
        values.put(SqlBaseCnt_Post.TBL_H_POST_POST_PIC, input.getPost_pic());
        values.put(SqlBaseCnt_Post.TBL_H_POST_POST_LINK, input.getPost_link());
        values.put(SqlBaseCnt_Post.TBL_H_POST_CF, input.getPost_cf());
        db.delete(SqlBaseCnt_Post.TBL_NAME_H_POST, SqlBaseCnt_Post.TBL_H_POST_POST_ID + "='" + input.getPost_id() + "'", null);
        db.insert(SqlBaseCnt_Post.TBL_NAME_H_POST, null, values);
        UpdatePostCat(input.intCats, input.post_id);
    }


}
