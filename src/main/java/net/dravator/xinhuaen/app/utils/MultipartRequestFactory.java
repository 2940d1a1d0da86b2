/*
 * Builds an OkHttp multipart/form-data body from two maps: string fields come from paramsMap, then
 * file parts from filesMap. A filesMap value may be a path string, a File, a list of path strings
 * or raw bytes. Each file part's name goes through encodeFileName, and its content type is guessed
 * from that name, falling back to application/octet-stream. Part order follows each HashMap's
 * iteration order, not insertion order.
 */
package net.dravator.xinhuaen.app.utils;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class MultipartRequestFactory {


    public static RequestBody buildMultipartBody(HashMap<String, String> paramsMap, HashMap<String, Object> filesMap) {


        MultipartBody.Builder multipartBodyBuilder = new MultipartBody.Builder()
                .setType(MultipartBody.FORM);


        if (paramsMap != null && !paramsMap.isEmpty()) {
            // 处理普通的字符串参数
            List<String> paramList = new ArrayList<>();
            for (HashMap.Entry<String, String> entry : paramsMap.entrySet()) {
                String paramName = entry.getKey();
                String paramValue = entry.getValue();
                // Fields with a null value are left out of the body entirely.
                if (paramValue != null) {
                    paramList.add(paramValue);
                    multipartBodyBuilder.addFormDataPart(paramName, paramValue);
                }
            }
        }

        if (filesMap != null && !filesMap.isEmpty()) {
            // 处理文件字段
            for (HashMap.Entry<String, Object> entry : filesMap.entrySet()) {
                Object value = entry.getValue();
                if (value != null) {
                    if (value instanceof String) {
                        // The file is not opened here; OkHttp reads it when the body is written,
                        // so a missing path fails at that point rather than in this method.
                        File file = new File((String) value);
                        String fileName = encodeFileName(file.getName());
                        // 创建文件参数
                        RequestBody fileBody = RequestBody.create(
                                MediaType.parse(getMimeType(fileName)),
                                file
                        );
                        // A single path, a File and each list element all go through
                        // encodeFileName.
                        multipartBodyBuilder.addFormDataPart(entry.getKey(), fileName, fileBody);
                    } else if (value instanceof File) {
                        File file = (File) value;
                        String fileName = encodeFileName(file.getName());
                        // 创建文件参数
                        RequestBody fileBody = RequestBody.create(
                                MediaType.parse(getMimeType(fileName)),
                                file
                        );
                        multipartBodyBuilder.addFormDataPart(entry.getKey(), fileName, fileBody);
                    }
                    else if (value instanceof List) {
                        List<Object> valueArr = (List<Object>) value;
                        // A list is sent only when its first element is a String. Each path then
                        // becomes its own part under the same key; empty lists and lists of other
                        // types add nothing.
                        if(!valueArr.isEmpty() &&  valueArr.get(0) instanceof String){
                            // 如果value是包含文件路径的字符串集合
                            List<String> valueStrList = (List<String>)(List<?>)valueArr;
                            for (String fileElement : valueStrList) {
                                File file = new File(fileElement);
                                String fileName = encodeFileName(file.getName());
                                // 创建文件参数
                                RequestBody fileBody = RequestBody.create(
                                        MediaType.parse(getMimeType(fileName)),
                                        file
                                );
                                multipartBodyBuilder.addFormDataPart(entry.getKey(), fileName, fileBody);
                            }
                        }
                    }
                    else if (value instanceof byte[]){
                        // Byte arrays are always typed application/octet-stream. Their file name
                        // is the name entry of paramsMap, or null when it is absent, so every byte
                        // part under this call shares that name.
                        RequestBody fileBody = RequestBody.create(
                                MediaType.parse("application/octet-stream"),
                                (byte[])value
                        );

                        String key = "name";
                        String name =  paramsMap == null?null:paramsMap.get(key);
                        multipartBodyBuilder.addFormDataPart(entry.getKey(), name, fileBody);
                    }

                }else {
                    // A null file value still adds a part, with an empty name and an empty value,
                    // in place of its key.
                    multipartBodyBuilder.addFormDataPart("","");
                }
            }
        }


        return multipartBodyBuilder.build();
    }

    /**
     * A null name gets a fixed fallback. After newlines are dropped, the scan accepts only chars
     * 0x20 to 0x7e, so a name like photo 1.jpg is returned as is. A name with any other char is
     * encoded as a whole, with spaces turning into +. If UTF-8 were unsupported, the unencoded
     * name is returned.
     */
    private static String encodeFileName(String fileName){
        if(fileName == null){
            return "xhmm";
        }

        // remove line breaks
        fileName = fileName.replace("\n", "");
        boolean isOk = true;
        for (int i = 0, length = fileName.length(); i < length; i++) {
            char c = fileName.charAt(i);
            if (c <= '\u001f' || c >= '\u007f') {
                isOk = false;
                break;
            }
        }
        if (isOk) {
            return fileName;
        }
        // names with control or non-ASCII chars are URL-encoded
        try {
            return URLEncoder.encode(fileName, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return fileName;
    }
    private static String getMimeType(String fileName) {
        // Unknown extensions give octet-stream, so MediaType.parse here receives a non-null type
        // string.
        String mimeType = URLConnection.getFileNameMap().getContentTypeFor(fileName);
        if (mimeType == null) {
            mimeType = "application/octet-stream";
        }
        return mimeType;
    }


}
