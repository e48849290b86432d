/*
 * Room calls these static converters to store values it cannot keep in a column as JSON text, and
 * to rebuild those values when rows are read; CoreDB registers this class. Each reader here has a
 * matching writer for the same type, such as jsonToPosts with postsToJson, and every call creates
 * a fresh Gson. Every converter except customNotificationToJson catches any exception and returns
 * null, so malformed or mismatched stored text produces a null field rather than a crash.
 */
package zentalio.kajabiapp.persistence;

import androidx.room.TypeConverter;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;
import java.util.Map;

import zentalio.kajabiapp.datamodels.ForStaticClasses;
import zentalio.kajabiapp.datamodels.dbmodels.Comment;
import zentalio.kajabiapp.datamodels.dbmodels.CommunityComment;
import zentalio.kajabiapp.datamodels.dbmodels.Post;
import zentalio.kajabiapp.datamodels.dbmodels.PostSubcategory;
import zentalio.kajabiapp.datamodels.dbmodels.PushNotificationPojo;
import zentalio.kajabiapp.datamodels.dbmodels.Topic;
import zentalio.kajabiapp.datamodels.mediamodels.WistiaDataModel;
import zentalio.kajabiapp.datamodels.miscenums.PublishedState;

public class Converters {

    /**
     * The anonymous TypeToken subclass keeps the List<String> type argument at runtime, so Gson
     * knows the element type. For example, the text ["a","b"] gives a two-element list, while
     * {"a":1} is not an array, so Gson throws and the method returns null. Gson returns null for
     * null or empty input, so a null column stays null.
     */
    @TypeConverter
    public static List<String> jsonToStringList(String json) {
        try {
            Gson gson = new Gson();
            List<String> list = gson.fromJson(
                    json, new TypeToken<List<String>>() {
                    }.getType()
            );
            return list;
        } catch (Exception e) {

        }

        return null;

    }

    /**
     * Without the generic token, Gson would build each element as a map instead of a Comment; the
     * same holds for every list reader below.
     */
    @TypeConverter
    public static List<Comment> jsonToComments(String json) {
        try {
            Gson gson = new Gson();
            List<Comment> list = gson.fromJson(
                    json, new TypeToken<List<Comment>>() {
                    }.getType()
            );
            return list;
        } catch (Exception e) {

        }
        return null;
    }

    /**
     * A JSON object such as {"k":"v"} becomes a one-entry map, while an array such as [1] fails to
     * parse and yields null.
     */
    @TypeConverter
    public static Map<String, String> jsonToStringMap(String json) {
        try {
            Gson gson = new Gson();
            Map<String, String> map = gson.fromJson(
                    json, new TypeToken<Map<String, String>>() {
                    }.getType()
            );
            return map;
        } catch (Exception e) {

        }
        return null;
    }

    /**
     * For a non-generic type, this token has the same effect as passing Post.class; Gson ignores
     * JSON keys that match no Post field, so stored text with extra keys still parses.
     */
    @TypeConverter
    public static Post jsonToPost(String json) {
        try {
            Gson gson = new Gson();
            Post tag = gson.fromJson(
                    json, new TypeToken<Post>() {
                    }.getType()
            );
            return tag;
        } catch (Exception e) {

        }
        return null;
    }

    /**
     * Values are typed by their JSON shape: numbers come back as Double, nested objects as maps
     * and arrays as lists. For example, {"count":3} maps count to 3.0, so code that casts that
     * value to Integer throws ClassCastException.
     */
    @TypeConverter
    public static Map<String, Object> jsonToObjectMap(String json) {
        try {
            Gson gson = new Gson();
            Map<String, Object> map = gson.fromJson(
                    json, new TypeToken<Map<String, Object>>() {
                    }.getType()
            );
            return map;
        } catch (Exception e) {

        }
        return null;
    }

    @TypeConverter
    public static List<PostSubcategory> jsonToPostSubcategories(String json) {
        try {
            Gson gson = new Gson();
            List<PostSubcategory> list = gson.fromJson(
                    json, new TypeToken<List<PostSubcategory>>() {
                    }.getType()
            );
            return list;
        } catch (Exception e) {

        }
        return null;
    }

