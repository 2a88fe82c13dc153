/*
 * Hair order reference that pairs an id with the stylist profile of its account.
 */
package me.belvevik.beauty.model.object.js;

import java.io.Serializable;

import me.belvevik.beauty.model.object.stylist.StylistProfile;

public class HairOrder implements Serializable {
    public long id;
    public StylistProfile account;
}
