// Stand-in for RxDownload 4 (zlc.season.rxdownload4), which no registry serves: what to download and
// where to save it.
package zlc.season.rxdownload4.task

open class Task(
    var url: String,
    var taskName: String,
    var saveName: String,
    var savePath: String,
    var extraInfo: String
)
