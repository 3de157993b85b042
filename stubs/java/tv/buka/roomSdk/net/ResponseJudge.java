// Stand-in for the Buka room SDK's ResponseJudge, not the library: tells an error answer from a data answer.
package tv.buka.roomSdk.net;

import org.json.JSONException;
import org.json.JSONObject;

public class ResponseJudge {

    public static boolean isIncludeErrcode(String response) {
        try {
            return new JSONObject(response).has("errorcode");
        } catch (JSONException e) {
            return false;
        }
    }
}
