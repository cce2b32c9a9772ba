/*
 * Holds the data of one channel (identity, name, stream url, ad zone ids, cover and logo image
 * lists, slug) and turns it into playback data, a media browser item or a share url. Identity is
 * the identifier alone, because equals and hashCode use nothing else. That is what lets
 * ChannelController find a freshly fetched copy in its stored list and copy the new values in with
 * update. Selection is not stored here: select, isSelected and isSimulcast all ask the
 * ChannelController singleton. ChannelController calls isValid before it accepts a list restored
 * from user settings.
 */
package de.dalvivan.android.channels;

import android.content.Context;
import android.net.Uri;
import android.support.v4.media.MediaBrowserCompat;
import android.support.v4.media.MediaDescriptionCompat;
import android.text.TextUtils;

import de.dalvivan.android.R;
import de.dalvivan.android.player.core.exo.PlaybackData;
import de.dalvivan.android.utils.ExceptionUtils;
import de.dalvivan.android.utils.RemoteImageList;
import de.dalvivan.android.utils.Timber;

/**
 * Model Class for parsing and saving Channels on Client
 */
public class Channel {

    /**
     * Gson fills these private fields by name when ChannelPresets parses the packaged list, so
     * renaming a field changes the JSON key it is read from.
     */
    private String identifier;
    private String name;
    private String url;

    /**
     * query parameter for the stream server, like content_id
     */
    private String streamServerQuery;

    /**
     * Either list may be null, and then the image getters return an empty string instead of
     * calling into it.
     */
    private RemoteImageList cover;
    private RemoteImageList logo;
    private String slug;
    /**
     * channel zone id for the companion ad
     */
    private int companion_zone_id;

    /**
     * channel zone id of this channel
     */
    private int channel_zone_id;


    /**
     * Required by isValid, like identifier, name, url, slug and a non-zero companion zone id.
     */
    private String ivw_code;


    public String getIdentifier() {
        return identifier;
    }

