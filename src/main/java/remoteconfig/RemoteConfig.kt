/*
 * Reads a nullable remote-config string from the shared config instance, passing null as the
 * second argument.
 */
package remoteconfig

object RemoteConfig {
    fun getString(key: String): String? = config.RemoteConfig.Holder.INSTANCE.getString(key, null)
}
