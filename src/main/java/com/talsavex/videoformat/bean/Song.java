package com.talsavex.videoformat.bean;

/**
 * One audio file from the device's media store: ids for the album art, display texts, size in bytes
 * and duration in ms.
 */
public class Song {
    private long id;
    private long albumId;
    private String name;
    private String singer;
    private long size;
    private String path;
    private long duration;

    public Song(long id, long albumId, String name, String singer, long size, String path, long duration) {
        this.id = id;
        this.albumId = albumId;
        this.name = name;
        this.singer = singer;
        this.size = size;
        this.path = path;
        this.duration = duration;
    }

    public long getId() {
        return id;
    }

    public long getAlbumId() {
        return albumId;
    }

    public String getName() {
        return name;
    }

    public String getSinger() {
        return singer;
    }

    public long getSize() {
        return size;
    }

    public String getPath() {
        return path;
    }

    public long getDuration() {
        return duration;
    }
}
