/*
 * Reads a named asset file and returns its whole text as one string; an IOException is printed and
 * ends the read early.
 */
package net.dravator.xinhuaen.app.utils;

import android.content.Context;
import android.content.res.AssetManager;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 asset文件读取类
 */
public class AssetReader {
    public String readAsset(Context context, String name){
        StringBuilder json = new StringBuilder();
        try{
            //读取asset目录下的文件
            AssetManager assetManager = context.getAssets();
            try (BufferedReader br = new BufferedReader(new InputStreamReader(assetManager.open(name)))) {
            String line;
            while ((line = br.readLine()) != null){
                // readLine strips line terminators and nothing is added back, so a file holding
                // "a", newline, "b" comes back as "ab".
                json.append(line);
            }
            }
        } catch (IOException e){
            e.printStackTrace();
        }
        // After a failure this holds the text read before the error, or is empty if open() itself
        // failed.
        return json.toString();
    }
}