    @TypeConverter
    public static Topic jsonToTopic(String json) {
        try {
            Gson gson = new Gson();
            Topic tag = gson.fromJson(
                    json, new TypeToken<Topic>() {
                    }.getType()
            );
            return tag;
        } catch (Exception e) {

        }
        return null;
    }

    @TypeConverter
    public static ForStaticClasses.MediaEmbed jsonToMediaEmbed(String json) {
        try {
            Gson gson = new Gson();
            ForStaticClasses.MediaEmbed tag = gson.fromJson(
                    json, new TypeToken<ForStaticClasses.MediaEmbed>() {
                    }.getType()
            );
            return tag;
        } catch (Exception e) {

        }
        return null;
    }

    @TypeConverter
    public static List<Post.DownloadObject> jsonToDownloadObjects(String json) {
        try {
            Gson gson = new Gson();
            List<Post.DownloadObject> list = gson.fromJson(
                    json, new TypeToken<List<Post.DownloadObject>>() {
                    }.getType()
            );
            return list;
        } catch (Exception e) {

        }
        return null;
    }

    @TypeConverter
    public static List<Post> jsonToPosts(String json) {
        try {
            Gson gson = new Gson();
            List<Post> list = gson.fromJson(
                    json, new TypeToken<List<Post>>() {
                    }.getType()
            );
            return list;
        } catch (Exception e) {

        }
        return null;
    }

    @TypeConverter
    public static ForStaticClasses.Member jsonToMember(String json) {
        try {
            Gson gson = new Gson();
            ForStaticClasses.Member list = gson.fromJson(
                    json, new TypeToken<ForStaticClasses.Member>() {
                    }.getType()
            );
            return list;
        } catch (Exception e) {

        }
        return null;
    }

    @TypeConverter
    public static List<CommunityComment> jsonToCommunityComments(String json) {
        try {
            Gson gson = new Gson();
            List<CommunityComment> list = gson.fromJson(
                    json, new TypeToken<List<CommunityComment>>() {
                    }.getType()
            );
            return list;
        } catch (Exception e) {

        }
        return null;
    }

    /**
     * Returns null from inside the catch instead of falling through, which has the same effect as
     * the readers above.
     */
    @TypeConverter
    public static WistiaDataModel parseWistiaDataModel(String json) {
        try {
            Gson gson = new Gson();
            WistiaDataModel model = gson.fromJson(
                    json, new TypeToken<WistiaDataModel>() {
                    }.getType()
            );

            return model;

        } catch (Exception ex) {
            return null;
        }
    }

    /**
     * The stored text is not parsed as JSON here; it is handed to PublishedState.parseState, and
     * anything that throws there becomes null.
     */
    @TypeConverter
    public static PublishedState parsePublishedState(String json) {
        try {
            return PublishedState.parseState(json);
        } catch (Exception ex) {
            return null;
        }
    }

    /**
     * Each value is written according to its runtime type, so an Integer 3 is stored as 3 but
     * comes back as 3.0 through jsonToObjectMap.
     */
    @TypeConverter
    public static String objectMapToJson(Map<String, Object> objectMap) {
        try {
            Gson gson = new Gson();
            String json = gson.toJson(
                    objectMap, new TypeToken<Map<String, Object>>() {
                    }.getType()
            );

            return json;
        } catch (Exception ex) {
            return null;
        }
    }

    @TypeConverter
    public static String communityCommentsToJson(List<CommunityComment> list) {
        try {
            Gson gson = new Gson();
            String json = gson.toJson(
                    list, new TypeToken<List<CommunityComment>>() {
                    }.getType()
            );

            return json;
        } catch (Exception ex) {
            return null;
        }
    }

    /**
     * A null state makes toString throw NullPointerException, which is caught so that null is
     * stored. Reading the value back depends on parseState accepting whatever toString returns for
     * each state.
     */
    @TypeConverter
    public static String publishedStateToString(PublishedState state) {
        try {
            return state.toString();
        } catch (Exception ex) {
            return null;
        }
    }

