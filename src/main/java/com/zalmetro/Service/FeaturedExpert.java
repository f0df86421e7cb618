/*
 * Plain holder of public string fields for one featured post, each null until set.
 */
package com.zalmetro.Service;

public class FeaturedExpert {
    public String posted_data_array;

    public String post_id;
    public String post_date;
    public String post_content;
    public String post_title;
    public String post_image_thumb;
}
