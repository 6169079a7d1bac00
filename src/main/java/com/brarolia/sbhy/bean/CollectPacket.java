/*
 * Holds one favourites folder: id, name, how many items it holds and whether it is private. The
 * count arrives as text, while is_private is an int that reads as 0 when absent.
 */
package com.brarolia.sbhy.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

/**
 * 收藏夹实体 (getFavoritesFolderList)
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class CollectPacket implements Serializable {
    private String favorites_count;
    private String id;
    private int is_private;
    private String name;

    public String getFavorites_count() {
        return favorites_count;
    }

    public String getId() {
        return id;
    }

    public int getIs_private() {
        return is_private;
    }

    public String getName() {
        return name;
    }
}
