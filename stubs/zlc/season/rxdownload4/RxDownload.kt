// Stand-in for RxDownload 4 (zlc.season.rxdownload4), which no registry serves: downloads a task to
// savePath/saveName, emitting progress, and completes when the file is written.
package zlc.season.rxdownload4

import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import java.io.File
import java.io.IOException
import zlc.season.rxdownload4.request.Request
import zlc.season.rxdownload4.request.RequestImpl
import zlc.season.rxdownload4.task.Task

/**
 * Streams the task's URL into a ".part" file next to savePath/saveName and emits progress, keeping
 * only the latest under backpressure. It then replaces the target with that file and completes. If
 * cancelled, it stops without renaming.
 */
fun Task.file(): File = File(savePath, saveName)

fun Task.download(request: Request = RequestImpl): Flowable<Progress> =
    request.get(url, emptyMap()).flatMap { response ->
        Flowable.create<Progress>({ emitter ->
            val body = response.body()
            if (!response.isSuccessful || body == null) {
                response.errorBody()?.close()
                throw IOException("HTTP ${response.code()} for $url")
            }
            val target = file()
            target.parentFile?.mkdirs()
            val part = File(target.path + ".part")
            val total = body.contentLength()
            var done = 0L
            body.byteStream().use { input ->
                part.outputStream().use { output ->
                    val buffer = ByteArray(8192)
                    while (!emitter.isCancelled) {
                        val n = input.read(buffer)
                        if (n == -1) break
                        output.write(buffer, 0, n)
                        done += n
                        emitter.onNext(Progress(done, if (total < 0) done else total))
                    }
                }
            }
            if (emitter.isCancelled) return@create
            target.delete()
            if (!part.renameTo(target)) throw IOException("cannot write $target")
            emitter.onNext(Progress(done, done))
            emitter.onComplete()
        }, BackpressureStrategy.LATEST)
    }
