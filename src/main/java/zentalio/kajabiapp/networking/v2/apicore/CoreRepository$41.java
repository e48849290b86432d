package zentalio.kajabiapp.networking.v2.apicore;

import com.google.gson.reflect.TypeToken;

import java.util.List;

import zentalio.kajabiapp.datamodels.dbmodels.CommunityComment;

/**
 * Captures the same List<CommunityComment> type as CoreRepository$40 for Gson.
 */
class CoreRepository$41 extends TypeToken<List<CommunityComment>> {
}
