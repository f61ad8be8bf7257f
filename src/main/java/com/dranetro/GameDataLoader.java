/*
 * The game's data, looked up by key for each reported event.
 */
package com.dranetro;

/**
 * The game's data by key (channel, user, game, region, ...), as the security plug-in knows it.
 */
public interface GameDataLoader {

    String query(String key);
}