    /**
     * Gson writes a null list as the text null, and jsonToStringList turns that text back into
     * null, so null survives the round trip.
     */
    @TypeConverter
    public static String stringListToJson(List<String> stringList) {
        try {
            Gson gson = new Gson();
            String json = gson.toJson(
                    stringList, new TypeToken<List<String>>() {
                    }.getType()
            );

            return json;
        } catch (Exception ex) {
            return null;
        }
    }

    /**
     * The JSON array keeps the list order, so jsonToPosts returns the posts in the same order.
     */
    @TypeConverter
    public static String postsToJson(List<Post> posts) {
        try {
            Gson gson = new Gson();
            String json = gson.toJson(
                    posts, new TypeToken<List<Post>>() {
                    }.getType()
            );

            return json;
        } catch (Exception ex) {
            return null;
        }
    }

    @TypeConverter
    public static String postToJson(Post post) {
        try {
            Gson gson = new Gson();
            String json = gson.toJson(
                    post, new TypeToken<Post>() {
                    }.getType()
            );

            return json;
        } catch (Exception ex) {
            return null;
        }
    }

    @TypeConverter
    public static String downloadObjectsToJson(List<Post.DownloadObject> list) {
        try {
            Gson gson = new Gson();
            String json = gson.toJson(
                    list, new TypeToken<List<Post.DownloadObject>>() {
                    }.getType()
            );

            return json;
        } catch (Exception ex) {
            return null;
        }
    }

    @TypeConverter
    public static String topicToJson(Topic topic) {
        try {
            Gson gson = new Gson();
            String json = gson.toJson(
                    topic, new TypeToken<Topic>() {
                    }.getType()
            );

            return json;
        } catch (Exception ex) {
            return null;
        }
    }

    /**
     * This method has no try/catch, so a Gson failure propagates to the Room call that triggered
     * the write instead of storing null; the class literal serves the same purpose as a TypeToken
     * for this non-generic type.
     */
    @TypeConverter
    public static String customNotificationToJson(PushNotificationPojo.CustomNotificationObject object) {

        Gson gson = new Gson();
        return gson.toJson(object, PushNotificationPojo.CustomNotificationObject.class);
    }


    @TypeConverter
    public static String postSubcategoriesToJson(List<PostSubcategory> list) {
        try {
            Gson gson = new Gson();
            String json = gson.toJson(
                    list, new TypeToken<List<PostSubcategory>>() {
                    }.getType()
            );

            return json;
        } catch (Exception ex) {
            return null;
        }
    }

    @TypeConverter
    public static String wistiaDataModelToJson(WistiaDataModel model) {
        try {
            Gson gson = new Gson();
            String json = gson.toJson(
                    model, new TypeToken<WistiaDataModel>() {
                    }.getType()
            );

            return json;
        } catch (Exception ex) {
            return null;
        }
    }

    @TypeConverter
    public static String commentsToJson(List<Comment> list) {
        try {
            Gson gson = new Gson();
            String json = gson.toJson(
                    list, new TypeToken<List<Comment>>() {
                    }.getType()
            );

            return json;
        } catch (Exception ex) {
            return null;
        }
    }

    /**
     * This default Gson does not serialize nulls, so a map entry whose value is null is dropped: a
     * map of a to null and b to "x" is written as {"b":"x"}, and key a is gone after reading it
     * back.
     */
    @TypeConverter
    public static String stringMapToJson(Map<String, String> map) {
        try {
            Gson gson = new Gson();
            String json = gson.toJson(
                    map, new TypeToken<Map<String, String>>() {
                    }.getType()
            );

            return json;
        } catch (Exception ex) {
            return null;
        }
    }

    @TypeConverter
    public static String mediaEmbedToJson(ForStaticClasses.MediaEmbed embed) {
        try {
            Gson gson = new Gson();
            String json = gson.toJson(
                    embed, new TypeToken<ForStaticClasses.MediaEmbed>() {
                    }.getType()
            );

            return json;
        } catch (Exception ex) {
            return null;
        }
    }

    @TypeConverter
    public static String memberToJson(ForStaticClasses.Member member) {
        try {
            Gson gson = new Gson();
            String json = gson.toJson(
                    member, new TypeToken<ForStaticClasses.Member>() {
                    }.getType()
            );

            return json;
        } catch (Exception ex) {
            return null;
        }
    }
}
