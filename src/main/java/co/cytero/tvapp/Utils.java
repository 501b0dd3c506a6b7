/*
 * Turns a channel's video items into Card objects for the TV rows, starting at index from. The
 * channel's content type picks the card type, size and thumbnail, and a dynamic channel of type
 * any is first mapped to movies or videos. Unknown types and null item lists yield an empty list,
 * the latter with a logged warning.
 */
package co.cytero.tvapp;

import androidx.annotation.Nullable;

import co.cytero.core.api.model.Channel;
import co.cytero.core.api.model.VideoItem;
import co.cytero.core.util.DPLog;
import co.cytero.tvapp.models.Card;

import java.util.ArrayList;
import java.util.List;

public class Utils {

    public static List<Card> createCardsList(Channel channel, int from, @Nullable ArrayList<? extends VideoItem> items) {
        List<Card> cards = new ArrayList<>();
        String contentType = channel.getContentType();
        // A dynamic channel with content type any resolves to movies when its dynamic video type
        // is movies and to videos otherwise, so it reuses those branches.
        if ("any".equals(contentType) && channel.isDynamic()) {
            if ("movies".equals(channel.getDynamicVideoType()))
                contentType = "movies";
            else
                contentType = "videos";
        }
        switch (contentType) {
            case "liveEvents":
            case "videos":
                if (items != null) {
                    // Items before from are skipped; a from at or past the list size yields no
                    // cards.
                    for (int i = from; i < items.size(); i++) {
                        VideoItem video = items.get(i);

                        Card card = new Card();
                        // The id is the hash of the item's uid, which DiffUtil compares to match
                        // cards across updates.
                        card.setId(video.getUid().hashCode());
                        card.setVideo(video);
                        card.setChannel(channel);
                        card.setType(contentType.equals("videos") ? Card.Type.VIDEO : Card.Type.LIVE_EVENT);
                        // Videos and live events get landscape 480x270 cards, while series and
                        // movies below use 240x360 posters.
                        card.setWidth(480);
                        card.setHeight(270);
                        card.setThumbnail(video.getThumbnail());
                        card.setTitle(video.getTitle());
                        cards.add(card);
                    }
                } else {
                    DPLog.w("Videos channel is empty, channelId = " + channel.getChannelId());
                }
                break;

            case "series":
                if (items != null) {
                    for (int i = from; i < items.size(); i++) {
                        VideoItem seasons = items.get(i);

                        Card card = new Card();
                        card.setId(seasons.getUid().hashCode());
                        card.setSeries(seasons);
                        card.setChannel(channel);
                        card.setType(Card.Type.SERIES);
                        card.setWidth(240);
                        card.setHeight(360);

                        // The poster wins over the background; with neither, no thumbnail is set.
                        if (seasons.getPoster() != null) {
                            card.setThumbnail(seasons.getPoster());
                        } else if (seasons.getBackground() != null) {
                            card.setThumbnail(seasons.getBackground());
                        }

                        card.setTitle(seasons.getTitle());
                        cards.add(card);
                    }
                } else {
                    DPLog.w("Series channel is empty, channelId = " + channel.getChannelId());
                }
                break;
            case "movies":
                if (items != null) {
                    for (int i = from; i < items.size(); i++) {
                        VideoItem movie = items.get(i);
                        Card card = new Card();
                        card.setId(movie.getUid().hashCode());
                        card.setMovie(movie);
                        card.setChannel(channel);
                        card.setType(Card.Type.MOVIE);
                        card.setWidth(240);
                        card.setHeight(360);
                        // Movies take the dedicated movie poster rather than the generic
                        // thumbnail.
                        card.setThumbnail(movie.getMoviePoster());
                        card.setTitle(movie.getTitle());
                        cards.add(card);
                    }
                } else {
                    DPLog.w("Movies channel is empty, channelId = " + channel.getChannelId());
                }
                break;

            default:
                break;
        }

        return cards;
    }
}
