package zentalio.kajabiapp.networking.v2.apicore;

import com.google.gson.reflect.TypeToken;

import java.util.List;

import zentalio.kajabiapp.datamodels.dbmodels.CommunityComment;

/**
 * The subclass keeps List<CommunityComment> as a runtime type that Gson can deserialize.
 */
class CoreRepository$40 extends TypeToken<List<CommunityComment>> {
}
