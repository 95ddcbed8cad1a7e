package com.norvinix.iorder.view.Banner.bean;

/**
 * One banner page: an image URL (or a drawable id for ImageAdapter), a title and a view type.
 */
public class DataBean {
    public Integer imageRes;
    public String imageUrl;
    public String title;
    public int viewType;

    public DataBean(String imageUrl, String title, int viewType) {
        this.imageUrl = imageUrl;
        this.title = title;
        this.viewType = viewType;
    }
}
