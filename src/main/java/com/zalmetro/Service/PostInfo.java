package com.zalmetro.Service;

/**
 * Most strings default to "" so display code never sees null. post_short_content,
 * post_full_content, post_id and category_color_code still start null.
 */
public class PostInfo {

    public String post_short_content;

    public String post_full_content;
    public String post_link = "";

    public String image_url = "";
    public String title = "";
    public String category_name = "";
    public String category_id = "";
    public String total_social_share = "";
    public String post_date = "";
    public String post_time = "";
    public String by = "";
    public String short_content = "";
    public String post_image_thumb = "";
    public String post_id;
    public String category_color_code;
    public boolean is_share_click = false;

    public boolean isFavorite = false;

    /**
     * A post is the same post wherever it was loaded from when its post_id matches, so a favourite
     * read back from preferences equals the row it was saved from.
     */
    @Override
    public boolean equals(Object other) {
        return other instanceof PostInfo && post_id != null && post_id.equals(((PostInfo) other).post_id);
    }

    @Override
    public int hashCode() {
        return post_id == null ? 0 : post_id.hashCode();
    }
}
