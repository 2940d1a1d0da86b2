// Stand-in for Aliyun SLS producer's LogProducerClient. The log service can't be reached: each log
// added is stored as one JSON line in <persistent file path>/<logstore>.log (kept in memory too when
// no path is set), and the send callback is told the outcome: unauthorized while the config has no
// credentials, else OK.
package com.aliyun.sls.android.producer;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class LogProducerClient {
    private final LogProducerConfig config;
    private final LogProducerCallback callback;
    private final List<String> stored = new ArrayList<>();

    public LogProducerClient(LogProducerConfig config) throws LogProducerException {
        this(config, null);
    }

    public LogProducerClient(LogProducerConfig config, LogProducerCallback callback) throws LogProducerException {
        if (config == null) {
            throw new LogProducerException("config is null");
        }
        this.config = config;
        this.callback = callback;
    }

    public LogProducerResult addLog(Log log) {
        return addLog(log, 0);
    }

    /**
     * The flush argument is ignored in this stub, where each log is written at once anyway; in the
     * library a nonzero flush sends the log without waiting for a batch to fill.
     */
    public synchronized LogProducerResult addLog(Log log, int flush) {
        if (log == null) {
            return LogProducerResult.LOG_PRODUCER_INVALID;
        }
        String line;
        try {
            line = toJson(log).toString();
        } catch (JSONException e) {
            return LogProducerResult.LOG_PRODUCER_INVALID;
        }
        stored.add(line);
        if (config.persistent == 1 && config.persistentFilePath != null) {
            File file = new File(config.persistentFilePath, config.logstore + ".log");
            try (Writer out = new OutputStreamWriter(new FileOutputStream(file, true), StandardCharsets.UTF_8)) {
                out.write(line);
                out.write('\n');
            } catch (IOException e) {
                return LogProducerResult.LOG_PRODUCER_PERSISTENT_ERROR;
            }
        }
        // This stub calls the callback at once on the thread that added the log, with no send
        // taking place; the library calls it later from its own sending thread, once a batch has
        // been sent or has failed.
        if (callback != null) {
            int bytes = line.getBytes(StandardCharsets.UTF_8).length;
            if (config.hasCredentials()) {
                callback.onCall(LogProducerResult.LOG_PRODUCER_OK.ordinal(), UUID.randomUUID().toString(), "",
                        bytes, bytes);
            } else {
                callback.onCall(LogProducerResult.LOG_PRODUCER_SEND_UNAUTHORIZED.ordinal(), "", "no access key",
                        bytes, bytes);
            }
        }
        return LogProducerResult.LOG_PRODUCER_OK;
    }

    /** The logs added so far, as the JSON lines written to disk. */
    public synchronized List<String> getStoredLogs() {
        return new ArrayList<>(stored);
    }

    private JSONObject toJson(Log log) throws JSONException {
        JSONObject json = new JSONObject();
        json.put("__time__", log.getLogTime());
        json.put("__project__", config.project);
        json.put("__logstore__", config.logstore);
        if (config.topic != null) {
            json.put("__topic__", config.topic);
        }
        for (Map.Entry<String, String> tag : config.tags.entrySet()) {
            json.put("__tag__:" + tag.getKey(), tag.getValue());
        }
        for (Map.Entry<String, String> field : log.getContent().entrySet()) {
            json.put(field.getKey(), field.getValue());
        }
        return json;
    }
}
