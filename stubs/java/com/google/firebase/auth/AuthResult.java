/* Stand-in for firebase-auth's AuthResult (see FirebaseAuth): what signInWithCredential's task carries. */
package com.google.firebase.auth;

public class AuthResult {
}
