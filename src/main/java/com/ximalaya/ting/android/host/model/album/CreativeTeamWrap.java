/*
 * Serializable pairing of an album id with the list of its creative team members.
 */
package com.ximalaya.ting.android.host.model.album;

import java.io.Serializable;
import java.util.List;

/**
 * 专辑创作团队信息
 */
public class CreativeTeamWrap implements Serializable {
    public long albumId;
    public List<CreativeTeamModel> creativeTeams;
}
