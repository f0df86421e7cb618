/*
 * Plain holder for one category's id, name, colour code and image string.
 */
package com.zalmetro.Service;

public class HealthTopicCategory {

    public String category_id;
    public String category_name;
    public String color_code;
    public String image_url;


}
