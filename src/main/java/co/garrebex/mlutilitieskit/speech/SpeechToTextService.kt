/*
 * Single shared instance, since the constructor is private. intentSpeech builds the intent to
 * start for a result. readText takes the first, best match out of the Intent the recognizer
 * returns; that Intent or its result list may be absent, and either gives null.
 */
package co.garrebex.mlutilitieskit.speech

import android.content.Intent
import android.speech.RecognizerIntent

class SpeechToTextService private constructor() {
    /**
     * Starts the platform's speech recognizer for free-form speech.
     */
    fun intentSpeech(): Intent = Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH).apply {
        // The free-form model suits dictation rather than short search phrases.
        putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM)
    }

    /**
     * The best match of the recognizer's result; null when there is none.
     */
    fun readText(data: Intent?): String? =
        data?.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS)?.firstOrNull()

    companion object {
        // @JvmField exposes INSTANCE to Java as a static field rather than a getter on Companion.
        @JvmField
        val INSTANCE = SpeechToTextService()
    }
}
