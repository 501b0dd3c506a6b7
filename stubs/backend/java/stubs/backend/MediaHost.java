/*
 * Serves media generated on each request: window() turns a store item, live event or EPG channel
 * into a range of segment numbers (fixed for VOD and ended events, otherwise at most five segments
 * ending at the current time), and the playlist and segment routes build their output from that
 * range. Each .ts segment is an SPS, a PPS, one IDR picture of I_PCM macroblocks and then skipped
 * P pictures, packed into PES and 188-byte TS packets after a PAT and PMT. PNGs and GIFs are drawn
 * from a hash of their name, and a GIF answers 404 unless its name without a trailing -n-n is a
 * store item.
 */
package stubs.backend;

import static stubs.backend.Store.kind;
import static stubs.backend.Store.str;

import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.time.ZoneOffset;
import java.util.Locale;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

import stubs.backend.BackendServer.ApiError;
import stubs.backend.BackendServer.Request;
import stubs.backend.BackendServer.Response;

/**
 * The media the play URLs point at, written by code: an HLS master playlist with two H.264
 * variants and a WebVTT subtitle track, media playlists (VOD for content, a sliding live window
 * for live events and EPG channels) and MPEG-TS segments holding a small I_PCM/P-skip H.264
 * picture that changes per segment. Also the PNG thumbnails and GIFs the catalog links to.
 *
 * Paths: /media/{vod|live|epg}/{id}/master.m3u8, .../{low|high}/index.m3u8, .../{low|high}/{n}.ts,
 * .../subs.m3u8, .../subs/{n}.vtt; /images/{name}.png?w=&h=; /gifs/{name}.gif.
 */
final class MediaHost {

    private static final int FPS = 25;
    private static final long PTS_BASE = 90_000L;
    private static final long PTS_WRAP = 1L << 33;
    private static final int LIVE_WINDOW = 5;

    private final Store store;

    MediaHost(Store store) {
        this.store = store;
    }

    void register(BackendServer s) {
        s.route("GET", "/media/{kind}/{id}/master.m3u8", this::master);
        s.route("GET", "/media/{kind}/{id}/{variant}/index.m3u8", this::mediaPlaylist);
        s.route("GET", "/media/{kind}/{id}/{variant}/{segment}", this::segment);
        s.route("GET", "/media/{kind}/{id}/subs.m3u8", r -> subtitlePlaylist(r));
        s.route("GET", "/images/{name}", this::image);
        s.route("GET", "/gifs/{name}", this::gif);
    }

    // ---------------------------------------------------------------------------------------------
    // Timeline of a stream

    /** The segments a playlist lists right now: [first, end) and whether the stream has ended. */
    private static final class Window {
        long first, end;
        boolean ended;
        /** Wall-clock time of segment 0, for live PROGRAM-DATE-TIME. */
        long epoch;
        /** Length in seconds of the last segment of an ended stream. */
        double lastLength;
        String title;
    }

