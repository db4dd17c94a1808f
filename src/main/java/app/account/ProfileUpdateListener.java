/*
 * Final step after a Firebase profile change that includes a new photo. On success it copies the
 * typed name and the download Uri into the stored ProfileRecord, saves it, and calls
 * submitProfile. On failure it shows a toast.
 */
package app.account;

import android.net.Uri;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.calvelix.calc.R;
import com.calvelix.calc.old.activities.EditProfile;

import app.model.ProfileRecord;

public final class ProfileUpdateListener implements OnCompleteListener {
  public final EditProfile activity;
  public final Uri downloadUrl;

  public ProfileUpdateListener(EditProfile editProfile, Uri uri) {
    this.activity = editProfile;
    this.downloadUrl = uri;
  }

  @Override
  public final void onComplete(Task task) {
    EditProfile editProfile = this.activity;
    ((TextView) editProfile.findViewById(R.id.toolbar_title)).setText("Update Profile");
    if (task.isSuccessful()) {
      ProfileRecord profile = editProfile.session.getUserDetails();
      profile.name = editProfile.nameField.getText().toString();
      // The photo is stored as the Uri's string form.
      profile.photoUrl = this.downloadUrl.toString();
      // The record is saved before submitProfile runs.
      editProfile.session.saveUserDetails(profile);
      editProfile.submitProfile();
    } else {
      ((TextView) editProfile.findViewById(R.id.toolbar_title)).setText("Update Profile");
      Toast.makeText(editProfile, "Profile update failed. Please try again.", 0).show();
    }
  }
}
