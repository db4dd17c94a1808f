/*
 * Wraps one TextToSpeech engine. start creates it only when the "voice" preference is on, speak
 * does nothing until then, and shutdown releases it and clears the field so that a later start can
 * build a new one.
 */
package app.speech;

import android.app.Activity;
import android.speech.tts.TextToSpeech;

import androidx.preference.PreferenceManager;

import java.util.Locale;

/**
 * Reads keys and results aloud with Android's TextToSpeech. It runs only while the "voice"
 * preference is on; start says whether it runs, and the callbacks hear when the engine fails.
 */
public final class SpeechHelper {
    public TextToSpeech engine;

    public boolean start(Activity activity, SpeakerCallbacks callbacks) {
        if (!PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("voice", false)) {
            return false;
        }
        engine = new TextToSpeech(activity.getApplicationContext(), status -> {
            // Runs once the engine finishes starting. A setLanguage result below LANG_AVAILABLE,
            // meaning the language data is missing or not supported, also counts as unavailable.
            if (status != TextToSpeech.SUCCESS || engine.setLanguage(Locale.getDefault()) < TextToSpeech.LANG_AVAILABLE) {
                callbacks.onSpeakerUnavailable();
            }
        });
        return true;
    }

    public void speak(String text) {
        if (engine != null) {
            // QUEUE_FLUSH drops whatever is still being spoken, so each new text replaces the
            // previous one.
            engine.speak(text, TextToSpeech.QUEUE_FLUSH, null, "calc");
        }
    }

    public void shutdown() {
        if (engine != null) {
            engine.shutdown();
            // Clearing the field makes later speak calls do nothing.
            engine = null;
        }
    }
}
