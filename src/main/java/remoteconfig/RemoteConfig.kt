package remoteconfig

/** The remote settings ([config.RemoteConfig]) under the name the try-out page calls. */
object RemoteConfig {
    fun getString(key: String): String? = config.RemoteConfig.Holder.INSTANCE.getString(key, null)
}
