/*
 * Holds the single shared splash FullScreenAd, so its listeners live for the whole process.
 */
package ads

object AdHolder {
    val splashAd = FullScreenAd("splash_open")
}