    private Window window(Request r) {
        String kind = r.path("kind");
        String id = r.path("id");
        long segMs = store.segmentSeconds * 1000L;
        Window w = new Window();
        long now = System.currentTimeMillis();
        synchronized (store) {
            switch (kind) {
                case "vod": {
                    JsonObject item = store.items.get(id);
                    if (item == null || "series".equals(kind(item)) || "liveEvent".equals(kind(item))) {
                        throw new ApiError(404, "NotFound", "no video " + id);
                    }
                    long seconds = Math.max(1, store.durationSec(item));
                    w.first = 0;
                    w.end = (seconds + store.segmentSeconds - 1) / store.segmentSeconds;
                    w.ended = true;
                    w.lastLength = seconds - (w.end - 1) * store.segmentSeconds;
                    w.title = str(item, "title", id);
                    return w;
                }
                case "live": {
                    JsonObject item = store.items.get(id);
                    if (item == null || !"liveEvent".equals(kind(item))) throw new ApiError(404, "NotFound", "no live event " + id);
                    if (!store.liveStarted(item)) throw new ApiError(404, "NotFound", "live event " + id + " has not started");
                    w.epoch = store.liveStart(item);
                    w.title = str(item, "title", id);
                    if (store.liveEnded(item)) {
                        w.first = 0;
                        w.end = Math.max(1, (store.liveEnd(item) - w.epoch) / segMs);
                        w.ended = true;
                        w.lastLength = store.segmentSeconds;
                        return w;
                    }
                    break;
                }
                case "epg": {
                    JsonObject channel = store.epgChannels.get(id);
                    if (channel == null) throw new ApiError(404, "NotFound", "no EPG channel " + id);
                    w.epoch = Instant.ofEpochMilli(store.startedAt).atZone(ZoneOffset.UTC).toLocalDate()
                            .atStartOfDay(ZoneOffset.UTC).toInstant().toEpochMilli();
                    w.title = str(channel, "name", id);
                    break;
                }
                default:
                    throw new ApiError(404, "NotFound", "no media kind " + kind);
            }
        }
        long complete = Math.max(1, (now - w.epoch) / segMs);
        w.end = complete;
        w.first = Math.max(0, complete - LIVE_WINDOW);
        return w;
    }

    private enum Variant {
        LOW("low", 10, 6, 150_000), HIGH("high", 20, 12, 400_000);

        final String name;
        final int mbWidth, mbHeight, bandwidth;

        Variant(String name, int mbWidth, int mbHeight, int bandwidth) {
            this.name = name;
            this.mbWidth = mbWidth;
            this.mbHeight = mbHeight;
            this.bandwidth = bandwidth;
        }

        static Variant of(String name) {
            for (Variant v : values()) if (v.name.equals(name)) return v;
            throw new ApiError(404, "NotFound", "no variant " + name);
        }
    }

    // ---------------------------------------------------------------------------------------------
    // Playlists

    private Response master(Request r) {
        window(r);
        StringBuilder sb = new StringBuilder("#EXTM3U\n#EXT-X-VERSION:3\n");
        sb.append("#EXT-X-MEDIA:TYPE=SUBTITLES,GROUP-ID=\"subs\",NAME=\"English\",LANGUAGE=\"en\",DEFAULT=NO,AUTOSELECT=YES,URI=\"subs.m3u8\"\n");
        for (Variant v : Variant.values()) {
            sb.append("#EXT-X-STREAM-INF:BANDWIDTH=").append(v.bandwidth)
                    .append(",RESOLUTION=").append(v.mbWidth * 16).append('x').append(v.mbHeight * 16)
                    .append(",FRAME-RATE=").append(FPS).append(".000")
                    .append(",CODECS=\"avc1.42c01e\",SUBTITLES=\"subs\"\n")
                    .append(v.name).append("/index.m3u8\n");
        }
        return Response.text(sb.toString(), "application/vnd.apple.mpegurl");
    }

    private Response mediaPlaylist(Request r) {
        Variant.of(r.path("variant"));
        return Response.text(playlist(window(r), "", ".ts"), "application/vnd.apple.mpegurl");
    }

    private Response subtitlePlaylist(Request r) {
        return Response.text(playlist(window(r), "subs/", ".vtt"), "application/vnd.apple.mpegurl");
    }

    private String playlist(Window w, String prefix, String suffix) {
        StringBuilder sb = new StringBuilder("#EXTM3U\n#EXT-X-VERSION:3\n");
        sb.append("#EXT-X-TARGETDURATION:").append(store.segmentSeconds).append('\n');
        sb.append("#EXT-X-MEDIA-SEQUENCE:").append(w.first).append('\n');
        if (w.ended && w.epoch == 0) sb.append("#EXT-X-PLAYLIST-TYPE:VOD\n");
        for (long n = w.first; n < w.end; n++) {
            if (w.epoch != 0 && n == w.first) {
                sb.append("#EXT-X-PROGRAM-DATE-TIME:")
                        .append(Store.iso(w.epoch + n * store.segmentSeconds * 1000L)).append('\n');
            }
            double length = w.ended && n == w.end - 1 ? w.lastLength : store.segmentSeconds;
            sb.append(String.format(Locale.US, "#EXTINF:%.3f,\n", length)).append(prefix).append(n).append(suffix).append('\n');
        }
        if (w.ended) sb.append("#EXT-X-ENDLIST\n");
        return sb.toString();
    }

