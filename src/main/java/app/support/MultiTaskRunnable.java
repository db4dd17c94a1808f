/*
 * Runs one of several unrelated jobs through a single Runnable. The integer kind, fixed at
 * construction, picks the job, and run casts the untyped payload to the type that job expects.
 * Kind 0 copies an edited profile form into the session store and maps the chosen country to a
 * two-letter code. Kinds 2 to 5 drive the measurement pipeline: backgrounding, service start-up,
 * trigger registration and upload scheduling. Kind 1 forwards to pending-work processing, kind 6
 * scrolls a licenses screen, and any other kind rethrows the payload. The runnable keeps only kind
 * and payload, so the one ordering rule is that payload must hold the right type before run is
 * called.
 */
package app.account;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.common.internal.L_2;
import com.google.android.gms.oss.licenses.OssLicensesActivity;
import com.calvelix.calc.R;
import com.calvelix.calc.old.activities.EditProfile;

import app.ads.ApiRequestBuilder;

import e1.ConnectionCallback;

import h.ServiceHolder;

import l0.BackgroundTask;

import l2.Clock;

import org.json.JSONArray;
import org.json.JSONException;

import R6.LicenseActivityHolder;

import s5.ProfileRecord;

import y2.AppMeasurementHost;
import y2.FeatureFlags;
import y2.BackgroundEvent;
import y2.SessionManager;
import y2.EventSender;
import y2.FlagDescriptor;
import y2.EventStore;
import y2.MeasurementService;
import y2.Logger2;
import y2.AppPreferences;
import y2.ListenerRegistrar;
import y2.PendingActions;
import y2.UploadManager;
import y2.LongPreference;
import y2.ConnectionReceiver;
import y2.MeasurementClient;
import y2.EventDatabase;
import y2.UploadTask;
import y2.ScheduledJob;
import y2.TaskRunnable;
import y2.AppMeasurementManager;
import y2.ScheduleManager;
import y2.AppConfig;
import y2.ConfigProvider;

/**
 * Dispatching runnable where each instance does exactly one job. Running the same instance again
 * repeats that job on whatever payload holds at that moment.
 */
public final class MultiTaskRunnable implements Runnable {
    /**
     * Selects the branch taken in run. It is final, so an instance never switches jobs. Values 0
     * to 6 have their own branches, and every other value falls to default, which treats payload
     * as an exception.
     */
    public final int kind;
    /**
     * Untyped input for the selected branch. It is public and non-final so callers can assign it
     * after construction. run casts it without checking, so a payload of the wrong type fails with
     * ClassCastException at the first cast in that branch.
     */
    public Object payload;

    /**
     * Leaves payload null, so the caller must assign it before run. Every branch except default
     * dereferences it, and a null cast succeeds but the next field access throws.
     */
    public MultiTaskRunnable(int kind) {
        this.kind = kind;
    }

    /**
     * General form that stores the pair as given. Nothing checks that the payload's type matches
     * what the branch for this kind will cast it to.
     */
    public MultiTaskRunnable(Object payload, int kind) {
        this.kind = kind;
        this.payload = payload;
    }

    /**
     * Fixes kind 1 with the given pending-actions object as payload, so run forwards to that
     * object's service.
     */
    public MultiTaskRunnable(PendingActions pendingActions, boolean flag) {
        kind = 1;
        payload = pendingActions;
    }

    /**
     * Fixes kind 3 with the service as payload, so run performs that service's component start-up
     * sequence.
     */
    public MultiTaskRunnable(MeasurementService service, ConnectionCallback callback) {
        kind = 3;
        payload = service;
    }

