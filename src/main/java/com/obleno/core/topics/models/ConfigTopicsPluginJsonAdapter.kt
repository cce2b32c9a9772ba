/*
 * Converts ConfigTopicsPlugin to and from JSON with Moshi. fromJson reads the four known names
 * through per-type delegate adapters and tracks which ones appeared in a bit mask. When any are
 * absent, it builds the object through the Kotlin default-arguments constructor, found by
 * reflection and cached in constructorRef. toJson always writes all four properties. An explicit
 * JSON null is rejected rather than replaced by a default.
 */
package com.obleno.core.topics.models

import cache.TopicsCacheType
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

internal class ConfigTopicsPluginJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<ConfigTopicsPlugin>() {
  /**
   * The order of names here fixes the indices that selectName returns, so the when branches 0 to 3
   * in fromJson must follow it.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("enabled",
      "shouldRecordObservation", "sessionLifetime", "cacheType")

  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java, emptySet(),
      "enabled")

  private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java, emptySet(),
      "sessionLifetime")

  private val topicsCacheTypeAdapter: JsonAdapter<TopicsCacheType> =
      moshi.adapter(TopicsCacheType::class.java, emptySet(), "cacheType")

  /**
   * Cached reflective constructor lookup; if two threads race, each simply does the same lookup.
   */
  @Volatile
  private var constructorRef: Constructor<ConfigTopicsPlugin>? = null

  public override fun fromJson(reader: JsonReader): ConfigTopicsPlugin {
    // These starting values are only placeholders: for a property that was not read, its bit stays
    // set in mask0 and the default constructor ignores the value passed.
    var enabled: Boolean? = false
    var shouldRecordObservation: Boolean? = false
    var sessionLifetime: Long? = 0L
    var cacheType: TopicsCacheType? = null
    // Each cleared bit marks a property that was read from the JSON.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          enabled = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("enabled",
              "enabled", reader)
          mask0 = mask0 and 1.inv()
        }
        1 -> {
          shouldRecordObservation = booleanAdapter.fromJson(reader) ?:
              throw Util.unexpectedNull("shouldRecordObservation", "shouldRecordObservation", reader)
          mask0 = mask0 and 2.inv()
        }
        2 -> {
          sessionLifetime = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
              "sessionLifetime", "sessionLifetime", reader)
          mask0 = mask0 and 4.inv()
        }
        3 -> {
          cacheType = topicsCacheTypeAdapter.fromJson(reader) ?: throw Util.unexpectedNull("cacheType",
              "cacheType", reader)
          mask0 = mask0 and 8.inv()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Clearing bits 0 to 3 of -1 leaves -16, so this holds only when all four names appeared.
    // Example: reading only enabled and cacheType gives -10, whose set bits 1 and 2 make
    // shouldRecordObservation default to true and sessionLifetime to 7200.
    if (mask0 == -16) {
      // Every property was read, so the primary constructor can be used directly.
      return ConfigTopicsPlugin(
          enabled = enabled as Boolean,
          shouldRecordObservation = shouldRecordObservation as Boolean,
          sessionLifetime = sessionLifetime as Long,
          cacheType = cacheType as TopicsCacheType,
      )
    }
    // Properties that were not read take their defaults through the synthetic default constructor.
    val localConstructor: Constructor<ConfigTopicsPlugin> = this.constructorRef ?:
        ConfigTopicsPlugin::class.java.getDeclaredConstructor(Boolean::class.javaPrimitiveType,
        Boolean::class.javaPrimitiveType, Long::class.javaPrimitiveType, TopicsCacheType::class.java,
        Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
        this.constructorRef = it }
    // The last two arguments are the mask, whose set bits mark which parameters take their
    // defaults, and null for the marker parameter.
    return localConstructor.newInstance(
        enabled,
        shouldRecordObservation,
        sessionLifetime,
        cacheType,
        mask0,
        null,
    )
  }

  public override fun toJson(writer: JsonWriter, value: ConfigTopicsPlugin?) {
    // Nullable values must be wrapped with nullSafe(); this adapter never writes a JSON null
    // itself.
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("enabled")
    booleanAdapter.toJson(writer, value.enabled)
    writer.name("shouldRecordObservation")
    booleanAdapter.toJson(writer, value.shouldRecordObservation)
    writer.name("sessionLifetime")
    longAdapter.toJson(writer, value.sessionLifetime)
    writer.name("cacheType")
    topicsCacheTypeAdapter.toJson(writer, value.cacheType)
    writer.endObject()
  }

  public override fun toString(): String = buildString(40) {
      append("GeneratedJsonAdapter(").append("ConfigTopicsPlugin").append(')') }
}
