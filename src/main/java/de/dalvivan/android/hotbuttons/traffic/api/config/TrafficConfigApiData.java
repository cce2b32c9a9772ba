package de.dalvivan.android.hotbuttons.traffic.api.config;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.annotations.SerializedName;

import de.dalvivan.android.utils.ExceptionUtils;
import de.dalvivan.android.utils.Timber;

/**
 * match:
 *  {
 *      success: true | false,
 *      data: {
 *          datavalue: string representation of json object, or NULL
 *      }
 *  }
 *
 * The string representation of the json object contains its own type:
 *  {
 *      "type": "live" | "mapview",
 *      "mapviewid": id of the map, only for "mapview"
 *  }
 */
public class TrafficConfigApiData
{
    /**
     * Also handed to WrapperLevelOne to choose NONE over null when datavalue is empty.
     */
    protected boolean success;

    private WrapperLevelOne data;

    public boolean isSuccess()
    {
        return success;
    }

    /**
     * Null means the response had no usable config; the caller treats that as an error.
     */
    TrafficConfigObject tryGetConfig()
    {
        if (data == null)
        {
            ExceptionUtils.logAndSend("data == null");
            return null;
        }
        return data.tryGetConfigObject(success);
    }

    private class WrapperLevelOne
    {
        @SerializedName("datavalue")
        private String json;

        TrafficConfigObject tryGetConfigObject(boolean success)
        {
            Timber.v(false, "tryGetConfigObject() | json = %s", json);
            // An empty datavalue on a successful response means the user has no config, which
            // gives NONE. Otherwise it gives null, an error.
            if (TextUtils.isEmpty(json))
            {
                ExceptionUtils.logAndSend("json empty");
                if (success)
                {
                    return TrafficConfigObject.NONE();
                }
                return null;
            }
            // Any occurrence of the quoted word "live" anywhere in the string counts, including
            // inside a mapview id.
            if (json.contains("\"live\""))
            {
                // Manual check is faster than 'full' conversion.
                return TrafficConfigObject.LIVE();
            }
            // A JsonParseException from here is caught and gives null, an error.
            final WrapperLevelTwo levelTwo;
            try
            {
                levelTwo = new Gson().fromJson(json, WrapperLevelTwo.class);
            }
            catch (JsonParseException e)
            {
                ExceptionUtils.logAndSend("Invalid data in response: " + json);
                return null;
            }
            if (levelTwo != null)
            {
                final TrafficType type = levelTwo.getType();
                if (levelTwo.isValid(type))
                {
                    return levelTwo.tryGetConfigObject(type);
                }
            }

            ExceptionUtils.logAndSend("Invalid data in response: " + json);

            // we dont have a valid response from the backend -> return null to trigger error
            return null;
        }
    }

    // the parsed content of WrapperLevelOne's json string
    private class WrapperLevelTwo
    {
        private static final String MAPVIEW = "mapview";
        private static final String LIVE = "live";

        @SerializedName("type")
        private String type;
        @SerializedName("mapviewid")
        private String mapId;

        private TrafficType getType()
        {
            Timber.v(false, "getType | type = %s", type);
            // A missing "type" field is treated as an unknown type.
            if (MAPVIEW.equals(type))
            {
                return TrafficType.MAPVIEW;
            }
            if (LIVE.equals(type))
            {
                return TrafficType.LIVE;
            }
            ExceptionUtils.logAndSend("unknown location type: " + type);
            // unknown types fall back to live
            return TrafficType.LIVE;
        }

        private boolean isValid(final TrafficType type)
        {
            switch (type)
            {
                case MAPVIEW:
                    // The null test is redundant with isEmpty() but harmless; a mapview without an
                    // id is rejected.
                    return mapId != null && !TextUtils.isEmpty(mapId);
                case LIVE:
                    return true;
                default:
                    ExceptionUtils.logAndSend("Missed case: " + type);
                    break;
            }
            return false;
        }

        private TrafficConfigObject tryGetConfigObject(final TrafficType type)
        {
            switch (type)
            {
                case MAPVIEW:
                    return TrafficConfigObject.MAPVIEW(mapId);
                case LIVE:
                    return TrafficConfigObject.LIVE();
                default:
                    return null;
            }
        }
    }
}