    private Response segment(Request r) {
        String name = r.path("segment");
        boolean vtt = "subs".equals(r.path("variant")) && name.endsWith(".vtt");
        if (!vtt && !name.endsWith(".ts")) throw new ApiError(404, "NotFound", "no segment " + name);
        long n;
        try {
            n = Long.parseLong(name.substring(0, name.lastIndexOf('.')));
        } catch (NumberFormatException e) {
            throw new ApiError(404, "NotFound", "no segment " + name);
        }
        Window w = window(r);
        // Live segments a little ahead of the window are served too; they are fixed by their number.
        if (n < 0 || (w.ended ? n >= w.end : n > w.end + 2)) throw new ApiError(404, "NotFound", "segment " + n + " is out of range");
        double length = w.ended && n == w.end - 1 ? w.lastLength : store.segmentSeconds;
        int frames = Math.max(1, (int) Math.round(length * FPS));
        long pts = (PTS_BASE + n * store.segmentSeconds * 90_000L) % PTS_WRAP;
        if (vtt) return Response.text(vttSegment(pts, n, w.title, length), "text/vtt; charset=utf-8");
        Variant v = Variant.of(r.path("variant"));
        int seed = (r.path("kind") + "/" + r.path("id")).hashCode();
        return Response.bytes(tsSegment(v, seed, n, frames, pts), "video/mp2t");
    }

    private String vttSegment(long pts, long n, String title, double length) {
        long start = n * store.segmentSeconds;
        return "WEBVTT\nX-TIMESTAMP-MAP=MPEGTS:" + pts + ",LOCAL:00:00:00.000\n\n"
                + "00:00:00.000 --> " + clock(length) + "\n" + title + " - " + clock(start).substring(0, 8) + "\n";
    }

    private static String clock(double seconds) {
        long ms = Math.round(seconds * 1000);
        return String.format(Locale.US, "%02d:%02d:%02d.%03d", ms / 3_600_000, ms / 60_000 % 60, ms / 1000 % 60, ms % 1000);
    }

    // ---------------------------------------------------------------------------------------------
    // H.264 (Baseline, CAVLC): SPS, PPS, an IDR picture of I_PCM macroblocks, then P pictures of
    // skipped macroblocks that repeat it.

    private static final class Bits {
        private final ByteArrayOutputStream out = new ByteArrayOutputStream();
        private int cur, count;

        void u(int bits, long value) {
            for (int i = bits - 1; i >= 0; i--) bit((int) (value >> i) & 1);
        }

        void bit(int b) {
            cur = (cur << 1) | b;
            if (++count == 8) {
                out.write(cur);
                cur = 0;
                count = 0;
            }
        }

        void ue(int value) {
            int x = value + 1;
            int len = 32 - Integer.numberOfLeadingZeros(x);
            u(len - 1, 0);
            u(len, x);
        }

        void se(int value) {
            ue(value <= 0 ? -2 * value : 2 * value - 1);
        }

        void align() {
            while (count != 0) bit(0);
        }

        void trailing() {
            bit(1);
            align();
        }

        byte[] bytes() {
            return out.toByteArray();
        }
    }

    /** Start code, NAL header and the payload with emulation prevention bytes. */
    private static void nal(ByteArrayOutputStream out, int header, byte[] rbsp) {
        out.write(0);
        out.write(0);
        out.write(0);
        out.write(1);
        out.write(header);
        int zeros = 0;
        for (byte b : rbsp) {
            int v = b & 0xFF;
            if (zeros >= 2 && v <= 3) {
                out.write(3);
                zeros = 0;
            }
            out.write(v);
            zeros = v == 0 ? zeros + 1 : 0;
        }
    }

