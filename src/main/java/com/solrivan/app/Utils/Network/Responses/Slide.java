/*
 * Maps one home slide of a day part read by Gson: three text lines and an image path, each null
 * when its key is absent.
 */
package com.solrivan.app.Utils.Network.Responses;

import com.google.gson.annotations.SerializedName;

/**
 * One home-screen slide of a day part.
 */
public class Slide {
    /**
     * The lines are three fixed fields, not a list, so a slide holds at most three lines.
     */
    @SerializedName("line0")
    String line0;
    @SerializedName("line1")
    String line1;
    @SerializedName("line2")
    String line2;
    @SerializedName("imagePath")
    String imagePath;

    public String getLine0() {
        return line0;
    }

    public void setLine0(String line0) {
        this.line0 = line0;
    }

    public String getLine1() {
        return line1;
    }

    public void setLine1(String line1) {
        this.line1 = line1;
    }

    public String getLine2() {
        return line2;
    }

    public void setLine2(String line2) {
        this.line2 = line2;
    }

    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

}
