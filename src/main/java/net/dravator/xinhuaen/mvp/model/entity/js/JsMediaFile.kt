/*
 * Holds a media file's path, name and Base64 thumbnail text, each nullable.
 */
package net.dravator.xinhuaen.mvp.model.entity.js

data class JsMediaFile (var path: String?,var thumbBase64Data:String?,var name:String?){
}
