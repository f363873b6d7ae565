/*
 * Stand-in for the thin download manager library (not served): one download, from a Uri to a file.
 */
package com.thin.downloadmanager;

import android.net.Uri;

public class DownloadRequest {
    private final Uri uri;
    private Uri destinationUri;
    private DownloadStatusListenerV1 statusListener;

    public DownloadRequest(Uri uri) {
        // Takes any Uri here, while the library throws on null or on a scheme other than http or
        // https.
        this.uri = uri;
    }

    public Uri getUri() {
        return uri;
    }

    public Uri getDestinationURI() {
        return destinationUri;
    }

    public DownloadRequest setDestinationURI(Uri destinationUri) {
        this.destinationUri = destinationUri;
        return this;
    }

    public DownloadStatusListenerV1 getStatusListener() {
        return statusListener;
    }

    public DownloadRequest setStatusListener(DownloadStatusListenerV1 statusListener) {
        this.statusListener = statusListener;
        return this;
    }
}
