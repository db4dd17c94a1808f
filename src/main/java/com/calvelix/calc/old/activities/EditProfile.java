/*
 * Runs a profile editing screen. onCreate builds the age, income, race and country option lists
 * from inline JSON and binds them to spinners. It also pre-fills name, username, email and photo
 * from the session's stored user details, then starts a ProfileFetchThread of kind 2. update
 * checks the form, then either uploads a picked picture to Firebase Storage or sends the display
 * name to Firebase Auth, with each result going to a ProfileSaveListener. submitProfile builds the
 * profile-edit request URL from the form and the session and hands it to a SessionPostThread. A
 * picture picked through openpic reaches imageUri via onActivityResult for update to read, and the
 * running upload is kept in uploadTask so back and repeat taps can cancel it.
 */
package com.calvelix.calc.old.activities;

import workers.ProfileFetchThread;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.EdgeToEdge;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.ViewCompat;

import com.google.android.gms.tasks.Task;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.auth.UserProfileChangeRequest;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageReference;
import com.google.firebase.storage.UploadTask;

import com.calvelix.calc.R;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.account.ProfileSaveListener;
import app.account.SessionPostThread;
import app.account.SpinnerSelectListener;

import ads.AdsRepository;

import util.SystemBarsInsetsListener;

import app.misc.TaggedHolder;
import app.model.ProfileRecord;

import com.squareup.picasso.Picasso;

public class EditProfile extends AppCompatActivity {
    /**
     * Obtained in onCreate from TaggedHolder.getInstance; it supplies getUserDetails for the
     * pre-fill and the request URL, and receives through saveString each value showServerProfile
     * accepts.
     */
    public TaggedHolder session;
    /**
     * The current age, income, race and country choices. No code in this class assigns them;
     * submitProfile and update read them as they stand, so update needs age and income to hold
     * strings before it runs, since it calls length() on both.
     */
    public String age, income, race, country;
    public EditText nameField, zipField, emailField, usernameField;
    public CircleImageView profileImage;
    public Spinner countrySpinner, incomeSpinner, ageSpinner, raceSpinner;
    /**
     * Set only by onActivityResult after a picture is picked. When non-null, update takes the
     * upload path instead of the display-name path. Nothing in this class clears it, so a later
     * update uploads the same picture again.
     */
    public Uri imageUri;
    /**
     * The latest Storage upload started by update, kept so a repeat tap or the back button can
     * cancel it while it is still in progress.
     */
    public UploadTask uploadTask;
    /**
     * Option lists filled in onCreate from inline JSON arrays. An entry's index here is its
     * spinner position, which showServerProfile relies on through indexOf. Each list is replaced
     * by null if its JSON fails to parse.
     */
    public ArrayList<String> countryList = new ArrayList<>();
    public ArrayList<String> raceList = new ArrayList<>();
    public ArrayList<String> ageList = new ArrayList<>();
    public ArrayList<String> incomeList = new ArrayList<>();
    public static final int DEFAULT_VALUE = 0;

    /**
     * Builds the profile-edit request on AdsRepository.baseUrl from the form, the spinner choices
     * and the session's user id and photo URL, then hands the URL and sex to a new
     * SessionPostThread that is started at once; nothing here waits for its result. Gender is read
     * from the male radio button alone, so any state other than a checked male button is sent as
     * Female.
     */
    public final void submitProfile() {
        String sex = null;
        if (((RadioButton) findViewById(R.id.gender_male)).isChecked())
            sex = "Male";
        else
            sex = "Female";
        // Each user value goes through Uri.encode so spaces, ampersands and similar characters
        // cannot break the query; for example, a name of Ann Lee is sent as Ann%20Lee. City and
        // state are always the fixed text NA, appended without encoding.
        String url = AdsRepository.baseUrl + "api/profile-edit?Userid="
                + Uri.encode(session.getUserDetails().userId) + "&name=" + Uri.encode(nameField.getText().toString())
                + "&age=" + Uri.encode(age) + "&zip=" + Uri.encode(zipField.getText().toString())
                + "&income=" + Uri.encode(income) + "&gender=" + Uri.encode(sex)
                + "&city=" + "NA" + "&state=" + "NA"
                + "&race=" + Uri.encode(race) + "&country=" + Uri.encode(country)
                + "&Profilepic=" + Uri.encode(session.getUserDetails().photoUrl);
        Log.e("formed url", url);
        new SessionPostThread(EditProfile.this, url, sex).start();
    }

