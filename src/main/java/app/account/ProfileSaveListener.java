/*
 * Completion callback for two steps of saving a profile in EditProfile, chosen by the action code.
 * With code 0 the task is expected to yield the uploaded photo's download Uri. That Uri and the
 * typed name go into a Firebase profile change, which is handed on to ProfileUpdateListener. Any
 * other code handles a finished profile change without a photo: it stores the typed name in the
 * session and calls submitProfile, or shows a failure toast. The toolbar title returns to "Update
 * Profile" on every finishing path.
 */
package app.account;

import android.net.Uri;
import android.util.Log;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.auth.UserProfileChangeRequest;
import com.calvelix.calc.R;
import com.calvelix.calc.old.activities.EditProfile;

import app.model.ProfileRecord;

public final class ProfileSaveListener implements OnCompleteListener {
  public final int action;
  public final EditProfile activity;

  public ProfileSaveListener(EditProfile editProfile, int n) {
    this.action = n;
    this.activity = editProfile;
  }

  @Override
  public final void onComplete(Task task) {
    int n = this.action;
    EditProfile editProfile = this.activity;
    if (n == 0) {
      if (task.isSuccessful()) {
        // The task's result is cast to Uri, so code 0 must only be attached to a task that yields
        // one.
        Uri downloadUrl = (Uri) task.getResult();
        Log.e("download url", downloadUrl.toString());
        FirebaseUser auth = FirebaseAuth.getInstance().getCurrentUser();
        String string = editProfile.nameField.getText().toString();
        boolean nameCleared;
        if (string == null) {
          nameCleared = true;
          string = null;
        } else {
          nameCleared = false;
        }
        // The Uri is passed to ProfileUpdateListener so it can be stored in the session once the
        // profile change completes.
        auth.updateProfile(new UserProfileChangeRequest.Builder().setDisplayName(string).setPhotoUri(downloadUrl).build()).addOnCompleteListener(new ProfileUpdateListener(editProfile, downloadUrl));
      } else {
        Log.e("download url", "Upload failed");
        ((TextView) editProfile.findViewById(R.id.toolbar_title)).setText("Update Profile");
      }
    } else {
      ((TextView) editProfile.findViewById(R.id.toolbar_title)).setText("Update Profile");
      if (task.isSuccessful()) {
        // The session record is read, given the new name and saved back before submitProfile is
        // called.
        ProfileRecord profile = editProfile.session.getUserDetails();
        profile.name = editProfile.nameField.getText().toString();
        editProfile.session.saveUserDetails(profile);
        editProfile.submitProfile();
      } else {
        ((TextView) editProfile.findViewById(R.id.toolbar_title)).setText("Update Profile");
        // The 0 is Toast.LENGTH_SHORT.
        Toast.makeText(editProfile, "Profile update failed. Please try again.", 0).show();
      }
    }
  }
}
