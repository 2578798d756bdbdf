/*
 * Turns one ad entry of a server JSON reply into a group with its position id, identity fields,
 * start and end times and parsed materials. Every field comes from an optional lookup, so missing
 * keys leave empty strings or zero times instead of failing.
 */
package ad.cache;

import com.velrodor.common.ad.UPADMaterial;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AdGroup {
    public String positionId;
    public String id;
    public String tag;
    public String feature;
    public long startTime;
    public long endTime;

    public List<UPADMaterial> materials = new ArrayList<>();

    public static AdGroup parse(JSONObject obj, boolean singleMaterial) {
        if (obj == null) {
            return null;
        }
        AdGroup group = new AdGroup();
        JSONArray positions = obj.optJSONArray("positions");
        // Only the first entry of positions is read, and its id is passed to each material parse
        // below.
        if (positions != null && positions.length() > 0) {
            JSONObject posObj = positions.optJSONObject(0);
            if (posObj != null) {
                group.positionId = posObj.optString("id");
            }
        }
        group.id = obj.optString("id");
        group.tag = obj.optString("tag");
        group.feature = obj.optString("feature");
        group.startTime = obj.optLong("startT");
        group.endTime = obj.optLong("endT");
        JSONArray materials = obj.optJSONArray("materials");
        if (materials != null && materials.length() != 0) {
            for (int i = 0; i < materials.length(); ++i) {
                // With singleMaterial set, the loop stops after index 0, so at most one material
                // is kept.
                if (i > 0 && singleMaterial) {
                    break;
                }
                try {
                    // A material that throws or parses to null is skipped, and the remaining
                    // entries are still tried.
                    UPADMaterial material = UPADMaterial.parse(materials.optJSONObject(i), group.positionId, group.id);
                    if (material != null) {
                        group.materials.add(material);
                    }
                } catch (JSONException ignored) {}
            }
        }
        return group;
    }

}