    /**
     * The UI step of the profile fetch (ProfileFetchThread kind 2): fills the spinners, zip and gender
     * from the server's "data" object and saves them.
     */
    public final void showServerProfile(JSONObject response) {
        // The profile the server sent is shown in the form and kept in the session store.
        EditProfile context = this;
        try {
            // Three cases end in the same toast: no success key, a success value of false, or any
            // exception while reading the data object.
            if (response.has("success")) {
                if (response.getBoolean("success")) {
                    JSONObject jSONObject = response.getJSONObject("data");
                    ProfileRecord userDetailsModel = context.session.getUserDetails();
                    // A value is applied only when it equals an option exactly, since contains
                    // uses String.equals and is case-sensitive. indexOf then gives the spinner
                    // position; for example, a country of United States is position 0 and an age
                    // of 18-25 is position 1. A value not in the list leaves that spinner and its
                    // stored value untouched.
                    if (context.countryList.contains(jSONObject.getString("country"))
                            && context.countryList.contains(jSONObject.getString("country"))) {
                        context.countrySpinner.setSelection(context.countryList.indexOf(jSONObject.getString("country")));
                        context.session.saveString("country", jSONObject.getString("country"));
                    }
                    if (context.raceList.contains(jSONObject.getString("race"))
                            && context.raceList.contains(jSONObject.getString("race"))) {
                        context.raceSpinner.setSelection(context.raceList.indexOf(jSONObject.getString("race")));
                        context.session.saveString("race", jSONObject.getString("race"));
                    }
                    if (context.incomeList.contains(jSONObject.getString("income"))
                            && context.incomeList.contains(jSONObject.getString("income"))) {
                        context.incomeSpinner.setSelection(context.incomeList.indexOf(jSONObject.getString("income")));
                        context.session.saveString("income", jSONObject.getString("income"));
                    }
                    if (context.ageList.contains(jSONObject.getString("age"))
                            && context.ageList.contains(jSONObject.getString("age"))) {
                        context.ageSpinner.setSelection(context.ageList.indexOf(jSONObject.getString("age")));
                        context.session.saveString("age", jSONObject.getString("age"));
                    }
                    // A zip of the literal string "null" is not shown in the field,
                    // but it is still saved below.
                    if (!jSONObject.getString("zip").equals("null")) {
                        context.zipField.setText(jSONObject.getString("zip"));
                    }
                    // Male and Female must match exactly to select their buttons. Any other gender
                    // text, including an empty one, checks the male button and stores Male.
                    if (jSONObject.getString("gender").equals("Male")) {
                        ((RadioButton) context.findViewById(R.id.gender_male)).setChecked(true);
                        context.session.saveString("gender", "Male");
                    } else if (jSONObject.getString("gender").equals("Female")) {
                        ((RadioButton) context.findViewById(R.id.rbfemale)).setChecked(true);
                        context.session.saveString("gender", "Female");
                    } else {
                        ((RadioButton) context.findViewById(R.id.gender_male)).setChecked(true);
                        context.session.saveString("gender", "Male");
                    }
                    context.session.saveString("zip", jSONObject.getString("zip"));
                    // userDetailsModel was read at the start and is not changed by this method;
                    // the per-field values above are stored through saveString instead.
                    context.session.saveUserDetails(userDetailsModel);
                    return;
                }
                Toast.makeText(context, "Unable to fetch profile information", Toast.LENGTH_SHORT).show();
                return;
            }
            Toast.makeText(context, "Unable to fetch profile information", Toast.LENGTH_SHORT).show();
            return;
        } catch (Exception e) {
            Log.e("EXCEPTIONM", e.toString());
            Toast.makeText(context, "Unable to fetch profile information", Toast.LENGTH_SHORT).show();
            return;
        }
    }

