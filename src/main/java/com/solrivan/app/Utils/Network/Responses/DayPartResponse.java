/*
 * Maps a day part's content read by Gson: a list of Slide objects and a PLP header with a title,
 * subtitle and image path.
 */
package com.solrivan.app.Utils.Network.Responses;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * A day part's screen content: the home slides and the menu-categories header (PLP).
 */
public class DayPartResponse {
    @SerializedName("slides")
    List<Slide> slides;
    /**
     * Public and named to match the uppercase key; null when the key is absent.
     */
    @SerializedName("PLP")
    public Plp PLP;

    public List<Slide> getSlides() {
        return slides;
    }

    public Plp getPLP() {
        return PLP;
    }

    /**
     * Static, so Gson can build it without an enclosing instance.
     */
    public static class Plp {
        @SerializedName("title")
        String title;
        @SerializedName("subtitle")
        String subtitle;
        @SerializedName("imagePath")
        String imagePath;

        public String getTitle() {
            return title;
        }

        public String getSubtitle() {
            return subtitle;
        }

        public String getImagePath() {
            return imagePath;
        }
    }
}
