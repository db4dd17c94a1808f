/*
 * Lists the licence lines from a string array. LicenseListAdapter gets both the lines and this
 * activity and calls onEntryClicked with the tapped text, which goes to the system clipboard under
 * the label "licence" and is confirmed with a short toast.
 */
package app.licenses;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.calvelix.calc.R;

import java.util.ArrayList;
import java.util.Arrays;

import app.calc.LicenseListAdapter;

/**
 * The licences of the libraries the app uses, one "name=value" line each from the licences
 * array resource. Tapping a name or a value copies it.
 */
public class LicensesActivity extends AppCompatActivity {

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_licences);
    // Copied into an ArrayList because Arrays.asList alone returns a fixed-size list.
    ArrayList<String> lines = new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.licences)));
    ((ListView) findViewById(R.id.licences_list)).setAdapter(new LicenseListAdapter(this, lines, this));
  }

  /** Called by the list's ItemClickListener with the tapped name or value. */
  public void onEntryClicked(String data) {
    ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
    clipboard.setPrimaryClip(ClipData.newPlainText("licence", data));
    Toast.makeText(this, "Copied: " + data, Toast.LENGTH_SHORT).show();
  }
}
