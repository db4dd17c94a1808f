/*
 * Callback that SpeechHelper calls when the engine fails to start or to set the language.
 */
package app.speech;

/** Told by SpeechHelper when the text-to-speech engine cannot speak. */
public interface SpeakerCallbacks {
    void onSpeakerUnavailable();
}
