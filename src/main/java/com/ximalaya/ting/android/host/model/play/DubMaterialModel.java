/*
 * Parses one JSON string into public fields that describe a dubbing material: ids, a track count,
 * a paging flag, role names, an IP tag, the smallLogo strings of material works and a list of
 * TrackM built from each page element. All the work happens in the constructor. Any exception is
 * printed and swallowed, so fields parsed before the failure keep their values and later ones stay
 * at their defaults.
 */
package com.ximalaya.ting.android.host.model.play;

import com.ximalaya.ting.android.host.model.track.TrackM;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 配音素材
 */
public class DubMaterialModel {
    public long materialId;
    public long demoTrackId;
    public int trackTotalCount;
    public boolean hasMore;
    /**
     * Starts as true, so a parse that fails before the canDub key is read still leaves dubbing
     * allowed; the read at the end also falls back to true.
     */
    public boolean canDub = true;
    public long subMaterialId;
    public List<String> dubRoles; // 角色列表
    public String ipTag;
    public List<String> materialWorks; // 素材作品
    public List<TrackM> page;

    public DubMaterialModel(String jsonStr) {
        try {
            JSONObject json = new JSONObject(jsonStr);
            materialId = json.optLong("materialId");
            demoTrackId = json.optLong("demoTrackId");
            trackTotalCount = json.optInt("trackTotalCount");
            hasMore = json.optBoolean("hasMore");

            if (json.has("subMaterialId")) {
                subMaterialId = json.optLong("subMaterialId");
            }

            // dubRoles stays null when the key is missing or is not an array; otherwise it has one
            // string per array element.
            if (json.has("dubRoles")) {
                JSONArray roles = json.optJSONArray("dubRoles");
                if (roles != null) {
                    dubRoles = new ArrayList<>();
                    for (int i = 0; i < roles.length(); i++) {
                        String role = roles.optString(i);
                        dubRoles.add(role == null ? "" : role);
                    }
                }
            }

            // A missing key gives an empty string rather than null, as long as parsing reaches
            // this step.
            if (json.has("ipTag")) {
                ipTag = json.optString("ipTag");
            } else {
                ipTag = "";
            }

            // materialWorks stays null when the array is absent; elements that are not JSON
            // objects are skipped, so the list can be shorter than the array.
            JSONArray works = json.optJSONArray("materialWorks");
            if (works != null) {
                materialWorks = new ArrayList<>();
                for (int i = 0; i < works.length(); i++) {
                    JSONObject work = works.optJSONObject(i);
                    if (work != null) {
                        materialWorks.add(work.optString("smallLogo") == null ? "" : work.optString("smallLogo"));
                    }
                }
            }

            // The list is created before the array is read, so it is empty rather than null when
            // "page" is missing, unless an earlier step threw.
            page = new ArrayList<>();
            JSONArray trackArr = json.optJSONArray("page");
            if (trackArr != null) {
                for (int i = 0; i < trackArr.length(); i++) {
                    // Each element is handed to TrackM as a string; for an object element,
                    // optString gives its JSON text.
                    TrackM trackM = new TrackM(trackArr.optString(i));
                    page.add(trackM);
                }
            }

            canDub = json.optBoolean("canDub", true);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
