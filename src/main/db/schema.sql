-- Schema of the Room database ru.obravo.data.db.DB (see DB_Impl.createAllTables, which holds the
-- same CREATE TABLE lines). The shipped asset is made from this file, from the project root, by:
--   rm -f src/main/assets/db/database && cat src/main/db/schema.sql src/main/db/hsl_filters.sql | sqlite3 src/main/assets/db/database
-- Identity hash = md5 of the five CREATE TABLE lines below, as they stand here:
--   grep '^CREATE TABLE IF NOT EXISTS `' src/main/db/schema.sql | md5sum
-- user_version must equal the version in DB_Impl (RoomOpenHelper.Delegate), or Room re-creates
-- the tables instead of using the copied file.
CREATE TABLE IF NOT EXISTS `Asset` (`type` INTEGER NOT NULL, `itemsCount` INTEGER NOT NULL, `id` INTEGER NOT NULL, `picture` TEXT, `name` TEXT, PRIMARY KEY(`id`));
CREATE TABLE IF NOT EXISTS `BackstackEntry` (`refID` INTEGER NOT NULL, `tree` INTEGER NOT NULL, `subTree` INTEGER NOT NULL, `stack_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL);
CREATE TABLE IF NOT EXISTS `ElementDb` (`tags` TEXT, `commentsCount` INTEGER NOT NULL DEFAULT 0, `comments` TEXT, `content` TEXT, `date_added` TEXT, `resource_blend_mode` TEXT, `myLike` INTEGER NOT NULL DEFAULT 0, `type` INTEGER NOT NULL, `reaction_cnt` INTEGER NOT NULL DEFAULT 0, `myFav` INTEGER NOT NULL DEFAULT 0, `suggestedHeight` REAL NOT NULL DEFAULT 0, `pictureOriginal` TEXT, `_bindedUserId` INTEGER NOT NULL DEFAULT 0, `id` INTEGER NOT NULL, `picture` TEXT, `name` TEXT, PRIMARY KEY(`id`));
CREATE TABLE IF NOT EXISTS `HslElementDb` (`color` INTEGER NOT NULL, `tags` TEXT, `commentsCount` INTEGER NOT NULL DEFAULT 0, `comments` TEXT, `content` TEXT, `date_added` TEXT, `resource_blend_mode` TEXT, `myLike` INTEGER NOT NULL DEFAULT 0, `type` INTEGER NOT NULL, `reaction_cnt` INTEGER NOT NULL DEFAULT 0, `myFav` INTEGER NOT NULL DEFAULT 0, `suggestedHeight` REAL NOT NULL DEFAULT 0, `pictureOriginal` TEXT, `_bindedUserId` INTEGER NOT NULL DEFAULT 0, `id` INTEGER NOT NULL, `picture` TEXT, `name` TEXT, PRIMARY KEY(`id`));
CREATE TABLE IF NOT EXISTS `User` (`showcase` TEXT, `cover` TEXT, `followers` INTEGER NOT NULL DEFAULT 0, `following` INTEGER NOT NULL DEFAULT 0, `isMutual` INTEGER NOT NULL DEFAULT 0, `id` INTEGER NOT NULL, `picture` TEXT, `name` TEXT, PRIMARY KEY(`id`));
CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT);
INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'f1672f8d9f51c564c714ec85c7583506');
PRAGMA user_version = 1;
