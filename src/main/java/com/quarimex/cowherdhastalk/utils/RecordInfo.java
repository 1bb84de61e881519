package com.quarimex.cowherdhastalk.utils;

/**
 * A row of the local-music list (adapter/LocalMusicAdapter). The adapter binds no field of it, so
 * it carries none yet.
 */
public class RecordInfo {
}
