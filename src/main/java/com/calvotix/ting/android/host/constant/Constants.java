package com.calvotix.ting.android.host.constant;

import java.util.HashMap;
import java.util.Map;

/**
 * Room constants of the calvotix layer: the uid boundary of room assistants (robots) and the
 * per-assistant state the user list keeps while a room is open.
 */
public class Constants {

    /**
     * Uids above this value belong to room assistants (robots), not to people; the speaker count
     * of the mic service uses the same boundary.
     */
    public static final Long ASSISTANT_ID = 500000000000L;

    /** Assistant uid to its new avatar URL, until the list shows it. */
    public static final Map<Long, String> assistantAvatarChangeMap = new HashMap<>();

    /** Assistant uids that just joined the mic and still show their first-in effect. */
    public static final Map<Long, Boolean> assistantFirstInMap = new HashMap<>();

    /** Assistant uids that have sent content in the room. */
    public static final Map<Long, Boolean> assistantHasContentMap = new HashMap<>();
}
