// Stand-in for RxDownload 4 (zlc.season.rxdownload4), which no registry serves: the file name a URL
// ends in, without query or fragment ("" when it has none).
package zlc.season.rxdownload4.utils

fun getFileNameFromUrl(url: String): String =
    url.substringBefore('#').substringBefore('?').substringAfterLast('/')