    @Override
    public final void run() {
        // Each case casts payload to its own type and shares nothing with the other cases. Every
        // non-default case ends in break, so one call performs one job.
        switch (kind) {
            case 0: {
                // The payload is a task holding the editing activity as profile and the chosen
                // gender as body. Every value written below is read from one of these two.
                SessionPostThread saveProfileTask = (SessionPostThread) payload;
                // The stored profile is read before any of the saves below. The record written
                // back later therefore starts from the previously stored one, with only name and
                // id replaced.
                ProfileRecord profile = saveProfileTask.profile.session.getProfile();
                EditProfile activity = saveProfileTask.profile;

                // Save form data to session
                activity.session.saveString("zip", activity.zipField.getText().toString().trim());
                // Zip is trimmed from the text field on the line above. Income, age and race are
                // taken from values already held on the activity, not re-read from views.
                activity.session.saveString("income", activity.income);
                activity.session.saveString("age", activity.age);
                saveProfileTask.profile.session.saveString("gender", saveProfileTask.body);
                activity.session.saveString("race", activity.race);

                // Update local profile object
                profile.name = saveProfileTask.profile.nameField.getText().toString().trim();
                // The id is read back from a fresh session lookup, so the record passed to
                // saveProfile carries whatever id the session currently holds.
                profile.id = saveProfileTask.profile.session.getProfile().id;
                // Persists the record only after name and id are set. Moving this call above those
                // assignments would save the previous name.
                saveProfileTask.profile.session.saveProfile(profile);

                // Show success message and update UI
                Toast.makeText(saveProfileTask.profile, "Profile updated successfully", Toast.LENGTH_SHORT).show();
                ((TextView) saveProfileTask.profile.findViewById(R.id.back)).setText("Update Profile");

                // Look up the code for the selected country name and save it
                EditProfile profileActivity = saveProfileTask.profile;
                // Stays null if the JSON text fails to parse, because the exception is swallowed.
                // In that case null is what gets saved under "country".
                String countryName = null;
                try {
                    // org.json parses this text leniently, accepting unquoted keys and
                    // single-quoted strings. The array is built anew on every run of this branch.
                    JSONArray countries = new JSONArray(
                        "[   {name: 'United States', code: 'US'},   {name: 'Afghanistan', code: 'AF'},   {name: 'Åland Islands', code: 'AX'},   {name: 'Albania', code: 'AL'},   {name: 'Algeria', code: 'DZ'},   {name: 'American Samoa', code: 'AS'},   {name: 'AndorrA', code: 'AD'},   {name: 'Angola', code: 'AO'},   {name: 'Anguilla', code: 'AI'},   {name: 'Antarctica', code: 'AQ'},   {name: 'Antigua and Barbuda', code: 'AG'},   {name: 'Argentina', code: 'AR'},   {name: 'Armenia', code: 'AM'},   {name: 'Aruba', code: 'AW'},   {name: 'Australia', code: 'AU'},   {name: 'Austria', code: 'AT'},   {name: 'Azerbaijan', code: 'AZ'},   {name: 'Bahamas', code: 'BS'},   {name: 'Bahrain', code: 'BH'},   {name: 'Bangladesh', code: 'BD'},   {name: 'Barbados', code: 'BB'},   {name: 'Belarus', code: 'BY'},   {name: 'Belgium', code: 'BE'},   {name: 'Belize', code: 'BZ'},   {name: 'Benin', code: 'BJ'},   {name: 'Bermuda', code: 'BM'},   {name: 'Bhutan', code: 'BT'},   {name: 'Bolivia', code: 'BO'},   {name: 'Bosnia and Herzegovina', code: 'BA'},   {name: 'Botswana', code: 'BW'},   {name: 'Bouvet Island', code: 'BV'},   {name: 'Brazil', code: 'BR'},   {name: 'British Indian Ocean Territory', code: 'IO'},   {name: 'Brunei Darussalam', code: 'BN'},   {name: 'Bulgaria', code: 'BG'},   {name: 'Burkina Faso', code: 'BF'},   {name: 'Burundi', code: 'BI'},   {name: 'Cambodia', code: 'KH'},   {name: 'Cameroon', code: 'CM'},   {name: 'Canada', code: 'CA'},   {name: 'Cape Verde', code: 'CV'},   {name: 'Cayman Islands', code: 'KY'},   {name: 'Central African Republic', code: 'CF'},   {name: 'Chad', code: 'TD'},   {name: 'Chile', code: 'CL'},   {name: 'China', code: 'CN'},   {name: 'Christmas Island', code: 'CX'},   {name: 'Cocos (Keeling) Islands', code: 'CC'},   {name: 'Colombia', code: 'CO'},   {name: 'Comoros', code: 'KM'},   {name: 'Congo', code: 'CG'},   {name: 'Congo, The Democratic Republic of the', code: 'CD'},   {name: 'Cook Islands', code: 'CK'},   {name: 'Costa Rica', code: 'CR'},   {name: 'Cote D\\'Ivoire', code: 'CI'},   {name: 'Croatia', code: 'HR'},   {name: 'Cuba', code: 'CU'},   {name: 'Cyprus', code: 'CY'},   {name: 'Czech Republic', code: 'CZ'},   {name: 'Denmark', code: 'DK'},   {name: 'Djibouti', code: 'DJ'},   {name: 'Dominica', code: 'DM'},   {name: 'Dominican Republic', code: 'DO'},   {name: 'Ecuador', code: 'EC'},   {name: 'Egypt', code: 'EG'},   {name: 'El Salvador', code: 'SV'},   {name: 'Equatorial Guinea', code: 'GQ'},   {name: 'Eritrea', code: 'ER'},   {name: 'Estonia', code: 'EE'},   {name: 'Ethiopia', code: 'ET'},   {name: 'Falkland Islands (Malvinas)', code: 'FK'},   {name: 'Faroe Islands', code: 'FO'},   {name: 'Fiji', code: 'FJ'},   {name: 'Finland', code: 'FI'},   {name: 'France', code: 'FR'},   {name: 'French Guiana', code: 'GF'},   {name: 'French Polynesia', code: 'PF'},   {name: 'French Southern Territories', code: 'TF'},   {name: 'Gabon', code: 'GA'},   {name: 'Gambia', code: 'GM'},   {name: 'Georgia', code: 'GE'},   {name: 'Germany', code: 'DE'},   {name: 'Ghana', code: 'GH'},   {name: 'Gibraltar', code: 'GI'},   {name: 'Greece', code: 'GR'},   {name: 'Greenland', code: 'GL'},   {name: 'Grenada', code: 'GD'},   {name: 'Guadeloupe', code: 'GP'},   {name: 'Guam', code: 'GU'},   {name: 'Guatemala', code: 'GT'},   {name: 'Guernsey', code: 'GG'},   {name: 'Guinea', code: 'GN'},   {name: 'Guinea-Bissau', code: 'GW'},   {name: 'Guyana', code: 'GY'},   {name: 'Haiti', code: 'HT'},   {name: 'Heard Island and Mcdonald Islands', code: 'HM'},   {name: 'Holy See (Vatican City State)', code: 'VA'},   {name: 'Honduras', code: 'HN'},   {name: 'Hong Kong', code: 'HK'},   {name: 'Hungary', code: 'HU'},   {name: 'Iceland', code: 'IS'},   {name: 'India', code: 'IN'},   {name: 'Indonesia', code: 'ID'},   {name: 'Iran, Islamic Republic Of', code: 'IR'},   {name: 'Iraq', code: 'IQ'},   {name: 'Ireland', code: 'IE'},   {name: 'Isle of Man', code: 'IM'},   {name: 'Israel', code: 'IL'},   {name: 'Italy', code: 'IT'},   {name: 'Jamaica', code: 'JM'},   {name: 'Japan', code: 'JP'},   {name: 'Jersey', code: 'JE'},   {name: 'Jordan', code: 'JO'},   {name: 'Kazakhstan', code: 'KZ'},   {name: 'Kenya', code: 'KE'},   {name: 'Kiribati', code: 'KI'},   {name: 'Korea, Democratic People\\'S Republic of', code: 'KP'},   {name: 'Korea, Republic of', code: 'KR'},   {name: 'Kuwait', code: 'KW'},   {name: 'Kyrgyzstan', code: 'KG'},   {name: 'Lao People\\'S Democratic Republic', code: 'LA'},   {name: 'Latvia', code: 'LV'},   {name: 'Lebanon', code: 'LB'},   {name: 'Lesotho', code: 'LS'},   {name: 'Liberia', code: 'LR'},   {name: 'Libyan Arab Jamahiriya', code: 'LY'},   {name: 'Liechtenstein', code: 'LI'},   {name: 'Lithuania', code: 'LT'},   {name: 'Luxembourg', code: 'LU'},   {name: 'Macao', code: 'MO'},   {name: 'Macedonia, The Former Yugoslav Republic of', code: 'MK'},   {name: 'Madagascar', code: 'MG'},   {name: 'Malawi', code: 'MW'},   {name: 'Malaysia', code: 'MY'},   {name: 'Maldives', code: 'MV'},   {name: 'Mali', code: 'ML'},   {name: 'Malta', code: 'MT'},   {name: 'Marshall Islands', code: 'MH'},   {name: 'Martinique', code: 'MQ'},   {name: 'Mauritania', code: 'MR'},   {name: 'Mauritius', code: 'MU'},   {name: 'Mayotte', code: 'YT'},   {name: 'Mexico', code: 'MX'},   {name: 'Micronesia, Federated States of', code: 'FM'},   {name: 'Moldova, Republic of', code: 'MD'},   {name: 'Monaco', code: 'MC'},   {name: 'Mongolia', code: 'MN'},   {name: 'Montserrat', code: 'MS'},   {name: 'Morocco', code: 'MA'},   {name: 'Mozambique', code: 'MZ'},   {name: 'Myanmar', code: 'MM'},   {name: 'Namibia', code: 'NA'},   {name: 'Nauru', code: 'NR'},   {name: 'Nepal', code: 'NP'},   {name: 'Netherlands', code: 'NL'},   {name: 'Netherlands Antilles', code: 'AN'},   {name: 'New Caledonia', code: 'NC'},   {name: 'New Zealand', code: 'NZ'},   {name: 'Nicaragua', code: 'NI'},   {name: 'Niger', code: 'NE'},   {name: 'Nigeria', code: 'NG'},   {name: 'Niue', code: 'NU'},   {name: 'Norfolk Island', code: 'NF'},   {name: 'Northern Mariana Islands', code: 'MP'},   {name: 'Norway', code: 'NO'},   {name: 'Oman', code: 'OM'},   {name: 'Pakistan', code: 'PK'},   {name: 'Palau', code: 'PW'},   {name: 'Palestinian Territory, Occupied', code: 'PS'},   {name: 'Panama', code: 'PA'},   {name: 'Papua New Guinea', code: 'PG'},   {name: 'Paraguay', code: 'PY'},   {name: 'Peru', code: 'PE'},   {name: 'Philippines', code: 'PH'},   {name: 'Pitcairn', code: 'PN'},   {name: 'Poland', code: 'PL'},   {name: 'Portugal', code: 'PT'},   {name: 'Puerto Rico', code: 'PR'},   {name: 'Qatar', code: 'QA'},   {name: 'Reunion', code: 'RE'},   {name: 'Romania', code: 'RO'},   {name: 'Russian Federation', code: 'RU'},   {name: 'RWANDA', code: 'RW'},   {name: 'Saint Helena', code: 'SH'},   {name: 'Saint Kitts and Nevis', code: 'KN'},   {name: 'Saint Lucia', code: 'LC'},   {name: 'Saint Pierre and Miquelon', code: 'PM'},   {name: 'Saint Vincent and the Grenadines', code: 'VC'},   {name: 'Samoa', code: 'WS'},   {name: 'San Marino', code: 'SM'},   {name: 'Sao Tome and Principe', code: 'ST'},   {name: 'Saudi Arabia', code: 'SA'},   {name: 'Senegal', code: 'SN'},   {name: 'Serbia and Montenegro', code: 'CS'},   {name: 'Seychelles', code: 'SC'},   {name: 'Sierra Leone', code: 'SL'},   {name: 'Singapore', code: 'SG'},   {name: 'Slovakia', code: 'SK'},   {name: 'Slovenia', code: 'SI'},   {name: 'Solomon Islands', code: 'SB'},   {name: 'Somalia', code: 'SO'},   {name: 'South Africa', code: 'ZA'},   {name: 'South Georgia and the South Sandwich Islands', code: 'GS'},   {name: 'Spain', code: 'ES'},   {name: 'Sri Lanka', code: 'LK'},   {name: 'Sudan', code: 'SD'},   {name: 'Suriname', code: 'SR'},   {name: 'Svalbard and Jan Mayen', code: 'SJ'},   {name: 'Swaziland', code: 'SZ'},   {name: 'Sweden', code: 'SE'},   {name: 'Switzerland', code: 'CH'},   {name: 'Syrian Arab Republic', code: 'SY'},   {name: 'Taiwan, Province of China', code: 'TW'},   {name: 'Tajikistan', code: 'TJ'},   {name: 'Tanzania, United Republic of', code: 'TZ'},   {name: 'Thailand', code: 'TH'},   {name: 'Timor-Leste', code: 'TL'},   {name: 'Togo', code: 'TG'},   {name: 'Tokelau', code: 'TK'},   {name: 'Tonga', code: 'TO'},   {name: 'Trinidad and Tobago', code: 'TT'},   {name: 'Tunisia', code: 'TN'},   {name: 'Turkey', code: 'TR'},   {name: 'Turkmenistan', code: 'TM'},   {name: 'Turks and Caicos Islands', code: 'TC'},   {name: 'Tuvalu', code: 'TV'},   {name: 'Uganda', code: 'UG'},   {name: 'Ukraine', code: 'UA'},   {name: 'United Arab Emirates', code: 'AE'},   {name: 'United Kingdom', code: 'GB'},   {name: 'Uruguay', code: 'UY'},   {name: 'Uzbekistan', code: 'UZ'},   {name: 'Vanuatu', code: 'VU'},   {name: 'Venezuela', code: 'VE'},   {name: 'Viet Nam', code: 'VN'},   {name: 'Virgin Islands, British', code: 'VG'},   {name: 'Virgin Islands, U.S.', code: 'VI'},   {name: 'Wallis and Futuna', code: 'WF'},   {name: 'Western Sahara', code: 'EH'},   {name: 'Yemen', code: 'YE'},   {name: 'Zambia', code: 'ZM'},   {name: 'Zimbabwe', code: 'ZW'} ]");
                    // Keeps its initial value when no entry's name equals the activity's country.
                    String match = "";
                    // Linear scan where the first match wins. The comparison is exact and
                    // case-sensitive, so "Canada" yields "CA" while "canada" matches nothing.
                    for (int i = 0; i < countries.length(); i++) {
                        if (countries.getJSONObject(i).getString("name").equals(profileActivity.country)) {
                            match = countries.getJSONObject(i).getString("code");
                            break;
                        }
                    }
                    countryName = match;
                } catch (JSONException ignored) {}
                // Stores the looked-up code, not the display name, under "country". With "Germany"
                // selected, the saved value is "DE".
                profileActivity.session.saveString("country", countryName);

                // Get and save country code
                EditProfile profileActivity2 = saveProfileTask.profile;
                // Follows the same null-on-parse-failure rule as the lookup above, here for the
                // "countrycode" value.
                String countryCode = null;
                try {
                    JSONArray countries = new JSONArray(
                        "[   {name: 'United States', code: 'US'},   {name: 'Afghanistan', code: 'AF'},   {name: 'Åland Islands', code: 'AX'},   {name: 'Albania', code: 'AL'},   {name: 'Algeria', code: 'DZ'},   {name: 'American Samoa', code: 'AS'},   {name: 'AndorrA', code: 'AD'},   {name: 'Angola', code: 'AO'},   {name: 'Anguilla', code: 'AI'},   {name: 'Antarctica', code: 'AQ'},   {name: 'Antigua and Barbuda', code: 'AG'},   {name: 'Argentina', code: 'AR'},   {name: 'Armenia', code: 'AM'},   {name: 'Aruba', code: 'AW'},   {name: 'Australia', code: 'AU'},   {name: 'Austria', code: 'AT'},   {name: 'Azerbaijan', code: 'AZ'},   {name: 'Bahamas', code: 'BS'},   {name: 'Bahrain', code: 'BH'},   {name: 'Bangladesh', code: 'BD'},   {name: 'Barbados', code: 'BB'},   {name: 'Belarus', code: 'BY'},   {name: 'Belgium', code: 'BE'},   {name: 'Belize', code: 'BZ'},   {name: 'Benin', code: 'BJ'},   {name: 'Bermuda', code: 'BM'},   {name: 'Bhutan', code: 'BT'},   {name: 'Bolivia', code: 'BO'},   {name: 'Bosnia and Herzegovina', code: 'BA'},   {name: 'Botswana', code: 'BW'},   {name: 'Bouvet Island', code: 'BV'},   {name: 'Brazil', code: 'BR'},   {name: 'British Indian Ocean Territory', code: 'IO'},   {name: 'Brunei Darussalam', code: 'BN'},   {name: 'Bulgaria', code: 'BG'},   {name: 'Burkina Faso', code: 'BF'},   {name: 'Burundi', code: 'BI'},   {name: 'Cambodia', code: 'KH'},   {name: 'Cameroon', code: 'CM'},   {name: 'Canada', code: 'CA'},   {name: 'Cape Verde', code: 'CV'},   {name: 'Cayman Islands', code: 'KY'},   {name: 'Central African Republic', code: 'CF'},   {name: 'Chad', code: 'TD'},   {name: 'Chile', code: 'CL'},   {name: 'China', code: 'CN'},   {name: 'Christmas Island', code: 'CX'},   {name: 'Cocos (Keeling) Islands', code: 'CC'},   {name: 'Colombia', code: 'CO'},   {name: 'Comoros', code: 'KM'},   {name: 'Congo', code: 'CG'},   {name: 'Congo, The Democratic Republic of the', code: 'CD'},   {name: 'Cook Islands', code: 'CK'},   {name: 'Costa Rica', code: 'CR'},   {name: 'Cote D\\'Ivoire', code: 'CI'},   {name: 'Croatia', code: 'HR'},   {name: 'Cuba', code: 'CU'},   {name: 'Cyprus', code: 'CY'},   {name: 'Czech Republic', code: 'CZ'},   {name: 'Denmark', code: 'DK'},   {name: 'Djibouti', code: 'DJ'},   {name: 'Dominica', code: 'DM'},   {name: 'Dominican Republic', code: 'DO'},   {name: 'Ecuador', code: 'EC'},   {name: 'Egypt', code: 'EG'},   {name: 'El Salvador', code: 'SV'},   {name: 'Equatorial Guinea', code: 'GQ'},   {name: 'Eritrea', code: 'ER'},   {name: 'Estonia', code: 'EE'},   {name: 'Ethiopia', code: 'ET'},   {name: 'Falkland Islands (Malvinas)', code: 'FK'},   {name: 'Faroe Islands', code: 'FO'},   {name: 'Fiji', code: 'FJ'},   {name: 'Finland', code: 'FI'},   {name: 'France', code: 'FR'},   {name: 'French Guiana', code: 'GF'},   {name: 'French Polynesia', code: 'PF'},   {name: 'French Southern Territories', code: 'TF'},   {name: 'Gabon', code: 'GA'},   {name: 'Gambia', code: 'GM'},   {name: 'Georgia', code: 'GE'},   {name: 'Germany', code: 'DE'},   {name: 'Ghana', code: 'GH'},   {name: 'Gibraltar', code: 'GI'},   {name: 'Greece', code: 'GR'},   {name: 'Greenland', code: 'GL'},   {name: 'Grenada', code: 'GD'},   {name: 'Guadeloupe', code: 'GP'},   {name: 'Guam', code: 'GU'},   {name: 'Guatemala', code: 'GT'},   {name: 'Guernsey', code: 'GG'},   {name: 'Guinea', code: 'GN'},   {name: 'Guinea-Bissau', code: 'GW'},   {name: 'Guyana', code: 'GY'},   {name: 'Haiti', code: 'HT'},   {name: 'Heard Island and Mcdonald Islands', code: 'HM'},   {name: 'Holy See (Vatican City State)', code: 'VA'},   {name: 'Honduras', code: 'HN'},   {name: 'Hong Kong', code: 'HK'},   {name: 'Hungary', code: 'HU'},   {name: 'Iceland', code: 'IS'},   {name: 'India', code: 'IN'},   {name: 'Indonesia', code: 'ID'},   {name: 'Iran, Islamic Republic Of', code: 'IR'},   {name: 'Iraq', code: 'IQ'},   {name: 'Ireland', code: 'IE'},   {name: 'Isle of Man', code: 'IM'},   {name: 'Israel', code: 'IL'},   {name: 'Italy', code: 'IT'},   {name: 'Jamaica', code: 'JM'},   {name: 'Japan', code: 'JP'},   {name: 'Jersey', code: 'JE'},   {name: 'Jordan', code: 'JO'},   {name: 'Kazakhstan', code: 'KZ'},   {name: 'Kenya', code: 'KE'},   {name: 'Kiribati', code: 'KI'},   {name: 'Korea, Democratic People\\'S Republic of', code: 'KP'},   {name: 'Korea, Republic of', code: 'KR'},   {name: 'Kuwait', code: 'KW'},   {name: 'Kyrgyzstan', code: 'KG'},   {name: 'Lao People\\'S Democratic Republic', code: 'LA'},   {name: 'Latvia', code: 'LV'},   {name: 'Lebanon', code: 'LB'},   {name: 'Lesotho', code: 'LS'},   {name: 'Liberia', code: 'LR'},   {name: 'Libyan Arab Jamahiriya', code: 'LY'},   {name: 'Liechtenstein', code: 'LI'},   {name: 'Lithuania', code: 'LT'},   {name: 'Luxembourg', code: 'LU'},   {name: 'Macao', code: 'MO'},   {name: 'Macedonia, The Former Yugoslav Republic of', code: 'MK'},   {name: 'Madagascar', code: 'MG'},   {name: 'Malawi', code: 'MW'},   {name: 'Malaysia', code: 'MY'},   {name: 'Maldives', code: 'MV'},   {name: 'Mali', code: 'ML'},   {name: 'Malta', code: 'MT'},   {name: 'Marshall Islands', code: 'MH'},   {name: 'Martinique', code: 'MQ'},   {name: 'Mauritania', code: 'MR'},   {name: 'Mauritius', code: 'MU'},   {name: 'Mayotte', code: 'YT'},   {name: 'Mexico', code: 'MX'},   {name: 'Micronesia, Federated States of', code: 'FM'},   {name: 'Moldova, Republic of', code: 'MD'},   {name: 'Monaco', code: 'MC'},   {name: 'Mongolia', code: 'MN'},   {name: 'Montserrat', code: 'MS'},   {name: 'Morocco', code: 'MA'},   {name: 'Mozambique', code: 'MZ'},   {name: 'Myanmar', code: 'MM'},   {name: 'Namibia', code: 'NA'},   {name: 'Nauru', code: 'NR'},   {name: 'Nepal', code: 'NP'},   {name: 'Netherlands', code: 'NL'},   {name: 'Netherlands Antilles', code: 'AN'},   {name: 'New Caledonia', code: 'NC'},   {name: 'New Zealand', code: 'NZ'},   {name: 'Nicaragua', code: 'NI'},   {name: 'Niger', code: 'NE'},   {name: 'Nigeria', code: 'NG'},   {name: 'Niue', code: 'NU'},   {name: 'Norfolk Island', code: 'NF'},   {name: 'Northern Mariana Islands', code: 'MP'},   {name: 'Norway', code: 'NO'},   {name: 'Oman', code: 'OM'},   {name: 'Pakistan', code: 'PK'},   {name: 'Palau', code: 'PW'},   {name: 'Palestinian Territory, Occupied', code: 'PS'},   {name: 'Panama', code: 'PA'},   {name: 'Papua New Guinea', code: 'PG'},   {name: 'Paraguay', code: 'PY'},   {name: 'Peru', code: 'PE'},   {name: 'Philippines', code: 'PH'},   {name: 'Pitcairn', code: 'PN'},   {name: 'Poland', code: 'PL'},   {name: 'Portugal', code: 'PT'},   {name: 'Puerto Rico', code: 'PR'},   {name: 'Qatar', code: 'QA'},   {name: 'Reunion', code: 'RE'},   {name: 'Romania', code: 'RO'},   {name: 'Russian Federation', code: 'RU'},   {name: 'RWANDA', code: 'RW'},   {name: 'Saint Helena', code: 'SH'},   {name: 'Saint Kitts and Nevis', code: 'KN'},   {name: 'Saint Lucia', code: 'LC'},   {name: 'Saint Pierre and Miquelon', code: 'PM'},   {name: 'Saint Vincent and the Grenadines', code: 'VC'},   {name: 'Samoa', code: 'WS'},   {name: 'San Marino', code: 'SM'},   {name: 'Sao Tome and Principe', code: 'ST'},   {name: 'Saudi Arabia', code: 'SA'},   {name: 'Senegal', code: 'SN'},   {name: 'Serbia and Montenegro', code: 'CS'},   {name: 'Seychelles', code: 'SC'},   {name: 'Sierra Leone', code: 'SL'},   {name: 'Singapore', code: 'SG'},   {name: 'Slovakia', code: 'SK'},   {name: 'Slovenia', code: 'SI'},   {name: 'Solomon Islands', code: 'SB'},   {name: 'Somalia', code: 'SO'},   {name: 'South Africa', code: 'ZA'},   {name: 'South Georgia and the South Sandwich Islands', code: 'GS'},   {name: 'Spain', code: 'ES'},   {name: 'Sri Lanka', code: 'LK'},   {name: 'Sudan', code: 'SD'},   {name: 'Suriname', code: 'SR'},   {name: 'Svalbard and Jan Mayen', code: 'SJ'},   {name: 'Swaziland', code: 'SZ'},   {name: 'Sweden', code: 'SE'},   {name: 'Switzerland', code: 'CH'},   {name: 'Syrian Arab Republic', code: 'SY'},   {name: 'Taiwan, Province of China', code: 'TW'},   {name: 'Tajikistan', code: 'TJ'},   {name: 'Tanzania, United Republic of', code: 'TZ'},   {name: 'Thailand', code: 'TH'},   {name: 'Timor-Leste', code: 'TL'},   {name: 'Togo', code: 'TG'},   {name: 'Tokelau', code: 'TK'},   {name: 'Tonga', code: 'TO'},   {name: 'Trinidad and Tobago', code: 'TT'},   {name: 'Tunisia', code: 'TN'},   {name: 'Turkey', code: 'TR'},   {name: 'Turkmenistan', code: 'TM'},   {name: 'Turks and Caicos Islands', code: 'TC'},   {name: 'Tuvalu', code: 'TV'},   {name: 'Uganda', code: 'UG'},   {name: 'Ukraine', code: 'UA'},   {name: 'United Arab Emirates', code: 'AE'},   {name: 'United Kingdom', code: 'GB'},   {name: 'Uruguay', code: 'UY'},   {name: 'Uzbekistan', code: 'UZ'},   {name: 'Vanuatu', code: 'VU'},   {name: 'Venezuela', code: 'VE'},   {name: 'Viet Nam', code: 'VN'},   {name: 'Virgin Islands, British', code: 'VG'},   {name: 'Virgin Islands, U.S.', code: 'VI'},   {name: 'Wallis and Futuna', code: 'WF'},   {name: 'Western Sahara', code: 'EH'},   {name: 'Yemen', code: 'YE'},   {name: 'Zambia', code: 'ZM'},   {name: 'Zimbabwe', code: 'ZW'} ]");
                    String match = "";
                    for (int i = 0; i < countries.length(); i++) {
                        // The entry's code, not its name, is compared with the activity's country,
                        // and that same code is what is kept. A country held as "DE" saves "DE",
                        // and a country held as "Germany" matches no entry.
                        if (countries.getJSONObject(i).getString("code").equals(profileActivity2.country)) {
                            match = countries.getJSONObject(i).getString("code");
                            break;
                        }
                    }
                    countryCode = match;
                } catch (JSONException ignored) {}
                // Both country keys are written on every save, whatever the two lookups found.
                profileActivity2.session.saveString("countrycode", countryCode);
                break;
            }
            case 1:
                // Kind 1 only forwards. The work lives in the service's processPending, the same
                // call that case 3 makes at the end of start-up.
                PendingActions manager = (PendingActions) payload;
                manager.service.processPending();
                break;
            case 2: {
                // The payload carries the task, the session time and the backgrounding timestamp.
                // The host is reached through the task's host field and cast to the measurement
                // host type.
                BackgroundEvent bgHandler = (BackgroundEvent) payload;
                BackgroundTask scheduler = bgHandler.task;
                AppMeasurementHost host = (AppMeasurementHost) scheduler.host;
                host.verifyThread();
                // Application is going to background
                host.zzj().info.log("Application going to the background");
                // The persisted background flag is written before the in-memory inBackground
                // field. Once this block finishes, both report the app as backgrounded.
                host.getPrefsStore().backgroundFlag.set(true);
                host.verifyThread();
                host.inBackground = true;
                AppMeasurementManager measurementManager = (AppMeasurementManager) host.owner;
                // When the config reports disabled, the session is neither updated nor has its
                // timer cancelled. The logging, upload and batch scheduling below still run.
                if (!measurementManager.config.isDisabled()) {
                    long timestamp = bgHandler.sessionTime;
                    SessionManager sessionManager = host.sessionManager;
                    // Updates the session at the time supplied with the event, with both boolean
                    // options false. The session timer is then cancelled.
                    sessionManager.update(false, false, timestamp);
                    sessionManager.timer.cancel();
                }
                // Log the application background timestamp
                host.zzj().debug.logValue("Application backgrounded at: timestamp_millis", bgHandler.timestampMillis);
                // Batch and upload logic for background
                EventStore dbHandler = host.getEventStore();
                // The event store is checked and initialized before a client is built from its
                // owner. The client lookup below depends on that owner.
                dbHandler.verifyThread();
                dbHandler.ensureInitialized();

                MeasurementClient client = ApiRequestBuilder.getClient((AppMeasurementManager) dbHandler.owner);
                // The upload task runs when the client does not use a service, or when it does and
                // reports version 242600 or higher. A service client reporting a lower version
                // skips this upload.
                if (!client.usesService() || client.getVersionInfo().getVersion() >= 242600) {
                    // A fresh client is fetched instead of reusing the one just tested. The task
                    // receives session info built with true, plus the value 2.
                    client = ApiRequestBuilder.getClient((AppMeasurementManager) dbHandler.owner);
                    client.runTask(new UploadTask(client, client.buildSessionInfo(true), 2));
                }

                AppConfig appConfig = measurementManager.config;
                // Batch scheduling has its own gate, the SGTM_UPLOAD feature flag, independent of
                // the upload above.
                if (appConfig.isEnabled(null, FeatureFlags.SGTM_UPLOAD)) {
                    AppPreferences prefs = host.getPreferences();
                    Context context = measurementManager.context;
                    // The delay is 1000 ms when fast upload is enabled for this package. Otherwise
                    // it is this package's SGTM_UPLOAD_LATENCY value, so a latency setting of 5000
                    // gives a 5000 ms minimum.
                    long batchDelay = prefs.isFastUploadEnabled(context.getPackageName(), appConfig.settings) ? 1000L : appConfig.getLong(context.getPackageName(), FeatureFlags.SGTM_UPLOAD_LATENCY);
                    host.zzj().verbose.logValue("[sgtm] Scheduling batch upload with minimum latency in millis", batchDelay);
                    // This is the same scheduler case 5 uses, with the delay chosen differently.
                    measurementManager.getUploadScheduler().schedule(batchDelay);
                }
                break;
            }
            case 3: {
                // Start-up sequence. Each component is constructed with the service, initialized,
                // and only then stored on it, in the fixed order below.
                MeasurementService measurementService = (MeasurementService) payload;
                // The thread check runs before any component is created.
                measurementService.zzl().verifyThread();
                // The connection receiver is built without an initialize call, unlike the
                // components that follow.
                measurementService.connectionReceiver = new ConnectionReceiver(measurementService);

                EventDatabase eventStore = new EventDatabase(measurementService);
                eventStore.initialize();
                // The database is stored only after initialize returns. Later steps in this branch
                // read it back from the service field.
                measurementService.database = eventStore;

                AppConfig config = measurementService.getConfig();
                ConfigProvider provider = measurementService.configProvider;
                L_2.i(provider);
                // Points the shared config at this service's provider before the scheduler and the
                // remaining components are built.
                config.provider = provider;

                ScheduleManager scheduler = new ScheduleManager(measurementService);
                scheduler.initialize();
                measurementService.scheduleManager = scheduler;

                ListenerRegistrar listenerRegistrar = new ListenerRegistrar(measurementService);
                listenerRegistrar.initialize();
                measurementService.listenerRegistrar = listenerRegistrar;

                UploadManager uploadManager = new UploadManager(measurementService);
                uploadManager.initialize();
                measurementService.uploadManager = uploadManager;

                EventSender eventSender = new EventSender(measurementService);
                eventSender.initialize();
                measurementService.eventSender = eventSender;

                // PendingActions is built without an initialize call and is stored last among the
                // components.
                measurementService.pendingActions = new PendingActions(measurementService);

                int expectedServices = measurementService.expectedComponents;
                // A mismatch between expected and initialized component counts is only logged as
                // an error. Start-up continues and initialized is still set to true below.
                if (expectedServices != measurementService.initializedComponents) {
                    Logger2 exceptionLogger = measurementService.zzj();
                    Integer first = measurementService.expectedComponents;
                    Integer second = measurementService.initializedComponents;
                    exceptionLogger.error.logValues(first, "Not all upload components initialized", second);
                }

                // Set before the database preparation, cleanup and processPending below, so all of
                // them see the service marked initialized.
                measurementService.initialized = true;
                measurementService.zzl().verifyThread();

                EventDatabase eventDatabase = measurementService.database;
                // The database field is checked with requireInitialized before prepare. It is then
                // read again and checked again before the availability test.
                MeasurementService.requireInitialized(eventDatabase);
                eventDatabase.prepare();
                eventDatabase = measurementService.database;
                MeasurementService.requireInitialized(eventDatabase);
                eventDatabase.verifyThread();
                eventDatabase.checkInitialized();
                // Stale trigger URIs are cleaned up only when the database reports itself
                // available.
                if (eventDatabase.isAvailable()) {
                    FlagDescriptor expirationFlag = FeatureFlags.TRIGGER_URI_MAX_AGE;
                    Long expiration = (Long) expirationFlag.get(null);
                    // The flag value is unboxed for this comparison, and a value of 0 turns the
                    // cleanup off.
                    if (expiration != 0) {
                        SQLiteDatabase dbWriter = eventDatabase.getDatabase();
                        // Fails fast if the clock is missing
                        ((AppMeasurementManager) eventDatabase.owner).clock.getClass();
                        // Deletes every row whose timestamp differs from now by more than the max
                        // age, in either direction. With max age 86400000 and now 1000000000000, a
                        // row at 999900000000 (100000000 off) is deleted, and one at 999950000000
                        // (50000000 off) is kept. The bound is read from the flag again rather
                        // than reusing expiration.
                        int rowsDeleted = dbWriter.delete("trigger_uris", "abs(timestamp_millis - ?) > cast(? as integer)",
                                new String[]{String.valueOf(System.currentTimeMillis()), String.valueOf(expirationFlag.get(null))});
                        // delete returns the number of rows removed, and a message is logged only
                        // when that number is positive.
                        if (rowsDeleted > 0) {
                            Logger2 cleanupLogger = eventDatabase.zzj();
                            cleanupLogger.verbose.logValue("Deleted stale trigger uris. rowsDeleted", rowsDeleted);
                        }
                    }
                }

                // The start time is written only while it still holds 0, so it records the first
                // start-up and later runs leave it unchanged.
                if (measurementService.scheduleManager.startTime.get() == 0) {
                    LongPreference startupTime = measurementService.scheduleManager.startTime;
                    Clock clock = (Clock) measurementService.zzb();
                    // Fails fast if the clock is missing
                    clock.getClass();
                    startupTime.set(System.currentTimeMillis());
                }

                // Pending work is processed last, after every component, the database cleanup and
                // the start time are in place.
                measurementService.processPending();
                break;
            }
            case 4: {
                // Kind 4 registers a trigger. The preferences decide eligibility, and only an
                // eligibility value of 1 proceeds.
                AppMeasurementManager p_AppManager = (AppMeasurementManager) payload;
                AppPreferences prefs = p_AppManager.preferences;
                AppMeasurementManager.requirePreferences(prefs);
                prefs.verifyThread();
                if (prefs.getTriggerEligibility() == 1) {
                    EventStore dbManager = p_AppManager.eventStore;
                    AppMeasurementManager.requireEventStore(dbManager);
                    dbManager.verifyThread();
                    // An existing trigger job is reset before the new registration thread starts.
                    // A null job is skipped without error.
                    ScheduledJob triggerJob = dbManager.triggerJob;
                    if (triggerJob != null) {
                        triggerJob.reset();
                    }
                    AppMeasurementManager.requireEventStore(dbManager);
                    // Registration runs on a new plain thread, using a TaskRunnable of kind 4 that
                    // holds the event store. This method returns without waiting for it.
                    TaskRunnable registrationJob = new TaskRunnable(4);
                    registrationJob.payload = dbManager;
                    new Thread(registrationJob).start();
                } else {
                    // Any eligibility value other than 1 leads here, and nothing is scheduled or
                    // reset.
                    Logger2 errorLogger = p_AppManager.logger;
                    AppMeasurementManager.requireLogger(errorLogger);
                    errorLogger.warning.log("registerTrigger called but app not eligible");
                }
                break;
            }
            case 5: {
                // Kind 5 reads the UPLOAD_DELAY flag from the service held by the payload and
                // passes it straight to the upload scheduler.
                ServiceHolder manager2 = (ServiceHolder) payload;
                AppMeasurementManager p_AppManager2 = (AppMeasurementManager) manager2.service;
                FlagDescriptor flag = FeatureFlags.UPLOAD_DELAY;
                Long flagValue = (Long) flag.get(null);
                p_AppManager2.getUploadScheduler().schedule(flagValue);
                break;
            }
            case 6: {
                LicenseActivityHolder helper = (LicenseActivityHolder) payload;
                // getLineForOffset maps the character offset J to a line index in I's layout, and
                // getLineTop turns that index into a y pixel position.
                int lineNumber = ((OssLicensesActivity) helper.activity).I.getLayout().getLineForOffset(((OssLicensesActivity) helper.activity).J);
                // H is then scrolled to x 0 and that y, putting the top of the line holding the
                // offset at the top of the scroll position.
                int yOffset = ((OssLicensesActivity) helper.activity).I.getLayout().getLineTop(lineNumber);
                ((OssLicensesActivity) helper.activity).H.scrollTo(0, yOffset);
                break;
            }
            default: {
                // Any unlisted kind treats payload as an exception and rethrows it wrapped in an
                // unchecked RuntimeException. A null payload gives a RuntimeException with no
                // cause, and a payload that is not an Exception fails here with
                // ClassCastException.
                Exception e = (Exception) payload;
                throw new RuntimeException(e);
            }
        }
    }
}
