// Stand-in for the Flutter engine's BinaryMessenger: encoded messages between the plug-ins and the
// Dart side, by channel name.
package io.flutter.plugin.common

import java.nio.ByteBuffer

/**
 * No send with a reply callback, unlike Flutter's messenger.
 */
interface BinaryMessenger {
    /** Sends a message from a plug-in to the Dart side. */
    fun send(channel: String, message: ByteBuffer?)

    /** Handles the Dart side's messages on a channel; null removes the handler. */
    fun setMessageHandler(channel: String, handler: BinaryMessageHandler?)

    fun interface BinaryMessageHandler {
        /** reply takes the encoded reply, or null for a method that isn't implemented. */
        fun onMessage(message: ByteBuffer?, reply: (ByteBuffer?) -> Unit)
    }
}
