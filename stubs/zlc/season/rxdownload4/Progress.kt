// Stand-in for RxDownload 4 (zlc.season.rxdownload4), which no registry serves: bytes written so far
// and the file's full size.
package zlc.season.rxdownload4

class Progress(val downloadSize: Long, val totalSize: Long)
