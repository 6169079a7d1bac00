package com.brarolia.sbhy.bean;

import android.graphics.Bitmap;

/**
 * 分享内容. Filled by the screen that shares and handed straight to the share helper; it never
 * comes from JSON and never travels in an Intent, so it is not Serializable (it holds a Bitmap).
 */
public class ShareInfoBean {
    public Bitmap share_bitmap;
    public String share_img;
    public String share_intr;
    public String share_title;
    public String share_url;
    public String userId;
}
