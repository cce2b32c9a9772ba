/*
 * Reads and writes TopicsDataModel as a JSON object with the short keys "id", "t" and "m", which
 * hold topicId, taxonomyVersion and modelVersion. The constructor builds the key options and gets
 * an int adapter and a long adapter from Moshi, which both conversion methods then use. fromJson
 * accepts the keys in any order and skips unknown ones. It throws once the object is closed if any
 * of the three keys is absent. toJson always writes all three keys in the fixed order id, t, m. A
 * null value is rejected in both directions.
 */
package com.obleno.core.topics.models;

import kotlin.jvm.internal.Intrinsics;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.JsonDataException;
import com.squareup.moshi.JsonReader;
import com.squareup.moshi.JsonWriter;
import com.squareup.moshi.Moshi;

import com.squareup.moshi.internal.Util;

import java.io.IOException;
import java.util.Collections;

public final class TopicsDataModelJsonAdapter extends JsonAdapter<TopicsDataModel> {
    /**
     * selectName returns the key's position in these options: "id" is 0, "t" is 1 and "m" is 2.
     * Any other key returns -1.
     */
    private final JsonReader.Options options;
    private final JsonAdapter<Integer> intAdapter;
    /**
     * One long adapter serves both "t" and "m".
     */
    private final JsonAdapter<Long> longAdapter;

    @Override
    public final TopicsDataModel fromJson(JsonReader reader) throws IOException {
        Intrinsics.checkNotNullParameter(reader, "reader");
        reader.beginObject();
        Integer num = null;
        Long l = null;
        Long l2 = null;
        // If a key appears twice, the later value overwrites the earlier one.
        while (reader.hasNext()) {
            int selectName = reader.selectName(this.options);
            if (selectName != -1) {
                if (selectName != 0) {
                    if (selectName != 1) {
                        // An explicit JSON null for a known key fails at once with unexpectedNull.
                        // This is separate from a key that is absent, which is caught after the
                        // loop.
                        if (selectName == 2 && (l2 = this.longAdapter.fromJson(reader)) == null) {
                            JsonDataException unexpectedNull = Util.unexpectedNull("modelVersion", "m", reader);
                            Intrinsics.checkNotNullExpressionValue(unexpectedNull, "unexpectedNull(\"modelVersion\", \"m\", reader)");
                            throw unexpectedNull;
                        }
                    } else if ((l = this.longAdapter.fromJson(reader)) == null) {
                        JsonDataException unexpectedNull2 = Util.unexpectedNull("taxonomyVersion", "t", reader);
                        Intrinsics.checkNotNullExpressionValue(unexpectedNull2, "unexpectedNull(\"taxonomyVersion\", \"t\", reader)");
                        throw unexpectedNull2;
                    }
                } else if ((num = this.intAdapter.fromJson(reader)) == null) {
                    JsonDataException unexpectedNull3 = Util.unexpectedNull("topicId", "id", reader);
                    Intrinsics.checkNotNullExpressionValue(unexpectedNull3, "unexpectedNull(\"topicId\"…\"id\",\n            reader)");
                    throw unexpectedNull3;
                }
            } else {
                // An unknown key is consumed together with its whole value, so the reader stays
                // positioned at the next name. For example, {"x":[1,2],"id":3,...} still reads id
                // as 3.
                reader.skipName();
                reader.skipValue();
            }
        }
        reader.endObject();
        // Missing keys are reported in the order topicId, taxonomyVersion, modelVersion. An object
        // lacking both "t" and "m" therefore reports taxonomyVersion.
        if (num == null) {
            JsonDataException missingProperty = Util.missingProperty("topicId", "id", reader);
            Intrinsics.checkNotNullExpressionValue(missingProperty, "missingProperty(\"topicId\", \"id\", reader)");
            throw missingProperty;
        }
        int intValue = num.intValue();
        if (l != null) {
            long longValue = l.longValue();
            if (l2 != null) {
                return new TopicsDataModel(intValue, longValue, l2.longValue());
            }
            JsonDataException missingProperty2 = Util.missingProperty("modelVersion", "m", reader);
            Intrinsics.checkNotNullExpressionValue(missingProperty2, "missingProperty(\"modelVersion\", \"m\", reader)");
            throw missingProperty2;
            }
            // This point is reached only when "t" was absent, whatever the state of "m".
            JsonDataException missingProperty3 = Util.missingProperty("taxonomyVersion", "t", reader);
            Intrinsics.checkNotNullExpressionValue(missingProperty3, "missingProperty(\"taxonom… \"t\",\n            reader)");
            throw missingProperty3;
    }

    @Override
    public final void toJson(JsonWriter jsonWriter, TopicsDataModel topicsDataModel) throws IOException {
        Intrinsics.checkNotNullParameter(jsonWriter, "writer");
        // A null model is refused rather than written as JSON null.
        if (topicsDataModel == null) {
            throw new NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.");
        }
        jsonWriter.beginObject();
        jsonWriter.name("id");
        this.intAdapter.toJson(jsonWriter, Integer.valueOf(topicsDataModel.getTopicId()));
        jsonWriter.name("t");
        this.longAdapter.toJson(jsonWriter, Long.valueOf(topicsDataModel.getTaxonomyVersion()));
        jsonWriter.name("m");
        this.longAdapter.toJson(jsonWriter, Long.valueOf(topicsDataModel.getModelVersion()));
        jsonWriter.endObject();
    }

    public TopicsDataModelJsonAdapter(Moshi moshi) {
        Intrinsics.checkNotNullParameter(moshi, "moshi");
        // The order of these names fixes the indexes that fromJson compares against, so reordering
        // them would map values to the wrong fields.
        JsonReader.Options of_ = JsonReader.Options.of("id", "t", "m");
        Intrinsics.checkNotNullExpressionValue(of_, "of(\"id\", \"t\", \"m\")");
        this.options = of_;
        this.intAdapter = moshi.adapter(int.class, Collections.emptySet(), "topicId");
        this.longAdapter = moshi.adapter(long.class, Collections.emptySet(), "taxonomyVersion");
    }

    @Override
    public final String toString() {
        // The capacity 37 equals the length of the fixed label.
        String sb2 = new StringBuilder(37).append("GeneratedJsonAdapter(TopicsDataModel)").toString();
        Intrinsics.checkNotNullExpressionValue(sb2, "StringBuilder(capacity).…builderAction).toString()");
        return sb2;
    }
}
