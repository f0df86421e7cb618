/*
 * Plain holder for one comment's strings; every field is public and starts as null.
 */
package com.zalmetro.Service;

public class Comment {

    public String comment_ID;
    public String comment_post_ID;
    public String comment_author;
    public String comment_author_email;
    public String comment_date;
    public String comment_content;
    public String image_url;

}
