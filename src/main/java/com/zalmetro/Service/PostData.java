/*
 * Plain holder for one post's id, date, time and title strings.
 */
package com.zalmetro.Service;

public class PostData {

    public String post_id;
    public String post_date;
    public String post_time;
    public String post_title;


}
