package de.dalvivan.android.hotbuttons.traffic.api.config;

import android.text.TextUtils;

import com.google.gson.Gson;

/**
 * Persisted to preferences through Gson, so renaming the fields breaks configs already stored.
 */
public class TrafficConfigObject
{
    static TrafficConfigObject NONE()
    {
        return new TrafficConfigObject(TrafficType.NONE);
    }

    static TrafficConfigObject LOADING()
    {
        return new TrafficConfigObject(TrafficType.LOADING);
    }

    static TrafficConfigObject ERROR()
    {
        return new TrafficConfigObject(TrafficType.ERROR);
    }

    static TrafficConfigObject LIVE()
    {
        return new TrafficConfigObject(TrafficType.LIVE);
    }

    static TrafficConfigObject MAPVIEW(String mapId)
    {
        return new TrafficConfigObject(mapId);
    }

    private String mapId;
    private TrafficType type;

    private TrafficConfigObject(TrafficType type)
    {
        this.type = type;
    }

    private TrafficConfigObject(String mapId)
    {
        type = TrafficType.MAPVIEW;
        this.mapId = mapId;
    }

    public String getMapId()
    {
        return mapId;
    }

    public TrafficType getType()
    {
        return type;
    }

    /**
     * Returns the map id, so equals() compares the type and the map id: two MAPVIEW objects with
     * different map ids are not equal.
     */
    private String getUrlString()
    {
        return mapId;
    }

    @Override
    public boolean equals(Object o)
    {
        if (o == null)
        {
            return false;
        }

        if (!(o instanceof TrafficConfigObject))
        {
            return false;
        }

        final TrafficConfigObject other = (TrafficConfigObject) o;
        if (type != other.type)
        {
            return false;
        }

        // Because of this, changing only the map id counts as a change, and the new id is stored.
        return TextUtils.equals(this.getUrlString(), other.getUrlString());
    }

    /**
     * Serialises the fields type and mapId; fromJson reads them back with the same names.
     */
    public String toJson()
    {
        return new Gson().toJson(this);
    }

    /**
     * Bypasses the private constructors; fields missing from the JSON stay null, including type.
     */
    public static TrafficConfigObject fromJson(String json) throws Exception
    {
        return new Gson().fromJson(json, TrafficConfigObject.class);
    }

    @Override
    public String toString()
    {
        return "TrafficConfigObject{" +
                "type=" + type +
                '}';
    }
}
