/*
 * A process-wide singleton around one ThinDownloadManager. download builds a request from a
 * MediaDescriptionCompat, with its destination under external storage, records it by media Uri and
 * queues it. remove only drops the map entry.
 */
package com.quabenor.player;

import android.content.Context;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.media.MediaDescriptionCompat;

import decoder.NativeInjector;

import com.thin.downloadmanager.DownloadRequest;
import com.thin.downloadmanager.DownloadStatusListenerV1;
import com.thin.downloadmanager.ThinDownloadManager;

import java.io.File;
import java.util.HashMap;

// Downloads tracks to external storage, one helper for the app; keeps the downloads under way by media Uri.
public class DownloadManagerHelper {
    private static DownloadManagerHelper instance;

    private final ThinDownloadManager downloadManager = new ThinDownloadManager();
    private final HashMap<Uri, DownloadRequest> requestHashMap = new HashMap<>();

    /**
     * synchronized so that concurrent first calls share a single instance.
     */
    public static synchronized DownloadManagerHelper instance(Context context) {
        if (instance == null) {
            instance = new DownloadManagerHelper();
        }
        return instance;
    }

    public HashMap<Uri, DownloadRequest> getRequestHashMap() {
        return requestHashMap;
    }

    // Saves the track as its title with the ending, in the folder, that PlayerFragment2 looks for.
    public void download(MediaDescriptionCompat description, DownloadStatusListenerV1 listener) {
        File folder = new File(Environment.getExternalStorageDirectory(), NativeInjector.decode(""));
        // mkdirs creates any missing parents and does nothing when the folder already exists.
        folder.mkdirs();
        // The file name is the title plus a suffix, so two tracks with the same title map to the
        // same file.
        File file = new File(folder, description.getTitle() + NativeInjector.decode(""));
        DownloadRequest request = new DownloadRequest(description.getMediaUri())
                .setDestinationURI(Uri.fromFile(file))
                .setStatusListener(listener);
        // Keyed by media Uri, so downloading the same Uri again replaces the earlier entry.
        requestHashMap.put(description.getMediaUri(), request);
        downloadManager.add(request);
    }

    public void remove(Uri uri) {
        requestHashMap.remove(uri);
    }
}
