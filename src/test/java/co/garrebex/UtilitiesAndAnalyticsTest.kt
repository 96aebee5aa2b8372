/*
 * Tests for the mlutilitieskit and mlanalytics channels, run through Host. Replies are compared as
 * text. Started activities are read off the activity's shadow, and analytics output is read from
 * the log.
 */
package co.garrebex

import android.content.Intent
import android.speech.RecognizerIntent
import co.garrebex.example.Host
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import java.io.File

@RunWith(RobolectricTestRunner::class)
class UtilitiesAndAnalyticsTest {
    private val host = Host()

    private fun call(method: String, arguments: String? = null) = host.call("mlutilitieskit", method, arguments).text

    /**
     * Takes the oldest started intent off the queue, or null when none is left.
     */
    private fun started(): Intent? = shadowOf(host.activity).nextStartedActivity

    @Test
    fun getPlatformVersionAnswersTheRelease() {
        assertEquals("reply Android 15", call("getPlatformVersion"))
    }

    @Test
    fun openAppStartsTheStorePageOrTheLaunchIntentAndNeedsOpenStore() {
        // With openStore true, the store page URL is built from the package name, installed or
        // not.
        assertEquals("reply true", call("openApp", """{"openStore":true,"packageName":"com.example.game"}"""))
        assertEquals("https://play.google.com/store/apps/details?id=com.example.game", started()!!.dataString)
        // Without the store, an installed package starts its launcher intent; here that is the
        // example app itself.
        assertEquals("reply true", call("openApp", """{"openStore":false,"packageName":"co.garrebex.example"}"""))
        assertTrue(started()!!.hasCategory(Intent.CATEGORY_LAUNCHER))
        assertEquals("reply false", call("openApp", """{"openStore":false,"packageName":"com.example.absent"}"""))
        // A missing openStore fails its cast to Boolean. The error code is the method name and the
        // message is the exception's.
        assertEquals("error openApp: null cannot be cast to non-null type kotlin.Boolean", call("openApp", """{"packageName":"x"}"""))
    }

    @Test
    fun queryPackageByIntentListsTheHandlingPackages() {
        // In this environment only the example app handles SEND.
        assertEquals("""reply [{"packageName":"co.garrebex.example"}]""", call("queryPackageByIntent", """{"action":"android.intent.action.SEND"}"""))
    }

    @Test
    fun isInstalledPackageAnswersWhetherThePackageIsThere() {
        // This method takes the package name as a plain string, not JSON.
        assertEquals("reply true", call("isInstalledPackage", "co.garrebex.example"))
        assertEquals("reply false", call("isInstalledPackage", "com.example.absent"))
    }

    @Test
    fun startVoiceRecognitionRepliesWithTheRecognizedText() {
        // The reply stays open (text null) until the recognizer's result comes back.
        val reply = host.call("mlutilitieskit", "startVoiceRecognition")
        assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, shadowOf(host.activity).nextStartedActivityForResult.intent.action)
        assertNull(reply.text)
        // Delivered with request code 444, the result completes the open reply with the text.
        host.speechResult(444, "hello there")
        assertEquals("reply hello there", reply.text)

        val empty = host.call("mlutilitieskit", "startVoiceRecognition")
        // A cancelled result with no data still completes the reply, with null.
        host.engine.onActivityResult(444, 0, null)
        assertEquals("reply null", empty.text)
    }

    @Test
    fun getUriForFileGivesTheProvidersUriOnlyInsideItsPaths() {
        val args = """{"authority":"co.garrebex.example.fileprovider","filePath":"%s"}"""
        val inside = File(host.app.filesDir, "a.txt").path
        // A file under filesDir maps to the provider's "files" path.
        assertEquals("reply content://co.garrebex.example.fileprovider/files/a.txt", call("getUriForFile", args.format(inside)))
        // /tmp is outside the provider's paths, where FileProvider throws, and that becomes an
        // error reply.
        assertTrue(call("getUriForFile", args.format("/tmp/a.txt"))!!.startsWith("error getUriForFile"))
    }

    @Test
    fun unknownMethodIsNotImplemented() {
        assertEquals("not implemented", call("vibrate"))
    }

    @Test
    fun logAdRevenueAppsFlyerLogsTheRevenueEventOfTheSourcesNetwork() {
        // Returns the last line logged under the plug-in's tag, which is the event just sent.
        fun logged(source: String): String {
            assertEquals("reply null", host.call("mlanalytics", "logAdRevenueAppsFlyer", """{"source":"$source","currencyCode":"USD","revenue":0.5,"customParams":{"k":"v"}}""").text)
            return ShadowLog.getLogsForTag("MlanalyticsPlugin").last().msg
        }
        val admob = logged("admob_sdk")
        listOf("monetizationNetwork=googleadmob", "mediationNetwork=googleadmob", "currency=USD", "revenue=0.5", "k=v").forEach {
            assertTrue(admob, admob.contains(it))
        }
        assertTrue(logged("applovin_max_sdk").contains("monetizationNetwork=applovinmax"))
        // The regex matches an empty monetizationNetwork value, ended by a comma or closing brace;
        // an unknown source gets no network.
        assertTrue(Regex("monetizationNetwork=[,}]").containsMatchIn(logged("other")))
    }
}