    private static byte[] sps(Variant v) {
        Bits b = new Bits();
        b.u(8, 66);            // profile_idc: Baseline
        b.u(8, 0xC0);          // constraint_set0/1: Constrained Baseline
        b.u(8, 30);            // level_idc 3.0
        b.ue(0);               // seq_parameter_set_id
        b.ue(4);               // log2_max_frame_num_minus4: 8-bit frame_num
        b.ue(2);               // pic_order_cnt_type 2: output in decoding order
        b.ue(1);               // max_num_ref_frames
        b.u(1, 0);             // gaps_in_frame_num_value_allowed_flag
        b.ue(v.mbWidth - 1);
        b.ue(v.mbHeight - 1);
        b.u(1, 1);             // frame_mbs_only_flag
        b.u(1, 1);             // direct_8x8_inference_flag
        b.u(1, 0);             // frame_cropping_flag
        b.u(1, 0);             // vui_parameters_present_flag
        b.trailing();
        return b.bytes();
    }

    private static byte[] pps() {
        Bits b = new Bits();
        b.ue(0);               // pic_parameter_set_id
        b.ue(0);               // seq_parameter_set_id
        b.u(1, 0);             // entropy_coding_mode_flag: CAVLC
        b.u(1, 0);             // bottom_field_pic_order_in_frame_present_flag
        b.ue(0);               // num_slice_groups_minus1
        b.ue(0);               // num_ref_idx_l0_default_active_minus1
        b.ue(0);               // num_ref_idx_l1_default_active_minus1
        b.u(1, 0);             // weighted_pred_flag
        b.u(2, 0);             // weighted_bipred_idc
        b.se(0);               // pic_init_qp_minus26
        b.se(0);               // pic_init_qs_minus26
        b.se(0);               // chroma_qp_index_offset
        b.u(1, 0);             // deblocking_filter_control_present_flag
        b.u(1, 0);             // constrained_intra_pred_flag
        b.u(1, 0);             // redundant_pic_cnt_present_flag
        b.trailing();
        return b.bytes();
    }

    /** An IDR picture of I_PCM macroblocks: a colour field that shifts with the segment number. */
    private static byte[] idrSlice(Variant v, int seed, long segment) {
        Bits b = new Bits();
        b.ue(0);               // first_mb_in_slice
        b.ue(7);               // slice_type: I (all slices)
        b.ue(0);               // pic_parameter_set_id
        b.u(8, 0);             // frame_num
        b.ue((int) (segment & 0xFFFF)); // idr_pic_id, differs between neighbouring IDRs
        b.u(1, 0);             // no_output_of_prior_pics_flag
        b.u(1, 0);             // long_term_reference_flag
        b.se(0);               // slice_qp_delta
        int cb = 64 + Math.floorMod(seed, 128);
        int cr = 64 + Math.floorMod(seed >> 8, 128);
        for (int y = 0; y < v.mbHeight; y++) {
            for (int x = 0; x < v.mbWidth; x++) {
                b.ue(25);      // mb_type I_PCM
                b.align();     // pcm_alignment_zero_bits
                int luma = 40 + (int) Math.floorMod(x * 9 + y * 13 + segment * 23 + seed, 170L);
                for (int i = 0; i < 256; i++) b.u(8, luma + (i % 16 < 8 ? 0 : 12));
                for (int i = 0; i < 64; i++) b.u(8, cb);
                for (int i = 0; i < 64; i++) b.u(8, cr);
            }
        }
        b.trailing();
        return b.bytes();
    }

