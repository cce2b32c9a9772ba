package com.obleno.core.topics.models;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.JsonDataException;
import com.squareup.moshi.Moshi;

import org.junit.Test;

public class TopicsDataModelJsonAdapterTest {

    private final JsonAdapter<TopicsDataModel> adapter = new Moshi.Builder().build().adapter(TopicsDataModel.class);

    @Test
    public void readsAndWritesTheShortKeys() throws Exception {
        TopicsDataModel model = adapter.fromJson("{\"m\":5,\"extra\":true,\"id\":7,\"t\":2}");

        assertEquals(new TopicsDataModel(7, 2L, 5L), model);
        assertEquals("{\"id\":7,\"t\":2,\"m\":5}", adapter.toJson(model));
    }

    @Test
    public void aMissingKeyIsReportedByItsJsonName() {
        JsonDataException e = assertThrows(JsonDataException.class, () -> adapter.fromJson("{\"id\":7,\"m\":5}"));

        assertEquals("Required value 'taxonomyVersion' (JSON name 't') missing at $", e.getMessage());
    }
}
