// Stand-in for the Flutter engine's MethodCall.
package io.flutter.plugin.common

/**
 * Lacks Flutter's argument(key) helpers.
 */
class MethodCall(@JvmField val method: String, @JvmField val arguments: Any?) {
    override fun toString() = "$method $arguments"
}