    /** A P picture whose macroblocks are all skipped, so it repeats the previous picture. */
    private static byte[] skipSlice(Variant v, int frameNum) {
        Bits b = new Bits();
        b.ue(0);               // first_mb_in_slice
        b.ue(5);               // slice_type: P (all slices)
        b.ue(0);               // pic_parameter_set_id
        b.u(8, frameNum & 0xFF);
        b.u(1, 0);             // num_ref_idx_active_override_flag
        b.u(1, 0);             // ref_pic_list_modification_flag_l0
        b.u(1, 0);             // adaptive_ref_pic_marking_mode_flag
        b.se(0);               // slice_qp_delta
        b.ue(v.mbWidth * v.mbHeight); // mb_skip_run: every macroblock
        b.trailing();
        return b.bytes();
    }

    // ---------------------------------------------------------------------------------------------
    // MPEG-TS

    private static final int PMT_PID = 0x1000;
    private static final int VIDEO_PID = 0x100;

    private static final class Ts {
        final ByteArrayOutputStream out = new ByteArrayOutputStream();
        final int[] continuity = new int[0x2000];

        void section(int pid, byte[] section) {
            byte[] p = new byte[188];
            java.util.Arrays.fill(p, (byte) 0xFF);
            p[0] = 0x47;
            p[1] = (byte) (0x40 | (pid >> 8));
            p[2] = (byte) pid;
            p[3] = (byte) (0x10 | next(pid));
            p[4] = 0; // pointer_field
            System.arraycopy(section, 0, p, 5, section.length);
            out.write(p, 0, 188);
        }

        void pes(int pid, byte[] data, long pcr, boolean randomAccess) {
            int pos = 0;
            boolean first = true;
            while (pos < data.length) {
                int remaining = data.length - pos;
                boolean withPcr = first;
                int afBody = withPcr ? 7 : 0; // flags byte + 6 PCR bytes
                int payload = Math.min(remaining, 184 - (withPcr ? 1 + afBody : 0));
                int af = 184 - payload;  // adaptation field bytes including its length byte
                byte[] p = new byte[188];
                p[0] = 0x47;
                p[1] = (byte) ((first ? 0x40 : 0) | (pid >> 8));
                p[2] = (byte) pid;
                p[3] = (byte) ((af > 0 ? 0x30 : 0x10) | next(pid));
                int i = 4;
                if (af > 0) {
                    p[i++] = (byte) (af - 1);
                    if (af > 1) {
                        int flags = (withPcr ? 0x10 : 0) | (first && randomAccess ? 0x40 : 0);
                        p[i++] = (byte) flags;
                        if (withPcr) {
                            p[i++] = (byte) (pcr >> 25);
                            p[i++] = (byte) (pcr >> 17);
                            p[i++] = (byte) (pcr >> 9);
                            p[i++] = (byte) (pcr >> 1);
                            p[i++] = (byte) (((pcr & 1) << 7) | 0x7E);
                            p[i++] = 0;
                        }
                        while (i < 4 + af) p[i++] = (byte) 0xFF;
                    }
                }
                System.arraycopy(data, pos, p, i, payload);
                pos += payload;
                first = false;
                out.write(p, 0, 188);
            }
        }

        private int next(int pid) {
            int c = continuity[pid];
            continuity[pid] = (c + 1) & 0x0F;
            return c;
        }
    }

    private static byte[] withCrc(byte[] section) {
        long crc = 0xFFFFFFFFL;
        for (byte b : section) {
            crc ^= (long) (b & 0xFF) << 24;
            for (int i = 0; i < 8; i++) {
                crc = (crc & 0x80000000L) != 0 ? ((crc << 1) ^ 0x04C11DB7L) & 0xFFFFFFFFL : (crc << 1) & 0xFFFFFFFFL;
            }
        }
        byte[] out = java.util.Arrays.copyOf(section, section.length + 4);
        out[section.length] = (byte) (crc >> 24);
        out[section.length + 1] = (byte) (crc >> 16);
        out[section.length + 2] = (byte) (crc >> 8);
        out[section.length + 3] = (byte) crc;
        return out;
    }

