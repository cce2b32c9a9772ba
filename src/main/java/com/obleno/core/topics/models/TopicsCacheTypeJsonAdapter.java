package com.obleno.core.topics.models;

import intrinsics.Intrinsics;

import topicstypes.TopicsCacheType;
import topicstypes.TopicsCacheTypeCompanion;

import moshi.FromJson;
import moshi.JsonAdapter;
import moshi.JsonReader;
import moshi.JsonWriter;
import moshi.ToJson;

public final class TopicsCacheTypeJsonAdapter extends JsonAdapter<TopicsCacheType> {
    @Override
    @FromJson
    public TopicsCacheType fromJson(JsonReader reader) {
        Intrinsics.checkNotNullParameter(reader, "reader");
        // A JSON null maps to OVERRIDE rather than null, so callers always get a value.
        if (reader.peek() != JsonReader.Token.NULL) {
            TopicsCacheTypeCompanion companion = TopicsCacheType.Companion;
            String nextString = reader.nextString();
            Intrinsics.checkNotNullExpressionValue(nextString, "reader.nextString()");
            // Unknown strings fall back to the companion's default instead of throwing.
            return companion.fromValueOrDefault(nextString);
        }
        return TopicsCacheType.OVERRIDE;
    }

    @Override
    @ToJson
    public void toJson(JsonWriter writer, TopicsCacheType topicsCacheType) {
        Intrinsics.checkNotNullParameter(writer, "writer");
        // A null type is written as JSON null, which fromJson reads back as OVERRIDE, not null.
        writer.value(topicsCacheType != null ? topicsCacheType.value : null);
    }
}