    @Override
    public final void onBackPressed() {
        // This runs the same in-progress test and cancel as the one done before a new upload is
        // created. It comes before super.onBackPressed(), so it happens while the activity is
        // still in place.
        if (uploadTask != null && uploadTask.isInProgress())
            uploadTask.cancel();
        super.onBackPressed();
    }

    /**
     * Setup follows a fixed order. The option lists are built before the adapters that wrap them,
     * and session is fetched before the pre-fill reads user details. The fetch thread starts last,
     * after every spinner has its adapter and listener.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AdsRepository.init(this);
        EdgeToEdge.enable(this);
        setContentView(R.layout.edit_profile);

        final View main = findViewById(R.id.sub_root);
        // EdgeToEdge lets content draw under the system bars, so an insets listener is attached to
        // sub_root to handle the space those bars cover.
        ViewCompat.setOnApplyWindowInsetsListener(main, new SystemBarsInsetsListener(4));

        try {
            // The inline arrays use single-quoted strings and unquoted keys, which org.json's
            // lenient parser accepts. Only each name is kept and code is ignored, so array order
            // becomes spinner order.
            JSONArray ja = new JSONArray("[   {name: 'American Indian or Alaska Native', code: ''},   {name: 'Asian', code: ''},   {name: 'Black or African American', code: ''},   {name: 'Hispanic or Latino', code: ''},   {name: 'White', code: ''},   {name: 'Native Hawaiian or Other Pacific Islander', code: ''}]");
            Log.e("ja length", "" + ja.length());
            Log.e("ja 1st obj", "" + ja.getJSONObject(0).toString());
            ArrayList<String> list = new ArrayList<>();
            for (int i = 0; i < ja.length(); i++) {
                JSONObject jo = ja.getJSONObject(i);
                list.add(jo.getString("name"));
            }
            raceList = list;
        } catch (JSONException jx) {
            // On a parse failure the list becomes null, and that null is what the race adapter
            // below receives.
            raceList = null;
        }

        try {
            // Parsed the same way as the race list. United States is placed first, so it is
            // position 0 and the spinner's initial selection. Names with an apostrophe escape it
            // as \\' in the Java source, which reaches the parser as \' inside a single-quoted
            // string.
            JSONArray ja = new JSONArray("[   {name: 'United States', code: 'US'},   {name: 'Afghanistan', code: 'AF'},   {name: '\u00c5land Islands', code: 'AX'},   {name: 'Albania', code: 'AL'},   {name: 'Algeria', code: 'DZ'},   {name: 'American Samoa', code: 'AS'},   {name: 'AndorrA', code: 'AD'},   {name: 'Angola', code: 'AO'},   {name: 'Anguilla', code: 'AI'},   {name: 'Antarctica', code: 'AQ'},   {name: 'Antigua and Barbuda', code: 'AG'},   {name: 'Argentina', code: 'AR'},   {name: 'Armenia', code: 'AM'},   {name: 'Aruba', code: 'AW'},   {name: 'Australia', code: 'AU'},   {name: 'Austria', code: 'AT'},   {name: 'Azerbaijan', code: 'AZ'},   {name: 'Bahamas', code: 'BS'},   {name: 'Bahrain', code: 'BH'},   {name: 'Bangladesh', code: 'BD'},   {name: 'Barbados', code: 'BB'},   {name: 'Belarus', code: 'BY'},   {name: 'Belgium', code: 'BE'},   {name: 'Belize', code: 'BZ'},   {name: 'Benin', code: 'BJ'},   {name: 'Bermuda', code: 'BM'},   {name: 'Bhutan', code: 'BT'},   {name: 'Bolivia', code: 'BO'},   {name: 'Bosnia and Herzegovina', code: 'BA'},   {name: 'Botswana', code: 'BW'},   {name: 'Bouvet Island', code: 'BV'},   {name: 'Brazil', code: 'BR'},   {name: 'British Indian Ocean Territory', code: 'IO'},   {name: 'Brunei Darussalam', code: 'BN'},   {name: 'Bulgaria', code: 'BG'},   {name: 'Burkina Faso', code: 'BF'},   {name: 'Burundi', code: 'BI'},   {name: 'Cambodia', code: 'KH'},   {name: 'Cameroon', code: 'CM'},   {name: 'Canada', code: 'CA'},   {name: 'Cape Verde', code: 'CV'},   {name: 'Cayman Islands', code: 'KY'},   {name: 'Central African Republic', code: 'CF'},   {name: 'Chad', code: 'TD'},   {name: 'Chile', code: 'CL'},   {name: 'China', code: 'CN'},   {name: 'Christmas Island', code: 'CX'},   {name: 'Cocos (Keeling) Islands', code: 'CC'},   {name: 'Colombia', code: 'CO'},   {name: 'Comoros', code: 'KM'},   {name: 'Congo', code: 'CG'},   {name: 'Congo, The Democratic Republic of the', code: 'CD'},   {name: 'Cook Islands', code: 'CK'},   {name: 'Costa Rica', code: 'CR'},   {name: 'Cote D\\'Ivoire', code: 'CI'},   {name: 'Croatia', code: 'HR'},   {name: 'Cuba', code: 'CU'},   {name: 'Cyprus', code: 'CY'},   {name: 'Czech Republic', code: 'CZ'},   {name: 'Denmark', code: 'DK'},   {name: 'Djibouti', code: 'DJ'},   {name: 'Dominica', code: 'DM'},   {name: 'Dominican Republic', code: 'DO'},   {name: 'Ecuador', code: 'EC'},   {name: 'Egypt', code: 'EG'},   {name: 'El Salvador', code: 'SV'},   {name: 'Equatorial Guinea', code: 'GQ'},   {name: 'Eritrea', code: 'ER'},   {name: 'Estonia', code: 'EE'},   {name: 'Ethiopia', code: 'ET'},   {name: 'Falkland Islands (Malvinas)', code: 'FK'},   {name: 'Faroe Islands', code: 'FO'},   {name: 'Fiji', code: 'FJ'},   {name: 'Finland', code: 'FI'},   {name: 'France', code: 'FR'},   {name: 'French Guiana', code: 'GF'},   {name: 'French Polynesia', code: 'PF'},   {name: 'French Southern Territories', code: 'TF'},   {name: 'Gabon', code: 'GA'},   {name: 'Gambia', code: 'GM'},   {name: 'Georgia', code: 'GE'},   {name: 'Germany', code: 'DE'},   {name: 'Ghana', code: 'GH'},   {name: 'Gibraltar', code: 'GI'},   {name: 'Greece', code: 'GR'},   {name: 'Greenland', code: 'GL'},   {name: 'Grenada', code: 'GD'},   {name: 'Guadeloupe', code: 'GP'},   {name: 'Guam', code: 'GU'},   {name: 'Guatemala', code: 'GT'},   {name: 'Guernsey', code: 'GG'},   {name: 'Guinea', code: 'GN'},   {name: 'Guinea-Bissau', code: 'GW'},   {name: 'Guyana', code: 'GY'},   {name: 'Haiti', code: 'HT'},   {name: 'Heard Island and Mcdonald Islands', code: 'HM'},   {name: 'Holy See (Vatican City State)', code: 'VA'},   {name: 'Honduras', code: 'HN'},   {name: 'Hong Kong', code: 'HK'},   {name: 'Hungary', code: 'HU'},   {name: 'Iceland', code: 'IS'},   {name: 'India', code: 'IN'},   {name: 'Indonesia', code: 'ID'},   {name: 'Iran, Islamic Republic Of', code: 'IR'},   {name: 'Iraq', code: 'IQ'},   {name: 'Ireland', code: 'IE'},   {name: 'Isle of Man', code: 'IM'},   {name: 'Israel', code: 'IL'},   {name: 'Italy', code: 'IT'},   {name: 'Jamaica', code: 'JM'},   {name: 'Japan', code: 'JP'},   {name: 'Jersey', code: 'JE'},   {name: 'Jordan', code: 'JO'},   {name: 'Kazakhstan', code: 'KZ'},   {name: 'Kenya', code: 'KE'},   {name: 'Kiribati', code: 'KI'},   {name: 'Korea, Democratic People\\'S Republic of', code: 'KP'},   {name: 'Korea, Republic of', code: 'KR'},   {name: 'Kuwait', code: 'KW'},   {name: 'Kyrgyzstan', code: 'KG'},   {name: 'Lao People\\'S Democratic Republic', code: 'LA'},   {name: 'Latvia', code: 'LV'},   {name: 'Lebanon', code: 'LB'},   {name: 'Lesotho', code: 'LS'},   {name: 'Liberia', code: 'LR'},   {name: 'Libyan Arab Jamahiriya', code: 'LY'},   {name: 'Liechtenstein', code: 'LI'},   {name: 'Lithuania', code: 'LT'},   {name: 'Luxembourg', code: 'LU'},   {name: 'Macao', code: 'MO'},   {name: 'Macedonia, The Former Yugoslav Republic of', code: 'MK'},   {name: 'Madagascar', code: 'MG'},   {name: 'Malawi', code: 'MW'},   {name: 'Malaysia', code: 'MY'},   {name: 'Maldives', code: 'MV'},   {name: 'Mali', code: 'ML'},   {name: 'Malta', code: 'MT'},   {name: 'Marshall Islands', code: 'MH'},   {name: 'Martinique', code: 'MQ'},   {name: 'Mauritania', code: 'MR'},   {name: 'Mauritius', code: 'MU'},   {name: 'Mayotte', code: 'YT'},   {name: 'Mexico', code: 'MX'},   {name: 'Micronesia, Federated States of', code: 'FM'},   {name: 'Moldova, Republic of', code: 'MD'},   {name: 'Monaco', code: 'MC'},   {name: 'Mongolia', code: 'MN'},   {name: 'Montserrat', code: 'MS'},   {name: 'Morocco', code: 'MA'},   {name: 'Mozambique', code: 'MZ'},   {name: 'Myanmar', code: 'MM'},   {name: 'Namibia', code: 'NA'},   {name: 'Nauru', code: 'NR'},   {name: 'Nepal', code: 'NP'},   {name: 'Netherlands', code: 'NL'},   {name: 'Netherlands Antilles', code: 'AN'},   {name: 'New Caledonia', code: 'NC'},   {name: 'New Zealand', code: 'NZ'},   {name: 'Nicaragua', code: 'NI'},   {name: 'Niger', code: 'NE'},   {name: 'Nigeria', code: 'NG'},   {name: 'Niue', code: 'NU'},   {name: 'Norfolk Island', code: 'NF'},   {name: 'Northern Mariana Islands', code: 'MP'},   {name: 'Norway', code: 'NO'},   {name: 'Oman', code: 'OM'},   {name: 'Pakistan', code: 'PK'},   {name: 'Palau', code: 'PW'},   {name: 'Palestinian Territory, Occupied', code: 'PS'},   {name: 'Panama', code: 'PA'},   {name: 'Papua New Guinea', code: 'PG'},   {name: 'Paraguay', code: 'PY'},   {name: 'Peru', code: 'PE'},   {name: 'Philippines', code: 'PH'},   {name: 'Pitcairn', code: 'PN'},   {name: 'Poland', code: 'PL'},   {name: 'Portugal', code: 'PT'},   {name: 'Puerto Rico', code: 'PR'},   {name: 'Qatar', code: 'QA'},   {name: 'Reunion', code: 'RE'},   {name: 'Romania', code: 'RO'},   {name: 'Russian Federation', code: 'RU'},   {name: 'RWANDA', code: 'RW'},   {name: 'Saint Helena', code: 'SH'},   {name: 'Saint Kitts and Nevis', code: 'KN'},   {name: 'Saint Lucia', code: 'LC'},   {name: 'Saint Pierre and Miquelon', code: 'PM'},   {name: 'Saint Vincent and the Grenadines', code: 'VC'},   {name: 'Samoa', code: 'WS'},   {name: 'San Marino', code: 'SM'},   {name: 'Sao Tome and Principe', code: 'ST'},   {name: 'Saudi Arabia', code: 'SA'},   {name: 'Senegal', code: 'SN'},   {name: 'Serbia and Montenegro', code: 'CS'},   {name: 'Seychelles', code: 'SC'},   {name: 'Sierra Leone', code: 'SL'},   {name: 'Singapore', code: 'SG'},   {name: 'Slovakia', code: 'SK'},   {name: 'Slovenia', code: 'SI'},   {name: 'Solomon Islands', code: 'SB'},   {name: 'Somalia', code: 'SO'},   {name: 'South Africa', code: 'ZA'},   {name: 'South Georgia and the South Sandwich Islands', code: 'GS'},   {name: 'Spain', code: 'ES'},   {name: 'Sri Lanka', code: 'LK'},   {name: 'Sudan', code: 'SD'},   {name: 'Suriname', code: 'SR'},   {name: 'Svalbard and Jan Mayen', code: 'SJ'},   {name: 'Swaziland', code: 'SZ'},   {name: 'Sweden', code: 'SE'},   {name: 'Switzerland', code: 'CH'},   {name: 'Syrian Arab Republic', code: 'SY'},   {name: 'Taiwan, Province of China', code: 'TW'},   {name: 'Tajikistan', code: 'TJ'},   {name: 'Tanzania, United Republic of', code: 'TZ'},   {name: 'Thailand', code: 'TH'},   {name: 'Timor-Leste', code: 'TL'},   {name: 'Togo', code: 'TG'},   {name: 'Tokelau', code: 'TK'},   {name: 'Tonga', code: 'TO'},   {name: 'Trinidad and Tobago', code: 'TT'},   {name: 'Tunisia', code: 'TN'},   {name: 'Turkey', code: 'TR'},   {name: 'Turkmenistan', code: 'TM'},   {name: 'Turks and Caicos Islands', code: 'TC'},   {name: 'Tuvalu', code: 'TV'},   {name: 'Uganda', code: 'UG'},   {name: 'Ukraine', code: 'UA'},   {name: 'United Arab Emirates', code: 'AE'},   {name: 'United Kingdom', code: 'GB'},   {name: 'Uruguay', code: 'UY'},   {name: 'Uzbekistan', code: 'UZ'},   {name: 'Vanuatu', code: 'VU'},   {name: 'Venezuela', code: 'VE'},   {name: 'Viet Nam', code: 'VN'},   {name: 'Virgin Islands, British', code: 'VG'},   {name: 'Virgin Islands, U.S.', code: 'VI'},   {name: 'Wallis and Futuna', code: 'WF'},   {name: 'Western Sahara', code: 'EH'},   {name: 'Yemen', code: 'YE'},   {name: 'Zambia', code: 'ZM'},   {name: 'Zimbabwe', code: 'ZW'} ]");
            ArrayList<String> list = new ArrayList<>();
            for (int i = 0; i < ja.length(); i++) {
                JSONObject jo = ja.getJSONObject(i);
                list.add(jo.getString("name"));
            }
            countryList = list;
        } catch (JSONException jx) {
            countryList = null;
        }

        try {
            // The age ranges are plain labels, not numbers; the server's age text must equal one
            // of them exactly for showServerProfile to select it.
            JSONArray ja = new JSONArray("[   {name: '10-18', code: ''},   {name: '18-25', code: ''},   {name: '26-32', code: ''},   {name: '33-40', code: ''},   {name: '41-50', code: ''},   {name: '50-60', code: ''},   {name: '60-70', code: ''},   {name: '70-80', code: ''},  {name: '80-90', code: ''} ]");
            ArrayList<String> list = new ArrayList<>();
            for (int i = 0; i < ja.length(); i++) {
                JSONObject jo = ja.getJSONObject(i);
                list.add(jo.getString("name"));
            }
            ageList = list;
        } catch (JSONException jx) {
            Log.e("exceprtion", jx.toString());
            ageList = null;
        }

        try {
            // Income bands are labels as well, with Under 25000 at position 0 and Over 125000 last
            // at position 7.
            JSONArray ja = new JSONArray("[   {name: 'Under 25000', code: ''},   {name: '25000-35000', code: ''},   {name: '35000-45000', code: ''},   {name: '45000-65000', code: ''},   {name: '65000-80000', code: ''},   {name: '80000-100000', code: ''},   {name: '100000-125000', code: ''},   {name: 'Over 125000', code: ''} ]");
            ArrayList<String> list = new ArrayList<>();
            for (int i = 0; i < ja.length(); i++) {
                JSONObject jo = ja.getJSONObject(i);
                list.add(jo.getString("name"));
            }
            incomeList = list;

        } catch (JSONException jx) {
            incomeList = null;
        }
        Log.e("incomelist", incomeList.toString());
        // Must be set before the pre-fill below and before the fetch thread starts, since both
        // read the session.
        session = TaggedHolder.getInstance(this);
        profileImage = (CircleImageView) findViewById(R.id.profile_image);
        ageSpinner = (Spinner) findViewById(R.id.age_spinner);
        zipField = (EditText) findViewById(R.id.details_zip);
        emailField = (EditText) findViewById(R.id.details_email);
        usernameField = (EditText) findViewById(R.id.details_username);
        nameField = (EditText) findViewById(R.id.details_name);
        countrySpinner = findViewById(R.id.details_country_spinner);
        // Each spinner gets its own SpinnerSelectListener index: 0 for country, 1 for age, 2 for
        // race and 3 for income.
        countrySpinner.setOnItemSelectedListener(new SpinnerSelectListener(this, 0));
        ArrayAdapter<String> aa = new ArrayAdapter(this,
                android.R.layout.simple_spinner_item, countryList);
        aa.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        countrySpinner.setAdapter(aa);
        ageSpinner.setOnItemSelectedListener(new SpinnerSelectListener(this, 1));
        aa = new ArrayAdapter(this, android.R.layout.simple_spinner_item, ageList);
        aa.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        ageSpinner.setAdapter(aa);
        raceSpinner = findViewById(R.id.details_race_spinner);
        raceSpinner.setOnItemSelectedListener(new SpinnerSelectListener(this, 2));
        aa = new ArrayAdapter(this, android.R.layout.simple_spinner_item, raceList);
        aa.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        raceSpinner.setAdapter(aa);
        incomeSpinner = findViewById(R.id.details_income_spinner);
        incomeSpinner.setOnItemSelectedListener(new SpinnerSelectListener(this, 3));
        aa = new ArrayAdapter(this, android.R.layout.simple_spinner_item, incomeList);
        aa.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        incomeSpinner.setAdapter(aa);

        // Each stored detail is used only when it is non-null, non-empty and not the literal text
        // null; the same three-part check repeats for photo, name, user id and email.
        if (session.getUserDetails().photoUrl != null)
            if (!session.getUserDetails().photoUrl.equals("") && !session.getUserDetails().photoUrl.equals("null"))
                Picasso.get().load(session.getUserDetails().photoUrl).into(profileImage);
        if (session.getUserDetails().name != null)
            if (!session.getUserDetails().name.equals("") && !session.getUserDetails().name.equals("null"))
                nameField.setText(session.getUserDetails().name);
        // The username field shows the user id with a quickie- prefix; for example, an id of 42 is
        // shown as quickie-42.
        if (session.getUserDetails().userId != null)
            if (!session.getUserDetails().userId.equals("") && !session.getUserDetails().userId.equals("null"))
                usernameField.setText("quickie-" + session.getUserDetails().userId);
        if (session.getUserDetails().email != null)
            if (!session.getUserDetails().email.equals("") && !session.getUserDetails().email.equals("null"))
                emailField.setText(session.getUserDetails().email);

        // Started after every view is found and bound, with kind 2 and this activity.
        new ProfileFetchThread(EditProfile.this, 2).start();

        // Get the shared Firebase Analytics instance
        FirebaseAnalytics.getInstance(this);
    }

    /**
     * Hides the soft keyboard each time the screen returns to the foreground, using the same
     * focused-view or throwaway-view token lookup as update.
     */
    @Override
    public final void onResume() {
        super.onResume();
        HashMap p = AdsRepository.params;
        InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
        //Find the currently focused view, so we can grab the correct window token from it.
        View view = getCurrentFocus();
        //If no view currently has focus, create a new one, just so we can grab a window token from it
        if (view == null) {
            view = new View(this);
        }
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * Only the first failed check is shown, in the order name, age, income, zip; race and country
     * are never checked. Name and zip are trimmed first, so spaces alone count as empty, while age
     * and income are tested exactly as stored.
     */
    public void update(View v) {
        String err = "";
        if (nameField.getText().toString().trim().length() == 0)
            err = "Enter full name";
        else if (age.length() == 0)
            err = "Select age";
        else if (income.length() == 0)
            err = "Select income group";
        else if (zipField.getText().toString().trim().length() == 0)
            err = "Enter zip";

        if (err.length() > 0) {
            Toast.makeText(this, err, Toast.LENGTH_SHORT).show();
            return;
        }

        HashMap p = AdsRepository.params;
        InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
        //Find the currently focused view, so we can grab the correct window token from it.
        View view = getCurrentFocus();
        //If no view currently has focus, create a new one, just so we can grab a window token from it
        if (view == null) {
            view = new View(this);
        }
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);


        ((TextView)findViewById(R.id.toolbar_title)).setText("Updating...");
        AdsRepository.refresh(EditProfile.this);
        // Each tap takes exactly one path. With a picked picture, the image is uploaded and
        // ProfileSaveListener of kind 0 receives the download-URL task. Without one, only the
        // display name is sent to Firebase Auth and kind 1 receives that result.
        if (imageUri != null) {

            //Image upload
            // The picture goes to profile_pics/<uid>_.jpg in the app's default storage bucket.
            String source_filename = session.readString("uid") + "_.jpg";
            StorageReference ref = FirebaseStorage.getInstance().getReference().child("profile_pics").child(source_filename);

            // An earlier upload still in progress is cancelled and then dropped, so each tap
            // leaves this activity holding at most one upload.
            if (uploadTask != null && uploadTask.isInProgress()) {
                uploadTask.cancel();
                uploadTask = null;
            }
            uploadTask = ref.putFile(imageUri);

            // continueWithTask runs the lambda once the upload completes. The lambda ignores the
            // upload's own outcome and always requests the URL, so the listener sees the result of
            // that URL request.
            Task<Uri> urlTask = uploadTask.continueWithTask(task -> ref.getDownloadUrl());
            urlTask.addOnCompleteListener(new ProfileSaveListener(EditProfile.this, 0));
        } else {
            FirebaseUser fu = FirebaseAuth.getInstance().getCurrentUser();
            // With no signed-in user, the title is restored, Splash is opened with the task
            // cleared so back cannot return here, and this activity finishes.
            if (fu == null) {
                Toast.makeText(EditProfile.this, "Please re-login",
                        Toast.LENGTH_SHORT).show();
                ((TextView)findViewById(R.id.toolbar_title)).setText("Update Profile");
                Intent i = new Intent(EditProfile.this, Splash.class)
                        .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                                Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(i);
                finish();
            } else {

                String displayName = nameField.getText().toString();
                // The request sets only the display name, taken untrimmed from the name field; the
                // photo on the Auth profile is left as it is.
                UserProfileChangeRequest request = new UserProfileChangeRequest.Builder()
                        .setDisplayName(displayName).build();
                fu.updateProfile(request)
                        .addOnCompleteListener(new ProfileSaveListener(EditProfile.this, 1));

            }
        }

    }

    public void back(View v) {
        // Leaves without saving anything; any upload still running keeps going, because only
        // onBackPressed cancels it here.
        AdsRepository.refresh(EditProfile.this);
        finish();
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 1 matches openpic. A result without data, such as when the picker is
        // dismissed, leaves imageUri and the shown picture unchanged. resultCode is not looked at.
        if (data != null && requestCode == 1) {
            if (data.getData() != null) {
                imageUri = data.getData();
                // The picked picture is shown at once from its local URI; nothing is uploaded
                // until update runs.
                profileImage.setImageURI(imageUri);
            }

        }
    }

    public void openpic(View v) {

        // Asks for a picture from external image storage through a chooser. The result comes back
        // to onActivityResult with request code 1.
        Intent i = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        i.setType("image/*");
        startActivityForResult(Intent.createChooser(i, "Select Picture"), 1);
    }
}
