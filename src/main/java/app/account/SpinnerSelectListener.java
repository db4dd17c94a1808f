/*
 * Copies the choice from one of EditProfile's spinners into its matching string field. The action
 * code picks the spinner: 0 is country, 1 is age, 2 is race, and any other code is income.
 * onNothingSelected does nothing for any code.
 */
package app.account;

import android.view.View;
import android.widget.AdapterView;

import com.calvelix.calc.old.activities.EditProfile;

public final class SpinnerSelectListener implements AdapterView.OnItemSelectedListener {
  public final int action;
  public final EditProfile activity;

  public SpinnerSelectListener(EditProfile editProfile, int n) {
    this.action = n;
    this.activity = editProfile;
  }

  @Override
  public final void onItemSelected(AdapterView<?> adapterView, View view, int n, long l) {
    switch (this.action) {
      default: {
        EditProfile editProfile = this.activity;
        // The position indexes the list directly, so each list must hold its spinner's items in
        // the same order. For example, position 3 on the income spinner stores incomeList.get(3).
        editProfile.income = (String) editProfile.incomeList.get(n);
        break;
      }
      case 2: {
        EditProfile editProfile = this.activity;
        editProfile.race = (String) editProfile.raceList.get(n);
        break;
      }
      case 1: {
        EditProfile editProfile = this.activity;
        editProfile.age = (String) editProfile.ageList.get(n);
        break;
      }
      case 0: {
        EditProfile editProfile = this.activity;
        // Country is code 0; as the last case it needs no break.
        editProfile.country = (String) editProfile.countryList.get(n);
      }
    }
  }

  @Override
  public final void onNothingSelected(AdapterView<?> adapterView) {
    // Every code leaves the previously stored value unchanged when the selection is cleared.
    switch (this.action) {
      default: {
        break;
      }
      case 3: {
        break;
      }
      case 2: {
        break;
      }
      case 1: {
        break;
      }
      case 0: 
    }
  }
}
