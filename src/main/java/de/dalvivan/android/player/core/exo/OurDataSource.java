package de.dalvivan.android.player.core.exo;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.upstream.DataSpec;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSource;
import com.google.common.base.Predicate;

import de.dalvivan.android.player.core.ConstantsPlayer;
import de.dalvivan.android.player.core.MetadataCallback;
import de.dalvivan.android.player.core.PlayerConnectionListener;
import de.dalvivan.android.player.core.PlayerTransferListener;

import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * HTTP data source for ICY streams. When the server answers with "icy-metaint", a metadata block
 * follows every that many audio bytes; it is cut out of the audio and each of its pairs
 * (StreamTitle='...';StreamUrl='...';) goes to the metadata callback as key and value. Each
 * connection's result and every count of audio bytes read are reported too.
 */
public class OurDataSource extends DefaultHttpDataSource {

    private static final String HEADER_METAINT = "icy-metaint";
    private static final Pattern ICY_PAIR = Pattern.compile("(\\w+)='(.*?)';");

    private final PlayerConnectionListener connectionListener;
    private final PlayerTransferListener transferListener;
    private final MetadataCallback metadataCallback;

    // audio bytes between two metadata blocks, 0 when the stream has none
    private int metaInt;
    private int audioBytesToNextBlock;
    private DataSpec dataSpec;

    public OurDataSource(String userAgent, Predicate<String> contentTypePredicate, int connectTimeoutMillis,
                         int readTimeoutMillis, boolean allowCrossProtocolRedirects,
                         RequestProperties defaultRequestProperties, PlayerConnectionListener connectionListener,
                         PlayerTransferListener transferListener, MetadataCallback metadataCallback) {
        super(userAgent, connectTimeoutMillis, readTimeoutMillis, allowCrossProtocolRedirects, defaultRequestProperties);
        setContentTypePredicate(contentTypePredicate);
        this.connectionListener = connectionListener;
        this.transferListener = transferListener;
        this.metadataCallback = metadataCallback;
    }

    @Override
    public long open(DataSpec dataSpec) throws HttpDataSourceException {
        final long length;
        try {
            length = super.open(dataSpec);
        } catch (HttpDataSourceException e) {
            connectionListener.onConnectionFail();
            throw e;
        }
        connectionListener.onConnectionSuccess();
        this.dataSpec = dataSpec;
        metaInt = 0;
        for (Map.Entry<String, List<String>> header : super.getResponseHeaders().entrySet()) {
            if (HEADER_METAINT.equalsIgnoreCase(header.getKey())) {
                metaInt = Integer.parseInt(header.getValue().get(0).trim());
            }
        }
        audioBytesToNextBlock = metaInt;
        return length;
    }

    /**
     * The audio handed on carries no metadata blocks any more, so the header announcing them is
     * left out.
     */
    @Override
    public Map<String, List<String>> getResponseHeaders() {
        Map<String, List<String>> headers = new HashMap<>(super.getResponseHeaders());
        headers.keySet().removeIf(key -> HEADER_METAINT.equalsIgnoreCase(key));
        return headers;
    }

    @Override
    public int read(byte[] buffer, int offset, int readLength) throws HttpDataSourceException {
        if (metaInt > 0 && audioBytesToNextBlock == 0) {
            readMetadataBlock();
            audioBytesToNextBlock = metaInt;
        }
        int read = super.read(buffer, offset, metaInt > 0 ? Math.min(readLength, audioBytesToNextBlock) : readLength);
        if (read > 0) {
            audioBytesToNextBlock -= read;
            transferListener.onBytesTransferred(read);
        }
        return read;
    }

    // a length byte (in 16-byte units), then the text; a length of 0 means the title did not change
    private void readMetadataBlock() throws HttpDataSourceException {
        byte[] length = new byte[1];
        readFully(length);
        byte[] block = new byte[(length[0] & 0xFF) * 16];
        readFully(block);
        Matcher pair = ICY_PAIR.matcher(new String(block, Charset.forName(ConstantsPlayer.ENCODING_METADATA)));
        while (pair.find()) {
            metadataCallback.onMetadata(pair.group(1), pair.group(2));
        }
    }

    private void readFully(byte[] target) throws HttpDataSourceException {
        for (int done = 0; done < target.length; ) {
            int read = super.read(target, done, target.length - done);
            if (read == C.RESULT_END_OF_INPUT) {
                throw new HttpDataSourceException("stream ended in a metadata block", dataSpec,
                        HttpDataSourceException.TYPE_READ);
            }
            done += read;
        }
    }
}
