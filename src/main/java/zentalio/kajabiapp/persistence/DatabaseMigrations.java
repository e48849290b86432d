package zentalio.kajabiapp.persistence;

public class DatabaseMigrations {

    public static final s1.a_2 MIGRATION_8_9 = new s1.a_2(8, 9) {
        @Override
        public void a(v1.a_2 database) {
            w1.a_2 realDatabase = (w1.a_2) database;
            // IF NOT EXISTS lets this statement succeed where the table already exists. With
            // postId as the primary key, each post has at most one resume row.
            realDatabase.h.execSQL("CREATE TABLE IF NOT EXISTS postvideoresume(" +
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
    public static final s1.a_2 MIGRATION_9_10 = new s1.a_2(9, 10) {
        @Override
        public void a(v1.a_2 database) {
            w1.a_2 realDatabase =
                    (w1.a_2) database;

            // Add one column
            realDatabase.h.execSQL("ALTER TABLE posts ADD COLUMN `progressPercent` INTEGER");
        }
    };

    /**
     * Adds the progressSeconds column to posts and creates the podcast tables.
     */
    public static final s1.a_2 MIGRATION_10_11 = new s1.a_2(10, 11) {
        @Override
        public void a(v1.a_2 database) {

            w1.a_2 realDatabase =
                    (w1.a_2) database;

            // Add one column
            realDatabase.h.execSQL("ALTER TABLE posts ADD COLUMN `progressSeconds` INTEGER");

            // Podcast is being added
            realDatabase.h.execSQL("CREATE TABLE IF NOT EXISTS podcasts(" +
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
            realDatabase.h.execSQL("CREATE TABLE IF NOT EXISTS podcastepisodes(" +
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
    public static final s1.a_2 MIGRATION_11_12 = new s1.a_2(11, 12) {
        @Override
        public void a(v1.a_2 database) {

            w1.a_2 realDatabase =
                    (w1.a_2) database;

            // Add the mediaPathUrl.
            realDatabase.h.execSQL("ALTER TABLE podcastepisodes  ADD COLUMN mediaPathUrl TEXT");
        }
    };



    /**
     * Adds the redirectUrl column to products.
     */
    public static final s1.a_2 MIGRATION_12_13 = new s1.a_2(12, 13) {
        @Override
        public void a(v1.a_2 database) {

            w1.a_2 realDatabase =
                    (w1.a_2) database;

            // Add the redirectUrl.
            realDatabase.h.execSQL("ALTER TABLE products  ADD COLUMN redirectUrl TEXT");
        }
    };
}
