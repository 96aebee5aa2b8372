/*
 * Exposes device and app helpers to Flutter over the "mlutilitieskit" channel: platform version,
 * opening an app or its store page, listing packages for an intent action, install checks, speech
 * recognition and file content URIs. Engine attach sets up the channel, and activity attach stores
 * the binding that every call except getPlatformVersion uses. Speech recognition parks its Result,
 * launches the recognizer with request code 444, and onActivityResult later answers with the text
 * read by SpeechToTextService.
 */
package co.garrebex.mlutilitieskit

import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.util.Log

import androidx.core.content.FileProvider

import co.garrebex.mlutilitieskit.speech.SpeechToTextService

import com.google.gson.Gson

import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.embedding.engine.plugins.FlutterPlugin.FlutterPluginBinding
import io.flutter.embedding.engine.plugins.activity.ActivityAware
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugin.common.MethodChannel.MethodCallHandler
import io.flutter.plugin.common.MethodChannel.Result
import io.flutter.plugin.common.PluginRegistry

import java.io.File

class MlutilitieskitPlugin : FlutterPlugin, MethodCallHandler, ActivityAware,
    PluginRegistry.ActivityResultListener {

    private lateinit var binding: ActivityPluginBinding
    private lateinit var channel: MethodChannel
    private val gson = Gson()
    /**
     * Result of the pending startVoiceRecognition call; null when no recognition is pending.
     */
    private var voiceRecognitionResult: Result? = null

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?): Boolean {
        // Code 444 pairs this with the launch in startVoiceRecognition; clearing the field
        // afterwards keeps a later result from replying to the same Result twice.
        if (requestCode == 444) {
            voiceRecognitionResult?.success(SpeechToTextService.INSTANCE.readText(data))
            voiceRecognitionResult = null
        }
        return true
    }

    override fun onAttachedToActivity(binding: ActivityPluginBinding) {
        // Reattachment after a configuration change stores the new binding the same way, so calls
        // reach the current activity.
        this.binding = binding
        binding.addActivityResultListener(this)
    }

    override fun onDetachedFromActivityForConfigChanges() {
    }

    override fun onReattachedToActivityForConfigChanges(binding: ActivityPluginBinding) {
        this.binding = binding
        binding.addActivityResultListener(this)
    }

    override fun onDetachedFromActivity() {
    }

    override fun onAttachedToEngine(flutterPluginBinding: FlutterPluginBinding) {
        channel = MethodChannel(flutterPluginBinding.binaryMessenger, "mlutilitieskit")
        channel.setMethodCallHandler(this)
    }

    override fun onMethodCall(call: MethodCall, result: Result) {
        when {
            call.method == "getPlatformVersion" -> {
                result.success("Android ${Build.VERSION.RELEASE}")
            }
            call.method == "openApp" -> {
                try {
                    // Arguments are a JSON object string such as
                    // {"packageName":"com.example.app","openStore":true}; a missing openStore
                    // makes the Boolean cast throw, reported through result.error.
                    val args = gson.fromJson(call.arguments as String, Map::class.java).run {
                        this as Map<String, Any?>
                    }
                    val openStore = args["openStore"] as Boolean
                    if (openStore) {
                        val intent = Intent(Intent.ACTION_VIEW)
                        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                        // If no app handles the store URL, startActivity throws and the catch
                        // below reports it.
                        intent.data = Uri.parse("https://play.google.com/store/apps/details?id=${args["packageName"]}")
                        binding.activity.startActivity(intent)
                        result.success(true)
                    } else {
                        val launchIntent = binding.activity.packageManager.getLaunchIntentForPackage(args["packageName"] as String)
                        // Null when the package is absent or has no launcher activity. Nothing is
                        // opened then, and Dart gets false.
                        if (launchIntent != null) {
                            launchIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                            binding.activity.startActivity(launchIntent)
                        }
                        result.success(launchIntent != null)
                    }
                } catch (t: Throwable) {
                    result.error("openApp", t.message, t)
                }
            }
            call.method == "queryPackageByIntent" -> {
                try {
                    val args = gson.fromJson(call.arguments as String, Map::class.java).run {
                        this as Map<String, Any?>
                    }
                    val intent = Intent().apply {
                        action = args["action"] as String
                        type = "*/*"
                    }
                    // Each matching activity yields one {"packageName": ...} map, so a package
                    // with several matching activities appears more than once; the list returns as
                    // a JSON string.
                    val packages = binding.activity.packageManager.queryIntentActivities(intent, 0).map {
                        mapOf("packageName" to it.activityInfo.packageName)
                    }
                    result.success(gson.toJson(packages))
                } catch (t: Throwable) {
                    result.error("queryPackageByIntent", t.message, t)
                }
            }
            call.method == "isInstalledPackage" -> {
                val packageName = call.arguments as String
                try {
                    // A package not found or not visible to this app is answered as false, not as
                    // an error; other failures become errors.
                    binding.activity.packageManager.getPackageInfo(packageName, 0)
                    result.success(true)
                } catch (e: PackageManager.NameNotFoundException) {
                    Log.e("MlutilitieskitPlugin", "isInstalledPackage() ${e.message}", e)
                    result.success(false)
                } catch (t: Throwable) {
                    result.error("isInstalledPackage", t.message, t)
                }
            }
            call.method == "startVoiceRecognition" -> {
                voiceRecognitionResult = result
                // The reply comes later through onActivityResult; a second call before then
                // replaces the stored Result.
                binding.activity.startActivityForResult(SpeechToTextService.INSTANCE.intentSpeech(), 444)
            }
            call.method == "getUriForFile" -> {
                // Parsing runs outside the try, so malformed arguments throw out of onMethodCall
                // instead of becoming result.error.
                val args = gson.fromJson(call.arguments as String, Map::class.java).run {
                    this as Map<String, Any?>
                }
                try {
                    // FileProvider throws IllegalArgumentException when the path is not under a
                    // root configured for that authority.
                    val uri = FileProvider.getUriForFile(
                        binding.activity.applicationContext, args["authority"] as String,
                        File(args["filePath"] as String)
                    )
                    result.success(uri.toString())
                } catch (t: Throwable) {
                    result.error("getUriForFile", t.message, t)
                }
            }
            else -> {
                result.notImplemented()
            }
        }
    }

    /**
     * Clearing the handler stops further calls from reaching onMethodCall.
     */
    override fun onDetachedFromEngine(binding: FlutterPluginBinding) {
        channel.setMethodCallHandler(null)
    }
}
