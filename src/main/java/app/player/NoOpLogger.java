package app.player;

/**
 * A Logger whose methods all have empty bodies. The message and arguments are never formatted or
 * used, so a mismatched format string causes no error here. Each method added to Logger needs a
 * matching override here, or this class stops compiling.
 */
public class NoOpLogger implements Logger {

    @Override
    public void writeWarning(String message, Object... args) {

    }

    @Override
    public void writeError(String message, Object... args) {

    }

    @Override
    public void writeDebug(String message, Object... args) {

    }

    @Override
    public void writeVerbose(String message, Object... args) {

    }

    @Override
    public void writeInfo(String message, Object... args) {

    }

    @Override
    public void writeFatal(String message, Object... args) {

    }

    @Override
    public void writeNotice(String message, Object... args) {

    }

    @Override
    public void writeTrace(String message, Object... args) {

    }

    @Override
    public void writeAlert(String message, Object... args) {

    }

    @Override
    public void writeEmergency(String message, Object... args) {

    }

    @Override
    public void writeBanner(String message, Object... args) {

    }

    @Override
    public void writeDetail(String message, Object... args) {

    }

    @Override
    public void writeSummary(String message, Object... args) {

    }

    @Override
    public void writeStatus(String message, Object... args) {

    }

    @Override
    public void writeEvent(String message, Object... args) {

    }

    @Override
    public void writeMetric(String message, Object... args) {

    }

    @Override
    public void writeTiming(String message, Object... args) {

    }

    @Override
    public void writeRecord(String message, Object... args) {

    }

    @Override
    public void writeStep(String message, Object... args) {

    }

    @Override
    public void writeLine(String message, Object... args) {

    }

    @Override
    public void writeBlock(String message, Object... args) {

    }

    @Override
    public void writeChunk(String message, Object... args) {

    }

    @Override
    public void writeTag(String message, Object... args) {

    }
}
