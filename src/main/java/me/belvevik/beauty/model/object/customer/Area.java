package me.belvevik.beauty.model.object.customer;

import java.io.Serializable;

/**
 * A province, city, district or street from the location table; level is the table's level value.
 */
public class Area implements Serializable {
    public long id;
    public String name;
    public int level;

    public Area() {
    }

    public Area(long id, String name, int level) {
        this.id = id;
        this.name = name;
        this.level = level;
    }

    /**
     * The wheel adapters show an area by its name.
     */
    @Override
    public String toString() {
        return name;
    }

    public enum Level {
        PROVINCE(1), CITY(2), DISTRICT(3), STREET(4);

        private final int level;

        Level(int level) {
            this.level = level;
        }

        public int getLevel() {
            return level;
        }
    }
}
