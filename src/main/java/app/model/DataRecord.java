/*
 * Serializable record pairing a count with an Item that holds a name and a video URL, read through
 * plain getters.
 */
package app.model;

import java.io.Serializable;

public class DataRecord implements Serializable {

    public int count;

    public Item item;

    public int getCount() {
        return this.count;
    }

    public Item getItem() {
        return this.item;
    }

    /**
     * As a non-static inner class, each Item belongs to an enclosing DataRecord.
     */
    public class Item implements Serializable {

        public String name;

        public String videoUrl;

        public String getName() {
            return this.name;
        }

        public String getVideoUrl() {
            return this.videoUrl;
        }
    }
}
