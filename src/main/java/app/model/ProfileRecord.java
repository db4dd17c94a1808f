/*
 * Serializable holder of the five fields that TaggedHolder saves and reads back under fixed keys.
 */
package app.model;

import java.io.Serializable;

/** The signed-in user as the app's server knows them: kept by the session store. */
public class ProfileRecord implements Serializable {
    public String token;
    public String userId;
    public String name;
    public String email;
    public String photoUrl;
}
