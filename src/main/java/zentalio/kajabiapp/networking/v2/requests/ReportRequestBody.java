package zentalio.kajabiapp.networking.v2.requests;

/** The body of a report of a post or comment: an empty JSON object. */
public class ReportRequestBody {
}
