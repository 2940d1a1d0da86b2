/*
 * Runs one upload through an Uploader and turns the uploader's callbacks into a small state
 * machine that is reported to an optional UploadTaskListener. Subclasses supply the uploader and
 * the request; execute() builds them on first use, wires the progress and lifecycle callbacks, and
 * starts the upload. Each transition passes the old and the new state to onStateChanged before the
 * state field is overwritten, and no event fires when the state does not change. pause() and
 * resume() act only after setPausable or setResumable has enabled them.
 */
package com.dravator.xinhuasdk.ossUpload.task;

import com.dravator.xinhuasdk.ossUpload.oss.OssResult;
import com.dravator.xinhuasdk.ossUpload.oss.OssUploadConfig;

import java.util.Objects;

import upload.Uploader;
import upload.UploadCallback2;
import upload.UploadRequest;

public abstract class BaseUploadTask<T extends UploadRequest> implements UploadTask {
    protected Uploader uploader;
    protected UploadTaskListener listener;
    protected T request;
    protected String resultUrl;
    protected OssUploadConfig config;
    /**
     * Holds one of the UploadTask STATE_ constants. It starts idle and is changed by the uploader
     * callbacks, pause(), resume() and setState().
     */
    protected int state = STATE_IDLE;
    protected OssResult result;
    protected String objectKey;
    protected int progress = 0;
    String taskId;
    /**
     * Both flags default to false, so pause() and resume() do nothing until they are switched on.
     */
    private boolean pausable;
    private boolean resumable;


    /**
     * The value is stored before the listener is told, so a listener that calls getProgress()
     * inside onProgress sees the new number.
     */
    private void notifyProgress(int progress) {
        setProgress(progress);
        if (null != listener) {
            listener.onProgress(this);
        }
    }

    @Override
    public int getProgress() {
        return progress;
    }

    @Override
    public void setResumable(boolean resumable) {
        this.resumable = resumable;
    }

    @Override
    public void setPausable(boolean pausable) {
        this.pausable = pausable;
    }

    @Override
    public void setObjectKey(String objectKey) {
        this.objectKey = objectKey;
    }

    @Override
    public void setListener(UploadTaskListener listener) {
        this.listener = listener;
    }

    protected abstract Uploader createUploader();

    /**
     * Two tasks match when their task ids are equal (two nulls count as equal) and their object
     * keys are equal. This task's objectKey is dereferenced, so it must be set before comparing;
     * objects that are not UploadTasks fall back to identity comparison.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj instanceof UploadTask) {
            UploadTask uploadTask = (UploadTask) obj;
            return (Objects.equals(this.taskId, uploadTask.getTaskId()) && this.objectKey.equals(uploadTask.getObjectKey()));
        } else {
            return super.equals(obj);
        }
    }

    protected abstract <T extends UploadRequest> T createRequest();

    @Override
    public void execute() {
        // The uploader and the request are created only on the first call and reused by later
        // calls, for example when execute() runs again after resume(). If either factory returns
        // null, the method returns without starting anything.
        if (null == uploader) {
            uploader = createUploader();
        }
        if (null == request) {
            request = createRequest();
        }
        if (null == uploader || null == request) {
            return;
        }
        uploader.setProgressCallback(progress -> notifyProgress(progress));
        uploader.setCallback(new UploadCallback2() {
            @Override
            public void onStart() {
                if (null != listener) {
                    if (state != STATE_STARTED) {
                        listener.onStateChanged(BaseUploadTask.this, state, STATE_STARTED);
                    }
                }
                state = STATE_STARTED;
            }

            @Override
            public void onSuccess(OssResult result) {
                setResult(result);
                if (null != listener) {
                    if (state != STATE_SUCCEEDED) {
                        listener.onStateChanged(BaseUploadTask.this, state, STATE_SUCCEEDED);
                    }
                }
                state = STATE_SUCCEEDED;
                // Reads the url from the result stored at the top of this callback, so the
                // uploader must pass a non-null OssResult on success.
                resultUrl = BaseUploadTask.this.result.getUrl();
                if (null != listener) {
                    listener.onSucceeded(BaseUploadTask.this);
                }
            }

            @Override
            public void onIdle() {
                if (null != listener) {
                    if (state != STATE_IDLE) {
                        listener.onStateChanged(BaseUploadTask.this, state, STATE_IDLE);
                    }
                }
                state = STATE_IDLE;
            }

            private void onPausedResult(OssResult result) {
                setResult(result);
                if (null != listener) {
                    if (state != STATE_PAUSED) {
                        listener.onStateChanged(BaseUploadTask.this, state, STATE_PAUSED);
                    }
                }
                state = STATE_PAUSED;
                if (null != listener) {
                    listener.onPaused(BaseUploadTask.this);
                }
            }

            @Override
            public void onFailure(OssResult result) {
                setResult(result);
                // 暂停导致的中断按暂停处理，不视为失败
                if (state == STATE_PAUSED) {
                    onPausedResult(result);
                } else {
                    if (null != listener) {
                        if (state != STATE_FAILED) {
                            listener.onStateChanged(BaseUploadTask.this, state, STATE_FAILED);
                        }
                    }
                    state = STATE_FAILED;
                    if (listener != null) {
                        listener.onFailed(BaseUploadTask.this);
                    }
                }
            }

        });
        uploader.upload(request);
    }

    @Override
    public String getTaskId() {
        return this.taskId;
    }

    @Override
    public String getObjectKey() {
        return this.objectKey;
    }

    @Override
    public OssUploadConfig getConfig() {
        return this.config;
    }

    @Override
    public void setConfig(OssUploadConfig config) {
        this.config = config;
    }

    @Override
    public void setState(int state) {
        this.state = state;
    }

    @Override
    public void setProgress(int progress) {
        this.progress = progress;
    }

    @Override
    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    @Override
    public String getResultUrl() {
        return this.resultUrl;
    }

    @Override
    public boolean isPausable() {
        return this.pausable;
    }

    @Override
    public boolean isResumable() {
        return this.resumable;
    }

    @Override
    public int getState() {
        return this.state;
    }

    @Override
    public void pause() {
        // 仅在允许暂停时生效
        if (pausable) {
            // A task that has already succeeded or failed cannot be paused; idle, started and
            // already paused tasks can. For an already paused task no state event fires, but
            // uploader.pause() is called again.
            if (state == STATE_FAILED || state == STATE_SUCCEEDED) {
                return;
            }
            if (null != listener) {
                if (state != STATE_PAUSED) {
                    listener.onStateChanged(this, state, STATE_PAUSED);
                }
            }
            // The state must change before uploader.pause(), because onFailure checks for
            // STATE_PAUSED to report the interrupted upload as a pause rather than as a failure.
            state = STATE_PAUSED;
            if (null != uploader) {
                uploader.pause();
            }

        }

    }

    @Override
    public OssResult getResult() {
        return result;
    }

    @Override
    public void resume() {
        // Only returns the state to STATE_IDLE and does not restart the upload; a later execute()
        // must do that. Paused and failed tasks need resumable to be set.
        if (resumable && (state == STATE_PAUSED || state == STATE_FAILED)) {
            if (null != listener) {
                if (state != STATE_IDLE) {
                    listener.onStateChanged(this, state, STATE_IDLE);
                }
            }
            state = STATE_IDLE;
        }
    }

    public void setResult(OssResult result) {
        this.result = result;
    }
}
