/*
 * Coordinates in latitude and longitude, plus an address text.
 */
package me.belvevik.beauty.model.object.js;

import java.io.Serializable;

public class MyLocation implements Serializable {
    public double latitude;
    public double longitude;
    public String address;
}
