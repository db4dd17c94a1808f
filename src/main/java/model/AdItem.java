/*
 * Plain data holder for one ad; every field, the id included, is a String and stays null until
 * set.
 */
package model;

import java.io.Serializable;

/** One ad or offer from api/get-all-data; written to Paper, so it is Serializable. */
public class AdItem implements Serializable {
    public String id;
    public String title;
    public String description;
    public String imageUrl;
    public String videoUrl;
    public String url;
}
