/*
 * Turns one JSON event from the speech engine into fields read through the getters. parseJson is
 * the only code that fills them, and a body that fails to parse still yields an object holding the
 * raw text with error left at -1. The type checks compare result_type with three fixed strings,
 * and hasError treats both 0 and the unset -1 as no error.
 */
package com.galnetra.xhchatrobot.sdk.asr;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One recognition event's parameters as the speech engine sends them in JSON: the candidate
 * texts, whether they are partial, final or semantic, and the error of a finished session.
 */
public class RecogResult {
    private static final int ERROR_NONE = 0;

    private String origalJson;
    private String[] resultsRecognition;
    private String resultType;
    private String desc;
    /**
     * -1 marks a body that was never parsed; a parsed body without the key gives 0 instead,
     * through optInt.
     */
    private int error = -1;
    private int subError = -1;

    public static RecogResult parseJson(String jsonStr) {
        RecogResult result = new RecogResult();
        result.origalJson = jsonStr;
        try {
            JSONObject json = new JSONObject(jsonStr);
            result.error = json.optInt("error", ERROR_NONE);
            result.subError = json.optInt("sub_error", ERROR_NONE);
            result.desc = json.optString("desc");
            result.resultType = json.optString("result_type");
            // An absent key leaves resultsRecognition null, so callers must check it before use.
            JSONArray arr = json.optJSONArray("results_recognition");
            if (arr != null) {
                result.resultsRecognition = new String[arr.length()];
                for (int i = 0; i < arr.length(); i++) {
                    result.resultsRecognition[i] = arr.getString(i);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }

    public boolean hasError() {
        // Example: {"error":3} gives true; {} reads 0 and unparsable text keeps -1, and both give
        // false.
        return error != ERROR_NONE && error != -1;
    }

    public boolean isFinalResult() {
        return "final_result".equals(resultType);
    }

    public boolean isPartialResult() {
        return "partial_result".equals(resultType);
    }

    public boolean isNluResult() {
        return "nlu_result".equals(resultType);
    }

    public String getOrigalJson() {
        return origalJson;
    }

    public String[] getResultsRecognition() {
        return resultsRecognition;
    }

    public String getDesc() {
        return desc;
    }

    public int getError() {
        return error;
    }

    public int getSubError() {
        return subError;
    }
}
