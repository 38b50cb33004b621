/*
 * Serializable image record with a URL, a separate hdurl field, and float width and height.
 */
package renteza.tm.model;

import java.io.Serializable;

public class ImageInfo implements Serializable {

    public String url;
    public float width;
    public float  height;

    public String hdurl;

    /**
     * The output includes url, width and height but leaves out hdurl.
     */
    @Override
    public String toString() {
        return "ImageInfo{" +
                "url='" + url + '\'' +
                ", width=" + width +
                ", height=" + height +
                '}';
    }

}