    public void setIdentifier(String id) {
        this.identifier = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUrl(Context context) {
        return url;
    }


    public void setUrl(String url) {
        this.url = url;
    }

    public String getSlug() {
        return slug;
    }

    public void setSlug(String slug) {
        this.slug = slug;
    }

    public String getStreamServerQuery() {
        return streamServerQuery;
    }

    public void setStreamServerQuery(String streamServerQuery) {
        this.streamServerQuery = streamServerQuery;
    }


    /**
     * RemoteImageList picks the url for the requested height: asMediaItem asks for 400 and the
     * grid adapter asks for 0.
     */
    public String getCoverForHeight(int height) {
        if (cover == null) return "";
        return cover.getImageUrlForHeight(height);
    }


    public void setCover(RemoteImageList cover) {
        this.cover = cover;
    }

    /**
     * get logo for given height
     *
     * @return An Url to the logo image of this channel
     */
    public String getLogo(int height) {
        if (logo == null) return "";
        return logo.getImageUrlForHeight(height);

    }

    public void setLogo(RemoteImageList logo) {
        this.logo = logo;
    }

    /**
     * call this method to select this channel
     */
    public void select() {
        Timber.d(false, "select() | identifier == %1s", this.identifier);
        // The controller keeps this exact object, saves its identifier as the last channel id and
        // posts a sticky ChannelUpdateEvent.
        ChannelController.getInstance().setCurrentChannel(this);
    }

    public boolean isSelected() {
        // The controller compares identifiers, and if no channel is current it first selects the
        // simulcast, so this query can itself post a ChannelUpdateEvent.
        return ChannelController.getInstance().isCurrentChannel(this);
    }

    /**
     * sane check to verify all attributes are set
     *
     * @return true if all attributes, that MUST be specified are set
     */
    public boolean isValid() {
        // Every check runs even after one fails, so each missing field sends its own report; a
        // channel lacking both name and slug sends two. The channel zone id, stream query, cover
        // and logo are not checked.
        boolean valid = true;
        if (TextUtils.isEmpty(identifier)) {
            ExceptionUtils.logAndSend("Invalid channel: " + this);
            valid = false;
        }

        if (TextUtils.isEmpty(name)) {
            ExceptionUtils.logAndSend("Invalid channel: " + this);
            valid = false;
        }

        if (TextUtils.isEmpty(url)) {
            ExceptionUtils.logAndSend("Invalid channel: " + this);
            valid = false;
        }


        if (TextUtils.isEmpty(ivw_code)) {
            ExceptionUtils.logAndSend("Invalid channel: " + this);
            valid = false;
        }

        if (companion_zone_id == 0) {
            ExceptionUtils.logAndSend("Invalid channel: " + this);
            valid = false;
        }

        if (slug == null || TextUtils.isEmpty(slug)) {
            ExceptionUtils.logAndSend("Invalid channel: " + this);
            valid = false;
        }
        return valid;
    }

    /**
     * Falls back from identifier to name to the full toString, skipping any value that is null or
     * empty.
     */
    public String toShortString() {
        if (!TextUtils.isEmpty(identifier)) {
            return identifier;
        }
        if (!TextUtils.isEmpty(name)) {
            return name;
        }
        return toString();
    }

    @Override
    public String toString() {
        // The image lists are left out to keep log lines short.
        return "Channel{" +
                "identifier='" + identifier + '\'' +
                ", name='" + name + '\'' +
                ", url='" + url + '\'' +
                ", slug='" + slug + '\'' +
                ", channel_zone_id='" + channel_zone_id+ '\'' +
                ", companion_zone_id='" + companion_zone_id + '\'' +
                ", ivw_code='" + ivw_code + '\'' +
                ", cover/logo=[OMITTED]" +
                '}';
    }

    public boolean isSimulcast() {
        // Uses ==, so this is true only for the very instance in the controller's list, not for an
        // equal copy with the same identifier.
        return ChannelController.getInstance().getSimulcast() == this;
    }

    /**
     * @return the companion_zone_id
     */
    public int getCompanionZoneId() {
        return companion_zone_id;
    }

    /**
     * @return the channel_zone_id
     */
    public int getChannelZoneId() {
        return channel_zone_id;
    }

    public PlaybackData getAsPlaybackData(Context context) {
        return PlaybackData.fromChannelWithoutAd(this, context, -1);
    }

    public void setCompanionZoneId(int companion_zone_id) {
        this.companion_zone_id = companion_zone_id;
    }

    public void setChannelZoneId(int zoneId) {
        this.channel_zone_id = zoneId;
    }

    public String getIvwCode() {
        return ivw_code;
    }

    public void setIvwCode(String ivw_code) {
        this.ivw_code = ivw_code;
    }

    public String getShareUrl(Context context) {
        // The identifier is appended directly to the base string resource, with no separator added
        // here.
        String host = context.getResources().getString(R.string.player_share_url_base);
        return host + identifier;
    }

    /**
     * At this point we consider the identifier of the a Channel to be unique enough to compare
     * whether 2 channel objects identify a single Channel
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        Channel channel = (Channel) o;
        // Two channels with the same identifier are equal whatever their other fields hold;
        // ChannelController's contains and indexOf rely on this to match fetched copies to stored
        // ones.
        return identifier.equals(channel.identifier);

    }

    @Override
    public int hashCode() {
        // Kept consistent with equals by hashing only the identifier.
        return identifier.hashCode();
    }

    /**
     * Copies the fetched values into this instance in place, so code holding this object, such as
     * the current channel or the adapter's list, sees them without swapping references.
     */
    public void update(Channel channel) {
        Timber.v(false, "update | old = %s  | new = %s ", toString(), channel.toString());
        this.identifier = channel.getIdentifier();
        this.name = channel.getName();
        this.url = channel.url;
        this.companion_zone_id = channel.getCompanionZoneId();
        this.channel_zone_id = channel.getChannelZoneId();
        this.ivw_code = channel.getIvwCode();
        this.cover = channel.cover;
        this.logo = channel.logo;
        this.slug = channel.slug;
    }

    public MediaBrowserCompat.MediaItem asMediaItem() {

        // The media id is the identifier, so a browser client's choice can be matched back to this
        // channel.
        MediaDescriptionCompat description = new MediaDescriptionCompat.Builder()
                .setTitle(name)
                .setMediaId(identifier)
                .setIconUri(Uri.parse(getCoverForHeight(400)))
                .build();
        // FLAG_PLAYABLE marks the item as something a media browser client can start playback of,
        // not as a folder to browse.
        return new MediaBrowserCompat.MediaItem(description, MediaBrowserCompat.MediaItem.FLAG_PLAYABLE);
    }
}
