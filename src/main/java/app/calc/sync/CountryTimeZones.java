/*
 * Maps a country name to one IANA time zone id, built once in a static block. Lookups need an
 * exact string match and cover only the four entries listed.
 */
package app.calc.sync;

import java.util.HashMap;

public abstract class CountryTimeZones {
    public static final HashMap timeZoneByCountry;

    static {
        HashMap map = new HashMap();

        map.put("India", "Asia/Kolkata");
        map.put("United States", "America/New_York");
        map.put("Japan", "Asia/Tokyo");
        map.put("Australia", "Australia/Sydney");

        timeZoneByCountry = map;
    }
}
