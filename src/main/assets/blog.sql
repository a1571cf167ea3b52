-- The local blog database of SqlBaseCnt_Post / SqlSourceCnt_Post (com.mivanix.AppSetting.DB),
-- bundled empty: the app fills it (posts as they are read, the blog categories and the app pages
-- from the store's start answer). Table and column names are SqlBaseCnt_Post's constants.
-- Build blog.db from this file (run in src/main/assets):
--   rm -f blog.db && python3 -c "import sqlite3; c = sqlite3.connect('blog.db'); c.executescript(open('blog.sql', encoding='utf-8').read()); c.close()"
CREATE TABLE android_metadata (locale TEXT DEFAULT 'en_US');
INSERT INTO android_metadata VALUES ('en_US');

-- Posts read from the store (UpdatePost, GetPost). post_cf is the JSON text of the custom fields.
CREATE TABLE h_post (
    post_id        INTEGER PRIMARY KEY NOT NULL,
    post_author    TEXT,
    post_date      TEXT,
    post_content   TEXT,
    post_title     TEXT,
    comment_count  INTEGER DEFAULT 0,
    comment_status TEXT,
    post_pic       TEXT,
    post_link      TEXT,
    post_cf        TEXT
);

-- A post's categories, one row per (post, category). GetPostCat reads "select *" by position:
-- post_id must stay the first column and term_taxonomy_id the second.
CREATE TABLE h_post_cat (
    post_id          INTEGER NOT NULL,
    term_taxonomy_id INTEGER NOT NULL
);

-- The blog categories (UpdateCat, GetCats); parent 0 = top level.
CREATE TABLE h_cats (
    term_id     INTEGER PRIMARY KEY NOT NULL,
    name        TEXT,
    parent      INTEGER DEFAULT 0,
    count       INTEGER DEFAULT 0,
    description TEXT
);

-- The store's app pages (UpdateAppPost, GetAppPost), shown in the app's menu by post_order.
CREATE TABLE h_appost (
    post_id        INTEGER NOT NULL,
    post_author    TEXT,
    post_date      TEXT,
    post_content   TEXT,
    post_title     TEXT,
    comment_count  INTEGER DEFAULT 0,
    comment_status TEXT,
    post_pic       TEXT,
    post_order     INTEGER DEFAULT 0,
    menu           INTEGER DEFAULT 0,
    Type           INTEGER DEFAULT 0,
    Metadata       TEXT,
    icon           TEXT
);

-- Comments of a post (UpdateComment, GetComment); comment_parent 0 = top level.
CREATE TABLE h_comment (
    comment_id      INTEGER PRIMARY KEY NOT NULL,
    comment_post_id INTEGER,
    comment_author  TEXT,
    comment_date    TEXT,
    comment_content TEXT,
    comment_parent  INTEGER DEFAULT 0
);
