/*
 * Plain holder for one place; the boxed lat and lng stay null until set.
 */
package com.zalmetro.Service;

public class Location {

    public String hospital_name;
    public String phone_number;
    public String location_address_name;
    public Double lat;
    public Double lng;
    public String image_url;
}
