/*
 * A serializable category entry holding a name, an id and a drawable resource id for its avatar;
 * the two-argument constructor leaves avatar at 0.
 */
package com.eldanix.adapters;

import java.io.Serializable;

public class CategoryItem implements Serializable {

    public int avatar;
    public String name;
    public String id;

    public CategoryItem(String name, String id) {
        this.name = name;
        this.id = id;
    }

    public CategoryItem(String name, String id, int avatar) {
        this.name = name;
        this.id = id;
        this.avatar = avatar;
    }

}
