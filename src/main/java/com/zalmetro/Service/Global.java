/*
 * Process-wide static state shared across screens: fixed web and mail endpoints, plus lists and
 * current selections that one screen fills and another reads. The lists are plain ArrayLists with
 * no locking, so every read and write has to happen on one thread. Their contents persist until
 * the process ends or code clears them.
 */
package com.zalmetro.Service;

import com.zalmetro.progressDialog.CustomProgressDialog;
import com.zalmetro.topbar.FragmentDetail;

import java.util.ArrayList;

import org.json.JSONArray;

public class Global {


    /**
     * base_url and website_url end with a slash, so a path joined onto them must not start with
     * one.
     */
    public static String base_url = "http://www.clinicportal.example/webservices/";
    // Pages that FragmentPhysician and FragmentVisitCapeCodHealthcare show.
    public static String physician_url = "http://www.clinicportal.example/find-a-physician/";
    public static String website_url = "http://www.clinicportal.example/";
    // The SMTP server that submitted stories are mailed through, and the address they go to.
    public static String smtp_host = "mail.clinicportal.example";
    /**
     * Port 25 is the standard SMTP relay port.
     */
    public static int smtp_port = 25;
    public static String story_email = "stories@mail.example";

    public static String current_tab = "";
    public static String current_fragment = "";
    /**
     * FragmentLocation.init empties this list each time that screen's view is built.
     */
    public static ArrayList<PostInfo> postInfosList = new ArrayList<PostInfo>();



    //fragment bar object
    public static FragmentDetail fragmentdetail;
    public static String fragment_str = "";

    //post search variable
    public static ArrayList<PostInfo> postInfoSearchList = new ArrayList<PostInfo>();

    public static ArrayList<PostInfo> healthTopicCategoryList = new ArrayList<PostInfo>();
    public static ArrayList<PostInfo> favoriteInfoList = new ArrayList<PostInfo>();
    public static ArrayList<PostData> featPostList = new ArrayList<PostData>();

    public static ArrayList<FeaturedExpert> featuredExpertList = new ArrayList<FeaturedExpert>();

    public static PostInfo postInfo = new PostInfo();
    public static FeaturedExpert featureExpert = new FeaturedExpert();
    public static JSONArray commentList = new JSONArray();

    public static ArrayList<HealthTopicCategory> healthTopicList = new ArrayList<HealthTopicCategory>();
    public static String healthTopic_Category_id = "";

    public static CustomProgressDialog dialog = null;

    //layout
    public static float density = 0;

    /**
     * FragmentLocation clears and refills this list with fixed entries before binding it to its
     * list view.
     */
    public static ArrayList<Location> locationArrayList = new ArrayList<Location>();

    //location bar object
    public static Location locationInfo = new Location();
    /**
     * Both default to 0.0 until some code assigns them.
     */
    public static double latitude, longitude;

}
