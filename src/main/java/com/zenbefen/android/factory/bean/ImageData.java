/*
 * A picture as the APIs send it, reduced to its full url (host + dir + filepath + filename).
 */
package com.zenbefen.android.factory.bean;

import java.io.Serializable;

public class ImageData implements Serializable {
    public String url;

    public ImageData() {
    }

    public ImageData(String url) {
        this.url = url;
    }
}
