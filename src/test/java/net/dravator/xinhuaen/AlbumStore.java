package net.dravator.xinhuaen;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;

import org.robolectric.shadows.ShadowContentResolver;

import java.io.FileNotFoundException;
import java.net.URLConnection;
import java.util.Locale;

/**
 * The media store as a device's takes an album save: each call goes on to Robolectric's media
 * store, except that an image insert typed "image/*" takes its type from its display name's
 * extension (utilcodex's save2Album names the file "<time>_<n>.PNG" or ".JPG"), which Robolectric's
 * store wants and a device's works out itself. ServedApp puts it in the place of Robolectric's.
 */
public class AlbumStore extends ContentProvider {
    private ContentProvider store;

    @Override
    public boolean onCreate() {
        store = ShadowContentResolver.getProvider(MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        return true;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        if ("image/*".equals(values.getAsString(MediaStore.MediaColumns.MIME_TYPE))) {
            values.put(MediaStore.MediaColumns.MIME_TYPE, URLConnection.guessContentTypeFromName(
                    values.getAsString(MediaStore.MediaColumns.DISPLAY_NAME).toLowerCase(Locale.ROOT)));
        }
        return store.insert(uri, values);
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
        return store.query(uri, projection, selection, args, order);
    }

    @Override
    public Cursor query(Uri uri, String[] projection, Bundle queryArgs, CancellationSignal signal) {
        return store.query(uri, projection, queryArgs, signal);
    }

    @Override
    public String getType(Uri uri) {
        return store.getType(uri);
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        return store.delete(uri, selection, args);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return store.update(uri, values, selection, args);
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        return store.openFile(uri, mode);
    }
}
