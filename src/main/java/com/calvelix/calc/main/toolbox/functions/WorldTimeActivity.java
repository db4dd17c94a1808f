/*
 * Shows the country entries kept in private shared preferences under "saved_countries" in a
 * vertical list, and offers an autocomplete field filled with a display name for every ISO country
 * code. initViews inflates the layout and checks that its three required views exist before
 * setting it as the content view. onCreate looks those views up right after super.onCreate, so the
 * layout must already be set by then. Picking a suggestion is handled by
 * WorldTimeItemClickListener, and a WorldTimeDataFetchThread is started with this activity at the
 * end of onCreate.
 */
package com.calvelix.calc.main.toolbox.functions;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calvelix.calc.R;

import app.calc.sync.BaseActivity;
import app.calc.sync.CityTimeAdapter;
import app.calc.sync.WorldTimeItemClickListener;
import app.calc.sync.WorldTimeDataFetchThread;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Locale;

public class WorldTimeActivity extends BaseActivity implements TextWatcher {
    public AutoCompleteTextView countryInput;
    public RecyclerView countryList;
    public CityTimeAdapter countryAdapter;
    public ArrayList savedCountries;
    public SharedPreferences prefs;

    @Override
    public final void initViews() {
        // The layout is inflated with no parent and not attached; it becomes the content view only
        // after the checks pass, and its root must be a LinearLayout or the cast on the
        // setContentView line throws ClassCastException.
        View view = getLayoutInflater().inflate(R.layout.activity_world_time, null, false);
        // Every required view must be present before the layout is shown
        int missingId = R.id.city_list;
        // missingId is set to the id about to be checked, so a failed lookup falls through with
        // that id still set and the exception names exactly the absent view.
        if (view.findViewById(R.id.city_list) != null) {
            missingId = R.id.city_input;
            if (view.findViewById(R.id.city_input) != null) {
                missingId = R.id.toolbar;
                View toolbar = view.findViewById(R.id.toolbar);
                if (toolbar != null) {
                    setContentView((LinearLayout) view);
                    return;
                }
            }
        }
        // Reached only when a lookup returned null; getResourceName turns the numeric id into its
        // resource name for the message.
        String resourceName = view.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        countryInput = findViewById(R.id.city_input);
        countryList = findViewById(R.id.city_list);
        prefs = getSharedPreferences("prefs", MODE_PRIVATE);
        // The stored set is copied into a new ArrayList that the adapter works on; a missing key
        // yields the empty default set and so an empty list. The order comes from iterating the
        // set, not from the order of saving.
        savedCountries = new ArrayList(prefs.getStringSet("saved_countries", new HashSet<>()));
        countryAdapter = new CityTimeAdapter(savedCountries, this);
        countryList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        countryList.setAdapter(countryAdapter);
        // Each two-letter code becomes a name in the device's default language, for example "DE"
        // gives "Germany" on an English device; the suggestions follow the order of the code
        // array.
        String[] countryCodes = Locale.getISOCountries();
        ArrayList<String> countryNames = new ArrayList<>();
        for (String countryCode : countryCodes)
            countryNames.add(new Locale("", countryCode).getDisplayCountry());
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_dropdown_item_1line, countryNames);
        countryInput.setAdapter(adapter);
        countryInput.setOnItemClickListener(new WorldTimeItemClickListener(this));
        WorldTimeDataFetchThread dataFetchThread = new WorldTimeDataFetchThread(this);
        dataFetchThread.start();
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public final void afterTextChanged(Editable s) {
    }
}
