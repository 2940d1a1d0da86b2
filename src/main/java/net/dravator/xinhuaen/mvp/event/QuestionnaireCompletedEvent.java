/*
 * Carries a questionnaire completion payload, keeps the raw string, and reads activeId and batchId
 * from it as JSON when constructed.
 */
package net.dravator.xinhuaen.mvp.event;

import org.json.JSONObject;

import timber.log.Timber;

public class QuestionnaireCompletedEvent {

    public final long activeId;
    public final String batchId;
    public final String json;

    public QuestionnaireCompletedEvent(String json) {
        this.json = json;
        // The defaults remain if parsing throws, for example on malformed or null input, and the
        // opt getters also return 0 and an empty string for missing keys. Either way both final
        // fields are always assigned.
        long parsedActiveId = 0L;
        String parsedBatchId = "";
        try {
            JSONObject object = new JSONObject(json);
            parsedActiveId = object.optLong("activeId");
            parsedBatchId = object.optString("batchId");
        } catch (Exception e) {
            Timber.tag("Questionnaire").e(e, "parse completed payload failed: %s", json);
        }
        this.activeId = parsedActiveId;
        this.batchId = parsedBatchId;
    }
}
