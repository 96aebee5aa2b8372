/*
 * Robolectric harness that plays the Flutter host app and drives its three plug-ins without a
 * device. Host builds an activity and a FlutterEngine that has the MLAdsKit codec and the
 * plug-ins, then attaches the engine to the activity. Each call goes in through invokeFromDart,
 * and the main looper is idled so replies and events posted there have arrived. Reply turns
 * whichever outcome comes back into one line of text. ExampleHost reads a calls file and hands
 * each line to a channel call, a platform view, a native ad, a speech result or engine teardown.
 * After each line it prints and clears what was sent to Dart and the activities started, so each
 * line's output shows only its own effects.
 */
package co.garrebex.example

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.speech.RecognizerIntent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import co.garrebex.mladskit.MLAdskitPlugin
import co.garrebex.mladskit.banner.AdMessageCodec
import co.garrebex.mlanalytics.MlanalyticsPlugin
import co.garrebex.mlutilitieskit.MlutilitieskitPlugin
import com.google.gson.Gson
import io.flutter.embedding.engine.FlutterEngine
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugin.common.StandardMethodCodec
import io.flutter.plugins.googlemobileads.GoogleMobileAdsPlugin
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import java.io.File

/**
 * The Flutter host app's part: an engine with the three plug-ins attached, then an activity.
 */
class Host {
    val app = RuntimeEnvironment.getApplication()
    /**
     * setup() takes the activity through create, start and resume, so plug-ins see it as a running
     * activity.
     */
    val activity: Activity = Robolectric.buildActivity(Activity::class.java).setup().get()
    val engine = FlutterEngine(app).apply {
        // Keyed by channel name, so messages on MLAdsKit are encoded with AdMessageCodec and can
        // carry the ad response info and load errors that plain StandardMethodCodec cannot.
        dartCodecs["MLAdsKit"] = StandardMethodCodec(AdMessageCodec(app))
        addPlugin(MLAdskitPlugin())
        addPlugin(MlanalyticsPlugin())
        addPlugin(MlutilitieskitPlugin())
        // Attached only after every plug-in is added. An engine with no activity behaves
        // differently: MLAdsKitTest shows onPause then answers false.
        attachToActivity(activity)
    }

    /** Sends a call as the Dart side does; the reply is there once the main looper has run. */
    fun call(channel: String, method: String, arguments: Any? = null, echo: Boolean = false) =
        Reply(echo).also { engine.invokeFromDart(channel, method, arguments, it); idle() }

    /**
     * Runs every task now due on the main looper, including tasks those tasks post, but no delayed
     * task. The tests need idleFor to reach a retry five seconds out.
     */
    fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** The recognizer's answer to the activity, as the device gives it. */
    fun speechResult(requestCode: Int, text: String) = engine.onActivityResult(
        requestCode, Activity.RESULT_OK,
        Intent().putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS, arrayListOf(text))
    )
}

/** The Dart side's reading of one reply; text is null until it comes. */
class Reply(private val echo: Boolean) : MethodChannel.Result {
    /**
     * Stays null while the call is still open, which is how a test tells that a reply has not come
     * yet.
     */
    var text: String? = null
        private set(value) {
            field = value
            // With echo on, every reply is printed the moment it arrives, interleaved with the
            // plug-ins' log lines.
            if (echo) println(value)
        }

    override fun success(result: Any?) {
        // A null result gives "reply null", as when speech recognition returns no text.
        text = "reply $result"
    }

    override fun error(errorCode: String, errorMessage: String?, errorDetails: Any?) {
        // A missing message prints as "null", so "error openApp: null" and a real message read
        // differently.
        text = "error $errorCode: $errorMessage"
    }

    override fun notImplemented() {
        text = "not implemented"
    }
}

/** A view and the texts that it shows. */
fun describe(view: View): String {
    val texts = ArrayList<CharSequence>()
    // Walks the tree depth first, so texts appear in pre-order: a group's own text first, then its
    // children left to right. Subclasses of TextView, such as Button, count too.
    fun walk(v: View) {
        if (v is TextView) texts.add(v.text)
        if (v is ViewGroup) (0 until v.childCount).forEach { walk(v.getChildAt(it)) }
    }
    walk(view)
    // For the stub MaxAdView holding its placeholder, this gives "MaxAdView showing [AppLovin
    // BANNER ad]".
    return "${view.javaClass.simpleName} showing $texts"
}

/**
 * The example host. Run: mvn -q test -Dtest=ExampleHost -Dcalls=example/calls.txt
 * Each line of the calls file: "channel method [argument]", or "view type [arguments]",
 * "nativeAd factoryId adUnitId", "speech requestCode text", "detach". An argument is sent as the
 * string written, or as a map when it is written "map {json}"; ${filesDir} is the app's files folder.
 */
@RunWith(RobolectricTestRunner::class)
class ExampleHost {
    @Test
    fun run() {
        // Sends Log output to stdout, so plug-in logs appear under the "> line" that caused them.
        ShadowLog.stream = System.out
        val host = Host()
        // Lines are trimmed first, so indented comments and blank lines are skipped too.
        File(System.getProperty("calls")).readLines().map { it.trim() }.filter { it.isNotEmpty() && !it.startsWith("#") }.forEach { line ->
            println("> $line")
            // The placeholder is replaced before splitting, and limit 3 keeps the rest of the line
            // whole. For example, "speech 444 hello there" gives ["speech", "444", "hello there"].
            val words = line.replace("\${filesDir}", host.app.filesDir.path).split(" ", limit = 3)
            val argument: Any? = words.getOrNull(2)?.let {
                // Gson reads a JSON object into a map, and its numbers come back as Double, so
                // {"n":1} arrives as n=1.0.
                if (it.startsWith("map ")) Gson().fromJson(it.removePrefix("map "), Map::class.java) else it
            }
            // The first word picks the action. Every form except detach reads words[1], and
            // nativeAd and speech also read words[2].
            when (words[0]) {
                "view" -> println("view ${words[1]}: " + describe(host.engine.platformViewsController.registry.createView(host.activity, words[1], argument).getView().also { host.idle() }))
                "nativeAd" -> println("native ad: " + GoogleMobileAdsPlugin.loadNativeAd(host.engine, words[1], words[2])?.let { describe(it) })
                "speech" -> host.speechResult(words[1].toInt(), words[2])
                "detach" -> host.engine.destroy()
                else -> host.call(words[0], words[1], argument, echo = true)
            }
            // Idles again, so that loads and events posted by views and native ads have run before
            // anything is printed.
            host.idle()
            host.engine.callsToDart.forEach { (channel, call) -> println("to Dart on $channel: $call") }
            host.engine.callsToDart.clear()
            // generateSequence stops at the first null, which drains every activity started during
            // this line.
            generateSequence { shadowOf(host.activity).nextStartedActivity }.forEach { println("activity started: $it") }
        }
    }
}