    private static byte[] pat() {
        return withCrc(new byte[]{0x00, (byte) 0xB0, 0x0D, 0x00, 0x01, (byte) 0xC1, 0x00, 0x00,
                0x00, 0x01, (byte) (0xE0 | (PMT_PID >> 8)), (byte) PMT_PID});
    }

    private static byte[] pmt() {
        return withCrc(new byte[]{0x02, (byte) 0xB0, 0x12, 0x00, 0x01, (byte) 0xC1, 0x00, 0x00,
                (byte) (0xE0 | (VIDEO_PID >> 8)), (byte) VIDEO_PID, (byte) 0xF0, 0x00,
                0x1B, (byte) (0xE0 | (VIDEO_PID >> 8)), (byte) VIDEO_PID, (byte) 0xF0, 0x00});
    }

    private static byte[] pesPacket(byte[] es, long pts) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int length = es.length + 8;
        out.write(0);
        out.write(0);
        out.write(1);
        out.write(0xE0);
        out.write(length > 0xFFFF ? 0 : length >> 8);
        out.write(length > 0xFFFF ? 0 : length & 0xFF);
        out.write(0x80);
        out.write(0x80); // PTS only
        out.write(5);
        out.write((int) (0x21 | ((pts >> 29) & 0x0E)));
        out.write((int) (pts >> 22) & 0xFF);
        out.write((int) (((pts >> 14) & 0xFE) | 1));
        out.write((int) (pts >> 7) & 0xFF);
        out.write((int) (((pts << 1) & 0xFE) | 1));
        out.write(es, 0, es.length);
        return out.toByteArray();
    }

    static byte[] tsSegment(Variant v, int seed, long segment, int frames, long firstPts) {
        Ts ts = new Ts();
        ts.section(0, pat());
        ts.section(PMT_PID, pmt());
        byte[] sps = sps(v);
        byte[] pps = pps();
        for (int f = 0; f < frames; f++) {
            ByteArrayOutputStream au = new ByteArrayOutputStream();
            long pts = (firstPts + f * (90_000L / FPS)) % PTS_WRAP;
            if (f == 0) {
                nal(au, 0x09, new byte[]{0x10});
                nal(au, 0x67, sps);
                nal(au, 0x68, pps);
                nal(au, 0x65, idrSlice(v, seed, segment));
            } else {
                nal(au, 0x09, new byte[]{0x30});
                nal(au, 0x41, skipSlice(v, f));
            }
            long pcr = (pts - 9_000 + PTS_WRAP) % PTS_WRAP;
            ts.pes(VIDEO_PID, pesPacket(au.toByteArray(), pts), pcr, f == 0);
        }
        return ts.out.toByteArray();
    }

    // ---------------------------------------------------------------------------------------------
    // Images

    private static int dimension(String value, int def, int max) {
        try {
            return Math.max(8, Math.min(max, Integer.parseInt(value)));
        } catch (RuntimeException e) {
            return def;
        }
    }

    /** A PNG whose colours come from its name, with a band across the middle. */
    private Response image(Request r) throws Exception {
        String name = r.path("name");
        if (!name.endsWith(".png")) throw new ApiError(404, "NotFound", "no image " + name);
        int w = dimension(r.query("w"), 320, 1920);
        int h = dimension(r.query("h"), w * 9 / 16, 1080);
        int hash = name.hashCode();
        int[] bg = {60 + Math.floorMod(hash, 150), 60 + Math.floorMod(hash >> 8, 150), 60 + Math.floorMod(hash >> 16, 150)};
        ByteArrayOutputStream raw = new ByteArrayOutputStream();
        for (int y = 0; y < h; y++) {
            raw.write(0); // filter: none
            boolean band = y > h * 2 / 5 && y < h * 3 / 5;
            for (int x = 0; x < w; x++) {
                for (int c = 0; c < 3; c++) raw.write(band ? 255 - bg[c] / 2 : bg[c]);
            }
        }
        Deflater deflater = new Deflater();
        deflater.setInput(raw.toByteArray());
        deflater.finish();
        ByteArrayOutputStream z = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        while (!deflater.finished()) z.write(buf, 0, deflater.deflate(buf));
        deflater.end();

        ByteArrayOutputStream png = new ByteArrayOutputStream();
        png.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1A, '\n'});
        ByteArrayOutputStream ihdr = new ByteArrayOutputStream();
        int32(ihdr, w);
        int32(ihdr, h);
        ihdr.write(new byte[]{8, 2, 0, 0, 0}); // 8-bit RGB
        chunk(png, "IHDR", ihdr.toByteArray());
        chunk(png, "IDAT", z.toByteArray());
        chunk(png, "IEND", new byte[0]);
        return Response.bytes(png.toByteArray(), "image/png");
    }

    private static void int32(ByteArrayOutputStream out, int v) {
        out.write(v >>> 24);
        out.write(v >>> 16);
        out.write(v >>> 8);
        out.write(v);
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) {
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        int32(out, data.length);
        out.write(t, 0, 4);
        out.write(data, 0, data.length);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        int32(out, (int) crc.getValue());
    }

    /**
     * A GIF made for a clip request (/api/gifs/video/...): stripes whose colours come from its
     * name. The LZW stream sends a clear code after every two pixels, so codes stay 3 bits wide.
     */
    private Response gif(Request r) {
        String name = r.path("name");
        if (!name.endsWith(".gif")) throw new ApiError(404, "NotFound", "no gif " + name);
        String uid = name.substring(0, name.length() - 4).replaceAll("-\\d+-\\d+$", "");
        synchronized (store) {
            if (!store.items.containsKey(uid)) throw new ApiError(404, "NotFound", "no video " + uid);
        }
        int size = dimension(r.query("size"), 500, 500);
        int w = Math.max(16, size / 4);
        int h = Math.max(9, w * 9 / 16);
        int hash = name.hashCode();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write("GIF89a".getBytes(StandardCharsets.US_ASCII), 0, 6);
        le16(out, w);
        le16(out, h);
        out.write(0xF1); // global colour table of 4 entries
        out.write(0);
        out.write(0);
        int[][] palette = {
                {Math.floorMod(hash, 256), Math.floorMod(hash >> 8, 256), Math.floorMod(hash >> 16, 256)},
                {255, 255, 255}, {0, 0, 0}, {128, 128, 128}};
        for (int[] c : palette) for (int x : c) out.write(x);
        out.write(0x2C);
        le16(out, 0);
        le16(out, 0);
        le16(out, w);
        le16(out, h);
        out.write(0);
        out.write(2); // LZW minimum code size
        int clear = 4, eoi = 5;
        java.util.List<Integer> codes = new java.util.ArrayList<>();
        codes.add(clear);
        int count = 0;
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                codes.add((x / 8 + y / 8) % 2 == 0 ? 0 : 1);
                if (++count % 2 == 0) codes.add(clear);
            }
        }
        codes.add(eoi);
        // GIF packs codes least significant bit first.
        ByteArrayOutputStream data = new ByteArrayOutputStream();
        int acc = 0, bits = 0;
        for (int c : codes) {
            acc |= c << bits;
            bits += 3;
            while (bits >= 8) {
                data.write(acc & 0xFF);
                acc >>= 8;
                bits -= 8;
            }
        }
        if (bits > 0) data.write(acc & 0xFF);
        byte[] d = data.toByteArray();
        for (int i = 0; i < d.length; i += 255) {
            int n = Math.min(255, d.length - i);
            out.write(n);
            out.write(d, i, n);
        }
        out.write(0);
        out.write(0x3B);
        return Response.bytes(out.toByteArray(), "image/gif");
    }

    private static void le16(ByteArrayOutputStream out, int v) {
        out.write(v & 0xFF);
        out.write(v >> 8);
    }
}
