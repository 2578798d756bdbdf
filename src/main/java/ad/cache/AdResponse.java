/*
 * Holds one ad info reply: its parse time, an ok status and the ad groups parsed from the ads
 * array of a JSON body.
 */
package ad.cache;

import android.text.TextUtils;
import android.util.Log;

import com.velrodor.common.ad.UPADMaterial;

import app.network.HttpResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AdResponse {
    public long timestamp;

    /**
     * Stays -1, so isOk is false, unless a caller sets 0 after a successful HTTP reply.
     */
    private int status = -1;
    public List<AdGroup> groups = new ArrayList<>();

    /**
     * Looks only at the first group; an empty first group gives null even if later groups have
     * materials.
     */
    public UPADMaterial firstMaterial() {
        if (groups.isEmpty()) {
            return null;
        }
        List<UPADMaterial> materials = groups.get(0).materials;
        if (materials.isEmpty()) {
            return null;
        }
        return materials.get(0);
    }

    /**
     * Flattens the materials of all groups, in order, into a new list.
     */
    public List<UPADMaterial> allMaterials() {
        List<UPADMaterial> materials = new ArrayList<>();
        for (AdGroup group : groups) {
            if (!group.materials.isEmpty()) {
                materials.addAll(group.materials);
            }
        }
        return materials;
    }

    public boolean isOk() {
        return status == 0;
    }

    public void parseBody(HttpResponse response, boolean singleMat) {
        String body = response.getBodyString();
        // An empty body leaves the groups empty and timestamp at 0.
        if (TextUtils.isEmpty(body)) {
            return;
        }
        Log.d("AdInfo", body);
        timestamp = System.currentTimeMillis();
        // A body that is not a JSON object leaves the groups empty.
        try {
            JSONObject bodyObj = new JSONObject(body);
            JSONArray ads = bodyObj.optJSONArray("ads");
            if (ads != null) {
                for (int i = 0; i < ads.length(); ++i) {
                    AdGroup group = AdGroup.parse(ads.optJSONObject(i), singleMat);
                    if (group != null) {
                        groups.add(group);
                    }
                }
            }
        } catch (JSONException ignored) {}
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
