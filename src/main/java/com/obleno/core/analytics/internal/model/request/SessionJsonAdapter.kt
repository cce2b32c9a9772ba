/*
 * Converts Session to and from a JSON object keyed Id, Duration, StartTimestamp and StopTimestamp,
 * handing each value to Moshi adapters created once per adapter instance. Reading records in a bit
 * mask which optional fields appeared. It then calls the plain constructor when all of them did,
 * and a reflectively found default-filling constructor otherwise.
 */
package com.obleno.core.analytics.internal.model.request

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

internal class SessionJsonAdapter(moshi: Moshi) : JsonAdapter<Session>() {
    /**
     * selectName returns positions in this list, so its order must match the when branches in
     * fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("Id", "Duration", "StartTimestamp", "StopTimestamp")
    private val idAdapter = moshi.adapter<String>(String::class.java, emptySet(), "id")
    private val durationAdapter = moshi.adapter<Long>(Long::class.javaObjectType, emptySet(), "duration")
    private val timestampAdapter = moshi.adapter<String>(String::class.java, emptySet(), "startTimestamp")

    // Cached synthetic constructor that fills in Session's default values
    @Volatile
    private var constructorRef: Constructor<Session>? = null

    override fun fromJson(reader: JsonReader): Session {
        reader.beginObject()
        // A cleared bit marks an optional property that was present in the JSON
        var mask = -1
        var id: String? = null
        var duration: Long? = null
        var startTimestamp: String? = null
        var stopTimestamp: String? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // An explicit JSON null for Id fails at once. For the optional fields a null is
                // kept and still clears that field's bit, so it overrides any default.
                0 -> id = idAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "Id", reader)
                1 -> {
                    duration = durationAdapter.fromJson(reader)
                    mask = mask and 0xfffffffd.toInt()
                }
                2 -> {
                    startTimestamp = timestampAdapter.fromJson(reader)
                    mask = mask and 0xfffffffb.toInt()
                }
                3 -> {
                    stopTimestamp = timestampAdapter.fromJson(reader)
                    mask = mask and 0xfffffff7.toInt()
                }
                -1 -> {
                    // Unknown names give -1, and their values are skipped so the reader stays
                    // aligned. A repeated known name overwrites the earlier value.
                    reader.skipName(); reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Equals 0xfffffff1 only when bits 1, 2 and 3 were all cleared, meaning all three optional
        // fields appeared. With only Duration present the mask is 0xfffffffd, so the reflective
        // path below runs.
        if (mask == 0xfffffff1.toInt()) {
            return Session(id = id ?: throw Util.missingProperty("id", "Id", reader), duration = duration, startTimestamp = startTimestamp, stopTimestamp = stopTimestamp)
        }
        // The Int parameter receives the mask, whose set bits select the parameters that take
        // defaults. The trailing marker slot is passed null.
        val constructor = constructorRef ?: Session::class.java.getDeclaredConstructor(
            String::class.java, Long::class.javaObjectType, String::class.java, String::class.java,
            Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER
        ).also { constructorRef = it }
        return constructor.newInstance(id ?: throw Util.missingProperty("id", "Id", reader), duration, startTimestamp, stopTimestamp, mask, null)
    }

    override fun toJson(writer: JsonWriter, value: Session?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("Id")
        idAdapter.toJson(writer, value.id)
        writer.name("Duration")
        // Whether a null value still writes its name depends on the writer's serializeNulls
        // setting.
        durationAdapter.toJson(writer, value.duration)
        writer.name("StartTimestamp")
        timestampAdapter.toJson(writer, value.startTimestamp)
        writer.name("StopTimestamp")
        timestampAdapter.toJson(writer, value.stopTimestamp)
        writer.endObject()
    }
    override fun toString(): String = "GeneratedJsonAdapter(Session)"
}
