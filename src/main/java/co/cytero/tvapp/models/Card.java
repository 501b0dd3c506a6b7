/*
 * Models one card of a TV browse row as a plain mutable bean with no validation, so each field
 * holds whatever its builder set. Type decides which of the four VideoItem slots applies. The
 * other slots, along with channel, thumbnail, title and type, stay null until set, and id, width
 * and height stay zero.
 */
package co.cytero.tvapp.models;

import co.cytero.core.api.model.Channel;
import co.cytero.core.api.model.Thumbnail;
import co.cytero.core.api.model.VideoItem;

/**
 * One card of a browse row. Which item field is set follows the type: video and live event cards
 * hold a video, movie cards a movie, series cards a series and episode cards an episode.
 */
public class Card {

    /**
     * Each content kind comes as a plain and a _FEATURED constant, ten in all, so a switch over
     * Type has to cover both variants of every kind.
     */
    public enum Type {
        VIDEO,
        VIDEO_FEATURED,
        MOVIE,
        MOVIE_FEATURED,
        SERIES,
        SERIES_FEATURED,
        EPISODE,
        EPISODE_FEATURED,
        LIVE_EVENT,
        LIVE_EVENT_FEATURED
    }

    private int id;
    private String title;
    private Thumbnail thumbnail;
    /**
     * The image size of the card in pixels.
     */
    private int width;
    /**
     * This is the image's vertical size in pixels, paired with width. Both are 0 until set.
     */
    private int height;
    private Channel channel;
    private VideoItem video;
    /**
     * movie, series and episode share the VideoItem type with video, and nothing here ties a slot
     * to type, so any setter accepts any item.
     */
    private VideoItem movie;
    private VideoItem series;
    private VideoItem episode;
    /**
     * This is null until setType is called.
     */
    private Type type;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public Thumbnail getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(Thumbnail thumbnail) {
        this.thumbnail = thumbnail;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public Channel getChannel() {
        return channel;
    }

    public void setChannel(Channel channel) {
        this.channel = channel;
    }

    public VideoItem getVideo() {
        return video;
    }

    public void setVideo(VideoItem video) {
        this.video = video;
    }

    public VideoItem getMovie() {
        return movie;
    }

    public void setMovie(VideoItem movie) {
        this.movie = movie;
    }

    public VideoItem getSeries() {
        return series;
    }

    public void setSeries(VideoItem series) {
        this.series = series;
    }

    public VideoItem getEpisode() {
        return episode;
    }

    public void setEpisode(VideoItem episode) {
        this.episode = episode;
    }

    public Type getType() {
        return type;
    }

    public void setType(Type type) {
        this.type = type;
    }
}
