-- The provinces of Iran for SQLsource_State (com.mivanix.AppSetting.DB.database_states).
-- id = the WooCommerce state code of the province, name = its Persian name; rows are in Persian
-- alphabetical order, which GetState2 keeps (ORDER BY rowid).
-- Build states.db from this file (run in src/main/assets):
--   rm -f states.db && python3 -c "import sqlite3; c = sqlite3.connect('states.db'); c.executescript(open('states.sql', encoding='utf-8').read()); c.close()"
CREATE TABLE android_metadata (locale TEXT DEFAULT 'en_US');
INSERT INTO android_metadata VALUES ('en_US');

CREATE TABLE states (
    id   TEXT PRIMARY KEY NOT NULL,
    name TEXT NOT NULL
);

INSERT INTO states (id, name) VALUES ('EAZ', 'آذربایجان شرقی');
INSERT INTO states (id, name) VALUES ('WAZ', 'آذربایجان غربی');
INSERT INTO states (id, name) VALUES ('ADL', 'اردبیل');
INSERT INTO states (id, name) VALUES ('ESF', 'اصفهان');
INSERT INTO states (id, name) VALUES ('ABZ', 'البرز');
INSERT INTO states (id, name) VALUES ('ILM', 'ایلام');
INSERT INTO states (id, name) VALUES ('BHR', 'بوشهر');
INSERT INTO states (id, name) VALUES ('THR', 'تهران');
INSERT INTO states (id, name) VALUES ('CHB', 'چهارمحال و بختیاری');
INSERT INTO states (id, name) VALUES ('SKH', 'خراسان جنوبی');
INSERT INTO states (id, name) VALUES ('RKH', 'خراسان رضوی');
INSERT INTO states (id, name) VALUES ('NKH', 'خراسان شمالی');
INSERT INTO states (id, name) VALUES ('KHZ', 'خوزستان');
INSERT INTO states (id, name) VALUES ('ZJN', 'زنجان');
INSERT INTO states (id, name) VALUES ('SMN', 'سمنان');
INSERT INTO states (id, name) VALUES ('SBN', 'سیستان و بلوچستان');
INSERT INTO states (id, name) VALUES ('FRS', 'فارس');
INSERT INTO states (id, name) VALUES ('GZN', 'قزوین');
INSERT INTO states (id, name) VALUES ('QHM', 'قم');
INSERT INTO states (id, name) VALUES ('KRD', 'کردستان');
INSERT INTO states (id, name) VALUES ('KRN', 'کرمان');
INSERT INTO states (id, name) VALUES ('KRH', 'کرمانشاه');
INSERT INTO states (id, name) VALUES ('KBD', 'کهگیلویه و بویراحمد');
INSERT INTO states (id, name) VALUES ('GLS', 'گلستان');
INSERT INTO states (id, name) VALUES ('GIL', 'گیلان');
INSERT INTO states (id, name) VALUES ('LRS', 'لرستان');
INSERT INTO states (id, name) VALUES ('MZN', 'مازندران');
INSERT INTO states (id, name) VALUES ('MKZ', 'مرکزی');
INSERT INTO states (id, name) VALUES ('HRZ', 'هرمزگان');
INSERT INTO states (id, name) VALUES ('HDN', 'همدان');
INSERT INTO states (id, name) VALUES ('YZD', 'یزد');
