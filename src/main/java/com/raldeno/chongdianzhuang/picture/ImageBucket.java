/*
 * Plain holder for one image folder: its name, image count and list of ImageItem entries.
 */
package com.raldeno.chongdianzhuang.picture;

import java.util.List;

public class ImageBucket {
    public int count = 0;
    public String bucketName;
    public List<ImageItem> imageList;

}
