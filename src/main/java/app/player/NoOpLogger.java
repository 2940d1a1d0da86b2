package app.player;

import com.shuyu.gsyvideoplayer.listener.GSYSampleCallBack;

/**
 * The player callback the screens hand to setVideoAllCallBack: a Logger whose methods all have
 * empty bodies, and a VideoAllCallBack whose events also reach the Logger names that the list
 * adapters override (start preparing → writeDebug, prepared → writeInfo, start tapped →
 * writeNotice, auto-complete → writeEmergency, complete → writeDetail). The message and arguments
 * are never formatted or used. Each method added to Logger needs a matching override here.
 */
public class NoOpLogger extends GSYSampleCallBack implements Logger {

    @Override
    public void onStartPrepared(String url, Object... objects) {
        writeDebug(url, objects);
    }

    @Override
    public void onPrepared(String url, Object... objects) {
        writeInfo(url, objects);
    }

    @Override
    public void onClickStartIcon(String url, Object... objects) {
        writeNotice(url, objects);
    }

    @Override
    public void onAutoComplete(String url, Object... objects) {
        writeEmergency(url, objects);
    }

    @Override
    public void onComplete(String url, Object... objects) {
        writeDetail(url, objects);
    }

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
