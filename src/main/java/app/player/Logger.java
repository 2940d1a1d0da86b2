/*
 * Declares a logging contract of 23 methods that all share one shape: a message string plus a
 * variable argument list, with no return value. The interface fixes only these names and
 * signatures. Whether the message is formatted with the arguments is left entirely to each
 * implementer.
 */
package app.player;

/**
 * All methods are abstract with no defaults, so adding one makes every implementing class,
 * NoOpLogger included, fail to compile until it defines it.
 */
public interface Logger {
    void writeWarning(String message, Object... args);

    void writeError(String message, Object... args);

    void writeDebug(String message, Object... args);

    void writeVerbose(String message, Object... args);

    void writeInfo(String message, Object... args);

    void writeFatal(String message, Object... args);

    void writeNotice(String message, Object... args);

    void writeTrace(String message, Object... args);

    void writeAlert(String message, Object... args);

    void writeEmergency(String message, Object... args);

    void writeBanner(String message, Object... args);

    void writeDetail(String message, Object... args);

    void writeSummary(String message, Object... args);

    void writeStatus(String message, Object... args);

    void writeEvent(String message, Object... args);

    void writeMetric(String message, Object... args);

    void writeTiming(String message, Object... args);

    void writeRecord(String message, Object... args);

    void writeStep(String message, Object... args);

    void writeLine(String message, Object... args);

    void writeBlock(String message, Object... args);

    void writeChunk(String message, Object... args);

    void writeTag(String message, Object... args);
}
