/*
 * Feeds a RecyclerView with one card per city name, showing that city's current clock time.
 * onCreateViewHolder inflates item_city_time and caches its three views in a CityViewHolder.
 * onBindViewHolder looks the name up in CountryTimeZones.timeZoneByCountry and formats the current
 * instant in that zone. The list given to the constructor is kept by reference, and its size is
 * what getItemCount reports.
 */
package app.calc.sync;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import util.AppUtils;

import com.calvelix.calc.R;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

public final class CityTimeAdapter extends RecyclerView.Adapter {
    public final List cities;
    public final AppCompatActivity activity;

    public CityTimeAdapter(ArrayList cities, AppCompatActivity activity) {
        this.cities = cities;
        this.activity = activity;
    }

    // Number of cities shown
    @Override
    public final int getItemCount() {
        return this.cities.size();
    }

    // Shows a city with its current local time
    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        CityViewHolder vh = (CityViewHolder) holder;

        String city = (String) this.cities.get(position);
        vh.cityNameView.setText(city);
        String time = "Unknown Time";
        try {
            // Names not in the map fall back to "UTC": "Japan" resolves to Asia/Tokyo, while an
            // unlisted "France" shows UTC time. Any exception in this block leaves the "Unknown
            // Time" text in place.
            String zoneId = (String) CountryTimeZones.timeZoneByCountry.getOrDefault(city, "UTC");
            TimeZone tz = TimeZone.getTimeZone(zoneId);
            Calendar calendar = Calendar.getInstance(tz);
            // "hh:mm a" gives a 12-hour clock with a marker, so 14:05 shows as "02:05 PM". The
            // marker's wording follows the default locale.
            DateFormat sdf = new SimpleDateFormat("hh:mm a", Locale.getDefault());
            sdf.setTimeZone(tz);
            time = sdf.format(calendar.getTime());
        } catch (Exception e) {
        }

        vh.timeView.setText(time);
        int cardColor = AppUtils.getColorAttr(this.activity, 6);
        vh.cardView.setCardBackgroundColor(cardColor);
    }

    // Inflates a city row
    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_city_time, parent, false);
        CityViewHolder holder = new CityViewHolder(view);
        holder.cityNameView = view.findViewById(R.id.city_name);
        holder.timeView = view.findViewById(R.id.city_time);
        holder.cardView = view.findViewById(R.id.card_view);

        return holder;
    }
}
