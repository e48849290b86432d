/*
 * Room schema migrations for versions 8 through 13, each one a Migration from one version to the
 * next that runs raw SQL against the open database. When they are registered with the database
 * builder, Room runs them in version order, so a version-8 file opened by a version-13 schema
 * passes through all five in turn. After migrating, Room checks the resulting tables against its
 * entities, so column names, types and NOT NULL flags written here must match what the entities
 * expect.
 */
package zentalio.kajabiapp.persistence;

public class DatabaseMigrations {

    /**
     * Creates postvideoresume keyed by postId, with every column NOT NULL. IF NOT EXISTS keeps a
     * rerun from failing when the table already exists.
     */
    public static final androidx.room.migration.Migration MIGRATION_8_9 = new androidx.room.migration.Migration(8, 9) {
        @Override
        public void migrate(androidx.sqlite.db.SupportSQLiteDatabase database) {
            androidx.sqlite.db.SupportSQLiteDatabase realDatabase = database;
            // Backticks quote the column names so SQLite reads them as identifiers.
            realDatabase.execSQL("CREATE TABLE IF NOT EXISTS postvideoresume(" +
                    "`postId` INTEGER NOT NULL, " +
                    "`millisecondsLeftOff` INTEGER NOT NULL, " +
                    "`percentCompleted` REAL NOT NULL, " +
                    "`dateCreated` INTEGER NOT NULL, " +
                    "`dateUpdated` INTEGER NOT NULL, " +
                    "PRIMARY KEY(`postId`))");
        }
    };

    /**
     * Adds the progressPercent column to posts.
     */
    public static final androidx.room.migration.Migration MIGRATION_9_10 = new androidx.room.migration.Migration(9, 10) {
        @Override
        public void migrate(androidx.sqlite.db.SupportSQLiteDatabase database) {
            // ALTER TABLE has no default value here, so every existing posts row gets NULL for
            // progressPercent.
            androidx.sqlite.db.SupportSQLiteDatabase realDatabase =
                    database;

            // Add one column
            realDatabase.execSQL("ALTER TABLE posts ADD COLUMN `progressPercent` INTEGER");
        }
    };

    /**
     * Adds the progressSeconds column to posts and creates the podcast tables.
     */
    public static final androidx.room.migration.Migration MIGRATION_10_11 = new androidx.room.migration.Migration(10, 11) {
        @Override
        public void migrate(androidx.sqlite.db.SupportSQLiteDatabase database) {

            // The ALTER runs first and has no IF NOT EXISTS guard, so if progressSeconds already
            // exists SQLite raises an error and the podcast tables are not created. Both new
            // tables have a NOT NULL primary key id and nullable other columns. Booleans such as
            // explicit are stored as INTEGER.
            androidx.sqlite.db.SupportSQLiteDatabase realDatabase =
                    database;

            // Add one column
            realDatabase.execSQL("ALTER TABLE posts ADD COLUMN `progressSeconds` INTEGER");

            // Podcast is being added
            realDatabase.execSQL("CREATE TABLE IF NOT EXISTS podcasts(" +
                    "id INTEGER PRIMARY KEY NOT NULL," +
                    "productId INTEGER," +
                    "siteId INTEGER," +
                    "author TEXT," +
                    "brandSettings TEXT," +
                    "categories TEXT," +
                    "description TEXT," +
                    "disableEpisodeDownloads INTEGER," +
                    "episodesCount INTEGER," +
                    "explicit INTEGER," +
                    "showType TEXT," +
                    "thumbnailUrl TEXT," +
                    "title TEXT," +
                    "feedUrl TEXT," +
                    "dateCreated INTEGER," +
                    "dateUpdated INTEGER" +
                    ")");

            // PodcastEpisode is being added
            realDatabase.execSQL("CREATE TABLE IF NOT EXISTS podcastepisodes(" +
                    "id INTEGER PRIMARY KEY NOT NULL," +
                    "productId INTEGER," +
                    "siteId INTEGER," +
                    "description TEXT," +
                    "chapters TEXT," +
                    "duration TEXT," +
                    "episodeNumber INTEGER," +
                    "episodeType TEXT," +
                    "explicit INTEGER," +
                    "publishedAt TEXT," +
                    "seasonNumber INTEGER," +
                    "thumbnailUrl TEXT," +
                    "title TEXT," +
                    "dateCreated INTEGER," +
                    "dateUpdated INTEGER" +
                    ")");

        }
    };

    /**
     * Adds the mediaPathUrl column to podcastepisodes.
     */
    public static final androidx.room.migration.Migration MIGRATION_11_12 = new androidx.room.migration.Migration(11, 12) {
        @Override
        public void migrate(androidx.sqlite.db.SupportSQLiteDatabase database) {

            // Adds a nullable TEXT column. Existing episodes get NULL until they are written
            // again.
            androidx.sqlite.db.SupportSQLiteDatabase realDatabase =
                    database;

            // Add the mediaPathUrl.
            realDatabase.execSQL("ALTER TABLE podcastepisodes  ADD COLUMN mediaPathUrl TEXT");
        }
    };



    /**
     * Adds the redirectUrl column to products.
     */
    public static final androidx.room.migration.Migration MIGRATION_12_13 = new androidx.room.migration.Migration(12, 13) {
        @Override
        public void migrate(androidx.sqlite.db.SupportSQLiteDatabase database) {

            // Adds a nullable TEXT column to products. Rows that already exist keep NULL until
            // they are updated.
            androidx.sqlite.db.SupportSQLiteDatabase realDatabase =
                    database;

            // Add the redirectUrl.
            realDatabase.execSQL("ALTER TABLE products  ADD COLUMN redirectUrl TEXT");
        }
    };
}
